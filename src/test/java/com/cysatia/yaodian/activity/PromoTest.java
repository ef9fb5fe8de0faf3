/*
 * Robolectric tests for the app's promotion screens, run against the test server's store, with the
 * device located and a pharmacy bound before each test. Helpers open the promotions tab, the Me
 * tab or the home page of MainTabActivity and wait for their content, then click pictures and
 * follow the activities those clicks start. List helpers read rows through each ListView's adapter
 * and skip header and footer rows. Server state is set up either directly in the store (clock,
 * coupons, reminders) or by sending the app's own requests through HttpClientUtils. Results are
 * checked in views, toasts, dialogs, started intents and store records.
 */
package com.cysatia.yaodian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysatia.yaodian.YkdTestBase;
import com.cysatia.yaodian.activity.wxapi.WXEntryActivity;
import com.cysatia.yaodian.model.ActivityImageInfo;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.CouponRedemptionMessage;
import com.cysatia.yaodian.model.request.CouponRedemptionRequest;
import com.cysatia.yaodian.model.response.CouponRedemptionResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ykd.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The promotions tab, special topics, boutique activities, flash sale, coupons, invitations. */
public class PromoTest extends YkdTestBase {
	/**
	 * The user that the tests log in as with login; the store's coupons and reminders for this
	 * user are found by its user_id.
	 */
	private static final String PHONE = "13800000015";

	@Before
	public void atThePharmacy() {
		// The pages load their data for the bound pharmacy, which is why the checked URLs carry
		// pharmacy_id=1.
		locate(LON, LAT);
		bindPharmacy();
	}

	/** The promotions tab (MainTabActivity's second bottom button) once its pictures are shown. */
	private MainTabActivity sales() {
		// The index extra 1 opens MainTabActivity on its second tab, and the wait makes sure the
		// picture list has loaded before any helper indexes into it.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent(app, MainTabActivity.class).putExtra("index", 1))
				.setup().get();
		waitUntil(() -> pictures(main).getChildCount() > 0);
		return main;
	}

	private static ViewGroup pictures(Activity main) {
		return (ViewGroup) main.findViewById(R.id.ll_pic);
	}

	/** Clicks the promotions tab's picture i and waits for the activity it starts. */
	private <T extends Activity> T picture(MainTabActivity main, int i, Class<T> cls) {
		pictures(main).getChildAt(i).performClick();
		// The picture's activity can be queued after the click returns, so the helper waits until
		// one is queued and only then lets next build it.
		waitUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		return next(main, cls);
	}

	@Test
	public void promotionsTabShowsItsPicturesAndCategoryFeeds() {
		MainTabActivity main = sales();
		assertEquals(6, pictures(main).getChildCount());
		assertEquals(Arrays.asList("感冒发烧", "肠胃用药", "家庭常备"), texts(main.findViewById(R.id.tab_sales_cate)));
		waitUntil(() -> texts(main.findViewById(R.id.vp_sales_cate)).contains("999感冒灵颗粒"));
		pictures(main).getChildAt(5).performClick();// 感冒分类
		Intent i = started(main, CatalogueActivity.class);
		assertEquals("111", i.getStringExtra("query"));
	}

	/** The list's row i (after its header rows), as its adapter makes it. */
	private static View row(ListView lv, int i) {
		// Position i is shifted by the header count, so row 0 is the first data row; passing null
		// as the convertView makes the adapter build a fresh view on each call.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** Rows of the list (without header and footer rows). */
	private static int rows(ListView lv) {
		// For the special topic's 10 drugs, shown two to a row, this gives 5.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Clicks the list's "查看更多" footer. */
	private static void more(ListView lv) {
		// The footer is taken to be the adapter's last position, so this helper suits only lists
		// that end in a 查看更多 footer.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
	}

	/** The drug whose details page the activity opened (after the drug message). */
	private String details(Activity a) {
		waitUntil(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
		// The drug id comes from the Commodity that the DrugDetailsActivity intent carries under
		// mCommodity.
		return ((Commodity) started(a, DrugDetailsActivity.class).getSerializableExtra("mCommodity")).drug_id;
	}

	@Test
	public void specialTopicShowsItsHeaderPagesItsDrugsAndOpensThem() {
		DrugSpecialActivity a = picture(sales(), 0, DrugSpecialActivity.class);
		assertEquals("特价专场", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		ListView lv = (ListView) a.findViewById(R.id.xlv_drug_special_content);
		assertEquals(5, rows(lv));// 10个药品，每行2个
		assertTrue(texts(row(lv, 0)).containsAll(Arrays.asList("999感冒灵颗粒", "特价:15.80", "原价:18.00", "连花清瘟胶囊")));
		more(lv);
		// Loading more adds a sixth row, which holds the next page's single drug.
		waitUntil(() -> rows(lv) == 6);
		assertEquals(Arrays.asList("阿莫西林胶囊", "特价:12.60", "原价:15.00"), texts(row(lv, 5)));
		row(lv, 1).findViewById(R.id.ll_item_02).performClick();
		// The second cell of row 1 is the list's fourth drug, so its details open with drug id 4.
		assertEquals("4", details(a));
		// 头部：说明和3个推荐图片（分类、网页）
		View header = lv.getAdapter().getView(1, null, lv);
		assertTrue(texts(header).contains("全场特价药品，低至8折"));
		ViewGroup three = (ViewGroup) header.findViewById(R.id.ll_drua_special_item_three);
		three.getChildAt(1).performClick();
		assertEquals("12", started(a, CatalogueActivity.class).getStringExtra("query"));
		three.getChildAt(2).performClick();
		assertEquals(server.url() + "/web/special_rule", started(a, WebActivity.class).getStringExtra("url"));
	}

	@Test
	public void boutiqueCentreOpensAtTheActivityTappedWithAllFirst() {
		EssenceCentreActivity a = picture(sales(), 1, EssenceCentreActivity.class);
		assertEquals(Arrays.asList("全部", "感冒季", "家庭药箱"), texts(a.findViewById(R.id.tpi_essence_activity)));
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_essence_activity);
		// The pager starts on page 2, the activity that was tapped, because 全部 takes page 0 ahead
		// of the activities.
		assertEquals(2, pager.getCurrentItem());
		waitUntil(() -> texts(pager).contains("医用外科口罩"));
		ViewGroup page = (ViewGroup) pager.getChildAt(pager.getChildCount() - 1);
		assertTrue(texts(page).containsAll(Arrays.asList("云南白药创可贴", "医用外科口罩", "汤臣倍健维生素C片", "￥58.00")));
		((View) page.findViewById(R.id.tv_first_hot_drug_name).getParent()).performClick();
		assertEquals("8", details(a));
		pager.setCurrentItem(0);
		waitUntil(() -> texts(pager).contains("999感冒灵颗粒"));
	}

	@Test
	public void flashSaleSellsTheRunningSessionAndRemindsOfTheNextOne() {
		// The fixed clock puts the store inside the 12:00 session, so that session is selling
		// while 16:00 and 20:00 are still to come; the session states follow this clock, not the
		// real time.
		server.store.clock = Clock.fixed(Instant.parse("2024-05-10T05:00:00Z"), ZoneId.of("Asia/Shanghai"));// 13:00
		JsonObject u = login(PHONE);
		SeckillingDrugListActivity a = picture(sales(), 2, SeckillingDrugListActivity.class);
		waitUntil(() -> ((ViewGroup) a.findViewById(R.id.ll_seclling_tab)).getChildCount() == 3);
		// Each tab gives its time and then its state, in tab order.
		assertEquals(Arrays.asList("12:00", "抢购中", "16:00", "即将开始", "20:00", "即将开始"), texts(a.findViewById(R.id.ll_seclling_tab)));
		assertEquals("距本场结束", ((TextView) a.findViewById(R.id.tv_time_info)).getText().toString());
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_secklling_activity);
		ListView now = (ListView) pager.getChildAt(0).findViewById(R.id.xlv_secklling_drug);
		waitUntil(() -> rows(now) == 2);
				// The first row shows the drug, the sold percentage, its counts, its price and the
				// add button; the second row's drug is sold out, so its sold-out image shows.
				assertTrue(texts(row(now, 0)).containsAll(Arrays.asList("999感冒灵颗粒", "已售40.00%", "9", "90", "￥15.80", "加入清单")));
		assertEquals(View.VISIBLE, row(now, 1).findViewById(R.id.iv_item_seckilling_null).getVisibility());// 口罩已抢光
		row(now, 0).findViewById(R.id.tv_item_gouwu).performClick();
		waitUntil(() -> "成功加入清单!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.store.cartCount(u, "1"));
		// 下一场：设置提醒，再取消
		a.findViewById(R.id.ll_seclling_tab).findViewWithTag(1).performClick();
		ListView next = (ListView) pager.getChildAt(1).findViewById(R.id.xlv_secklling_drug);
		waitUntil(() -> rows(next) == 1);
		assertTrue(texts(row(next, 0)).containsAll(Arrays.asList("汤臣倍健维生素C片", "即将开始", "设置提醒")));
		row(next, 0).findViewById(R.id.tv_item_gouwu).performClick();
		waitUntil(() -> "取消提醒".contentEquals(((TextView) row(next, 0).findViewById(R.id.tv_item_gouwu)).getText()));
		// The store keeps the reminders as a set under the user's id; cancelling leaves that set
		// in place but empty.
		assertEquals(Collections.singleton("s16/7"), server.store.reminders.get(Store.s(u, "user_id")));
		row(next, 0).findViewById(R.id.tv_item_gouwu).performClick();
		waitUntil(() -> "设置提醒".contentEquals(((TextView) row(next, 0).findViewById(R.id.tv_item_gouwu)).getText()));
		assertTrue(server.store.reminders.get(Store.s(u, "user_id")).isEmpty());
		// 分享本场
		a.findViewById(R.id.iv_share).performClick();
		// Choosing WeChat in the share dialog still ends in the system share sheet, whose text is
		// the store title followed by the flash-sale link for pharmacy 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_weixin).performClick();
		assertEquals("药快到朝阳三里屯店限时抢购\n" + server.url() + "/web/seckill?pharmacy_id=1", shared(a));
	}

	/** Sends a message as the app's own AsyncTasks do (server state a test starts from). */
	private <T> T send(String name, Object request, Class<T> cls) {
		// The request goes straight through HttpClientUtils on the test thread, so the store has
		// changed before the screens under test load.
		return HttpClientUtils.doPostSubmit(app, name, request, cls);
	}

	private CouponRedemptionMessage redeem(String couponId) {
		CouponRedemptionRequest r = new CouponRedemptionRequest();
		r.coupon_id = couponId;
		// Coupon 21 is redeemed for the logged-in user, which adds it to the user's coupon list in
		// the store.
		return send("coupon_redemption", r, CouponRedemptionResponse.class).result_json;
	}

	/** My coupons, opened from the Me page's 优惠券, once listed. */
	private DiscountCouponActivity myCoupons() {
		// Index 3 opens the Me tab; the coupon dot drawable appearing shows that the coupon data
		// has come back, so the coupon row can be clicked.
		MainTabActivity me = Robolectric.buildActivity(MainTabActivity.class, new Intent(app, MainTabActivity.class).putExtra("index", 3))
				.setup().get();
		ImageView dot = (ImageView) me.findViewById(R.id.iv_3);
		waitUntil(() -> dot.getDrawable() != null && Shadows.shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.ic_p_coupon_dot);
		me.findViewById(R.id.rl_p_coupon).performClick();
		DiscountCouponActivity a = next(me, DiscountCouponActivity.class);
		waitUntil(() -> rows(coupons(a)) > 0);
		return a;
	}

	private static ListView coupons(Activity a) {
		return (ListView) a.findViewById(R.id.lv_discount);
	}

	@Test
	public void myCouponsArePagedShowTheirRulesAndADrugsCouponOpensTheDrug() {
		JsonObject u = login(PHONE);
		redeem("21");
		// Nineteen copies of the user's second coupon are added to the store, which makes the list
		// long enough for a second page: 20 rows at first, then 22 after loading more.
		for (int i = 0; i < 19; i++) server.store.coupons.get(Store.s(u, "user_id")).add(server.store.coupons.get(Store.s(u, "user_id")).get(1).deepCopy());
		DiscountCouponActivity a = myCoupons();
		ListView lv = coupons(a);
		assertEquals(20, rows(lv));// 已过期的国庆节专享券不在列表中
		assertEquals(Arrays.asList("￥", "10", "新人专享券", "有效期至2099-12-31", "使用规则"), texts(row(lv, 0)));
		more(lv);
		waitUntil(() -> rows(lv) == 22);
		View drugCoupon = row(lv, 2);
		assertTrue(texts(drugCoupon).contains("999感冒灵专享券"));
		drugCoupon.findViewById(R.id.tv_discount_rule_tip).performClick();
		assertEquals(View.VISIBLE, drugCoupon.findViewById(R.id.tv_discount_rule).getVisibility());
		assertEquals("商品满30元可用，不与其它优惠码同时使用", ((TextView) drugCoupon.findViewById(R.id.tv_discount_rule)).getText().toString());
		// The item click, and not the rule tip, opens the drug coupon's drug, which is drug 1.
		lv.performItemClick(drugCoupon, 3, 2);
		assertEquals("1", details(a));
	}

	/** Types the code into the coupon page's exchange dialog and submits it. */
	private static void exchange(DiscountCouponActivity a, String code) {
		a.findViewById(R.id.tv_discount_exchangeCode).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_exchange_code)).setText(code);
		d.findViewById(R.id.tv_dialog_submit).performClick();
	}

	/** The exchange result dialog's title and text, once shown. */
	private List<String> exchanged() {
		// The result dialog follows the input dialog, so the appearance of a title view shows that
		// the server's answer has arrived.
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		List<String> t = Arrays.asList(((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString(),
				((TextView) d.findViewById(R.id.tv_dialog_content)).getText().toString());
		// The result dialog is closed before the next exchange opens its own input dialog.
		d.dismiss();
		return t;
	}

	@Test
	public void typedExchangeCodeAddsItsCouponAndAnEmptyOneIsRefused() {
		JsonObject u = login(PHONE);
		DiscountCouponActivity a = myCoupons();
		// The empty code is refused with a toast rather than a result dialog.
		exchange(a, "");
		assertEquals("输入兑换码为空", ShadowToast.getTextOfLatestToast());
		// Surrounding spaces and lower case are accepted; the next test uses the same code in
		// upper case.
		exchange(a, " ykd2024 ");
		assertEquals(Arrays.asList("恭喜", "兑换成功，兑换专享20元券已放入您的账户"), exchanged());
		waitUntil(() -> rows(coupons(a)) == 3);
		assertTrue(texts(row(coupons(a), 2)).contains("兑换专享20元券"));
		// The new coupon becomes the user's fourth store entry, with id 24, while the page lists 3
		// rows because expired coupons are left out.
		assertEquals("24", Store.s(server.store.coupons.get(Store.s(u, "user_id")).get(3), "coupon_id"));
	}

	@Test
	public void exchangeCodeIsRefusedWhenUnknownExpiredOrAlreadyUsed() throws InterruptedException {
		login(PHONE);
		DiscountCouponActivity a = myCoupons();
		exchange(a, "YKD2024");
		// The first exchange succeeds and its dialog is closed, so the second exchange of the same
		// code meets the already-used case.
		exchanged();
		exchange(a, "YKD2024");
		assertEquals(Arrays.asList("抱歉", "您已兑换过该兑换码"), exchanged());
		exchange(a, "YKDOLD");
		assertEquals(Arrays.asList("抱歉", "兑换码已过期"), exchanged());
		exchange(a, "NOSUCH");
		assertEquals(Arrays.asList("抱歉", "兑换码NOSUCH不存在"), exchanged());
		// 消息里空的高亮标记：界面不卡死
		TextView tv = new TextView(a);
		// The highlight with an empty mark runs on its own daemon thread with a 10-second join, so
		// an endless loop fails the test instead of hanging it; the marks must be gone from the
		// text that results.
		Thread t = new Thread(() -> MyUtils.setHighlightTextView(tv, "兑换码不存在", MyUtils.getContentKey("兑换码<em></em>不存在")));
		t.setDaemon(true);
		t.start();
		t.join(10000);
		assertFalse(t.isAlive());
		assertEquals("兑换码不存在", tv.getText().toString());
	}

	/** The home page (MainTabActivity's first tab) once its blocks are shown. */
	private MainTabActivity home() {
		// With no extras, MainTabActivity opens on the home tab.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		waitUntil(() -> texts(main.findViewById(R.id.tabcontent)).contains("精选专区"));
		return main;
	}

	/** The pager's page i as the user sees it after turning to it. */
	private static View shown(ViewPager pager, int i) {
		// After the pager turns without animation and the queued work runs, the page on screen is
		// the child whose left edge equals the pager's scroll, because the pager also keeps
		// neighbouring pages as children.
		pager.setCurrentItem(i, false);
		ShadowLooper.idleMainLooper();
		for (int c = 0; c < pager.getChildCount(); c++)
			if (pager.getChildAt(c).getLeft() == pager.getScrollX()) return pager.getChildAt(c);
		throw new AssertionError("page " + i + " not shown");
	}

	@Test
	public void homePageOffersTheGiftToLogInThenItsCampaignsAndCoupons() {
		MainTabActivity anonymous = home();
		// After 1.5 s the anonymous home page shows the login gift dialog, and its image starts
		// LoginActivity.
		pass(1500);
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_no_login_image).performClick();
		started(anonymous, LoginActivity.class);

		JsonObject u = login(PHONE);
		MainTabActivity main = home();
		pass(1500);
		// Once logged in, the home page starts FavorableImgsActivity for a result; that activity
		// is built from the same intent so that a result can be fed back to the home page later.
		Intent toImgs = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
		FavorableImgsActivity imgs = Robolectric.buildActivity(FavorableImgsActivity.class, toImgs).setup().get();
		ViewPager pager = (ViewPager) imgs.findViewById(R.id.vp_favorable_imgs);
		shown(pager, 1).performClick();// 2 我的优惠券
		started(imgs, DiscountCouponActivity.class);
		shown(pager, 2).performClick();// 0 网页
		assertEquals(server.url() + "/web/winter", started(imgs, WebActivity.class).getStringExtra("url"));
		shown(pager, 0).performClick();// 1 领取活动的优惠券
		waitUntil(imgs::isFinishing);
		assertEquals("领取成功：满50减10券、无门槛5元券", ShadowToast.getTextOfLatestToast());
		// Claiming the campaign's two coupons brings the user's store list to 5.
		assertEquals(5, server.store.coupons.get(Store.s(u, "user_id")).size());
		// 关闭后：新人礼包已到账，去查看优惠券
		Shadows.shadowOf(main).receiveResult(toImgs, Activity.RESULT_CANCELED, null);
		Dialog gift = ShadowDialog.getLatestDialog();
		assertEquals("新人礼包已放入您的账户，共2张优惠券", ((TextView) gift.findViewById(R.id.tv_dialog_content)).getText().toString());
		gift.findViewById(R.id.tv_dialog_ok).performClick();
		assertEquals("1", started(main, DiscountCouponActivity.class).getStringExtra("type"));
		// 已领过的活动不再弹出
		MainTabActivity again = home();
		pass(1500);
		// Every activity started for a result is drained, and none of them may be the pictures
		// page, because this user has already claimed the campaign.
		for (ShadowActivity.IntentForResult r; (r = Shadows.shadowOf(again).getNextStartedActivityForResult()) != null; )
			assertNotEquals(FavorableImgsActivity.class.getName(), r.intent.getComponent().getClassName());
	}

	@Test
	public void couponOfThePromotionsTabIsClaimedOnce() {
		MainTabActivity main = sales();
		pictures(main).getChildAt(3).performClick();// 未登录：去登录
		started(main, LoginActivity.class);
		JsonObject u = login(PHONE);
		pictures(main).getChildAt(3).performClick();
		waitUntil(() -> "领取成功，999感冒灵专享券已放入您的账户".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("21", Store.s(server.store.coupons.get(Store.s(u, "user_id")).get(3), "coupon_id"));
		// 页面未刷新时再点：服务器拒绝，页面重新加载后该券为已领取，不再请求
		pictures(main).getChildAt(3).performClick();
		// The server refuses the second click; the page then reloads, and the picture's
		// ActivityImageInfo tag turns to claimed.
		waitUntil(() -> "1".equals(((ActivityImageInfo) pictures(main).getChildAt(3).getTag()).yhq_get_state));
		assertEquals("您已领取过该优惠券", ShadowToast.getTextOfLatestToast());
		// Toasts are reset so that a count of zero after the third click shows it produced no
		// reply, and the store still holds 4 coupons.
		ShadowToast.reset();
		pictures(main).getChildAt(3).performClick();
		settle();
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(4, server.store.coupons.get(Store.s(u, "user_id")).size());
	}

	/** The share text that the activity's system share sheet carries. */
	private static String shared(Activity a) {
		// The share sheet is a chooser intent; the text is read from the intent it wraps under
		// EXTRA_INTENT.
		Intent chooser = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** The invitation page opened (WebActivity with the share entries), started by a. */
	private WebActivity invitation(Activity a, String phone) {
		waitUntil(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
		WebActivity web = next(a, WebActivity.class);
		// The URL carries the inviter's phone, which is empty when nobody is logged in.
		assertEquals(server.url() + "/web/invite?pharmacy_id=1&invite=" + phone, web.getIntent().getStringExtra("url"));
		assertEquals("邀请好友", web.getIntent().getStringExtra("webName"));
		return web;
	}

	@Test
	public void invitationFromThePromotionsTabSharesItsEntries() throws Exception {
		MainTabActivity main = sales();
		pictures(main).getChildAt(4).performClick();
		WebActivity web = invitation(main, "");
		WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.fl_web_show)).getChildAt(0);
		// The bridge object is fetched by the name it is registered under on the WebView, and
		// sharedType is called by reflection, the way the page's script calls it.
		Object bridge = Shadows.shadowOf(page).getJavascriptInterface("cysatia");
		Method share = bridge.getClass().getMethod("sharedType", String.class);
		share.setAccessible(true);
		share.invoke(bridge, "1");// 网页里点“分享到朋友圈”
		// Idling the main looper runs the share work the bridge posts, before the chooser is read.
		ShadowLooper.idleMainLooper();
		assertEquals("药快到朝阳三里屯店：买药28分钟送到家\n" + server.url() + "/web/share?pharmacy_id=1&invite=", shared(web));
		share.invoke(bridge, "3");// 只分享文字
		ShadowLooper.idleMainLooper();
		assertTrue(shared(web).startsWith("我在药快到买药"));
	}

	@Test
	public void invitationFromMeBindsWeChatFirst() {
		android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
		wx.packageName = "com.tencent.mm";
		wx.applicationInfo = new android.content.pm.ApplicationInfo();
		wx.applicationInfo.packageName = wx.packageName;
		// The WeChat package is installed in the shadow package manager so that the app takes its
		// WeChat path.
		Shadows.shadowOf(app.getPackageManager()).installPackage(wx);
		JsonObject u = login(PHONE);
		MainTabActivity me = Robolectric.buildActivity(MainTabActivity.class, new Intent(app, MainTabActivity.class).putExtra("index", 3))
				.setup().get();
		WXAPIFactory.setNextAuthCode("wx-invite");
		me.findViewById(R.id.rl_p_share).performClick();
		// Without a binding, the invite row first goes through WXEntryActivity; with the queued
		// auth code it binds the account and then opens the invitation carrying the user's phone.
		invitation(next(me, WXEntryActivity.class), PHONE);
		assertEquals("1", app.getSettingManager().getLoginModel().ykd_bind_state);
		assertEquals("1", Store.s(u, "ykd_bind_state"));
		// 已绑定：个人页的邀请图片直接打开
		waitUntil(() -> ((ViewGroup) me.findViewById(R.id.ll_pic)).getChildCount() > 0);
		((ViewGroup) me.findViewById(R.id.ll_pic)).getChildAt(0).performClick();
		invitation(me, PHONE);
	}

	@Test
	public void invitationLinkOpensThePageOverTheHomePage() {
		// With the app marked as not on its first run, the splash goes on to MainTabActivity,
		// which then opens the invitation page for the link with no inviter.
		app.getSettingManager().saveNoFirstApp();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("camoreykdapps://ykdYQHY")).setClass(app, MainSplashActivity.class);
		MainSplashActivity splash = Robolectric.buildActivity(MainSplashActivity.class, link).setup().get();
		pass(1000);
		invitation(next(splash, MainTabActivity.class), "");
	}
}
