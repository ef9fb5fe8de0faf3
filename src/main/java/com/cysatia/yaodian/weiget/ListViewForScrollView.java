/*
 * An XListView measured at the full height of all its rows, so it can sit inside a ScrollView.
 */
package com.cysatia.yaodian.weiget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在ScrollView中的XListView：按全部条目的高度测量，不自己滚动
 */
public class ListViewForScrollView extends XListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size within the 30 bits a MeasureSpec leaves for size,
		// and AT_MOST lets ListView total every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
