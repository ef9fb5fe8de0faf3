/*
 * Pull-to-refresh container whose refreshable content is a MyScrollView, supplied through the
 * createRefreshableView hook.
 */
package com.cysatia.yaodian.weiget.pullscroll;

import android.content.Context;
import android.util.AttributeSet;

import com.cysatia.yaodian.weiget.MyScrollView;

/**
 * 可下拉刷新的MyScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<MyScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MyScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// Only the context is passed on, so the scroll view gets none of the XML attributes.
		return new MyScrollView(context);
	}
}
