/*
 * A StaggeredGridLayoutManager subclass that adds no behavior and only exposes the span count and
 * orientation constructor.
 */
package com.cysatia.yaodian.weiget;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 首页分类药品列表用的瀑布流LayoutManager
 */
public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

	public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
		super(spanCount, orientation);
	}
}
