/*
 * Drives the cart screens end to end against the test server. Each test seeds a logged-in user's
 * cart through server.store, opens the cart in MainTabActivity or ShopActivity, and waits for the
 * reply to render. It then clicks and checks both the totals on screen and the cart the server
 * stored, so a change that only updates the view fails. cart() must run before shop(), which waits
 * for the bottom bar to become visible.
 */
package com.cysatia.yaodian.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cysatia.yaodian.YkdTestBase;
import com.cysatia.yaodian.activity.AddonItemActivity;
import com.cysatia.yaodian.activity.LoginActivity;
import com.cysatia.yaodian.activity.MainTabActivity;
import com.cysatia.yaodian.activity.OrderWriteNewActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.activity.ShopActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The cart (ShopFragment): the tab, editing, trade-up, add-on items. */
public class CartTest extends YkdTestBase {
	/**
	 * The user cart() logged in, kept so tests can read that user's cart back from server.store.
	 */
	private JsonObject user;

	/** A logged-in user bound to the seed pharmacy with these (drug id, count) pairs in the cart. */
	private void cart(String... idCount) {
		// The server keeps carts per user and pharmacy, so location, login and binding all come
		// before any line is added; lines go to pharmacy "1".
		locate(LON, LAT);
		user = login("13800000001");
		bindPharmacy();
		// Arguments come in pairs, so cart("1", "2", "7", "1") adds two of drug 1 and one of drug
		// 7; an odd count reads past the array end and throws.
		for (int i = 0; i < idCount.length; i += 2) server.store.addToCart(user, "1", idCount[i], "", Integer.parseInt(idCount[i + 1]));
	}

	/** The cart as ShopActivity (gotoShop) shows it, once loaded. */
	private Activity shop() {
		Activity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		// setup() returns before the cart is drawn, so rows are read only after the bottom bar is
		// visible.
		waitUntil(() -> shop.findViewById(R.id.ll_shop_bottom).getVisibility() == View.VISIBLE);
		return shop;
	}

	/** The cart row of the drug named name. */
	static View row(Activity a, String name) {
		// Scans the list's direct children by name; a null result is how tests confirm that a row
		// was removed.
		ViewGroup list = a.findViewById(R.id.ll_shop_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = list.getChildAt(i).findViewById(R.id.tv_shop_name);
			if (tv != null && name.equals(tv.getText().toString())) return list.getChildAt(i);
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the cart to show the settle text s. */
	private void settles(Activity a, String s) {
		// The settle text counts selected units, so waiting on it is how tests know an edit's
		// round trip has finished.
		waitUntil(() -> text(a, R.id.tv_shop_settle).equals(s));
	}

	@Test
	public void cartTabShowsTheCartWithTheServersTotals() {
		cart("1", "2", "7", "1");
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.ll_main_shop).performClick();
		// The cart's views exist only after the tab is clicked, hence the null check before
		// reading visibility.
		waitUntil(() -> main.findViewById(R.id.ll_shop_bottom) != null && main.findViewById(R.id.ll_shop_bottom).getVisibility() == View.VISIBLE);
		assertEquals("2", ((TextView) row(main, "999感冒灵颗粒").findViewById(R.id.tv_shop_count)).getText().toString());
		assertTrue(row(main, "汤臣倍健维生素C片") != null);
		// 2 × 15.80 + 58.00 = 89.60, and 结算(3) counts units (2 + 1), not lines; the group's 27.4
		// below matches 59 − 31.60.
		assertEquals("合计：￥89.60", text(main, R.id.tv_shop_price));
		assertEquals("结算(3)", text(main, R.id.tv_shop_settle));
		// 满59减5活动的分组，还差的金额由服务器计算
		assertTrue(texts(main.findViewById(R.id.ll_shop_list)).contains("活动商品满59元减5元，还差27.4元"));
		// 数量角标随购物车（count_shopping）
		waitUntil(() -> "3".equals(((TextView) main.findViewById(R.id.tv_main_shop_shuzi)).getText().toString()));
	}

	@Test
	public void editingTheCartChangesItOnTheServer() {
		cart("1", "2", "7", "1");
		Activity shop = shop();
		// One tap raises drug 1 from 2 to 3 on the server, read back as the first stored line.
		row(shop, "999感冒灵颗粒").findViewById(R.id.tv_shop_add).performClick();
		settles(shop, "结算(4)");
		assertEquals("3", server.store.cart(user, "1").getAsJsonArray("lines").get(0).getAsJsonObject().get("drug_count").getAsString());
		// 3 × 15.80 + 58.00 = 105.40.
		assertEquals("合计：￥105.40", text(shop, R.id.tv_shop_price));
		// 取消选中：不再结算，合计去掉它（不到满59减5，另加配送费5元）
		row(shop, "汤臣倍健维生素C片").findViewById(R.id.iv_shop_check).performClick();
		settles(shop, "结算(3)");
		// 47.40 + 5.00 = 52.40.
		assertEquals("合计：￥52.40", text(shop, R.id.tv_shop_price));
		// 长按删除
		row(shop, "汤臣倍健维生素C片").performLongClick();
		// The long press only opens a confirm dialog; the line is deleted when its delete view is
		// clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_delete).performClick();
		waitUntil(() -> row(shop, "汤臣倍健维生素C片") == null);
		assertEquals(1, server.store.cart(user, "1").getAsJsonArray("lines").size());
		// Minus takes drug 1, the only line left, from 3 to 2.
		row(shop, "999感冒灵颗粒").findViewById(R.id.tv_shop_minus).performClick();
		settles(shop, "结算(2)");
	}

	@Test
	public void nothingSelectedIsNotSettledAndSettlingOpensTheOrderForm() {
		cart("1", "1");
		Activity shop = shop();
		row(shop, "999感冒灵颗粒").findViewById(R.id.iv_shop_check).performClick();
		settles(shop, "结算(0)");
		while (Shadows.shadowOf(shop).getNextStartedActivity() != null) ;
		shop.findViewById(R.id.tv_shop_settle).performClick();
		// With nothing selected, settling shows a toast and starts no activity.
		assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(shop).getNextStartedActivity());
		row(shop, "999感冒灵颗粒").findViewById(R.id.iv_shop_check).performClick();
		settles(shop, "结算(1)");
		shop.findViewById(R.id.tv_shop_settle).performClick();
		assertEquals(OrderWriteNewActivity.class.getName(), Shadows.shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tradeUpAddsTheChosenOfferOnceTheActivityIsReached() {
		// Three of drug 3 meet the activity, which shows the trade-up link in the group header.
		cart("3", "3");
		Activity shop = shop();
		View swop = shop.findViewById(R.id.tv_group_swop);
		assertEquals(View.VISIBLE, swop.getVisibility());
		swop.performClick();
		// The offer picker appears asynchronously, so the test waits until an AlertDialog is the
		// latest dialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = d.getListView();
		assertEquals("医用外科口罩  ￥1.00", items.getAdapter().getItem(0).toString());
		// Checks the first offer, then confirms it with the positive button.
		Shadows.shadowOf(items).performItemClick(0);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> row(shop, "医用外科口罩") != null);
		assertEquals("合计：￥64.40", text(shop, R.id.tv_shop_price));
		// 活动不再满足时换购商品离开购物车
		row(shop, "芬必得布洛芬缓释胶囊").findViewById(R.id.tv_shop_minus).performClick();
		// Down to two units the activity is no longer met, and the server drops the traded-up mask
		// as well, leaving one line.
		waitUntil(() -> row(shop, "医用外科口罩") == null);
		assertEquals(1, server.store.cart(user, "1").getAsJsonArray("lines").size());
	}

	@Test
	public void addOnItemsFillTheCartUpToFreeDelivery() {
		cart("1", "1");
		Activity shop = shop();
		// 15.80 + 33.20 = 49.00, the cart total at which this hint implies delivery becomes free.
		assertEquals("再买33.2元免配送费", text(shop, R.id.tv_addon_title));
		shop.findViewById(R.id.tv_addon_go).performClick();
		AddonItemActivity addon = next(shop, AddonItemActivity.class);
		ListView list = (ListView) addon.findViewById(R.id.lv_content);
		// Rows come from the server; the test waits for more than two before it reads index 1.
		waitUntil(() -> list.getAdapter().getCount() > 2);
		// 差33.2元：默认20元以上的价格段，最便宜的在前
		assertEquals("[10元以下, 10-20元, 20元以上]", texts(addon.findViewById(R.id.ll_addon_price)).toString());
		assertEquals("再买33.2元免配送费", text(addon, R.id.tv_info));
		// The drug under test is at adapter index 1; getView with a null convertView builds a new
		// row for it.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("哈药 葡萄糖酸钙口服溶液 10ml*12支", ((TextView) first.findViewById(R.id.tv_drug_name)).getText().toString());
		waitUntil(() -> "1".equals(text(addon, R.id.tv_gouwu)));// 购物车数量（count_shopping）
		// Adding this 22.00 drug cuts the shortfall from 33.2 to 11.2 and raises the badge from 1
		// to 2.
		first.findViewById(R.id.iv_add).performClick();
		waitUntil(() -> "再买11.2元免配送费".equals(text(addon, R.id.tv_info)));
		assertEquals("2", text(addon, R.id.tv_gouwu));
		// 价格段
		addon.findViewById(R.id.ll_addon_price).findViewWithTag("1").performClick();
		// The band tagged "1" filters the list, which should then hold three rows.
		waitUntil(() -> list.getAdapter().getCount() == 1 + 1 + 1);
	}

	@Test
	public void loggedOutTheCartShowsTheWayToLogIn() {
		// No login here, so the cart shows the login prompt in place of its list.
		locate(LON, LAT);
		bindPharmacy();
		Activity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_shop_no_login).getVisibility());
		assertEquals(View.GONE, shop.findViewById(R.id.sv_shop).getVisibility());
		// The login link starts LoginActivity.
		shop.findViewById(R.id.tv_shop_login).performClick();
		assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addingARecommendedDrugRefreshesTheCart() {
		cart("1", "1");
		Activity shop = shop();
		ListView goods = (ListView) shop.findViewById(R.id.lv_shop_recommend);
		// Recommendations load on their own, so the test waits for a non-empty adapter before
		// building row 0.
		waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
		View item = goods.getAdapter().getView(0, null, goods);
		String name = ((TextView) item.findViewById(R.id.tv_item_name)).getText().toString();
		// The row's cart icon adds one unit, so settle goes from 1 to 2.
		item.findViewById(R.id.iv_item_tata_gouwu).performClick();
		// CommodityListAdapter2发出刷新广播，购物车重新加载
		settles(shop, "结算(2)");
		// The name is read before the click; the cart row is then matched by the shorter 医用外科口罩,
		// not by the listing title.
		assertEquals("稳健 医用外科口罩 10只", name);
		assertTrue(row(shop, "医用外科口罩") != null);
	}
}
