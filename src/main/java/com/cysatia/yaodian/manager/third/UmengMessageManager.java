/*
 * Sets up Umeng push for the device. Notification taps are sent through the splash screen with the
 * parsed custom payload. The logged-in user's phone number is added as a push alias, and that
 * alias is removed on logout.
 */
package com.cysatia.yaodian.manager.third;

import android.content.Context;
import android.text.TextUtils;

import com.cysatia.yaodian.app.MyApplication;
import com.cysatia.yaodian.model.LoginModel;
import com.cysatia.yaodian.model.PushModel;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/** 友盟推送：注册设备，以用户手机号为推送别名，点击通知时按推送内容打开页面 */
public class UmengMessageManager {
	private static final String TAG = "UmengMessageManager";
	// 推送别名的类型：用户手机号
	private static final String ALIAS_TYPE = "user_phone";

	public UmengMessageManager(Context context) {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		// The click handler is installed before register.
		mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				// 自定义内容为PushModel的json：经启动页打开它指向的页面
				GoToActivityUtils.gotoMainSplash(context, GsonManager.fromJson(msg.custom, PushModel.class));
			}
		});
		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				// The device token is only logged.
				LogUtils.i(TAG, "==deviceToken-->" + deviceToken);
			}
		});
	}

	/** 已登录时以用户手机号设置推送别名 */
	public void initUMengAlias(Context context) {
		LoginModel loginModel = ((MyApplication) context.getApplicationContext()).getSettingManager().getLoginModel();
		// An alias is added only when both a token and a phone number are present.
		if (!TextUtils.isEmpty(loginModel.user_token) && !TextUtils.isEmpty(loginModel.user_phone)) {
			PushAgent.getInstance(context).addAlias(loginModel.user_phone, ALIAS_TYPE);
		}
	}

	/** 统计应用启动 */
	public void onAppStart(Context context) {
		PushAgent.getInstance(context).onAppStart();
	}

	/** 退出登录时移除推送别名 */
	public void removeUserPhone(Context context) {
		String phone = ((MyApplication) context.getApplicationContext()).getSettingManager().getLoginModel().user_phone;
		// Reads the phone number still stored, so this must run before the login data is cleared.
		PushAgent.getInstance(context).deleteAlias(phone, ALIAS_TYPE);
	}
}
