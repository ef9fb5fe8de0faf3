/*
 * A ScrollView that passes every scroll position change to one optional listener, along with
 * itself and the new and old offsets.
 */
package com.cysatia.yaodian.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView
 */
public class MyScrollView extends ScrollView {

	/** 滚动监听 */
	public interface OnScrollViewListerner {
		void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private OnScrollViewListerner mOnScrollViewListerner;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollViewListerner l) {
		mOnScrollViewListerner = l;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// Super runs first so the view's scroll state is updated before the listener is called.
		super.onScrollChanged(x, y, oldx, oldy);
		if (mOnScrollViewListerner != null) {
			mOnScrollViewListerner.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
