// Stand-in for support-v4's FragmentActivity: a framework Activity whose support fragment manager
// is a view of the framework's (see Fragment). A layout's <fragment android:name="…"> that names a
// support Fragment is put into a container in its place.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FragmentActivity extends Activity {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        String cls = "fragment".equals(name) ? attrs.getAttributeValue(ANDROID, "name") : null;
        Fragment fragment;
        try {
            fragment = cls == null ? null : (Fragment) Class.forName(cls).newInstance();
        } catch (Exception e) {
            fragment = null;
        }
        if (fragment == null) return super.onCreateView(parent, name, context, attrs);
        FrameLayout container = new FrameLayout(context);
        int id = attrs.getAttributeResourceValue(ANDROID, "id", View.NO_ID);
        container.setId(id != View.NO_ID ? id : View.generateViewId());
        getFragmentManager().beginTransaction()
                .add(container.getId(), fragment.host(), attrs.getAttributeValue(ANDROID, "tag")).commit();
        return container;
    }
}
