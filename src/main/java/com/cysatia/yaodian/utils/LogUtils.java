/*
 * Thin wrapper over android.util.Log for four levels, plus an error call that takes an exception;
 * String.valueOf turns a null message into "null".
 */
package com.cysatia.yaodian.utils;

import android.util.Log;

/**
 * 日志工具，交给android.util.Log输出
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Exception e) {
		Log.e(tag, String.valueOf(msg), e);
	}
}
