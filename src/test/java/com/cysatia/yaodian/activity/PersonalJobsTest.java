package com.cysatia.yaodian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cysatia.yaodian.YkdTestBase;
import com.cysatia.yaodian.activity.wxapi.WXEntryActivity;
import com.cysatia.yaodian.app.MyConstants;
import com.google.gson.JsonObject;
import com.sobot.chat.SobotApi;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Me page's account, settings, favourites, messages and service jobs (issue 13), from the Me tab. */
public class PersonalJobsTest extends YkdTestBase {
	private static final String PHONE = "13800000013";

	/** The app's Me tab (MainTabActivity's fourth bottom button), as the launcher leaves it. */
	private MainTabActivity me() {
		return Robolectric.buildActivity(MainTabActivity.class, new Intent(app, MainTabActivity.class).putExtra("index", 3))
				.setup().get();
	}

	/** Clicks the view of the latest dialog with this id. */
	private static Dialog click(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		return d;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static Intent started(Activity a) {
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void loginElsewhereAsksToLogInAgain() throws Exception {
		Thread.sleep(2000);// NetWorkAsyncTask shows one such prompt per 2 s (real time), whichever test raised the last
		JsonObject u = login(PHONE);
		MainTabActivity main = me();
		server.store.issueToken(u);// the same user logs in on another device
		main.findViewById(R.id.rl_p_cang).performClick();
		SelectCollectActivity collect = next(main, SelectCollectActivity.class);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的帐号已在其它设备登录，请重新登录，谢谢。"));
		click(R.id.tv_dialog_exit_submit);
		waitUntil(() -> collect.isFinishing());
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), started(collect).getComponent().getClassName());
		assertEquals("", app.getSettingManager().getLoginModel().user_token);
		assertEquals(PHONE, app.getSettingManager().getLoginModel().user_phone);
		assertEquals("", app.getBaseModelRequest().user_token);
		assertEquals("disSobotChannel", SobotApi.calls.get(SobotApi.calls.size() - 1)[0]);
	}

	@Test
	public void logOutClearsTheUserAndEndsTheToken() {
		JsonObject u = login(PHONE);
		bindPharmacy();
		String token = u.get("user_token").getAsString();
		MainTabActivity main = me();
		main.findViewById(R.id.iv_personal_setting).performClick();
		SettingActivity setting = next(main, SettingActivity.class);
		setting.findViewById(R.id.btn_exit).performClick();
		click(R.id.tv_dialog_exit_submit);
		waitUntil(setting::isFinishing);
		assertNull(server.store.byToken(token));
		assertEquals("", app.getSettingManager().getLoginModel().user_token);
		assertEquals("", app.getSettingManager().getLoginModel().user_phone);
		assertEquals("", app.getBaseModelRequest().user_token);
		assertEquals("", app.getBaseModelRequest().pharmacy_id);
		assertEquals("", app.getSettingManager().getDeliveryAddress().pharmacy_id);
		assertEquals("disSobotChannel", SobotApi.calls.get(SobotApi.calls.size() - 1)[0]);
	}

	@Test
	public void bindAndUnbindWeChat() {
		Shadows.shadowOf(app.getPackageManager()).installPackage(pkg("com.tencent.mm"));
		JsonObject u = login(PHONE);
		MainTabActivity main = me();
		main.findViewById(R.id.iv_personal_setting).performClick();
		SettingActivity setting = next(main, SettingActivity.class);
		TextView bind = (TextView) setting.findViewById(R.id.tv_wx_bind);
		// the user cancels in WeChat: nothing is bound
		setting.findViewById(R.id.rl_wx_bind).performClick();
		next(setting, WXEntryActivity.class);
		assertEquals("登录失败", toast());
		assertEquals("绑定微信号", bind.getText().toString());
		// the user agrees: WeChat's code binds the account
		WXAPIFactory.setNextAuthCode("wx-auth-1");
		setting.findViewById(R.id.rl_wx_bind).performClick();
		next(setting, WXEntryActivity.class);
		waitUntil(() -> "解绑微信号".contentEquals(bind.getText()));
		assertEquals("绑定成功", toast());
		assertEquals("1", u.get("ykd_bind_state").getAsString());
		assertFalse(u.get("access_token").getAsString().isEmpty());
		assertEquals("1", app.getSettingManager().getLoginModel().ykd_bind_state);
		// unbind after confirming
		setting.findViewById(R.id.rl_wx_bind).performClick();
		click(R.id.tv_dialog_remove_submit);
		waitUntil(() -> "绑定微信号".contentEquals(bind.getText()));
		assertEquals("解绑成功", toast());
		assertEquals("0", u.get("ykd_bind_state").getAsString());
		assertEquals("", u.get("access_token").getAsString());
		assertEquals("0", app.getSettingManager().getLoginModel().ykd_bind_state);
	}

	@Test
	public void settingsOpenTheBriefAgreementAndPrivacyPages() {
		MainTabActivity main = me();
		main.findViewById(R.id.iv_personal_setting).performClick();
		SettingActivity setting = next(main, SettingActivity.class);
		// logged out: no log-out button nor WeChat binding
		assertEquals("[返回, 药快到简介, 隐私政策, 用户协议, 当前版本1.0]", texts(setting.findViewById(android.R.id.content)).toString());
		setting.findViewById(R.id.rl_setting_info).performClick();
		waitUntil(() -> Shadows.shadowOf(setting).peekNextStartedActivity() != null);
		assertWeb(started(setting), server.url() + "/web/ykd_brief.html", "药快到简介");
		setting.findViewById(R.id.rl_setting_protocol).performClick();
		assertWeb(started(setting), MyConstants.MyPath.SERVICE_CLAUSE_URL, "用户协议");
		setting.findViewById(R.id.rl_setting_privacy).performClick();
		assertWeb(started(setting), MyConstants.MyPath.YKD_PRIVACY, "用户隐私政策");
	}

	private static void assertWeb(Intent i, String url, String title) {
		assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(url, i.getStringExtra("url"));
		assertEquals(title, i.getStringExtra("webName"));
	}

	private static android.content.pm.PackageInfo pkg(String name) {
		android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
		p.packageName = name;
		p.applicationInfo = new android.content.pm.ApplicationInfo();
		p.applicationInfo.packageName = name;
		return p;
	}
}
