/*
 * Exercises DrugDetailsActivity against the mock server, one test per feature. The features are
 * the main page with its picture browser, the out-of-stock, off-shelf, prescription and flash-sale
 * states, and the reviews tab with paging. The rest are favourites, adding courses and combos to
 * the cart, the consult menu, sharing and coupons. details fetches a drug through the app's own
 * HTTP client, opens the page with it the way a list item would, and settles pending work. Most
 * tests bind a pharmacy first and log in when the feature writes user data.
 */
package com.cysatia.yaodian.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cysatia.yaodian.YkdTestBase;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.request.DrugRequest;
import com.cysatia.yaodian.model.response.DrugResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Drug details: the page, reviews, favourites, cart, combos, consulting, share, coupons. */
public class DrugDetailsTest extends YkdTestBase {

	/** Opens the details of a drug as a list item does: `drug`, then the intent gotoDrugDetails builds. */
	private DrugDetailsActivity details(String drugId) {
		DrugRequest r = new DrugRequest();
		r.drug_id = drugId;
		// Fetching synchronously with doPostSubmit makes the intent carry the Commodity exactly as
		// the server returns it.
		Commodity c = HttpClientUtils.doPostSubmit(app, "drug", r, DrugResponse.class).result_json;
		DrugDetailsActivity a = Robolectric.buildActivity(DrugDetailsActivity.class,
				new Intent(app, DrugDetailsActivity.class).putExtra("mCommodity", c)).setup().get();
		// Lets the page's follow-up requests finish before callers read its views.
		settle();
		return a;
	}

	private static View click(View root, int id) {
		View v = root.findViewById(id);
		// performClick returns false when no click listener ran, so this assertion also catches a
		// view that is not wired up.
		assertTrue(v.performClick());
		return v;
	}

	private static View dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails fast if the newest dialog is already dismissed, so callers never read the views of
		// a closed dialog.
		assertTrue(d.isShowing());
		return d.getWindow().getDecorView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsShowTheDrugItsPicturesInstructionsPromotionsAndRelatedDrugs() {
		bindPharmacy();
		// Two units already in the cart make the badge read 2 as soon as the page opens.
		server.store.addToCart(login("13800000001"), "1", "5", "", 2);
		DrugDetailsActivity a = details("1");
		View root = a.getWindow().getDecorView();
		assertEquals("2", text(root, R.id.tv_drug_details_shuzi));
		assertTrue(texts(root).containsAll(List.of("999感冒灵颗粒 10g*9袋", "￥15.80", "￥18.00", "已售1260件", "1/3", "满59减5",
				"注意事项:", "忌烟、酒及辛辣、生冷、油腻食物。", "连花清瘟胶囊", "同仁堂板蓝根颗粒")));
		// 图片 → 大图浏览，翻到第3张返回，详情页停在第3张
		a.findViewById(R.id.viewpager_first).findViewWithTag(1).performClick();
		// The picture tagged 1 is the second of three, so the browser opens on 2/3.
		BigBrowseActivity big = next(a, BigBrowseActivity.class);
		assertEquals("2/3", text(big.getWindow().getDecorView(), R.id.tv_big_browse_index));
		((android.support.v4.view.ViewPager) big.findViewById(R.id.hvp_big_browse)).setCurrentItem(2);
		// Back is sent as a key event so that the browser sets its result with the current index.
		// That result is then delivered to the details page by hand, which moves its pager to 3/3.
		big.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Shadows.shadowOf(a).receiveResult(big.getIntent(), Shadows.shadowOf(big).getResultCode(),
				Shadows.shadowOf(big).getResultIntent());
		assertEquals("3/3", text(root, R.id.tv_pic_index));
		// 相关推荐 → drug → 该药的详情
		a.findViewById(R.id.ll_drug_xiangguan).findViewWithTag("2").performClick();
		// The related-drug click fetches that drug before starting the next page, so the test
		// waits for the start.
		waitUntil(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
		assertTrue(texts(next(a, DrugDetailsActivity.class).getWindow().getDecorView()).contains("连花清瘟胶囊 0.35g*24粒"));
	}

	@Test
	public void detailsShowOutOfStockOffShelfPrescriptionAndFlashSaleStates() {
		bindPharmacy();
		DrugDetailsActivity lack = details("8");
		View root = lack.getWindow().getDecorView();
		assertEquals(View.GONE, root.findViewById(R.id.ll_details1_add).getVisibility());
		assertTrue(texts(root).contains("该商品暂时缺货，看看相似商品吧"));
		click(root, R.id.ll_details1_quehuo);
		// The out-of-stock row opens the similar-products web page for this drug's id.
		assertEquals(server.url() + "/web/similar?drug_id=8", started(lack, WebActivity.class).getStringExtra("url"));
		// Setting state to 0 in the store before opening the drug makes the page show the
		// off-shelf label with the row disabled.
		server.store.drug("7").addProperty("state", "0");
		View off = details("7").getWindow().getDecorView();
		assertEquals("商品下架", text(off, R.id.tv_details_quehuo));
		assertFalse(off.findViewById(R.id.ll_details1_quehuo).isEnabled());
		DrugDetailsActivity rx = details("11");
		click(rx.getWindow().getDecorView(), R.id.ll_drug_details_1_prescription);
		assertEquals(server.url() + "/web/prescription", started(rx, WebActivity.class).getStringExtra("url"));
		// 限时抢购：倒计时到本场（每2小时一场）结束；没有说明书时不显示“详情”页签
		View sale = details("3").getWindow().getDecorView();
		assertEquals(View.VISIBLE, sale.findViewById(R.id.rl_countdown).getVisibility());
		assertEquals(View.GONE, sale.findViewById(R.id.ll_price_normal).getVisibility());
		// A sale slot ends at the next even hour. At 13:40, 13 / 2 * 2 + 2 = 14, so the slot ends
		// at 14:00 and about 1200 seconds remain.
		LocalDateTime now = LocalDateTime.now(), end = now.toLocalDate().atStartOfDay().plusHours(now.getHour() / 2 * 2 + 2);
		int shown = Integer.parseInt(text(sale, R.id.tv_hour)) * 3600 + Integer.parseInt(text(sale, R.id.tv_min)) * 60
				+ Integer.parseInt(text(sale, R.id.tv_sec));
		// The countdown can lag the test clock, so a 5-second difference is allowed.
		assertEquals(Duration.between(now, end).getSeconds(), shown, 5);
		assertEquals(View.GONE, sale.findViewById(R.id.text2).getVisibility());
	}

	@Test
	public void reviewsShowTheAveragesAndLoadMorePages() {
		JsonArray seed = server.store.data.getAsJsonArray("drug_comments");
		// Eighteen copies of the first seeded comment make enough reviews for a second page.
		for (int i = 0; i < 18; i++) seed.add(seed.get(0).deepCopy());
		// 一条来自用户评价订单（evaluate_order）
		JsonObject order = new JsonObject(), comment = new JsonObject(), item = new JsonObject();
		order.addProperty("order_number", "Y1");
		order.addProperty("user_id", server.store.user("13800000001").get("user_id").getAsString());
		order.addProperty("place_order_time", "2024-05-01 12:00:00");
		server.store.orders.add(order);
		item.addProperty("drug_id", "1");
		item.addProperty("drug_level", "2");
		item.addProperty("content", "味道太苦");
		comment.add("drug_evalute_arr", new JsonArray());
		comment.getAsJsonArray("drug_evalute_arr").add(item);
		comment.addProperty("delivery_level", "3");
		// The order comment is keyed by order number Y1 and belongs to a stored user. It therefore
		// shows up among the drug's reviews with that user's masked phone and its 2-point drug
		// rating.
		server.store.comments.put("Y1", comment);
		DrugDetailsActivity a = details("1");
		// Pager page 1 is the reviews tab.
		a.mPager.setCurrentItem(1);
		ListView list = (ListView) a.findViewById(R.id.xlv_details3_content);
		assertTrue(texts(list).containsAll(List.of("全部 (22)", "4.8分", "4.9分", "138****0001", "味道太苦", "药品评价：2分")));
		// The first page holds 20 reviews plus three other rows, the last of them the load-more
		// footer; after page 2 loads, all 22 reviews are listed.
		assertEquals(20 + 3, list.getCount());
		// 列表底部“查看更多”取第2页
		TextView more = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
		assertEquals("查看更多", more.getText().toString());
		more.performClick();
		settle();
		assertEquals(22 + 3, list.getCount());
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void favouriteNeedsLoginThenToggles() {
		bindPharmacy();
		DrugDetailsActivity a = details("1");
		View root = a.getWindow().getDecorView();
		click(root, R.id.ll_details_collect);
		// Without a login the collect button only opens the login page and stores nothing.
		started(a, LoginActivity.class);
		JsonObject u = login("13800000001");
		click(root, R.id.ll_details_collect);
		settle();
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("已收藏", text(root, R.id.tv_details_collect));
		// favourites is keyed by user id and holds drug ids.
		assertTrue(server.store.favourites.get(u.get("user_id").getAsString()).contains("1"));
		click(root, R.id.ll_details_collect);
		settle();
		assertEquals("已取消收藏！", ShadowToast.getTextOfLatestToast());
		assertEquals("加入收藏", text(root, R.id.tv_details_collect));
		assertTrue(server.store.favourites.get(u.get("user_id").getAsString()).isEmpty());
	}

	@Test
	public void addACourseWithItsQuantityThenTheCartShowsIt() {
		bindPharmacy();
		JsonObject u = login("13800000001");
		DrugDetailsActivity a = details("1");
		View root = a.getWindow().getDecorView();
		click(root, R.id.ll_details1_add);
		View d = dialog();
		ViewGroup courses = (ViewGroup) d.findViewById(R.id.flexbox_dialog_layout);
		assertEquals("单件装", ((TextView) courses.getChildAt(0)).getText().toString());
		// Child 1 is the second course, priced at 42.00, which the cart stores as taocan_id t2.
		courses.getChildAt(1).performClick();
		assertEquals("￥42.00", text(d, R.id.tv_drug_price));
		// One tap on plus raises the quantity from 1 to 2.
		click(d, R.id.iv_dialog_add);
		assertEquals("2", text(d, R.id.tv_dialog_number));
		click(d, R.id.tv_dialog_shop);
		settle();
		assertEquals("成功加入清单!", ShadowToast.getTextOfLatestToast());
		// The badge counts units, not lines: two of the three-box course put 6 into an empty cart.
		assertEquals("6", text(root, R.id.tv_drug_details_shuzi));
		JsonObject line = server.store.cart(u, "1").getAsJsonArray("lines").get(0).getAsJsonObject();
		assertEquals("t2", line.get("taocan_id").getAsString());
		assertEquals("2", line.get("drug_count").getAsString());
		// 套装：点套装卡片，在它的弹框里加入
		a.findViewById(R.id.ll_drug_combo).findViewWithTag("t1").performClick();
		assertEquals("￥24.80", text(dialog(), R.id.tv_dialog_price));
		click(dialog(), R.id.tv_dialog_shop);
		settle();
		// The combo adds two drugs, so the badge goes from 6 to 8.
		assertEquals("8", text(root, R.id.tv_drug_details_shuzi));
		click(root, R.id.ll_drug_detail_gouwu);
		ShopActivity shop = next(a, ShopActivity.class);
		settle();
		// The cart shows the course line, its unit total, the combo line and a checkout total
		// equal to the badge.
		assertTrue(texts(shop.getWindow().getDecorView()).containsAll(List.of("3盒疗程装 x2", "x6", "感冒组合装 x1", "结算(8)")));
	}

	@Test
	public void comboListShowsPricesInYuanAndPutsTheComboInTheCart() {
		bindPharmacy();
		JsonObject u = login("13800000001");
		DrugDetailsActivity a = details("1");
		click(a.getWindow().getDecorView(), R.id.ll_details1_yhtc);
		FavorableListActivity f = next(a, FavorableListActivity.class);
		View root = f.getWindow().getDecorView();
		List<String> t = texts(root);
		// Passing t.toString() as the message prints every text on the page if the check fails;
		// the amount saved is 27.80 - 24.80 = 3.00.
		assertTrue(t.toString(), t.containsAll(List.of("优惠套餐1", "￥24.80", "原价:￥27.80", "已省￥3.00", "999感冒灵颗粒", "同仁堂板蓝根颗粒")));
		click(root, R.id.btn_item_favorable_jiarugouwu);
		settle();
		assertEquals("套餐加入成功！", ShadowToast.getTextOfLatestToast());
		// Adding combo t1 counts both of its drugs in the cart.
		assertEquals(2, server.store.cartCount(u, "1"));
		assertEquals("t1", server.store.cart(u, "1").getAsJsonArray("lines").get(0).getAsJsonObject().get("taocan_id").getAsString());
	}

	@Test
	public void consultOffersChatCallCallBackAndRequirement() {
		bindPharmacy();
		login("13800000001");
		DrugDetailsActivity a = details("11");
		View root = a.getWindow().getDecorView();
		// Drug 11 is the prescription drug, so the add button is hidden and the order row opens
		// the consult menu instead.
		assertEquals(View.GONE, root.findViewById(R.id.ll_details1_add).getVisibility());
		// 请给我回电：号码不对时提示，对了则登记回电请求
		click(root, R.id.ll_details1_yijianxiadan);
		click(dialog(), R.id.ll_call_me);
		View callMe = dialog();
		((EditText) callMe.findViewById(R.id.et_input)).setText("1380000");
		click(callMe, R.id.tv_dialog_ok);
		// A seven-digit number is refused before any request is made.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		((EditText) callMe.findViewById(R.id.et_input)).setText("13912345678");
		click(callMe, R.id.tv_dialog_ok);
		settle();
		// The confirmation names the bound pharmacy and the number just entered. The call-back
		// request is stored with the drug and pharmacy ids.
		assertTrue(text(dialog(), R.id.tv_dialog_content).contains("药快到朝阳三里屯店的药师将尽快拨打13912345678"));
		JsonObject m = server.store.contactMes.get(0);
		assertEquals("11", m.get("drug_id").getAsString());
		assertEquals("1", m.get("pharmacy_id").getAsString());
		// 在线咨询带着药品；电话咨询拨药店电话；提交需求
		click(root, R.id.ll_details1_yijianxiadan);
		click(dialog(), R.id.ll_on_line);
		assertEquals("11", ((Commodity) started(a, CustomServiceListActivity.class).getSerializableExtra("mCommodity")).drug_id);
		// CALL_PHONE is granted first so that the call menu can start ACTION_CALL directly.
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		click(root, R.id.ll_details1_yijianxiadan);
		click(dialog(), R.id.ll_call_phone);
		click(dialog(), R.id.tv_dialog_exit_submit);
		Intent call = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-64160000", call.getDataString());
		click(root, R.id.ll_details1_yijianxiadan);
		click(dialog(), R.id.ll_submit_requirement);
		assertEquals("11", started(a, SubmitOrderRequirementActivity.class).getStringExtra("drug_id"));
	}

	@Test
	public void shareSendsTheDrugsLink() {
		bindPharmacy();
		DrugDetailsActivity a = details("1");
		// The share area reacts to a touch-down, not a click, so a raw ACTION_DOWN event is
		// dispatched.
		a.findViewById(R.id.rl_drug_share).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		click(dialog(), R.id.ll_share_weixin);
		// The started intent is a chooser that wraps the send intent in EXTRA_INTENT.
		Intent send = Shadows.shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("999感冒灵颗粒\n" + server.url() + "/web/drug_share?drugId=1&pharmacyId=1", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void couponsOfTheDrugOpenWithItsId() {
		bindPharmacy();
		login("13800000001");
		DrugDetailsActivity a = details("1");
		View root = a.getWindow().getDecorView();
		// The coupon line names the best coupon that applies to this drug, and tapping it opens
		// the coupon list filtered by the drug's id.
		assertEquals("本品可用满30减5元优惠券", text(root, R.id.tv_see_coupon));
		click(root, R.id.rl_see_coupon);
		Intent i = started(a, DiscountCouponActivity.class);
		assertEquals("1", i.getStringExtra("drug_id"));
	}
}
