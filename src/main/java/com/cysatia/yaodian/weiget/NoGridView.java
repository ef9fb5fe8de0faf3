/*
 * A GridView measured at the full height of all its rows, so it never scrolls itself and fits
 * inside a ScrollView.
 */
package com.cysatia.yaodian.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：按全部条目的高度测量，可放在ScrollView中
 */
public class NoGridView extends GridView {

	public NoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A huge AT_MOST size, shifted to fit the MeasureSpec size bits, lets GridView size itself
		// to every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
