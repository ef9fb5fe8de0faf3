// Stand-in for the Baidu Map SDK's MapView: a plain ViewGroup holding a BaiduMap. Nothing is rendered; its children
// stand where the real view keeps them (0 map surface, 1 logo, then scale bar and zoom buttons), and touches pan the
// map and report clicks as the real map does.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ZoomControls;

public class MapView extends android.view.ViewGroup {
    private BaiduMap map;
    private View scale;
    private View zoom;
    private float downX, downY, lastX, lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        init(options);
    }

    private void init(BaiduMapOptions options) {
        map = new BaiduMap(this, options == null ? null : options.mapStatus);
        addView(new View(getContext()));
        addView(new ImageView(getContext()));
        addView(scale = new View(getContext()));
        addView(zoom = new ZoomControls(getContext()));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scale.setVisibility(show ? VISIBLE : GONE);
    }

    public void showZoomControls(boolean show) {
        zoom.setVisibility(show ? VISIBLE : GONE);
    }

    // The real view pauses, resumes and frees its renderer here; nothing renders in this stand-in.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, b - t - child.getMeasuredHeight(), child.getMeasuredWidth(), b - t);
        }
    }

    // A drag moves the map under the finger; a touch that did not move is a click on that point.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                map.pan(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                break;
        }
        if (map.touchListener != null)
            map.touchListener.onTouch(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && map.clickListener != null
                && Math.hypot(x - downX, y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop())
            map.clickListener.onMapClick(map.at(x, y));
        return true;
    }
}
