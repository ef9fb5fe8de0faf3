package com.cysatia.yaodian.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cysatia.yaodian.YkdTestBase;
import com.cysatia.yaodian.activity.OrderWriteNewActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.activity.ShopActivity;
import com.cysatia.yaodian.model.request.DefaultAddressRequest;
import com.cysatia.yaodian.model.response.DefaultAddressResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;

/** Helpers of the order tests: a shopper with an address and a cart, the order form opened from the cart. */
public abstract class OrderTestBase extends YkdTestBase {
	protected JsonObject user;

	/** A logged-in user at 10:00 (the pharmacy open) with these (drug id, count) pairs in the cart; address: the saved one. */
	protected void shopper(boolean address, String... idCount) {
		locate(LON, LAT);
		user = login("13800000001");
		server.store.clock = Clock.fixed(LocalDateTime.of(2026, 3, 2, 10, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
		if (address) address();
		else bindPharmacy();
		for (int i = 0; i < idCount.length; i += 2) server.store.addToCart(user, "1", idCount[i], "", Integer.parseInt(idCount[i + 1]));
	}

	/** The user's saved address (as insert_address leaves it), made the delivery address as FirstFragment does. */
	protected void address() {
		JsonObject a = new JsonObject();
		String[][] f = {{"add_id", "1"}, {"user_name", "李明"}, {"user_phone", "13800000001"}, {"user_sex", "0"}, {"user_label", "0"},
				{"area", "北京市-朝阳区"}, {"area_id", "110105"}, {"detail_add", "朝阳区三里屯太古里"}, {"house_number", "3号楼"},
				{"area_pos", "116.4551,39.9375"}, {"is_default", "1"}};
		for (String[] kv : f) a.addProperty(kv[0], kv[1]);
		server.store.addresses(user).add(a);
		DefaultAddressResponse r = HttpClientUtils.doPostSubmit(app, "default_address", new DefaultAddressRequest(), DefaultAddressResponse.class);
		app.getSettingManager().saveDeliveryAddress(r.result_json);
		app.getBaseModelRequest().pharmacy_id = r.result_json.pharmacy_id;
	}

	/** The order form as the cart's 结算 opens it, with the server's order content shown. */
	protected ActivityController<OrderWriteNewActivity> form() {
		Activity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		waitUntil(() -> shop.findViewById(R.id.ll_shop_bottom).getVisibility() == View.VISIBLE);
		shop.findViewById(R.id.tv_shop_settle).performClick();
		ActivityController<OrderWriteNewActivity> c = Robolectric.buildActivity(OrderWriteNewActivity.class,
				Shadows.shadowOf(shop).getNextStartedActivity()).setup();
		waitUntil(() -> text(c.get(), R.id.tv_order_reality_price).startsWith("实付"));
		return c;
	}

	/** The form, left for another screen, gets that screen's intent back (singleTask) and shows again. */
	protected void back(ActivityController<OrderWriteNewActivity> form, Intent i) {
		form.pause().stop().newIntent(i).restart().resume();
	}

	/** Waits until from has started an activity of cls, then builds and shows it. */
	protected <T extends Activity> T await(Activity from, Class<T> cls) {
		waitUntil(() -> {
			Intent i = Shadows.shadowOf(from).peekNextStartedActivity();
			return i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName());
		});
		return next(from, cls);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The server's only order. */
	protected JsonObject order() {
		return server.store.orders.get(server.store.orders.size() - 1);
	}

	protected static String s(JsonObject o, String k) {
		return o.get(k).getAsString();
	}
}
