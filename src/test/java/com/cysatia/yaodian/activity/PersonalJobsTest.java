/*
 * Robolectric tests for the Me tab follow each job from a click to its result: log-in state,
 * WeChat binding, settings pages, profile editing, avatars, photo picking, favourites, messages,
 * FAQ and customer service, feedback, rating the app and location permission. Each test builds the
 * main tab opened on the Me page, clicks through, and checks toasts, dialogs, started intents, the
 * app's SettingManager and the fake server's store. Parts of the platform are played by the tests
 * themselves: a content provider serves the photo rows, installed packages are faked with bare
 * PackageInfo objects, and permissions are granted or denied on the shadow application. started()
 * takes the next started intent off the queue, so each call consumes one and the order of calls
 * matters.
 */
package com.cysatia.yaodian.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cysatia.yaodian.YkdTestBase;
import com.cysatia.yaodian.activity.wxapi.WXEntryActivity;
import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.LoginModel;
import com.cysatia.yaodian.model.MessageCon;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sobot.chat.SobotApi;
import com.umeng.message.PushAgent;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Me page's account, settings, favourites, messages and service jobs, from the Me tab. */
public class PersonalJobsTest extends YkdTestBase {
	/**
	 * A phone number of its own for this class's user.
	 */
	private static final String PHONE = "13800000013";

	/** The app's Me tab (MainTabActivity's fourth bottom button), as the launcher leaves it. */
	private MainTabActivity me() {
		// Index 3 counts from zero, so the extra opens the fourth bottom tab.
		return Robolectric.buildActivity(MainTabActivity.class, new Intent(app, MainTabActivity.class).putExtra("index", 3))
				.setup().get();
	}

	/** Clicks the view of the latest dialog with this id. */
	private static void click(int id) {
		// Works only while a dialog exists; with none, getLatestDialog gives null and the call
		// fails.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static Intent started(Activity a) {
		// Takes the intent off the shadow's queue; the next call returns the one after it, or null
		// once the queue is empty.
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void loginElsewhereAsksToLogInAgain() throws Exception {
		JsonObject u = login(PHONE);
		MainTabActivity main = me();
		settle();// the Me page has its answer
		// Giving the user a new token makes the server reject the token the app still holds.
		server.store.issueToken(u);// the same user logs in on another device
		main.findViewById(R.id.rl_p_cang).performClick();
		SelectCollectActivity collect = next(main, SelectCollectActivity.class);
		// The collection screen's request is the first one after the token change, and the
		// server's answer brings up the re-login dialog.
		settle();// the answer (106) comes after the list's loading dialog
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的帐号已在其它设备登录，请重新登录，谢谢。"));
		click(R.id.tv_dialog_exit_submit);
		waitUntil(() -> collect.isFinishing());
		// Confirming finishes both the collection screen and the main tab, and LoginActivity is
		// started.
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), started(collect).getComponent().getClassName());
		assertEquals("", app.getSettingManager().getLoginModel().user_token);
		// The token is cleared while the phone number is kept in the login model.
		assertEquals(PHONE, app.getSettingManager().getLoginModel().user_phone);
		assertEquals("", app.getBaseModelRequest().user_token);
		// Logging out of the session ends with a disSobotChannel call as the latest call to the
		// service SDK.
		assertEquals("disSobotChannel", SobotApi.calls.get(SobotApi.calls.size() - 1)[0]);
	}

	@Test
	public void logOutClearsTheUserAndEndsTheToken() {
		JsonObject u = login(PHONE);
		bindPharmacy();
		String token = u.get("user_token").getAsString();
		MainTabActivity main = me();
		// At start-up the main tab registers the user's phone as a push alias.
		assertEquals(PHONE, PushAgent.getInstance(app).aliases.get("user_phone"));
		main.findViewById(R.id.iv_personal_setting).performClick();
		SettingActivity setting = next(main, SettingActivity.class);
		setting.findViewById(R.id.btn_exit).performClick();
		click(R.id.tv_dialog_exit_submit);
		waitUntil(setting::isFinishing);
		assertTrue(PushAgent.getInstance(app).aliases.isEmpty());
		// After logout the server no longer finds any user by the old token.
		assertNull(server.store.byToken(token));
		assertEquals("", app.getSettingManager().getLoginModel().user_token);
		assertEquals("", app.getSettingManager().getLoginModel().user_phone);
		assertEquals("", app.getBaseModelRequest().user_token);
		assertEquals("", app.getBaseModelRequest().pharmacy_id);
		// Logout clears the pharmacy id in three places: the base request, the delivery address
		// and the login model's token.
		assertEquals("", app.getSettingManager().getDeliveryAddress().pharmacy_id);
		assertEquals("disSobotChannel", SobotApi.calls.get(SobotApi.calls.size() - 1)[0]);
	}

	@Test
	public void bindAndUnbindWeChat() {
		// Registers a WeChat package so the app treats WeChat as installed and offers binding.
		Shadows.shadowOf(app.getPackageManager()).installPackage(pkg("com.tencent.mm"));
		JsonObject u = login(PHONE);
		MainTabActivity main = me();
		main.findViewById(R.id.iv_personal_setting).performClick();
		SettingActivity setting = next(main, SettingActivity.class);
		TextView bind = (TextView) setting.findViewById(R.id.tv_wx_bind);
		// the user cancels in WeChat: nothing is bound
		setting.findViewById(R.id.rl_wx_bind).performClick();
		// With no auth code set, the entry activity ends in failure and nothing is bound.
		next(setting, WXEntryActivity.class);
		assertEquals("登录失败", toast());
		assertEquals("绑定微信号", bind.getText().toString());
		// the user agrees: WeChat's code binds the account
		WXAPIFactory.setNextAuthCode("wx-auth-1");
		setting.findViewById(R.id.rl_wx_bind).performClick();
		next(setting, WXEntryActivity.class);
		waitUntil(() -> "解绑微信号".contentEquals(bind.getText()));
		assertEquals("绑定成功", toast());
		// u is the server's live record, so the binding shows in it without fetching again.
		assertEquals("1", u.get("ykd_bind_state").getAsString());
		assertFalse(u.get("access_token").getAsString().isEmpty());
		assertEquals("1", app.getSettingManager().getLoginModel().ykd_bind_state);
		// unbind after confirming
		setting.findViewById(R.id.rl_wx_bind).performClick();
		// Unbinding runs only after the confirm button in the remove dialog.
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
		// The first page starts asynchronously, so the test waits for it; the two after it start
		// at once.
		waitUntil(() -> Shadows.shadowOf(setting).peekNextStartedActivity() != null);
		assertWeb(started(setting), server.url() + "/web/ykd_brief.html", "药快到简介");
		setting.findViewById(R.id.rl_setting_protocol).performClick();
		assertWeb(started(setting), MyConstants.MyPath.SERVICE_CLAUSE_URL, "用户协议");
		setting.findViewById(R.id.rl_setting_privacy).performClick();
		assertWeb(started(setting), MyConstants.MyPath.YKD_PRIVACY, "用户隐私政策");
	}

	@Test
	public void editNicknameSexBirthdayAndArea() {
		JsonObject u = login(PHONE);
		MainTabActivity main = me();
		main.findViewById(R.id.tv_personal_phone).performClick();
		PersonDataActivity data = next(main, PersonDataActivity.class);
		data.findViewById(R.id.rl_nickname).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_nickname)).setText(" 小快 ");
		click(R.id.tv_ok);
		data.findViewById(R.id.rl_sex).performClick();
		ViewGroup sex = (ViewGroup) Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
		((NumberPicker) sex.getChildAt(1)).setValue(1);
		// Child 0 of the popup is its confirm button.
		sex.getChildAt(0).performClick();
		data.findViewById(R.id.rl_birthday).performClick();
		DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 4 becomes May and shows as 1990-05-20.
		birthday.updateDate(1990, 4, 20);
		birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pass(10);
		data.findViewById(R.id.rl_area).performClick();
		ViewGroup area = (ViewGroup) Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
		// Child 0 picks the popup's first area, which shows as "北京市北京市".
		area.getChildAt(0).performClick();
		assertEquals("[返回, 头像, 昵称, 小快, 性别, 女, 生日, 1990-05-20, 地区, 北京市北京市, 保存]", texts(data.findViewById(android.R.id.content)).toString());
		data.findViewById(R.id.btn_save).performClick();
		waitUntil(data::isFinishing);
		// After the save, the server record and the local login model (checked next) hold the same
		// four values.
		assertEquals("小快|0|1990-05-20|北京市北京市", u.get("user_name").getAsString() + "|" + u.get("user_sex").getAsString() + "|"
				+ u.get("user_birthday").getAsString() + "|" + u.get("user_area").getAsString());
		LoginModel m = app.getSettingManager().getLoginModel();
		assertEquals("小快|0|1990-05-20|北京市北京市", m.user_name + "|" + m.user_sex + "|" + m.user_birthday + "|" + m.user_area);
	}

	@Test
	public void chooseAPresetAvatar() {
		JsonObject u = login(PHONE);
		// The current avatar is set on both the server record and the saved login model, so the
		// picker can mark it.
		u.addProperty("user_img_id", "1");
		LoginModel m = app.getSettingManager().getLoginModel();
		m.user_img_id = "1";
		app.getSettingManager().saveLoginModel(m);
		MainTabActivity main = me();
		main.findViewById(R.id.iv_personal_head).performClick();
		PersonDataActivity data = next(main, PersonDataActivity.class);
		data.findViewById(R.id.rl_head).performClick();
		HeadImgSelectActivity heads = next(data, HeadImgSelectActivity.class);
		RecyclerView list = (RecyclerView) heads.findViewById(R.id.rcv_head_img);
		// The picker shows four preset avatars.
		waitUntil(() -> list.getChildCount() == 4);
		// Only the current avatar (id "1", child 0) shows its tag.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_tag).getVisibility());// the current one
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.iv_tag).getVisibility());
		list.getChildAt(2).findViewById(R.id.iv_head).performClick();
		assertTrue(heads.isFinishing());
		// The picker's result is handed back to the profile screen by hand, so the profile screen
		// receives the choice.
		Shadows.shadowOf(data).receiveResult(heads.getIntent(), Shadows.shadowOf(heads).getResultCode(), Shadows.shadowOf(heads).getResultIntent());
		data.findViewById(R.id.btn_save).performClick();
		waitUntil(data::isFinishing);
		assertEquals("3", u.get("user_img_id").getAsString());
		// Choosing child 2 gives avatar id "3", which the server maps to head_3.png under its own
		// URL.
		assertEquals(server.url() + "/img/head_3.png", u.get("user_img").getAsString());
		assertEquals(server.url() + "/img/head_3.png", app.getSettingManager().getLoginModel().user_img);
	}

	@Test
	public void pictureActivityListsLargePhotosAndCopiesTheChosenOnes() throws Exception {
		File photos = Files.createTempDirectory("photos").toFile(), big = new File(photos, "big.jpg"), big2 = new File(photos, "big2.jpg");
		// Only big.jpg and big2.jpg are written; small.jpg exists only as a provider row with a
		// size of 20000.
		Files.write(big.toPath(), new byte[60000]);
		Files.write(big2.toPath(), new byte[70000]);
		// Registers Photos under the "media" authority, so the app's media store queries get its
		// rows.
		Robolectric.setupContentProvider(Photos.class, "media");
		Photos.rows = new Object[][]{{big.getPath(), 7, 60000}, {new File(photos, "small.jpg").getPath(), 8, 20000}, {big2.getPath(), 9, 70000}};
		File copies = new File("/sdcard/myImage");// where the app copies them, on the device's storage
		// The copy folder's earlier state is recorded, so clean-up removes only what this test
		// created.
		boolean had = copies.exists(), hadRoot = copies.getParentFile().exists();
		Set<String> before = new HashSet<>(Arrays.asList(had ? copies.list() : new String[0]));
		MainTabActivity main = me();
		GoToActivityUtils.gotoPictureActivity(main);
		PictureActivity picture = next(main, PictureActivity.class);
		GridView grid = (GridView) picture.findViewById(R.id.gridview_check);
		pass(100);
		// Only the two rows of 60000 and 70000 bytes are listed; the 20000-byte row is left out.
		assertEquals(2, grid.getAdapter().getCount());
		picture.findViewById(R.id.tv_picture_button).performClick();// nothing chosen yet
		assertEquals("请选择图片", toast());
		FutureTask<Object> behind = new FutureTask<>(() -> null);// runs after the app's task, on the same serial executor
		// Runs an empty task after the app's task on the same serial executor and waits for it;
		// any task queued before it has finished by then.
		AsyncTask.SERIAL_EXECUTOR.execute(behind);
		behind.get();
		pass(500);
		// A click with nothing chosen shows a toast and leaves the screen open even after its work
		// is done.
		assertFalse(picture.isFinishing());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Both listed photos are chosen before confirming.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		picture.findViewById(R.id.tv_picture_button).performClick();
		waitUntil(picture::isFinishing);
		List<String> made = new ArrayList<>(Arrays.asList(copies.list()));
		// Files present before the test are removed from the list, so only this run's copies are
		// checked.
		made.removeAll(before);
		try {
			assertEquals(2, made.size());
			Set<Long> sizes = new HashSet<>();
			for (String f : made) sizes.add(new File(copies, f).length());
			// The copies are matched by size alone: one of 60000 bytes and one of 70000 bytes.
			assertEquals(new HashSet<>(Arrays.asList(60000L, 70000L)), sizes);
		} finally {
			for (String f : made) new File(copies, f).delete();
			if (!had) copies.delete();
			if (!hadRoot) copies.getParentFile().delete();
		}
	}

	/** The device's photos as MediaStore answers them: path, id, size. */
	public static class Photos extends ContentProvider {
		/**
		 * Set by the test before the screen queries; each row must follow the projection's column
		 * order (path, id, size).
		 */
		static Object[][] rows;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The selection and sort are ignored: every row is returned in the order given, under
			// the caller's projection.
			MatrixCursor c = new MatrixCursor(projection);
			for (Object[] r : rows) c.addRow(r);
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void favouritesOpenAndLongPressRemoves() {
		JsonObject u = login(PHONE);
		// The user's favourites are drugs "5" and "3", in that order.
		server.store.favourites.put(u.get("user_id").getAsString(), new ArrayList<>(Arrays.asList("5", "3")));
		MainTabActivity main = me();
		main.findViewById(R.id.rl_p_cang).performClick();
		SelectCollectActivity collect = next(main, SelectCollectActivity.class);
		ListView list = (ListView) collect.findViewById(R.id.xlv_collect_content);
		waitUntil(() -> texts(list).contains("芬必得布洛芬缓释胶囊"));
		assertTrue(texts(list).toString().contains("江中健胃消食片, 健胃消食。用于脾胃虚弱所致的食积，不思饮食。, 0.8g*32片, 芬必得"));
		// findViewById returns the first matching row, which is drug "5".
		View first = list.findViewById(R.id.ll_xlv_collect_whole);
		first.performClick();
		Intent details = started(collect);
		assertEquals(DrugDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("5", ((Commodity) details.getSerializableExtra("mCommodity")).drug_id);
		// A long press asks for confirmation, and confirming removes the favourite on the server
		// too.
		first.performLongClick();
		click(R.id.tv_dialog_remove_submit);
		waitUntil(() -> !texts(list).contains("江中健胃消食片"));
		assertEquals("已取消收藏！", toast());
		assertTrue(texts(list).contains("芬必得布洛芬缓释胶囊"));
		assertEquals(Arrays.asList("3"), server.store.favourites.get(u.get("user_id").getAsString()));
	}

	@Test
	public void messageCentreMarksReadAndOpensTheMessage() {
		JsonObject u = login(PHONE);
		MainTabActivity main = me();
		main.findViewById(R.id.iv_personal_xiaoxi).performClick();
		MassageListActivity messages = next(main, MassageListActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.lv_message_list);
		waitUntil(() -> texts(list).contains("五一假期照常营业，夜间送药服务延长至24点"));
		// Five adapter entries: a header, 3 messages and a footer.
		assertEquals(5, list.getAdapter().getCount());// header, 3 messages, footer
		// Position 2 is the second message, whose id is "2".
		list.performItemClick(list.getChildAt(2), 2, 2);
		waitUntil(() -> Shadows.shadowOf(messages).peekNextStartedActivity() != null);
		assertWeb(started(messages), server.url() + "/web/message_2.html", "配送公告");
		// Opening the message records its id as read for the user.
		assertEquals(Collections.singleton("2"), server.store.readMessages.get(u.get("user_id").getAsString()));
	}

	@Test
	public void messagesComePageByPage() {
		login(PHONE);
		JsonArray all = server.store.data.getAsJsonArray("system_messages");
		for (int i = 0; i < 20; i++) {
			// Appends 20 copies of the third message with new ids, making 23 messages in all.
			JsonObject m = all.get(2).getAsJsonObject().deepCopy();
			m.addProperty("message_id", "old" + i);
			m.addProperty("message_content", "旧消息" + i);
			all.add(m);
		}
		MainTabActivity main = me();
		main.findViewById(R.id.iv_personal_xiaoxi).performClick();
		MassageListActivity messages = next(main, MassageListActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.lv_message_list);
		// The first page shows 20 messages plus header and footer, 22 entries in all.
		waitUntil(() -> list.getAdapter().getCount() == 22);
		// Position 21 is the footer; the adapter hands out the same footer view each time, so its
		// visibility can be checked after the load.
		View more = list.getAdapter().getView(21, null, list);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();// 查看更多
		// The second page adds the last 3 messages (22 + 3 = 25), and the last one, at index 23,
		// is "旧消息19".
		waitUntil(() -> list.getAdapter().getCount() == 25);
		assertEquals("旧消息19", ((MessageCon) list.getAdapter().getItem(23)).message_content);
		assertEquals(View.GONE, more.getVisibility());
	}

	/** The FAQ page, from the Me page's 常见问题. */
	private WebActivity faq() {
		MainTabActivity main = me();
		main.findViewById(R.id.rl_p_faq).performClick();
		// The FAQ page starts asynchronously from the Me page, so the helper waits before taking
		// it.
		waitUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		return next(main, WebActivity.class);
	}

	@Test
	public void faqPageOffersOnlineService() {
		WebActivity faq = faq();
		// Only the start of the URL is checked, since more text may follow it.
		assertTrue(faq.getIntent().getStringExtra("url").startsWith(server.url() + "/web/common_problem.html"));
		TextView service = (TextView) faq.findViewById(R.id.tv_top_right);
		assertEquals("常见问题", ((TextView) faq.findViewById(R.id.tv_web_name)).getText().toString());
		assertEquals(View.VISIBLE, service.getVisibility());
		service.performClick();
		CustomServiceListActivity list = next(faq, CustomServiceListActivity.class);
		// Opened from the FAQ, the service list gets no commodity extra.
		assertNull(list.getIntent().getSerializableExtra("mCommodity"));
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() {
		JsonObject u = login(PHONE);
		MainTabActivity main = me();
		main.findViewById(R.id.rl_p_feedback).performClick();
		FeedbackActivity feedback = next(main, FeedbackActivity.class);
		EditText text = (EditText) feedback.findViewById(R.id.et_feedback_content);
		// An empty submit is refused with a toast.
		feedback.findViewById(R.id.btn_feedback_next).performClick();
		assertEquals("反馈意见不能为空！", toast());
		// Entering 56 characters shows the limit toast and cuts the field to 50.
		text.setText("送药很快，希望夜间也能配送。".repeat(4));// 56 characters
		assertEquals("抱歉，反馈内容不能超过50个字。", toast());
		assertEquals(50, text.length());
		feedback.findViewById(R.id.btn_feedback_next).performClick();
		waitUntil(feedback::isFinishing);
		assertEquals("发表成功！谢谢您的宝贵意见，我们会尽快查看您的反馈！", toast());
		assertEquals(1, server.store.feedbacks.size());
		// The server stores the cut text under the user's id.
		assertEquals(text.getText().toString(), server.store.feedbacks.get(0).get("content").getAsString());
		assertEquals(u.get("user_id"), server.store.feedbacks.get(0).get("user_id"));
	}

	@Test
	public void phoneTheServiceOnceCallsAreAllowed() {
		WebActivity faq = faq();
		faq.findViewById(R.id.tv_top_right).performClick();
		CustomServiceListActivity service = next(faq, CustomServiceListActivity.class);
		View phone = service.findViewById(R.id.ll_online_phone);
		waitUntil(() -> phone.getVisibility() == View.VISIBLE);
		phone.performClick();
		// The dialog shows the service number with cancel and confirm buttons.
		assertEquals("[拨打客服电话, 400-800-6000, 取消, 确定]", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
		click(R.id.tv_dialog_exit_submit);
		ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(service).getLastRequestedPermission();
		// Confirming without CALL_PHONE asks for the permission with request code 102.
		assertEquals(102, asked.requestCode);
		assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(asked.requestedPermissions));
		service.onRequestPermissionsResult(102, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
		// After a denial, the queue holds only an intent with the request-permissions action; the
		// next call finds nothing, so no call was started.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(service).getAction());
		assertNull(started(service));// no call
		// Once the permission is granted, confirming starts ACTION_CALL to the service number
		// directly.
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		phone.performClick();
		click(R.id.tv_dialog_exit_submit);
		Intent call = started(service);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-800-6000", call.getDataString());
	}

	@Test
	public void rateTheAppInAMarket() {
		MainTabActivity main = me();
		main.findViewById(R.id.rl_p_good).performClick();
		Dialog none = ShadowDialog.getLatestDialog();
		// With no market app installed, clicking shows no rating prompt.
		assertTrue(none == null || none.findViewById(R.id.tv_good) == null);// no market on the device: no prompt
		Shadows.shadowOf(app.getPackageManager()).installPackage(pkg("com.xiaomi.market"));
		main.findViewById(R.id.rl_p_good).performClick();
		click(R.id.tv_good);
		Intent market = started(main);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// With a market installed, the prompt opens the app's market page.
		assertEquals("market://details?id=com.cysatia.yaodian.activity", market.getDataString());
	}

	@Test
	public void startAsksForTheLocationAndLocatesOnceGranted() {
		// The location is set first, so a fix is available once permission is granted.
		locate(LON, LAT);
		Shadows.shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);// a first start
		MainTabActivity main = me();
		ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
		assertEquals(101, asked.requestCode);
		assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked.requestedPermissions));
		// Request code 101 is answered with a denial, and no location is stored.
		main.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("", app.getSettingManager().getLocation().dLon);
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// A grant answered to the same request starts locating, and the stored coordinates match
		// within 1e-6.
		main.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
		waitUntil(() -> !app.getSettingManager().getLocation().dLon.isEmpty());
		assertEquals(LON, Double.parseDouble(app.getSettingManager().getLocation().dLon), 1e-6);
		assertEquals(LAT, Double.parseDouble(app.getSettingManager().getLocation().dLat), 1e-6);
	}

	@Test
	public void loggedOutMePageAsksToLogIn() {
		MainTabActivity main = me();
		// Each of these four entries, clicked while logged out, starts LoginActivity; started()
		// takes each intent off the queue, so each loop pass checks its own click.
		for (int id : new int[]{R.id.iv_personal_xiaoxi, R.id.iv_personal_head, R.id.rl_p_cang, R.id.rl_p_feedback}) {
			main.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
		}
	}

	private static void assertWeb(Intent i, String url, String title) {
		assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(url, i.getStringExtra("url"));
		assertEquals(title, i.getStringExtra("webName"));
	}

	private static android.content.pm.PackageInfo pkg(String name) {
		// A PackageInfo with its ApplicationInfo filled in, enough for the shadow package manager
		// to list the package as installed.
		android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
		p.packageName = name;
		p.applicationInfo = new android.content.pm.ApplicationInfo();
		p.applicationInfo.packageName = name;
		return p;
	}
}
