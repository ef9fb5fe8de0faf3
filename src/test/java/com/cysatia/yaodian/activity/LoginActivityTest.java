/*
 * Robolectric tests that drive LoginActivity through its views against the test server's store,
 * and then check the result through the activity finishing, the latest toast, the saved login
 * token and the store's user records. The enter helper fills the phone, asks for an SMS code,
 * fills in either the given code or the one the store recorded for that phone, and presses login.
 * One test opens login from the Me tab of a running MainTabActivity, one checks the refusals, and
 * one goes through the WeChat sign-in path with a queued authorization code.
 */
package com.cysatia.yaodian.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cysatia.yaodian.YkdTestBase;
import com.cysatia.yaodian.activity.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** LoginActivity: phone + SMS code (new users are registered), WeChat sign-in. */
public class LoginActivityTest extends YkdTestBase {
	/**
	 * The store's records are looked up by this number (users.get, smsCodes.get, user), so every
	 * test here acts on the same user.
	 */
	private static final String PHONE = "13900000002";

	/** Types the phone, asks for the SMS code and, if code is null, types the one the server sent. */
	private void enter(LoginActivity login, String phone, String code) {
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		View send = login.findViewById(R.id.btn_login_code);
		send.performClick();
		// The code field is filled only after the send button turns disabled, because that marks
		// the SMS request as done; before then the store may hold no code for the phone yet.
		waitUntil(() -> !send.isEnabled());// 验证码已发送，倒计时
		((EditText) login.findViewById(R.id.et_login_code)).setText(code != null ? code : server.store.smsCodes.get(phone));
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void loginFromMePageShowsTheUserAndTheirCartCount() {
		// The cart is filled on the server before any screen starts, so the badge value 3 checked
		// at the end can only come from the app reloading the cart after login.
		locate(LON, LAT);
		bindPharmacy();
		server.store.addToCart(server.store.user(PHONE), "1", "1", "", 3);
		ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class,
				new Intent(app, MainTabActivity.class)).setup();
		MainTabActivity main = c.get();
		main.findViewById(R.id.ll_main_personal).performClick();
		pass(100);
		main.findViewById(R.id.tv_personal_phone2).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		// Pausing the main screen while login is in front, and resuming it once login finishes,
		// gives the Me tab the lifecycle it gets in real use; the checks on the phone and token
		// come after the resume.
		c.pause();
		enter(login, PHONE, null);
		waitUntil(login::isFinishing);
		c.resume();
		TextView name = (TextView) main.findViewById(R.id.tv_personal_phone);
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals(PHONE, name.getText().toString());
		// The app's request model has to carry the token the store issued to this user, which
		// shows that later requests are made as that user.
		assertEquals(server.store.users.get(PHONE).get("user_token").getAsString(), app.getBaseModelRequest().user_token);
		main.findViewById(R.id.ll_main_first).performClick();
		// Switching to the first tab and letting time pass gives the home page time to request the
		// cart; the badge is then polled until it shows the three items added before.
		pass(5000);
		TextView badge = (TextView) main.findViewById(R.id.tv_main_shop_shuzi);
		waitUntil(() -> "3".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	@Test
	public void shortPhoneUnknownInviterAndWrongCodeAreRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText("1390000");
		login.findViewById(R.id.btn_login_code).performClick();
		// The toast is read right after the click with no wait, so a seven-digit phone is refused
		// synchronously.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		EditText invite = (EditText) login.findViewById(R.id.et_login_invite);// 新用户可填邀请人
		invite.setText("13000000000");
		// Even with the wrong code 000000, the refusal names the unknown inviter, so the inviter
		// check comes before the code check.
		enter(login, PHONE, "000000");
		waitUntil(() -> "邀请人不存在，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
		invite.setText("");
		// Only login is clicked again: the phone and code fields still hold what enter typed, and
		// now only the wrong code is left to refuse.
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// An empty token in the saved login model shows that neither attempt logged in.
		assertEquals("", app.getSettingManager().getLoginModel().user_token);
	}

	@Test
	public void wechatLoginBindsThePhoneThenLogsInDirectly() {
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		Shadows.shadowOf(app.getPackageManager()).installPackage(wx);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
		login.findViewById(R.id.ll_login_wx).performClick();// 默认：用户取消授权
		// No auth code is queued, so the WXEntryActivity built from the started intent reports a
		// failure and the login screen toasts 登录失败.
		ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, started(login, WXEntryActivity.class)).setup();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		WXAPIFactory.setNextAuthCode("auth-1");// 微信号未绑定手机号：绑定后登录；新的授权结果交给已在运行的页面
		login.findViewById(R.id.ll_login_wx).performClick();
		entry.newIntent(started(login, WXEntryActivity.class));
		waitUntil(() -> "请绑定手机号完成登录".equals(ShadowToast.getTextOfLatestToast()));
		// Binding uses the same SMS flow; afterwards the store marks the user's ykd_bind_state as
		// 1.
		enter(login, PHONE, null);
		waitUntil(login::isFinishing);
		JsonObject u = server.store.users.get(PHONE);
		assertEquals("1", u.get("ykd_bind_state").getAsString());

		// A fresh login screen with the same auth code now signs in without the phone step,
		// because the WeChat account is bound to PHONE, and the saved token equals that user's
		// token.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
		WXAPIFactory.setNextAuthCode("auth-1");
		again.findViewById(R.id.ll_login_wx).performClick();
		next(again, WXEntryActivity.class);
		waitUntil(again::isFinishing);
		assertEquals(u.get("user_token").getAsString(), app.getSettingManager().getLoginModel().user_token);
	}
}
