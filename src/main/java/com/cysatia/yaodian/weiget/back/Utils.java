/*
 * Makes an Activity translucent on Android 11 and later through the public setTranslucent call;
 * earlier versions are left unchanged.
 */
package com.cysatia.yaodian.weiget.back;

import android.app.Activity;
import android.os.Build;

/**
 * 右滑关闭用到的工具方法
 */
public class Utils {

	/** 把Activity转为半透明，滑出时能看到下面的Activity（Android 11起有公开接口） */
	public static void convertActivityToTranslucent(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			activity.setTranslucent(true);
		}
	}
}
