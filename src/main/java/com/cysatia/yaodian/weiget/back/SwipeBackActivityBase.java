package com.cysatia.yaodian.weiget.back;

/**
 * 支持右滑关闭的Activity实现的接口
 */
public interface SwipeBackActivityBase {

	/** 包着Activity内容的右滑布局 */
	SwipeBackLayout getSwipeBackLayout();

	/** 是否可以右滑关闭 */
	void setSwipeBackEnable(boolean enable);

	/** 滑出内容并关闭Activity */
	void scrollToFinishActivity();
}
