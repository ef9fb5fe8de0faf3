// Stand-in for recyclerview-v7's RecyclerView: a vertical list in the columns of its LayoutManager.
// It makes and binds a ViewHolder per item as far down as it is scrolled into view (or all items when its
// height wraps them) and keeps them, without recycling; rebinds them when the adapter says its data changed.
// Scrolls by drag and fling, sharing the scroll with a nested-scrolling parent.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Arrays;

public class RecyclerView extends ViewGroup {

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<RecyclerView> mViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : mViews) {
                view.dataChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            // Unlike recyclerview-v7, which rebinds only the given item, this stub marks every
            // holder for rebinding.
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        int mItemViewType;
        boolean mDirty;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public abstract static class LayoutManager {
        int mSpanCount = 1;
        boolean mStaggered;

        public boolean canScrollVertically() {
            return false;
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        int mLeft, mTop;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private int mContentHeight, mViewport;
    private final OverScroller mScroller;
    private final int mTouchSlop, mMinFlingVelocity, mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownY, mLastY;
    private boolean mDragging;
    private final int[] mConsumed = new int[2];

    private final Runnable mFlingStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                int y = mScroller.getCurrY();
                scrollByInternal(y - getScrollY());
                if (getScrollY() == y && !mScroller.isFinished()) {
                    postOnAnimation(this);
                } else {
                    mScroller.forceFinished(true);
                }
            }
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        setNestedScrollingEnabled(true);
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mViews.remove(this);
        }
        removeAllViews();
        mHolders.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mViews.add(this);
        }
        scrollTo(0, 0);
        requestLayout();
    }

    void dataChanged() {
        for (ViewHolder h : mHolders) {
            h.mDirty = true;
        }
        requestLayout();
    }

    /** The holder of the item at position: made or rebound when needed. */
    @SuppressWarnings("unchecked")
    private ViewHolder holder(int position) {
        int type = mAdapter.getItemViewType(position);
        ViewHolder h = position < mHolders.size() ? mHolders.get(position) : null;
        if (h != null && h.mItemViewType != type) {
            removeViewInLayout(h.itemView);
            h = null;
        }
        if (h == null) {
            h = mAdapter.onCreateViewHolder(this, type);
            h.mItemViewType = type;
            ViewGroup.LayoutParams lp = h.itemView.getLayoutParams();
            if (!(lp instanceof LayoutParams)) {
                lp = lp == null ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) : new LayoutParams(lp);
            }
            addViewInLayout(h.itemView, -1, lp, true);
            if (position < mHolders.size()) {
                mHolders.set(position, h);
            } else {
                mHolders.add(h);
            }
            h.mDirty = true;
        }
        if (h.mDirty) {
            h.mDirty = false;
            h.mPosition = position;
            mAdapter.onBindViewHolder(h, position);
        }
        return h;
    }

    /**
     * Measures and places the items in the layout manager's columns, down to bottom (or all of them), and returns the
     * content height. Grid rows line up; staggered items go to the shortest column; full-span items take the whole width.
     */
    private int fill(int width, int bottom, boolean all) {
        int count = mAdapter == null || mLayout == null ? 0 : mAdapter.getItemCount();
        while (mHolders.size() > count) {
            removeViewInLayout(mHolders.remove(mHolders.size() - 1).itemView);
        }
        int spans = mLayout == null ? 1 : Math.max(1, mLayout.mSpanCount);
        int columnWidth = width / spans;
        int[] columns = new int[spans];
        int column = 0, rowTop = 0;
        for (int p = 0; p < count; p++) {
            int top = columns[0];
            for (int c : columns) {
                top = Math.min(top, c);
            }
            if (!all && p >= mHolders.size() && top >= bottom) {
                break;
            }
            View v = holder(p).itemView;
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            boolean full = spans == 1 || (lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && ((StaggeredGridLayoutManager.LayoutParams) lp).mFullSpan);
            int w = (full ? width : columnWidth) - lp.leftMargin - lp.rightMargin;
            int hSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : lp.height == LayoutParams.MATCH_PARENT && mViewport > 0 ? MeasureSpec.makeMeasureSpec(mViewport, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            v.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY), 0, lp.width), hSpec);
            int c;
            if (full) {
                c = 0;
                column = 0;
                for (int b : columns) {
                    top = Math.max(top, b);
                }
            } else if (mLayout.mStaggered) {
                c = 0;
                for (int i = 1; i < spans; i++) {
                    if (columns[i] < columns[c]) {
                        c = i;
                    }
                }
                top = columns[c];
            } else {
                if (column == 0) {
                    rowTop = 0;
                    for (int b : columns) {
                        rowTop = Math.max(rowTop, b);
                    }
                }
                c = column;
                top = rowTop;
                column = (column + 1) % spans;
            }
            lp.mLeft = c * columnWidth + lp.leftMargin;
            lp.mTop = top + lp.topMargin;
            int itemBottom = lp.mTop + v.getMeasuredHeight() + lp.bottomMargin;
            if (full) {
                Arrays.fill(columns, itemBottom);
            } else {
                columns[c] = itemBottom;
            }
        }
        int height = 0;
        for (int b : columns) {
            height = Math.max(height, b);
        }
        return height;
    }

    private void layoutChildren() {
        for (ViewHolder h : mHolders) {
            View v = h.itemView;
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            int l = getPaddingLeft() + lp.mLeft, t = getPaddingTop() + lp.mTop;
            v.layout(l, t, l + v.getMeasuredWidth(), t + v.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthSpec);
        boolean exact = MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY;
        int vertical = getPaddingTop() + getPaddingBottom();
        mViewport = exact ? MeasureSpec.getSize(heightSpec) - vertical : 0;
        mContentHeight = fill(width - getPaddingLeft() - getPaddingRight(), getScrollY() + mViewport, !exact);
        int height = exact ? MeasureSpec.getSize(heightSpec) : resolveSize(mContentHeight + vertical, heightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
        if (getScrollY() > maxScroll()) {
            scrollTo(0, maxScroll());
        }
    }

    private int viewport() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int maxScroll() {
        return Math.max(0, mContentHeight - viewport());
    }

    private void scrollByInternal(int dy) {
        int target = getScrollY() + dy;
        if (dy > 0 && target > maxScroll() && mAdapter != null && mHolders.size() < mAdapter.getItemCount()) {
            // more items come into view
            mContentHeight = fill(getWidth() - getPaddingLeft() - getPaddingRight(), target + viewport(), false);
            layoutChildren();
        }
        // recyclerview-v7 never moves its own scroll position: it offsets the children instead,
        // and getScrollY stays 0. This stub scrolls the view itself, so getScrollY does change
        // here.
        scrollTo(0, Math.max(0, Math.min(maxScroll(), target)));
    }

    @Override
    protected int computeVerticalScrollRange() {
        return mContentHeight;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return viewport();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    private boolean canScroll() {
        return mLayout != null && mLayout.canScrollVertically();
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void checkStartDrag(MotionEvent ev) {
        if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
            mDragging = true;
            mLastY = ev.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void endDrag() {
        mDragging = false;
        stopNestedScroll();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll()) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // recyclerview-v7 also asks the parent to stop intercepting when it catches a
                // moving scroll on ACTION_DOWN; this stub only sets the drag flag and stops the
                // fling.
                mDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll()) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mScroller.forceFinished(true);
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (mDragging) {
                    int dy = (int) (mLastY - ev.getY());
                    mLastY = ev.getY();
                    // recyclerview-v7 passes an offset array here and shifts the touch position by
                    // however far a nested-scrolling parent moved the view on screen. This stub
                    // passes null, so the next drag delta ignores that movement.
                    if (dispatchNestedPreScroll(0, dy, mConsumed, null)) {
                        dy -= mConsumed[1];
                    }
                    int before = getScrollY();
                    scrollByInternal(dy);
                    int used = getScrollY() - before;
                    dispatchNestedScroll(0, used, 0, dy - used, null);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = -(int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity && !dispatchNestedPreFling(0, velocity)) {
                        boolean canFling = canScrollVertically(velocity);
                        dispatchNestedFling(0, velocity, canFling);
                        if (canFling) {
                            mScroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, Integer.MAX_VALUE);
                            postOnAnimation(mFlingStep);
                        }
                    }
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return true;
    }
}
