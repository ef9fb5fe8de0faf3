// Stand-in for appcompat-v7's AppCompatDelegate: finds views in the window it belongs to.
package android.support.v7.app;

import android.view.View;

public abstract class AppCompatDelegate {

    public abstract <T extends View> T findViewById(int id);
}
