/*
 * A vertical LinearLayout that stacks a zero-height header over a child a subclass builds in
 * createRefreshableView during construction. A drag past the touch slop is taken as a pull down
 * when the child cannot scroll up and no refresh runs. It is taken as a pull up when loading is
 * enabled, none is running and the child cannot scroll down. A pull down grows the header, and a
 * long enough release keeps it open and calls onPullDownToRefresh until onPullDownRefreshComplete.
 * A long enough pull up calls onPullUpToRefresh until onPullUpRefreshComplete.
 */
package com.cysatia.yaodian.weiget.pullscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新的容器：头部 + 代码中创建的可刷新View
 * 可刷新View在顶部时下拉超过头部高度松开回调onPullDownToRefresh；开启上拉加载时在底部上拉松开回调onPullUpToRefresh
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 刷新监听 */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 下拉状态监听：开始下拉 / 头部收回 */
	public interface OnPullToRefreshState {
		void onPullToRefreshState();

		void notOnPullToRefreshState();
	}

	private final T mRefreshableView;
	private final LinearLayout mHeaderLayout;
	private final TextView mHeaderHint, mHeaderTime;
	/**
	 * mRefreshHeight is 60 dp in pixels, used as the release threshold and as the header height
	 * held while refreshing.
	 */
	private final int mRefreshHeight, mTouchSlop;
	private OnRefreshListener<T> mRefreshListener;
	private OnPullToRefreshState mOnPullToRefreshState;
	private boolean mPullLoadEnabled, mPullRefreshing, mPullLoading;
	private int mDragDirection;// 1：下拉，-1：上拉，0：未拖动
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		mHeaderLayout = new LinearLayout(context);
		mHeaderLayout.setOrientation(VERTICAL);
		mHeaderLayout.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderLayout.addView(mHeaderHint);
		mHeaderLayout.addView(mHeaderTime);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Called from the constructor, so fields declared in the subclass are not yet set when it
		// runs.
		mRefreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 lets the child fill whatever space the header leaves.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/** 创建可刷新的View */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> l) {
		mRefreshListener = l;
	}

	public void setOnPullToRefreshState(OnPullToRefreshState l) {
		mOnPullToRefreshState = l;
	}

	/** 是否可以上拉加载 */
	public void setPullLoadEnabled(boolean enabled) {
		mPullLoadEnabled = enabled;
	}

	/** 下拉刷新完成，收起头部 */
	public void onPullDownRefreshComplete() {
		mPullRefreshing = false;
		// Collapsing an open header also reports notOnPullToRefreshState.
		setHeaderHeight(0);
	}

	/** 上拉加载完成 */
	public void onPullUpRefreshComplete() {
		mPullLoading = false;
	}

	/** 刷新时间设为当前时间 */
	public void setLastUpdateTime() {
		mHeaderTime.setText("最近更新：" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
	}

	private void setHeaderHeight(int height) {
		LayoutParams lp = (LayoutParams) mHeaderLayout.getLayoutParams();
		// The state listener fires only when the height crosses between zero and non-zero, not on
		// every resize.
		if (lp.height > 0 && height == 0 && mOnPullToRefreshState != null) {
			mOnPullToRefreshState.notOnPullToRefreshState();
		} else if (lp.height == 0 && height > 0 && mOnPullToRefreshState != null) {
			mOnPullToRefreshState.onPullToRefreshState();
		}
		lp.height = height;
		mHeaderLayout.setLayoutParams(lp);
		// Refreshing takes priority, then being past the threshold, then the plain pull prompt.
		mHeaderHint.setText(mPullRefreshing ? "正在刷新..." : height > mRefreshHeight ? "松开刷新" : "下拉刷新");
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mDragDirection = 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDragDirection == 0) {
			float dy = ev.getY() - mDownY;
			// canScrollVertically(-1) being false means the child is at its top, so the downward
			// drag belongs to the header.
			if (dy > mTouchSlop && !mPullRefreshing && !mRefreshableView.canScrollVertically(-1)) {
				mDragDirection = 1;
			} else if (dy < -mTouchSlop && mPullLoadEnabled && !mPullLoading && !mRefreshableView.canScrollVertically(1)) {
				mDragDirection = -1;
			}
		}
		// Once a direction is set, the rest of the gesture comes to onTouchEvent and the child
		// receives a cancel.
		return mDragDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragDirection = 0;
			// Returning true for a down that no child took lets the moves arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mDragDirection == 0) {
				onInterceptTouchEvent(ev);
			}
			if (mDragDirection == 1) {
				// The header grows by half the finger distance: a 200 px drag gives 100 px. Upward
				// drags leave the header alone.
				setHeaderHeight((int) Math.max(0, (ev.getY() - mDownY) / 2));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Both directions use half the distance: a 150 px upward drag gives pulled -75.
			float pulled = (ev.getY() - mDownY) / 2;
			if (mDragDirection == 1) {
				// A cancel never refreshes. Because the half distance is compared, the drag must
				// be more than twice mRefreshHeight, so more than 120 dp.
				if (pulled > mRefreshHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					mPullRefreshing = true;
					setHeaderHeight(mRefreshHeight);
					if (mRefreshListener != null) {
						mRefreshListener.onPullDownToRefresh(this);
					}
				} else {
					setHeaderHeight(0);
				}
			} else if (mDragDirection == -1 && -pulled > mRefreshHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				// An upward release must pass the same halved threshold; no header is shown for
				// it.
				mPullLoading = true;
				if (mRefreshListener != null) {
					mRefreshListener.onPullUpToRefresh(this);
				}
			}
			// Resets so the next gesture must pass the slop again before any drag is taken.
			mDragDirection = 0;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
