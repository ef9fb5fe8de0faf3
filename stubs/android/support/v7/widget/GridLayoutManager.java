// Stand-in for recyclerview-v7's GridLayoutManager: a vertical grid of spanCount columns, rows lined up.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        mSpanCount = spanCount;
    }
}
