/*
 * A ScrollView that reports each scroll change to an optional listener and can be told to stop
 * intercepting touches. After setNeedScroll(false) it no longer takes drags away from its
 * children, so an inner list can keep the gesture.
 */
package com.cysatia.yaodian.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView；setNeedScroll(false)时不再拦截触摸，交给内部的列表滑动（吸顶）
 */
public class MyNestScrollView extends ScrollView {

	/** 滚动监听 */
	public interface OnScrollViewListerner {
		void onScrollChanged(MyNestScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private OnScrollViewListerner mOnScrollViewListerner;
	private boolean mNeedScroll = true;

	public MyNestScrollView(Context context) {
		super(context);
	}

	public MyNestScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollViewListerner l) {
		mOnScrollViewListerner = l;
	}

	/** 外层是否滑动 */
	public void setNeedScroll(boolean needScroll) {
		mNeedScroll = needScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When mNeedScroll is false the super call is skipped entirely, so this view never claims
		// a move from a child.
		return mNeedScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// Super runs first so the new offset is already applied when the listener hears of it.
		super.onScrollChanged(x, y, oldx, oldy);
		if (mOnScrollViewListerner != null) {
			mOnScrollViewListerner.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
