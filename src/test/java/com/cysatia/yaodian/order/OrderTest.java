/*
 * Walks the order form and its side screens against the test server. shopper() seeds a user, an
 * optional address and a cart, and form() opens OrderWriteNewActivity. Child screens such as
 * coupons and remarks are opened with next(), and their results are handed back by hand, because
 * Robolectric does not pass results between activities on its own. Each submission is checked
 * twice: once on screen and once in the order the server stored, read back with order() and s().
 */
package com.cysatia.yaodian.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.cysatia.yaodian.activity.CustomServiceListActivity;
import com.cysatia.yaodian.activity.DiscountCouponActivity;
import com.cysatia.yaodian.activity.DrugListActivity;
import com.cysatia.yaodian.activity.OrderSuccActivity;
import com.cysatia.yaodian.activity.OrderWriteNewActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.activity.RemarkActivity;
import com.cysatia.yaodian.activity.ShopActivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.cysatia.yaodian.activity.SubmitOrderRequirementActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Writing and submitting an order (OrderWriteNewActivity). */
public class OrderTest extends OrderTestBase {

	@Test
	public void orderWrittenFromTheCartIsSubmittedWithTheServersTotals() {
		// true gives the user a default address, which the false case below lacks; the pairs are
		// (drug id, count), as in the cart tests.
		shopper(true, "1", "2", "7", "1");
		OrderWriteNewActivity form = form().get();
		assertEquals("李明  13800000001", text(form, R.id.tv_order_address_name));
		assertEquals("共3件", text(form, R.id.tv_order_drug_count));
		// The same 2 × 15.80 + 58.00 = 89.60 the cart showed.
		assertEquals("实付：￥89.60", text(form, R.id.tv_order_reality_price));
		assertEquals("货到付款", text(form, R.id.tv_order_pay_type));
		// 选择配送时间：立即配送之后的第一个时间段
		form.findViewById(R.id.tv_order_time).performClick();
		AlertDialog times = (AlertDialog) ShadowDialog.getLatestDialog();
		Shadows.shadowOf(times).clickOnItem(1);
		// The chosen slot text later appears verbatim in delivery_time and on the success screen.
		waitUntil(() -> text(form, R.id.tv_order_time).equals("2026-03-02 12:00-14:00"));
		form.findViewById(R.id.btn_order_submit).performClick();
		// await returns the success screen once the submit round trip has started it.
		OrderSuccActivity succ = await(form, OrderSuccActivity.class);
		// The server stores fen, so 89.60 becomes "8960".
		assertEquals("8960", s(order(), "price_count"));
		assertEquals("1", s(order(), "address_id"));
		assertEquals("2026-03-02 12:00-14:00", s(order(), "delivery_time"));
		// Submitting removes the ordered lines from the server cart.
		assertEquals(0, server.store.cart(user, "1").getAsJsonArray("lines").size());
		assertTrue(texts(succ.getWindow().getDecorView()).contains("清单编号:" + s(order(), "order_number")));
		assertTrue(texts(succ.getWindow().getDecorView()).contains("订单将在2026-03-02 12:00-14:00送达"));
	}

	@Test
	public void withoutAnAddressOnlyPickupWithAPhoneIsSubmitted() {
		shopper(false, "1", "1");
		OrderWriteNewActivity form = form().get();
		// Without an address the field shows a prompt, and a delivery order stops at a toast.
		assertEquals("请选择收货地址", text(form, R.id.tv_order_address_name));
		form.findViewById(R.id.btn_order_submit).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		// 到店自取：免配送费，需要取药人电话
		form.findViewById(R.id.tv_order_pickup).performClick();
		// The pickup total is the single 15.80 drug with no fee.
		waitUntil(() -> text(form, R.id.tv_order_reality_price).equals("实付：￥15.80"));
		((EditText) form.findViewById(R.id.et_order_obtain_phone)).setText("");
		// The phone is emptied so the required-phone check fires, and no order reaches the server.
		form.findViewById(R.id.btn_order_submit).performClick();
		assertEquals("请填写取药人电话", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.store.orders.size());
		((EditText) form.findViewById(R.id.et_order_obtain_phone)).setText("13900000002");
		form.findViewById(R.id.btn_order_submit).performClick();
		await(form, OrderSuccActivity.class);
		// Pickup is stored as obtain_type "2", with the typed phone as user_phone.
		assertEquals("2", s(order(), "obtain_type"));
		assertEquals("13900000002", s(order(), "user_phone"));
	}

	@Test
	public void unpaidOrdersStopTheNextOne() {
		shopper(true, "1", "1");
		// Seeds three unpaid orders (pay_state "0") for this user directly in the store.
		for (int i = 0; i < 3; i++) {
			JsonObject o = new JsonObject();
			String[][] f = {{"order_number", "2026030100" + i}, {"user_id", s(user, "user_id")}, {"order_type", "1"}, {"pattern", "2"}, {"pay_state", "0"}};
			for (String[] kv : f) o.addProperty(kv[0], kv[1]);
			server.store.orders.add(o);
		}
		OrderWriteNewActivity form = form().get();
		// With unpaid orders, submitting shows a dialog and stores nothing new, so the count stays
		// 3.
		form.findViewById(R.id.btn_order_submit).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content) != null);
		assertEquals("您有3个订单未支付，请先支付或取消，如有疑问请咨询在线客服", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_content));
		assertEquals(3, server.store.orders.size());
		// The dialog's confirm button leads to the customer-service list.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_exit_submit).performClick();
		assertEquals(CustomServiceListActivity.class.getName(), Shadows.shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chosenCouponLowersTheOrder() {
		shopper(true, "1", "2", "7", "1");
		ActivityController<OrderWriteNewActivity> form = form();
		// One coupon fits the 89.60 cart before any is chosen.
		assertEquals("1张可用", text(form.get(), R.id.tv_order_coupon));
		form.get().findViewById(R.id.tv_order_coupon).performClick();
		DiscountCouponActivity coupons = next(form.get(), DiscountCouponActivity.class);
		ListView list = (ListView) coupons.findViewById(R.id.lv_discount);
		// The coupon list fills asynchronously, so the test waits for the exact row count.
		waitUntil(() -> list.getAdapter().getCount() == 2 + 3);
		list.performItemClick(null, 1, 1);
		coupons.findViewById(R.id.tv_save).performClick();
		// The coupon screen answers by starting an intent, which back() hands to the form as its
		// result.
		back(form, Shadows.shadowOf(coupons).getNextStartedActivity());
		waitUntil(() -> text(form.get(), R.id.tv_order_coupon).equals("优惠券 -￥10.00"));
		// 89.60 − 10.00 = 79.60, stored as "7960".
		assertEquals("实付：￥79.60", text(form.get(), R.id.tv_order_reality_price));
		form.get().findViewById(R.id.btn_order_submit).performClick();
		await(form.get(), OrderSuccActivity.class);
		assertEquals("7960", s(order(), "price_count"));
		// The used coupon records the new order number in used_order.
		assertEquals(s(order(), "order_number"), server.store.coupons.get("1").get(0).get("used_order").getAsString());
	}

	@Test
	public void drugsCouponCountsOnlyOnAnOrderHoldingTheDrug() {
		shopper(true, "7", "1");
		// Works on a copy, so the seeded coupon 21 stays unchanged, and gives the user only this
		// coupon.
		JsonObject held = server.store.one("promo_coupons", "coupon_id", "21").deepCopy();// 999感冒灵's, from 30 yuan
		held.addProperty("used_order", "");
		server.store.coupons.put(s(user, "user_id"), new ArrayList<>(Arrays.asList(held)));
		// With only drug 7 in the cart, the coupon does not apply.
		assertEquals("暂无可用优惠券", text(form().get(), R.id.tv_order_coupon));
		server.store.addToCart(user, "1", "1", "", 1);
		// After drug 1 is added, a newly built form counts the coupon, since each form() reads the
		// cart again.
		assertEquals("1张可用", text(form().get(), R.id.tv_order_coupon));
	}

	@Test
	public void promoCodeIsCheckedAgainstTheCart() {
		shopper(true, "1", "2");
		ActivityController<OrderWriteNewActivity> form = form();
		form.get().findViewById(R.id.tv_order_coupon).performClick();
		DiscountCouponActivity coupons = next(form.get(), DiscountCouponActivity.class);
		while (Shadows.shadowOf(coupons).getNextStartedActivity() != null) ;
		promo(coupons, "NOSUCH");
		// An unknown code gets a toast.
		waitUntil(() -> "优惠码不存在".equals(ShadowToast.getTextOfLatestToast()));
		promo(coupons, "YKD30");
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_info) != null);
		// A known code whose minimum is not met shows the shortfall, 150 − 31.60 = 118.40, and
		// starts nothing.
		assertEquals("商品满150元可用，还差118.4元", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_info));
		assertEquals(null, Shadows.shadowOf(coupons).peekNextStartedActivity());
		promo(coupons, "ykd8");
		// A valid code makes the coupon screen start an intent back toward the form.
		waitUntil(() -> Shadows.shadowOf(coupons).peekNextStartedActivity() != null);
		Intent i = Shadows.shadowOf(coupons).getNextStartedActivity();
		back(form, i);
		waitUntil(() -> text(form.get(), R.id.tv_order_coupon).equals("优惠码 -￥8.00"));
		// 31.60 − 8.00 = 23.60, and the 28.60 shown is 5.00 more, the delivery fee the cart adds
		// below its free-delivery amount.
		assertEquals("实付：￥28.60", text(form.get(), R.id.tv_order_reality_price));
	}

	/** Types a promo code into DiscountCouponActivity's 优惠码 dialog. */
	private static void promo(DiscountCouponActivity coupons, String code) {
		// Opens the input dialog; the latest dialog is the one just shown.
		coupons.findViewById(R.id.tv_input_discount).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_input)).setText(code);
		d.findViewById(R.id.tv_dialog_ok).performClick();
	}

	/**
	 * Counterpart of text() for views inside a dialog.
	 */
	private static String text(Dialog d, int id) {
		return ((android.widget.TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void remarkGoesWithTheOrder() {
		// Four of drug 1, so the form has an order to submit.
		shopper(true, "1", "4");
		OrderWriteNewActivity form = form().get();
		form.findViewById(R.id.tv_order_remark).performClick();
		// Peeked, not taken, so next() can still open RemarkActivity from it, and the same intent
		// later serves as the request in receiveResult.
		Intent ask = Shadows.shadowOf(form).peekNextStartedActivity();
		RemarkActivity remark = next(form, RemarkActivity.class);
		assertEquals("药品缺货时", text(remark, R.id.tv_remark_1));
		remark.findViewById(R.id.tv_remark_1_tag_1).performClick();
		// One tag is chosen for each question.
		remark.findViewById(R.id.tv_remark_2_tag_1).performClick();
		// 选中的标签（白字）在红底上，未选中的不同
		assertNotEquals(remark.findViewById(R.id.tv_remark_1_tag_2).getBackground().getCurrent().getConstantState(),
				remark.findViewById(R.id.tv_remark_1_tag_1).getBackground().getCurrent().getConstantState());
		((EditText) remark.findViewById(R.id.et_remark)).setText("请尽快送达");
		remark.findViewById(R.id.tv_ok).performClick();
		// The remark screen's result is delivered to the form by hand, with its own code and
		// intent.
		Shadows.shadowOf(form).receiveResult(ask, Shadows.shadowOf(remark).getResultCode(), Shadows.shadowOf(remark).getResultIntent());
		// The form writes each question and chosen tag as "question : tag", joined by semicolons,
		// with the free text last.
		String written = "药品缺货时 : 电话联系我;送达时 : 放在门口;请尽快送达";
		assertEquals(written, text(form, R.id.tv_order_remark));
		form.findViewById(R.id.btn_order_submit).performClick();
		await(form, OrderSuccActivity.class);
		assertEquals(written, s(order(), "remark"));
	}

	@Test
	public void itemListShowsTheOrdersDrugsAndLeadsBackToTheCart() {
		shopper(true, "1", "2", "7", "1");
		OrderWriteNewActivity form = form().get();
		form.findViewById(R.id.ll_order_drugs).performClick();
		// Opened from the form's drug summary, the list shows each drug's name, spec, unit price ×
		// count and line total.
		DrugListActivity list = next(form, DrugListActivity.class);
		// the order's drugs, and no row of the spacer after them
		assertEquals(Arrays.asList("999感冒灵颗粒", "10g*9袋", "￥15.80X2", "￥31.60", "汤臣倍健维生素C片", "60片", "￥58.00X1", "￥58.00"),
				texts(list.findViewById(R.id.lv_drug_list)));
		// The modify link starts ShopActivity.
		list.findViewById(R.id.tv_modify_drug_list).performClick();
		assertEquals(ShopActivity.class.getName(), Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// Back starts the form again and finishes the list.
		list.findViewById(R.id.ll_app_back).performClick();
		assertEquals(OrderWriteNewActivity.class.getName(), Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void requirementOrderForADrugIsSubmittedWithItsPrescriptionPhoto() throws Exception {
		// No cart lines: the requirement order is built only from the drug_id extra.
		shopper(true);
		// 药品详情咨询弹框"提交需求"：gotoSubmitOrderRequirementActivity(drug_id)
		SubmitOrderRequirementActivity req = Robolectric.buildActivity(SubmitOrderRequirementActivity.class,
				new Intent(app, SubmitOrderRequirementActivity.class).putExtra("drug_id", "11")).setup().get();
		// The total appears once the drug has loaded.
		waitUntil(() -> text(req, R.id.tv_req_reality_price).equals("合计：￥17.60"));
		assertEquals("阿莫西林胶囊 0.25g*24粒", text(req, R.id.tv_req_drug_name));
		// 处方照片：从相册选择
		req.findViewById(R.id.iv_req_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_photo_album).performClick();
		// Choosing the album starts an ACTION_PICK intent.
		Intent pick = Shadows.shadowOf(req).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/1");
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, png);
		// An 8×8 PNG is registered for the picked URI, so the activity can read the photo through
		// the content resolver.
		Shadows.shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
		// The pick result is delivered by hand and carries that URI.
		Shadows.shadowOf(req).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		((EditText) req.findViewById(R.id.et_req_phone)).setText("");
		// An empty phone blocks submission with a toast.
		req.findViewById(R.id.btn_req_submit).performClick();
		assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
		((EditText) req.findViewById(R.id.et_req_phone)).setText("13900000002");
		((EditText) req.findViewById(R.id.et_req_remark)).setText("有处方");
		req.findViewById(R.id.btn_req_submit).performClick();
		await(req, OrderSuccActivity.class);
		// Stored as order_kind "2", with 17.60 as 1760 fen and the photo as non-empty Base64.
		assertEquals("2", s(order(), "order_kind"));
		assertEquals("1760", s(order(), "price_count"));
		assertEquals("13900000002", s(order(), "order_phone"));
		assertTrue(Base64.getDecoder().decode(s(order(), "image_data")).length > 0);
	}
}
