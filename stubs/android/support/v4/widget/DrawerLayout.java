// Stand-in for support-v4's DrawerLayout: the first child is the content; a child with a left/right
// (start/end) layout_gravity is a drawer, hidden until opened. An open drawer dims the content, and a tap
// on the content closes it; like the real one, a drawer closes (and says so) once its slide out is over.
// Tells its DrawerListener.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private static final int SCRIM_COLOR = 0x99000000;
    /** Time the drawer takes to slide out (the real one settles in about this time). */
    private static final int SLIDE_MS = 250;

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private DrawerListener mListener;
    private final Rect mRect = new Rect();

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        mListener = listener;
    }

    private int side(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        int side = side(child);
        return side == Gravity.LEFT || side == Gravity.RIGHT;
    }

    private View findDrawer(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && side(child) == side) {
                return child;
            }
        }
        return null;
    }

    private View openDrawerView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && child.getVisibility() == VISIBLE) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(INVISIBLE);
        }
    }

    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
        }
        if (drawer.getVisibility() != VISIBLE) {
            // support-v4 slides the drawer in and reports it opened only when the slide settles,
            // and it calls onDrawerStateChanged as dragging and settling come and go; this stub
            // shows the drawer and reports at once, and never calls onDrawerStateChanged.
            drawer.setVisibility(VISIBLE);
            invalidate();
            if (mListener != null) {
                mListener.onDrawerSlide(drawer, 1f);
                mListener.onDrawerOpened(drawer);
            }
        }
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
        }
        closeDrawer(drawer);
    }

    private void closeDrawer(final View drawer) {
        // The close is not cancelled by a later openDrawer. Opening within SLIDE_MS finds the
        // drawer still visible and does nothing, so the drawer still ends closed, unlike
        // support-v4.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (drawer.getVisibility() == VISIBLE) {
                    drawer.setVisibility(INVISIBLE);
                    invalidate();
                    if (mListener != null) {
                        mListener.onDrawerSlide(drawer, 0f);
                        mListener.onDrawerClosed(drawer);
                    }
                }
            }
        }, SLIDE_MS);
    }

    public boolean isDrawerVisible(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (!isDrawer(child) && openDrawerView() != null) {
            canvas.drawColor(SCRIM_COLOR);
        }
        return result;
    }

    private boolean onContent(MotionEvent ev) {
        View drawer = openDrawerView();
        if (drawer == null) {
            return false;
        }
        drawer.getHitRect(mRect);
        return !mRect.contains((int) ev.getX(), (int) ev.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onContent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (openDrawerView() == null) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && onContent(ev)) {
            closeDrawer(openDrawerView());
        }
        return true;
    }
}
