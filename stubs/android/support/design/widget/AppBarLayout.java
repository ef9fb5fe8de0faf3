// Stand-in for design's AppBarLayout: a vertical LinearLayout whose children carry scroll flags. It tells its
// OnOffsetChangedListeners its vertical offset: how far the views around it have scrolled it up, down to
// minus its scroll range; 0 while it is fully shown.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public static final int SCROLL_FLAG_SCROLL = 0x1;
        public static final int SCROLL_FLAG_EXIT_UNTIL_COLLAPSED = 0x2;
        int mScrollFlags = SCROLL_FLAG_SCROLL;

        /**
         * Ignores layout_scrollFlags in the attributes, so every child inflated from XML keeps
         * SCROLL_FLAG_SCROLL; the design library reads that attribute and defaults it to no flags.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setScrollFlags(int flags) {
            mScrollFlags = flags;
        }
    }

    private final ArrayList<OnOffsetChangedListener> mListeners = new ArrayList<>();
    private int mOffset = Integer.MIN_VALUE;

    private final ViewTreeObserver.OnPreDrawListener mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            dispatchOffset();
            return true;
        }
    };

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** How far the scrolling children can go up: up to the first child without the scroll flag, less a collapsed child's minimum height. */
    private int getTotalScrollRange() {
        int range = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if ((lp.mScrollFlags & LayoutParams.SCROLL_FLAG_SCROLL) == 0) {
                break;
            }
            range += child.getHeight() + lp.topMargin + lp.bottomMargin;
            if ((lp.mScrollFlags & LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) != 0) {
                range -= child.getMinimumHeight();
                break;
            }
        }
        return Math.max(0, range);
    }

    /**
     * Unlike the design library, where the bar's Behavior in a CoordinatorLayout moves it and
     * reports the offset, this stub only reads its ancestors' summed scrollY on each pre-draw and
     * never moves itself.
     */
    private void dispatchOffset() {
        int scrolled = 0;
        for (ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
            scrolled += ((View) p).getScrollY();
        }
        int offset = Math.max(-getTotalScrollRange(), Math.min(0, -scrolled));
        if (offset != mOffset) {
            mOffset = offset;
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.get(i).onOffsetChanged(this, offset);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
}
