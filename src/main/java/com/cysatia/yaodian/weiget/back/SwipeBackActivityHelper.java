/*
 * Helps an Activity put its content inside a SwipeBackLayout. onActivityCreate must run before
 * onPostCreate, which calls into the layout it created.
 */
package com.cysatia.yaodian.weiget.back;

import android.app.Activity;
import android.view.View;

/**
 * 右滑关闭的帮助类：onActivityCreate时创建SwipeBackLayout，onPostCreate时把Activity的内容放进去
 */
public class SwipeBackActivityHelper {

	private final Activity mActivity;
	private SwipeBackLayout mSwipeBackLayout;

	public SwipeBackActivityHelper(Activity activity) {
		mActivity = activity;
	}

	public void onActivityCreate() {
		mSwipeBackLayout = new SwipeBackLayout(mActivity);
	}

	public void onPostCreate() {
		mSwipeBackLayout.attachToActivity(mActivity);
	}

	public View findViewById(int id) {
		// Returns null before onActivityCreate; after that it searches the layout, which holds the
		// content once attached.
		return mSwipeBackLayout == null ? null : mSwipeBackLayout.findViewById(id);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}
}
