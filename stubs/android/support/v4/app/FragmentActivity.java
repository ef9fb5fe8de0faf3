// Stand-in for support-v4's FragmentActivity: a framework Activity whose support fragment manager
// is a view of the framework's (see Fragment).
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
