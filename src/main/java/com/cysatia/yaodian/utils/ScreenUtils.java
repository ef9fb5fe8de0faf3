/*
 * Converts between dp and px with the display density; the dp-to-px direction is handed to
 * MyUtils.
 */
package com.cysatia.yaodian.utils;

import android.content.Context;

/**
 * 屏幕尺寸单位转换
 */
public class ScreenUtils {

	/** dp转px */
	public static int dip2px(Context context, float dipValue) {
		return MyUtils.dip2px(context, dipValue);
	}

	/** px转dp */
	public static int px2dip(Context context, float pxValue) {
		// Adding 0.5 before the cast rounds to the nearest value: 47 px at density 3 is 15.67,
		// plus 0.5 gives 16.17, cast to 16.
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
