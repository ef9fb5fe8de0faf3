package com.cysatia.yaodian.order;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cysatia.yaodian.activity.MainTabActivity;
import com.cysatia.yaodian.activity.OrderDetailsActivity;
import com.cysatia.yaodian.activity.OrderSuccActivity;
import com.cysatia.yaodian.activity.OrderWriteNewActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.activity.SelectOrderActivity;
import com.cysatia.yaodian.activity.SelectPayTypeActivity;
import com.cysatia.yaodian.activity.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying an order online (SelectPayTypeActivity, PayOnLineManager), and the order result page. */
public class PayTest extends OrderTestBase {

	/** The order form's order submitted with the pay type at row payRow of the pay-type dialog: the screen it leads to. */
	private <T extends Activity> T submit(int payRow, Class<T> next) {
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		Shadows.shadowOf(app.getPackageManager()).installPackage(wx);
		OrderWriteNewActivity form = form().get();
		form.findViewById(R.id.tv_order_pay_type).performClick();
		ShadowDialog.getLatestDialog().findViewById(payRow).performClick();
		form.findViewById(R.id.btn_order_submit).performClick();
		return await(form, next);
	}

	private static boolean paid(OrderSuccActivity succ) {
		return "清单成功".equals(text(succ, R.id.tv_pay_info));
	}

	@Test
	public void weChatAnsweringUnpaidLeavesTheOrderUnpaidUntilPaidAgain() {
		shopper(true, "1", "2");
		SelectPayTypeActivity pay = submit(R.id.ll_pay_type_wx, SelectPayTypeActivity.class);
		waitUntil(() -> text(pay, R.id.tv_order_price).equals("￥36.60"));
		assertEquals("微信支付", text(pay, R.id.tv_order_pay_type));
		// 微信（替身）回答未支付
		await(pay, WXPayEntryActivity.class);
		OrderSuccActivity succ = await(pay, OrderSuccActivity.class);
		assertEquals("支付失败", text(succ, R.id.tv_pay_info));
		assertEquals("0", s(order(), "pay_state"));
		assertEquals("2", s(order(), "pattern"));
		// 重新支付，这次微信回答已支付
		WXAPIFactory.setNextPayErrCode(0);
		succ.findViewById(R.id.tv_pay_again).performClick();
		SelectPayTypeActivity again = next(succ, SelectPayTypeActivity.class);
		await(again, WXPayEntryActivity.class);
		assertTrue(paid(await(again, OrderSuccActivity.class)));
		assertEquals("2", s(order(), "pay_state"));
	}

	@Test
	public void alipayAnsweringPaidIsVerifiedByTheServer() {
		shopper(true, "3", "3");
		PayTask.setNextResultStatus("9000");
		SelectPayTypeActivity pay = submit(R.id.ll_pay_type_alipay, SelectPayTypeActivity.class);
		assertTrue(paid(await(pay, OrderSuccActivity.class)));
		assertEquals("2", s(order(), "pay_state"));
		assertEquals("3", s(order(), "pattern"));
		assertEquals(s(order(), "pay_id"), server.store.payments.keySet().iterator().next());
	}

	@Test
	public void orderListAndDetailsPayAnUnpaidOrder() {
		shopper(true, "1", "2");
		OrderSuccActivity succ = await(submit(R.id.ll_pay_type_alipay, SelectPayTypeActivity.class), OrderSuccActivity.class);
		String n = s(order(), "order_number");
		succ.findViewById(R.id.tv_order_succ_chakan).performClick();// 查看清单：我的订单
		SelectOrderActivity list = next(succ, SelectOrderActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_fragment_order_content);
		waitUntil(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		View item = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		item.findViewById(R.id.tv_item_state_pay).performClick();// 列表的付款
		SelectPayTypeActivity fromList = next(list, SelectPayTypeActivity.class);
		waitUntil(() -> text(fromList, R.id.tv_order_price).equals("￥36.60"));
		assertEquals("NO." + n, text(fromList, R.id.tv_order_id));
		assertEquals("支付失败", text(await(fromList, OrderSuccActivity.class), R.id.tv_pay_info));
		lv.performItemClick(item, lv.getHeaderViewsCount(), 0);
		OrderDetailsActivity details = next(list, OrderDetailsActivity.class);
		waitUntil(() -> texts(details.getWindow().getDecorView()).contains("NO." + n));
		PayTask.setNextResultStatus("9000");
		details.findViewById(R.id.tv_item_state_pay).performClick();// 详情的付款
		assertTrue(paid(await(next(details, SelectPayTypeActivity.class), OrderSuccActivity.class)));
		assertEquals("2", s(order(), "pay_state"));
	}

	@Test
	public void noPayingAgainPastTheDeadline() {
		shopper(true, "1", "2");
		OrderSuccActivity succ = await(submit(R.id.ll_pay_type_alipay, SelectPayTypeActivity.class), OrderSuccActivity.class);
		server.store.clock = Clock.offset(server.store.clock, Duration.ofMinutes(31));
		PayTask.setNextResultStatus("9000");
		succ.findViewById(R.id.tv_pay_again).performClick();
		SelectPayTypeActivity late = next(succ, SelectPayTypeActivity.class);
		waitUntil(() -> "清单已超过支付时间".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(late, R.id.tv_order_pay_type));
		assertEquals("0", s(order(), "pay_state"));
		assertEquals(1, server.store.payments.size());
		PayTask.setNextResultStatus("6001");
	}

	@Test
	public void resultPageShowsTheOrdersActivitiesAndLeadsOn() {
		shopper(true, "1", "2");
		OrderSuccActivity succ = submit(R.id.ll_pay_type_default, OrderSuccActivity.class);
		assertTrue(paid(succ));
		// submit_order_activity：入口图片、弹框（满30元）、分享浮窗
		waitUntil(() -> ((android.view.ViewGroup) succ.findViewById(R.id.ll_pic)).getChildCount() == 1);
		assertEquals("分享领红包", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_lucky)).getText().toString());
		View share = succ.findViewById(R.id.iv_share);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_share).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Intent chooser = Shadows.shadowOf(succ).getNextStartedActivity();
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("/web/invite.html"));
		// 推荐商品加入购物车
		ListView goods = (ListView) succ.findViewById(R.id.lv_popular_goods);
		waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 2);
		goods.getAdapter().getView(1, null, goods).findViewById(R.id.iv_item_tata_gouwu).performClick();
		waitUntil(() -> server.store.cartCount(user, "1") == 1);
		succ.findViewById(R.id.tv_order_succ_chakan).performClick();
		assertEquals(SelectOrderActivity.class.getName(), Shadows.shadowOf(succ).getNextStartedActivity().getComponent().getClassName());
		succ.findViewById(R.id.tv_order_succ_guangguang).performClick();
		assertEquals(MainTabActivity.class.getName(), Shadows.shadowOf(succ).getNextStartedActivity().getComponent().getClassName());
	}
}
