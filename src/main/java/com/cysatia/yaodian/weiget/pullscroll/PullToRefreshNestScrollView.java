/*
 * Pull-to-refresh container whose refreshable content is a MyNestScrollView, supplied through the
 * createRefreshableView hook.
 */
package com.cysatia.yaodian.weiget.pullscroll;

import android.content.Context;
import android.util.AttributeSet;

import com.cysatia.yaodian.weiget.MyNestScrollView;

/**
 * 可下拉刷新的MyNestScrollView
 */
public class PullToRefreshNestScrollView extends PullToRefreshBase<MyNestScrollView> {

	public PullToRefreshNestScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MyNestScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// Only the context is passed on, so the scroll view gets none of the XML attributes.
		return new MyNestScrollView(context);
	}
}
