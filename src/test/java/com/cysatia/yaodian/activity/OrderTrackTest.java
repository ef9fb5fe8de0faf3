/*
 * Robolectric tests drive the app's order screens against a fake server whose store the tests read
 * and change directly. Each test places orders through the same submit_order call the order form
 * makes, then moves them through their delivery states with server.store.advance. It then opens
 * the list, detail, tracking, photo, map, pickup-code and evaluation screens and checks their
 * texts, the intents they start and the records the store keeps. The @Before method fixes the
 * store's clock, logs one user in, binds a pharmacy, grants location and adds address "1", which
 * every order uses. Loads are asynchronous, so every check waits with waitUntil or waitFor.
 */
package com.cysatia.yaodian.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.cysatia.yaodian.YkdTestBase;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.model.DrugEvaluteItem;
import com.cysatia.yaodian.model.request.EvaluateOrderRequest;
import com.cysatia.yaodian.model.request.SubmitOrderRequest;
import com.cysatia.yaodian.model.response.EvaluateOrderResponse;
import com.cysatia.yaodian.model.response.SubmitOrderResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import ykd.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user's orders, their details, cancelling, hurrying, tracking, photos, courier, pickup code, evaluation. */
public class OrderTrackTest extends YkdTestBase {
	/**
	 * Login phone of this class's user; it is also the order's recipient phone and the invite
	 * parameter in the invite URLs asserted below.
	 */
	private static final String PHONE = "13800000012";
	/**
	 * The server-side record of the logged-in user; the store's cart, address and order lookups
	 * take it as their key.
	 */
	private JsonObject user;

	@Before
	public void userWithAddress() throws Exception {
		promptAfter(System.currentTimeMillis());// 待评价提示只在pendingEvaluationPromptOpensTheForm中
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);// 用户已允许定位，不再请求权限
		// With the clock fixed at 02:00 UTC, Shanghai time is 10:00, which is why order rows read
		// "2024-05-10 10:00:00".
		server.store.clock = Clock.fixed(Instant.parse("2024-05-10T02:00:00Z"), ZoneId.of("Asia/Shanghai"));
		// login(PHONE) returns the server record that the store keys user data by, and it is kept
		// in user for that.
		user = login(PHONE);
		bindPharmacy();
		JsonObject a = new JsonObject();
		// add_id "1" is the id that order() sends as address_id, so the address has to exist
		// before any order is placed.
		a.addProperty("add_id", "1");
		a.addProperty("user_name", "王小明");
		a.addProperty("user_phone", PHONE);
		a.addProperty("user_sex", "0");
		a.addProperty("area", "北京-朝阳区");
		a.addProperty("detail_add", "三里屯SOHO");
		a.addProperty("house_number", "A座1201");
		// area_pos is "longitude,latitude"; the map test expects the route to end at longitude
		// 116.4551 taken from here.
		a.addProperty("area_pos", "116.4551,39.9375");
		server.store.addresses(user).add(a);
	}

	/** An order of 2 x drug 1 and drug 2 (51.10 yuan with freight) submitted as the order form does; pattern 1 cash, 2 WeChat. */
	private String order(String pattern, String obtainType) {
		// Puts 2 of drug 1 and 1 of drug 2 in the cart, which is the basis for "共3件" and the 46.10
		// + 5.00 = 51.10 totals asserted later.
		server.store.addToCart(user, "1", "1", "", 2);
		server.store.addToCart(user, "1", "2", "", 1);
		SubmitOrderRequest r = new SubmitOrderRequest();
		r.address_id = "1";
		r.pattern = pattern;
		r.obtain_type = obtainType;
		r.obtain_name = "王小明";
		r.obtain_phone_num = PHONE;
		// doPostSubmit returns the parsed response directly, so the new order number is known
		// before any screen opens.
		return HttpClientUtils.doPostSubmit(app, "submit_order", r, SubmitOrderResponse.class).result_json.order_number;
	}

	/**
	 * Places a delivery order (obtain_type "1") and advances it the given number of times; in
	 * these tests 1 gives an accepted order, 2 one being delivered and 3 a delivered order.
	 */
	private String order(String pattern, int steps) {
		String n = order(pattern, "1");
		// Each advance moves the stored order one state on, so the step count alone sets the state
		// the screens will show.
		for (int i = 0; i < steps; i++) server.store.advance(n);
		return n;
	}

	/** The order list at the tab, as the personal page's buttons open it, loaded. */
	private SelectOrderActivity orders(String tab) {
		// Opens the list through the same goto helper the personal page uses, then waits until the
		// list is loaded.
		return loaded(open(SelectOrderActivity.class, from -> GoToActivityUtils.gotoSelectOrder(from, tab)));
	}

	private SelectOrderActivity loaded(SelectOrderActivity a) {
		// The list counts as loaded when either the empty-state view is visible or at least one
		// row exists, so a tab with no orders does not wait forever.
		waitUntil(() -> a.findViewById(R.id.rl_cata_iskongde).getVisibility() == View.VISIBLE || items(a) > 0);
		return a;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T v(Activity a, int id) {
		// Unchecked cast so callers can assign the result to any view type; a wrong target type
		// fails only when the result is used.
		return (T) a.findViewById(id);
	}

	private static int items(SelectOrderActivity a) {
		ListView lv = v(a, R.id.lv_fragment_order_content);
		// Order rows only: the adapter count also includes header and footer views (such as the
		// "查看更多" footer), and these are subtracted.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The order list's item at the position, as the list makes it. */
	private static View item(SelectOrderActivity a, int position) {
		return item((ListView) v(a, R.id.lv_fragment_order_content), position);
	}

	private static View item(ListView lv, int position) {
		// A null convertView makes the adapter build a fresh row from its current data, and the
		// position is shifted past the header rows.
		return lv.getAdapter().getView(position + lv.getHeaderViewsCount(), null, lv);
	}

	/** The screen that GoToActivityUtils' goto method opens, called from a screen of the app. */
	private <T extends Activity> T open(Class<T> cls, Consumer<Activity> gotoMethod) {
		// A bare activity serves as the screen that calls the goto method; next then builds the
		// activity that the call started.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		gotoMethod.accept(from);
		return next(from, cls);
	}

	/** The text the activity shared last (through the system's share chooser). */
	private static String shared(Activity from) {
		Intent i = Shadows.shadowOf(from).getNextStartedActivity();
		// Sharing goes through the system chooser, which carries the real send intent in
		// EXTRA_INTENT; the shared text is read from that inner intent.
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		return ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	private static List<String> screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private void waitFor(Activity a, String text) {
		waitUntil(() -> screen(a).contains(text));
	}

	private JsonObject stored(String number) {
		return server.store.order(user, number);
	}

	/**
	 * The main tab, once its home page's coupon offer (opened 1.5 s after the page loads: FavorableImgsActivity for
	 * this user) has started, so that it does not come between the test's own screens.
	 */
	private MainTabActivity main() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The coupon screen starts on a timer, so the test waits for it and started() removes it
		// from the queue; later next/started calls then see the test's own screens.
		waitUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		started(main, FavorableImgsActivity.class);
		return main;
	}

	@Test
	public void listsMyOrdersByTabAndPage() {
		// 21 orders in all: the two named ones plus 19 more, which is one more than the first page
		// of 20 holds.
		String placed = order("1", 0), delivered = order("1", 3);
		for (int i = 0; i < 19; i++) order("1", 0);
		MainTabActivity main = main();
		v(main, R.id.ll_main_personal).performClick();
		waitUntil(() -> v(main, R.id.rl_order_all) != null);
		v(main, R.id.rl_order_all).performClick();// 我的订单
		SelectOrderActivity a = loaded(next(main, SelectOrderActivity.class));
		assertEquals(20, items(a));
		ListView lv = v(a, R.id.lv_fragment_order_content);
		// The adapter's last position is the "查看更多" footer, and clicking it loads the next page.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();// 查看更多
		// The second page holds a single row, because placed is the oldest order and comes last at
		// index 20.
		waitUntil(() -> items(a) == 21);
		assertTrue(texts(item(a, 20)).contains("NO:" + placed));
		v(a, R.id.tv_select_order_3).performClick();// 待评价
		waitUntil(() -> items(a) == 1);
		// The row shows pharmacy, state, the fixed-clock time, number, item count and total: 46.10
		// for the drugs plus 5.00 freight gives 51.10.
		assertEquals(Arrays.asList("药快到朝阳三里屯店", "已送达", "2024-05-10 10:00:00", "NO:" + delivered, "共3件", "￥51.10", "评价"),
				texts(item(a, 0)));
		v(a, R.id.iv_bottom_invite).performClick();// 悬浮按钮：邀请好友
		waitUntil(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(server.url() + "/web/invite?pharmacy_id=1&invite=" + PHONE, started(a, WebActivity.class).getStringExtra("url"));
	}

	@Test
	public void showsTheOrderDetailsWithItsPictureAndShare() {
		String n = order("1", 1);
		SelectOrderActivity list = orders("0");
		ListView lv = v(list, R.id.lv_fragment_order_content);
		// The click position is 1 for the first order row because the row sits after the list's
		// header.
		lv.performItemClick(item(list, 0), 1, 0);
		OrderDetailsActivity a = next(list, OrderDetailsActivity.class);
		waitFor(a, "药店已接单");
		// 46.10 goods plus 5.00 freight equals the 51.10 total; pattern "1" shows cash on
		// delivery.
		assertTrue(screen(a).containsAll(Arrays.asList("药店正在为您备货", "取消订单", "跟踪订单", "王小明 先生", PHONE,
				"北京朝阳区三里屯SOHOA座1201", "NO." + n, "共3件商品", "￥46.10", "￥5.00", "￥51.10", "支付方式：货到付款")));
		v(a, R.id.iv_botton).performClick();// 底部图片：邀请好友
		waitUntil(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("邀请好友", started(a, WebActivity.class).getStringExtra("webName"));
		v(a, R.id.iv_share).performClick();// 悬浮图片：分享红包
		// The dialog's share image acts on a touch-down rather than a click, so an ACTION_DOWN
		// event is sent to it directly.
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_share).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(shared(a).endsWith(server.url() + "/web/red_packet?pharmacy_id=1"));
	}

	@Test
	public void cancelsAnUnpaidOrderWithAReason() {
		// Pattern "2" (WeChat) leaves the order unpaid, which is the only state whose row offers
		// both "去支付" and "取消订单".
		String n = order("2", "1");
		SelectOrderActivity list = orders("0");
		View item = item(list, 0);
		assertTrue(texts(item).containsAll(Arrays.asList("等待支付", "去支付", "取消订单")));
		item.findViewById(R.id.tv_item_state_cancle).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Submitting before a reason is chosen only shows a toast; the dialog stays open for the
		// second submit.
		d.findViewById(R.id.tv_dialog_exit_submit).performClick();
		assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
		((ViewGroup) d.findViewById(R.id.ll_dialog_xuanxiang)).getChildAt(2).performClick();// 送达时间太长
		d.findViewById(R.id.tv_dialog_exit_submit).performClick();
		waitUntil(() -> "订单取消成功！".equals(ShadowToast.getTextOfLatestToast()));
		// A successful cancel sets both order_type and pay_state to "4" in the store.
		assertEquals("4", Store.s(stored(n), "order_type"));
		assertEquals("4", Store.s(stored(n), "pay_state"));// 支付已关闭
		SelectOrderActivity again = orders("0");
		// Index 1 of a row's texts is its state, which comes right after the pharmacy name.
		assertEquals(Arrays.asList("已取消"), texts(item(again, 0)).subList(1, 2));
		assertFalse(texts(item(again, 0)).contains("取消订单"));
		ListView lv = v(again, R.id.lv_fragment_order_content);
		lv.performItemClick(item(again, 0), 1, 0);
		// The details screen shows the reason chosen in the dialog and drops the pay button for a
		// cancelled order.
		OrderDetailsActivity a = next(again, OrderDetailsActivity.class);
		waitFor(a, "取消原因：送达时间太长");
		assertFalse(screen(a).contains("去支付"));
	}

	@Test
	public void hurriesAPlacedOrderOnce() {
		String n = order("1", 0);
		SelectOrderActivity list = orders("0");
		// Sends the hurry request for an order that is still only placed.
		item(list, 0).findViewById(R.id.tv_item_state_reminder).performClick();
		waitUntil(() -> "已为您催单，药店会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", Store.s(stored(n), "is_reminder"));
		// The row is fetched again from the adapter, so the label shows the row as rebuilt from
		// the updated data.
		TextView hurry = item(list, 0).findViewById(R.id.tv_item_state_reminder);
		assertEquals("已催单", hurry.getText().toString());
		hurry.performClick();
		// The toast is checked right after the click, without waiting, so the second hurry is
		// answered on the screen itself.
		assertEquals("已经催单", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tracksTheOrderStepByStep() {
		// Two steps leave the order being delivered, the state the trace screen's delivery step
		// expects.
		String n = order("1", 2);
		OrderDetailsActivity details = open(OrderDetailsActivity.class, from -> GoToActivityUtils.gotoOrderDetails(from, n));
		waitFor(details, "配送中");
		v(details, R.id.tv_item_state_trace).performClick();
		TraceOrderActivity a = next(details, TraceOrderActivity.class);
		waitFor(a, "配送员配送");
		assertTrue(screen(a).containsAll(Arrays.asList("30", "张师傅", "药店收单", "出货小票", "备货完成")));
		assertFalse(screen(a).contains("已签收"));
		v(a, R.id.ll_trace_order_chuhuo).performClick();
		// The receipt page URL carries the user's token and the order number.
		assertEquals(server.url() + "/web/order_receipt?token=" + Store.s(user, "user_token") + "&orderId=" + n,
				started(a, WebActivity.class).getStringExtra("url"));
		v(a, R.id.ll_trace_order_beihuo).performClick();
		assertEquals(n, started(a, TraceGoodsActivity.class).getStringExtra("order_id"));
		v(a, R.id.ll_trace_order_kuaidi).performClick();
		// The courier's phone is passed to the location screen as an extra.
		assertEquals("13911110001", started(a, TraceLocationActivity.class).getStringExtra("kdy_phone"));
		server.store.advance(n);// 送达
		// After the server moves the order to delivered, 10 s of scheduler time are let pass so
		// the open trace screen reloads without any user action.
		pass(10000);
		waitFor(a, "您的订单已签收");
		v(a, R.id.ll_trace_order_qianshou).performClick();
		// Before the order is evaluated, the signed-for step opens the evaluation form; once it is
		// evaluated it opens CheckEvaluateActivity (see showsMySubmittedEvaluation).
		assertEquals(n, started(a, OrderEvaluateActivity.class).getStringExtra("order_id"));
	}

	@Test
	public void likesAndUnlikesStockingPhotos() {
		String n = order("1", 1);
		TraceGoodsActivity a = open(TraceGoodsActivity.class, from -> GoToActivityUtils.gotoTraceGoods(from, n));
		ListView lv = v(a, R.id.lv_trace_goods_content);
		// The photo list is ready once its adapter reports 4 entries.
		waitUntil(() -> lv.getAdapter().getCount() == 4);
		item(lv, 1).findViewById(R.id.ll_goods_zan).performClick();
		waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// imgs is the store's live array, so the read after unliking sees the new value without
		// looking it up again.
		JsonArray imgs = stored(n).getAsJsonArray("trace_imgs");
		// Only the clicked photo (index 1) is liked; photo 0 keeps "0".
		assertEquals("0", Store.s(imgs.get(0).getAsJsonObject(), "is_praise"));
		assertEquals("1", Store.s(imgs.get(1).getAsJsonObject(), "is_praise"));
		// Once the row has been rebuilt, it shows the unlike button in place of the like button.
		waitUntil(() -> item(lv, 1).findViewById(R.id.ll_goods_cancel_zan).getVisibility() == View.VISIBLE);
		item(lv, 1).findViewById(R.id.ll_goods_cancel_zan).performClick();
		waitUntil(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", Store.s(imgs.get(1).getAsJsonObject(), "is_praise"));
	}

	@Test
	public void showsTheCourierOnTheMapAndCallsHim() {
		String n = order("1", 2);
		// Tab "1" lists running orders, where the location button appears for an order being
		// delivered.
		SelectOrderActivity list = orders("1");
		item(list, 0).findViewById(R.id.tv_item_state_location).performClick();
		TraceLocationActivity a = next(list, TraceLocationActivity.class);
		BaiduMap map = ((MapView) v(a, R.id.map)).getMap();
		// Two overlays are expected: the route polyline first, then the courier marker.
		waitUntil(() -> map.getOverlays().size() == 2);
		Polyline route = (Polyline) map.getOverlays().get(0);
		// The route runs from the pharmacy (latitude 39.9350) to the delivery address (longitude
		// 116.4551 from area_pos).
		assertEquals(39.9350, route.getPoints().get(0).latitude, 1e-9);// 药店
		assertEquals(116.4551, route.getPoints().get(route.getPoints().size() - 1).longitude, 1e-9);// 收货地址
		LatLng courier = ((Marker) map.getOverlays().get(1)).getPosition();
		// courier_pos is stored as "longitude,latitude" with six decimals, so the marker position
		// is formatted the same way to compare.
		assertEquals(Store.s(stored(n), "courier_pos"), String.format("%.6f,%.6f", courier.longitude, courier.latitude));
		TextView describe = v(a, R.id.tv_trace_maioshu);
		assertTrue(screen(a).contains("预计1分钟后商品送达"));
		assertTrue(describe.getText().toString().startsWith("配送员张师傅正在为您配送"));
		// With CALL_PHONE already granted, confirming in the dialog starts the dial intent at
		// once, with no permission request in between.
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		((Spanned) describe.getText()).getSpans(0, describe.length(), ClickableSpan.class)[0].onClick(describe);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_exit_submit).performClick();
		assertEquals("tel:13911110001", Shadows.shadowOf(a).getNextStartedActivity().getData().toString());
	}

	@Test
	public void showsThePickupCodeAndSharesIt() {
		// obtain_type "2" is pickup, and pickup orders get a claim code.
		String n = order("1", "2");
		server.store.advance(n);// 药店备好货
		SelectOrderActivity list = orders("1");
		item(list, 0).findViewById(R.id.tv_item_state_pickupcode).performClick();
		PickUpCodeActivity a = next(list, PickUpCodeActivity.class);
		String code = Store.s(stored(n), "claim_code");
		// Waits until the screen shows the code the store generated for the order.
		waitFor(a, code);
		assertTrue(screen(a).contains("请凭取货码到药快到朝阳三里屯店（北京市朝阳区三里屯路11号）取药"));
		v(a, R.id.tv_share).performClick();
		// The shared text ends with the claim page URL for this order.
		assertTrue(shared(a).endsWith(server.url() + "/web/claim?order_id=" + n));
	}

	@Test
	public void evaluatesADeliveredOrderThenInvites() {
		String n = order("1", 3);
		// Tab "2" lists orders waiting for evaluation.
		SelectOrderActivity list = orders("2");
		item(list, 0).findViewById(R.id.tv_item_state_evaluate).performClick();
		OrderEvaluateActivity a = next(list, OrderEvaluateActivity.class);
		// The header shows the courier of the order, which confirms the form has loaded.
		waitFor(a, "（配送员：张师傅）");
		ListView drugs = v(a, R.id.lv_goods_evaluate);
		assertEquals(Arrays.asList("999感冒灵颗粒", "连花清瘟胶囊"), Arrays.asList(texts(item(drugs, 0)).get(0), texts(item(drugs, 1)).get(0)));
		((ViewGroup) v(a, R.id.rb_sum)).getChildAt(3).performClick();// 综合4星
		View drug = item(drugs, 1);
		((ViewGroup) drug.findViewById(R.id.rb_drug)).getChildAt(2).performClick();// 药品3星
		((EditText) drug.findViewById(R.id.et_drug)).setText("很有效");
		((ViewGroup) v(a, R.id.rb_kdy)).getChildAt(1).performClick();// 配送2星
		((EditText) v(a, R.id.et_evaluate_kdy)).setText("送得太慢");
		v(a, R.id.btn_order_submit).performClick();
		waitUntil(() -> "提交成功，感谢您的评价".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject c = server.store.comments.get(n);
		// The form sends the overall and courier stars with the courier text; the test also checks
		// that comment_level comes out as "1".
		assertEquals(Arrays.asList("4", "1", "2", "送得太慢"), Arrays.asList(Store.s(c, "synthesize"), Store.s(c, "comment_level"),
				Store.s(c, "delivery_level"), Store.s(c, "delivery_content")));
		// Index 1 of drug_evalute_arr is the second drug, in the same order as the form's list.
		JsonObject d = c.getAsJsonArray("drug_evalute_arr").get(1).getAsJsonObject();
		assertEquals(Arrays.asList("2", "3", "很有效"), Arrays.asList(Store.s(d, "drug_id"), Store.s(d, "drug_level"), Store.s(d, "content")));
		// A successful evaluation marks the stored order is_finish "1".
		assertEquals("1", Store.s(stored(n), "is_finish"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());// 邀请好友弹框
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_invite).performClick();
		waitUntil(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(server.url() + "/web/invite?pharmacy_id=1&invite=" + PHONE, started(a, WebActivity.class).getStringExtra("url"));
	}

	@Test
	public void evaluatesTheOrderItMovedTo() {
		String older = order("1", 3), newer = order("1", 3);
		OrderEvaluateActivity a = open(OrderEvaluateActivity.class, from -> GoToActivityUtils.gotoOrderEvaluate(from, newer));
		// The two orders have different couriers, so the courier shown tells which order the form
		// is on.
		waitFor(a, "（配送员：李师傅）");// couriers take turns
		assertEquals(View.VISIBLE, v(a, R.id.ll_order_down).getVisibility());// 下一单
		// "下一单" switches the form to the older order.
		v(a, R.id.ll_order_down).performClick();
		waitFor(a, "（配送员：张师傅）");
		assertTrue(screen(a).contains(older));
		v(a, R.id.btn_order_submit).performClick();
		waitUntil(() -> "提交成功，感谢您的评价".equals(ShadowToast.getTextOfLatestToast()));
		// Only the order on screen at submit time gets a comment; the order the form was opened
		// with stays unevaluated.
		assertEquals(Collections.singleton(older), server.store.comments.keySet());
	}

	@Test
	public void pendingEvaluationPromptOpensTheForm() throws Exception {
		String n = order("1", 3);
		// A last-prompt time of 0 means more than 10 minutes have passed, so the next screen asks
		// about the order to evaluate.
		promptAfter(0);
		SelectOrderActivity list = orders("0");
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_invite).performClick();
		// The prompt's button opens the evaluation form for that delivered order.
		assertEquals(n, started(list, OrderEvaluateActivity.class).getStringExtra("order_id"));
	}

	/** Sets when BaseActivity last asked for an order to evaluate (it asks again 10 minutes later). */
	private static void promptAfter(long lastAsked) throws Exception {
		// oldTime is a private static field of BaseActivity, so it is set by reflection; the null
		// target works because it is static.
		Field f = BaseActivity.class.getDeclaredField("oldTime");
		f.setAccessible(true);
		f.setLong(null, lastAsked);
	}

	/** The order evaluated as OrderEvaluateActivity sends it: 4 stars, drug 1 3 stars "很有效", courier 5 stars "送得很快". */
	private void evaluate(String n) {
		EvaluateOrderRequest r = new EvaluateOrderRequest();
		r.order_id = n;
		// Four overall stars and five courier stars, with one drug entry for drug 1.
		r.synthesize = "4";
		r.delivery_level = "5";
		r.delivery_content = "送得很快";
		DrugEvaluteItem drug = new DrugEvaluteItem();
		drug.drug_id = "1";
		drug.drug_name = "999感冒灵颗粒";
		drug.drug_level = "3";
		drug.content = "很有效";
		r.drug_evalute_arr.add(drug);
		// "100" is the result code this test requires for an accepted evaluation.
		assertEquals("100", HttpClientUtils.doPostSubmit(app, "evaluate_order", r, EvaluateOrderResponse.class).result_code);
	}

	@Test
	public void showsMySubmittedEvaluation() {
		String n = order("1", 3);
		evaluate(n);
		OrderDetailsActivity details = open(OrderDetailsActivity.class, from -> GoToActivityUtils.gotoOrderDetails(from, n));
		// Once the order has been evaluated, the details screen offers "查看评价" in place of the
		// evaluate button.
		waitFor(details, "查看评价");
		v(details, R.id.tv_item_state_evaluate).performClick();
		CheckEvaluateActivity a = next(details, CheckEvaluateActivity.class);
		waitFor(a, "送得很快");
		assertTrue(screen(a).containsAll(Arrays.asList("订单号：" + n, "999感冒灵颗粒", "很有效", "配送员：张师傅", "合计：￥51.10")));
		ViewGroup stars = v(a, R.id.rb_sum);
		// With a 4-star overall rating, star child 3 shows star_on and child 4 star_off.
		assertEquals(android.R.drawable.star_on, Shadows.shadowOf(((ImageView) stars.getChildAt(3)).getDrawable()).getCreatedFromResId());
		assertEquals(android.R.drawable.star_off, Shadows.shadowOf(((ImageView) stars.getChildAt(4)).getDrawable()).getCreatedFromResId());
		v(details, R.id.tv_item_state_trace).performClick();// 跟踪订单：签收
		TraceOrderActivity trace = next(details, TraceOrderActivity.class);
		waitFor(trace, "您的订单已签收");
		v(trace, R.id.ll_trace_order_qianshou).performClick();
		// For an evaluated order, the signed-for step opens the submitted evaluation instead of
		// the form.
		assertEquals(n, started(trace, CheckEvaluateActivity.class).getStringExtra("order_id"));
	}

	@Test
	public void personalPageShowsMyRunningOrders() {
		// One order being delivered, one delivered and one unpaid WeChat order give the personal
		// page both running and to-evaluate orders.
		String riding = order("1", 2);
		order("1", 3);
		order("2", "1");
		MainTabActivity main = main();
		v(main, R.id.ll_main_personal).performClick();
		// The running-orders pager fills in after loading; the text of the order being delivered
		// marks the point where it has loaded.
		waitUntil(() -> texts(v(main, R.id.vp_order)).contains("配送中"));
		ViewGroup pager = v(main, R.id.vp_order);
		assertTrue(texts(pager).containsAll(Arrays.asList("等待支付", "30分钟", "配送员张师傅正在为您配送")));
		assertEquals(View.VISIBLE, v(main, R.id.view_order_type_1_dot).getVisibility());// 进行中
		assertEquals(View.VISIBLE, v(main, R.id.view_order_type_2_dot).getVisibility());// 待评价
		// Each pager page is tagged with its order number, so the page of the delivering order is
		// found by that tag.
		View page = pager.findViewWithTag(riding);
		// Inside the page, the courier area opens the map, while a click on the page itself opens
		// the order details.
		page.findViewById(R.id.rl_horseman_state).performClick();
		assertEquals(riding, started(main, TraceLocationActivity.class).getStringExtra("order_id"));
		page.performClick();
		assertEquals(riding, started(main, OrderDetailsActivity.class).getStringExtra("order_id"));
		((ViewGroup) v(main, R.id.ll_pic)).getChildAt(1).performClick();// 健康资讯
		assertEquals(server.url() + "/web/health", started(main, WebActivity.class).getStringExtra("url"));
	}

	@Test
	public void inviteEvaluateKeepsItsSwitch() {
		InviteEvaluateActivity a = open(InviteEvaluateActivity.class, GoToActivityUtils::gotoInviteEvaluate);
		// One click turns the switch off, and the new state is stored in the setting manager right
		// away.
		v(a, R.id.csb_invite_switch).performClick();
		assertFalse(app.getSettingManager().getInviteState());
		a = open(InviteEvaluateActivity.class, GoToActivityUtils::gotoInviteEvaluate);
		// A newly opened screen reads the stored state, so the switch is still off.
		assertFalse(((CompoundButton) v(a, R.id.csb_invite_switch)).isChecked());
	}

	@Test
	public void serverRefusesWhatAStaleListAsks() {
		String accepted = order("1", 1), riding = order("1", 2);
		// The list is loaded before the server advances both orders, so its rows still show the
		// earlier states.
		SelectOrderActivity list = orders("1");
		server.store.advance(accepted);// 已出发配送
		server.store.advance(riding);// 已送达
		// Row 1 is the older, accepted order, which now is being delivered on the server;
		// cancelling it is refused and order_type stays "2".
		item(list, 1).findViewById(R.id.tv_item_state_cancle).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((ViewGroup) d.findViewById(R.id.ll_dialog_xuanxiang)).getChildAt(0).performClick();
		d.findViewById(R.id.tv_dialog_exit_submit).performClick();
		waitUntil(() -> "订单已在配送，不能取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", Store.s(stored(accepted), "order_type"));
		// Row 0 is the order that has been delivered by now; the location screen still opens, but
		// the server says it is not being delivered.
		item(list, 0).findViewById(R.id.tv_item_state_location).performClick();
		next(list, TraceLocationActivity.class);
		waitUntil(() -> "订单不在配送中".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void evaluationIsOncePerOrderWithinSevenDays() {
		String old = order("1", 3), evaluated = order("1", 3);
		// The newer order is evaluated through the API; opening its form and submitting again is
		// refused.
		evaluate(evaluated);
		OrderEvaluateActivity a = open(OrderEvaluateActivity.class, from -> GoToActivityUtils.gotoOrderEvaluate(from, evaluated));
		waitFor(a, "（配送员：李师傅）");
		v(a, R.id.btn_order_submit).performClick();
		waitUntil(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()));
		// Moving the store's clock 8 days forward puts both orders past the 7-day evaluation
		// window.
		server.store.clock = Clock.offset(server.store.clock, Duration.ofDays(8));
		SelectOrderActivity list = orders("0");
		// Row 1 is the older, unevaluated order; it loses its evaluate button once the window is
		// over.
		assertFalse(texts(item(list, 1)).contains("评价"));// 超过7天不能评价
		v(list, R.id.tv_select_order_3).performClick();
		// The to-evaluate tab ends up empty, because one order is already evaluated and the other
		// is out of time.
		waitUntil(() -> items(list) == 0);
	}
}
