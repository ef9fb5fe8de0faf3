// Stand-in for support-v4's ViewCompat: the View call it stands for, on the framework View.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        view.setPaddingRelative(start, top, end, bottom);
    }
}
