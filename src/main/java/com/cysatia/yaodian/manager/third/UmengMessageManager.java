package com.cysatia.yaodian.manager.third;

import android.content.Context;

import com.cysatia.yaodian.utils.LogUtils;

/** 友盟推送：这里没有推送服务，只记日志 */
public class UmengMessageManager {
	private static final String TAG = "UmengMessageManager";

	/** 以用户手机号设置推送别名 */
	public void initUMengAlias(Context context) {
		LogUtils.i(TAG, "==initUMengAlias");
	}

	/** 统计应用启动 */
	public void onAppStart(Context context) {
		LogUtils.i(TAG, "==onAppStart");
	}

	/** 退出登录时移除推送别名 */
	public void removeUserPhone(Context context) {
		LogUtils.i(TAG, "==removeUserPhone");
	}
}
