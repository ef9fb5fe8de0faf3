/*
 * Replacement server, order area: order_content, is_submit_order, submit_order (from the cart's selected items),
 * list_special_order_show, submit_special_order (a requirement order for one drug), update_image. A coupon or promo
 * code (CouponMessages) lowers order_content's and submit_order's totals. Orders go to
 * Store.orders unpaid. Delivery slots come from the pharmacy's opening hours (pharmacy_time) and Store.clock.
 * Seed: seed/order.json (remark options).
 */
package ykd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Iterator;

import static ykd.server.Store.s;

class OrderMessages {
	/** Address fields kept on the order. */
	private static final String[] ADDRESS = {"user_name", "user_phone", "user_sex", "user_label", "area", "area_id", "detail_add",
			"house_number", "area_pos"};
	/** Unpaid online orders a user may have before is_submit_order refuses. */
	private static final int UNPAID_MAX = 3;

	static void register(YkdServer server) {
		Store st = server.store;
		st.seed("order");

		// 订单内容：选中的商品、配送时间、配送费、优惠、合计；obtain_type 1配送 2自提
		server.on("order_content", true, c -> {
			JsonObject ph = CartMessages.pharmacy(st, c), o = new JsonObject();
			boolean delivery = !"2".equals(c.f("obtain_type"));
			CartMessages.Totals t = CartMessages.totals(st, c.user, ph, delivery);
			if (t.count == 0) throw new YkdServer.Fail("请选择要结算的商品");
			JsonObject entity = new JsonObject();
			String[] slot = slot(st, ph, c.f("delivery_date"), c.f("delivery_hour"), entity);
			if (slot == null) slot = slot(st, ph, "", "", null);
			o.addProperty("delivery_date", slot[0]);
			o.addProperty("delivery_hour", slot[1]);
			o.addProperty("delivery_info", slot[1].isEmpty() ? "立即配送" : slot[0] + " " + slot[1]);
			o.addProperty("delivery_tip", slot[1].isEmpty() ? "预计1小时内送达" : "将在所选时间段内送达");
			o.add("delivery_time_entity", entity);
			o.add("drug_arr", t.selected);
			o.addProperty("drug_count", String.valueOf(t.count));
			o.addProperty("drug_price", String.valueOf(t.price));
			o.addProperty("distribution_price", String.valueOf(t.deliver));
			o.addProperty("distribution_info", freightInfo(ph, delivery, t.deliver));
			// 优惠：type 1优惠券 2优惠码（preferential_str），不可用时不使用
			JsonObject d = CouponMessages.discount(st, c.user, c.f("type"), c.f("preferential_str"), t);
			int voucher = d == null ? 0 : Integer.parseInt(s(d, "voucher_price")), usable = CouponMessages.usableCount(st, c.user, t);
			o.addProperty("youhui_type", s(d, "youhui_type"));
			o.addProperty("discount_price", String.valueOf(t.back));
			o.addProperty("voucher_price", String.valueOf(voucher));
			o.addProperty("voucher_id", s(d, "voucher_id"));
			o.addProperty("voucher_count", String.valueOf(usable));
			o.addProperty("voucher_tip", usable > 0 ? usable + "张可用" : "暂无可用优惠券");
			o.addProperty("reality_price", String.valueOf(t.price - t.back - voucher + t.deliver));
			o.addProperty("online_pay_type", s(ph, "online_pay_type"));
			o.add("remark_arr", st.data.get("order_remarks"));
			o.addProperty("submit_order_remind_title", delivery ? "" : "到店自取");
			o.addProperty("submit_order_remind", delivery ? "" : "请在" + s(ph, "pharmacy_time") + "到" + s(ph, "pharmacy_add") + "取药");
			return o;
		});

		// 能否下单：未支付的在线支付订单过多时不能
		server.on("is_submit_order", true, c -> {
			int unpaid = 0;
			for (JsonObject order : st.orders)
				if (s(order, "user_id").equals(s(c.user, "user_id")) && "1".equals(s(order, "order_type"))
						&& !"1".equals(s(order, "pattern")) && "0".equals(s(order, "pay_state"))) unpaid++;
			JsonObject o = new JsonObject();
			o.addProperty("is_succ", unpaid >= UNPAID_MAX ? "1" : "0");
			o.addProperty("no_info", unpaid >= UNPAID_MAX ? "您有" + unpaid + "个订单未支付，请先支付或取消，如有疑问请咨询在线客服" : "");
			o.addProperty("no_info_key", unpaid >= UNPAID_MAX ? "在线客服" : "");
			return o;
		});

		// 提交订单：选中的购物车商品下单（未支付），从购物车移除
		server.on("submit_order", true, c -> {
			JsonObject ph = CartMessages.pharmacy(st, c);
			boolean delivery = !"2".equals(c.f("obtain_type"));
			CartMessages.Totals t = CartMessages.totals(st, c.user, ph, delivery);
			if (t.count == 0) throw new YkdServer.Fail("请选择要结算的商品");
			String[] slot = "2".equals(c.f("time_type")) ? slot(st, ph, c.f("delivery_date"), c.f("delivery_hour"), null)
					: slot(st, ph, "", "", null);
			if (slot == null || "2".equals(c.f("time_type")) && slot[1].isEmpty()) throw new YkdServer.Fail("请重新选择配送时间");
			JsonObject order;
			if (delivery) {
				order = newOrder(st, c.user, ph, address(st, c.user, ph, c.f("address_id")), payType(ph, c.f("pattern")));
			} else {
				if (!"1".equals(s(ph, "support_collect"))) throw new YkdServer.Fail("该药店不支持到店自取");
				if (c.f("obtain_phone_num").isEmpty()) throw new YkdServer.Fail("请填写取药人电话");
				JsonObject a = new JsonObject();
				a.addProperty("user_name", c.f("obtain_name"));
				a.addProperty("user_phone", c.f("obtain_phone_num"));
				order = newOrder(st, c.user, ph, a, payType(ph, c.f("pattern")));
			}
			order.addProperty("obtain_type", delivery ? "1" : "2");
			order.addProperty("delivery_time", slot[1].isEmpty() ? "立即配送" : slot[0] + " " + slot[1]);
			order.addProperty("remark", c.f("remarks"));
			JsonObject d = null;
			if (!c.f("coupon_str").isEmpty() || !c.f("coupon_id").isEmpty() && !"0".equals(c.f("coupon_id"))) {
				boolean promo = !c.f("coupon_str").isEmpty();
				d = CouponMessages.discount(st, c.user, promo ? "2" : "1", promo ? c.f("coupon_str") : c.f("coupon_id"), t);
				if (d == null) throw new YkdServer.Fail(promo ? "优惠码不可用" : "优惠券不可用，请重新选择");
				if (!promo) d.getAsJsonObject("coupon").addProperty("used_order", s(order, "order_number"));
				order.addProperty("coupon_id", s(d, "voucher_id"));
			}
			amounts(order, t.selected, t.count, t.price, t.back, t.deliver);
			if (d != null) {
				order.addProperty("coupon_deduction", s(d, "voucher_price"));
				order.addProperty("price_count", String.valueOf(t.price - t.back - Integer.parseInt(s(d, "voucher_price")) + t.deliver));
			}
			for (Iterator<JsonElement> i = st.cart(c.user, s(ph, "pharmacy_id")).getAsJsonArray("lines").iterator(); i.hasNext(); )
				if ("1".equals(s(i.next().getAsJsonObject(), "is_select"))) i.remove();
			st.orders.add(order);
			JsonObject o = submitOrder(order);
			o.addProperty("is_no_time", slot[1].isEmpty() ? "1" : "0");
			o.addProperty("no_info", slot[1].isEmpty() ? "" : "订单将在" + slot[0] + " " + slot[1] + "送达");
			return o;
		});

		// 需求订单展示：一种药品及数量、配送费、合计、药店营业时间
		server.on("list_special_order_show", true, c -> {
			JsonObject ph = CartMessages.pharmacy(st, c), d = special(st, c.f("drug_id")), o = new JsonObject();
			int n = c.f("count").isEmpty() ? 1 : CartMessages.count(c.f("count")), price = n * Integer.parseInt(s(d, "price"));
			int deliver = freight(ph, price);
			JsonArray arr = new JsonArray();
			arr.add(st.commodity(d, n));
			o.add("drug_arr", arr);
			o.addProperty("distribution_price", String.valueOf(deliver));
			o.addProperty("distribution_info", freightInfo(ph, true, deliver));
			o.addProperty("reality_price", String.valueOf(price + deliver));
			o.addProperty("pharmacy_time", "药店营业时间：" + s(ph, "pharmacy_time"));
			return o;
		});

		// 提交需求订单（一种药品，送货上门）
		server.on("submit_special_order", true, c -> {
			JsonObject ph = CartMessages.pharmacy(st, c), drug = c.f.has("drug") && c.f.get("drug").isJsonObject() ? c.f.getAsJsonObject("drug") : new JsonObject();
			JsonObject d = special(st, s(drug, "drug_id"));
			if (c.f("order_phone").isEmpty()) throw new YkdServer.Fail("请填写联系电话");
			int n = s(drug, "drug_count").isEmpty() ? 1 : CartMessages.count(s(drug, "drug_count")), price = n * Integer.parseInt(s(d, "price"));
			JsonObject order = newOrder(st, c.user, ph, address(st, c.user, ph, c.f("address_id")),
					payType(ph, c.f("pattern").isEmpty() ? "1" : c.f("pattern")));
			order.addProperty("order_kind", "2");
			order.addProperty("order_phone", c.f("order_phone"));
			order.addProperty("obtain_type", "1");
			order.addProperty("delivery_time", "立即配送");
			order.addProperty("remark", c.f("remarks"));
			JsonArray items = new JsonArray();
			items.add(st.commodity(d, n));
			amounts(order, items, n, price, 0, freight(ph, price));
			st.orders.add(order);
			JsonObject o = submitOrder(order);
			o.addProperty("is_no_time", "1");
			o.addProperty("no_info", "");
			return o;
		});

		// 上传订单的处方照片（Base64的JPEG）
		server.on("update_image", true, c -> {
			JsonObject order = st.order(c.user, c.f("order_id"));
			if (order == null) throw new YkdServer.Fail("订单不存在");
			try {
				if (Base64.getDecoder().decode(c.f("img_data")).length == 0) throw new IllegalArgumentException();
			} catch (IllegalArgumentException e) {
				throw new YkdServer.Fail("图片格式错误");
			}
			order.addProperty("image_data", c.f("img_data"));
			return null;
		});
	}

	/**
	 * Delivery times: immediately while the pharmacy is open, else two-hour slots within its hours (today's from an
	 * hour ahead, and tomorrow's). Fills entity (DeliveryTime) when given; returns {date, hour} asked for ("" "" =
	 * immediately), the default (immediately, else the first slot) when nothing is asked, or null when unavailable.
	 */
	private static String[] slot(Store st, JsonObject ph, String date, String hour, JsonObject entity) {
		String[] h = s(ph, "pharmacy_time").split("-");
		int open = Integer.parseInt(h[0].split(":")[0]), close = Integer.parseInt(h[1].split(":")[0]);
		LocalDateTime now = st.now();
		boolean immediate = now.getHour() >= open && now.getHour() < close;
		String[] first = null, asked = null;
		JsonArray dates = new JsonArray();
		for (int d = 0; d < 2; d++) {
			LocalDate day = now.toLocalDate().plusDays(d);
			JsonArray hours = new JsonArray();
			for (int i = open; i + 2 <= close; i += 2) {
				if (day.atTime(i, 0).isBefore(now.plusHours(1))) continue;
				String[] sl = {day.toString(), String.format("%02d:00-%02d:00", i, i + 2)};
				if (first == null) first = sl;
				if (sl[0].equals(date) && sl[1].equals(hour)) asked = sl;
				JsonObject o = new JsonObject();
				o.addProperty("delivery_hour", sl[1]);
				o.addProperty("delivery_cost_info", "");
				hours.add(o);
			}
			if (hours.size() == 0) continue;
			JsonObject o = new JsonObject();
			o.addProperty("delivery_date", day.toString());
			o.add("delivery_hour_arr", hours);
			dates.add(o);
		}
		if (entity != null) {
			entity.addProperty("is_immediate", immediate ? "立即配送（约1小时送达）" : "");
			entity.add("delivery_date_arr", dates);
		}
		if (!date.isEmpty() || !hour.isEmpty()) return asked;
		return immediate ? new String[]{"", ""} : first;
	}

	private static int freight(JsonObject ph, int price) {
		return price > 0 && price < Integer.parseInt(s(ph, "free_deliver_price")) ? Integer.parseInt(s(ph, "deliver_price")) : 0;
	}

	private static String freightInfo(JsonObject ph, boolean delivery, int deliver) {
		return !delivery ? "到店自取，免配送费" : deliver > 0 ? s(ph, "pharmacy_message") : "已免配送费";
	}

	/** An on-shelf drug, else 101. */
	private static JsonObject special(Store st, String drugId) throws YkdServer.Fail {
		JsonObject d = st.drug(drugId);
		if (d == null || !"1".equals(s(d, "state"))) throw new YkdServer.Fail("商品已下架");
		return d;
	}

	/** The user's address that the pharmacy delivers to, else 101. */
	private static JsonObject address(Store st, JsonObject user, JsonObject ph, String addressId) throws YkdServer.Fail {
		for (JsonObject a : st.addresses(user)) {
			if (!s(a, "add_id").equals(addressId)) continue;
			JsonObject at = st.pharmacyAt(s(a, "area_pos"));
			if (at == null || !s(at, "pharmacy_id").equals(s(ph, "pharmacy_id"))) throw new YkdServer.Fail("收货地址不在药店的配送范围内");
			return a;
		}
		throw new YkdServer.Fail("请选择收货地址");
	}

	/** The pay type (1 cash on delivery, 2 WeChat, 3 Alipay) if the pharmacy takes it (online_pay_type bits: WeChat, Alipay, cash). */
	private static String payType(JsonObject ph, String pattern) throws YkdServer.Fail {
		int bit = "1".equals(pattern) ? 2 : "2".equals(pattern) ? 0 : "3".equals(pattern) ? 1 : -1;
		if (bit < 0 || s(ph, "online_pay_type").charAt(bit) != '1') throw new YkdServer.Fail("请选择支付方式");
		return pattern;
	}

	/** A new unpaid order (order_type 1 placed) of the user at the pharmacy, to the address (snapshot). */
	private static JsonObject newOrder(Store st, JsonObject user, JsonObject ph, JsonObject address, String pattern) {
		LocalDateTime now = st.now();
		JsonObject o = ShellMessages.copy(address, ADDRESS);
		o.addProperty("order_number", now.format(DateTimeFormatter.ofPattern("yyyyMMdd"))
				+ String.format("%04d", st.orders.size() + 1));
		o.addProperty("user_id", s(user, "user_id"));
		o.addProperty("address_id", s(address, "add_id"));
		o.addProperty("order_kind", "0");
		o.addProperty("order_type", "1");
		o.addProperty("order_state_title", "1".equals(pattern) ? "等待药店接单" : "等待支付");
		o.addProperty("pattern", pattern);
		o.addProperty("pay_state", "0");
		o.addProperty("online_pay_type", s(ph, "online_pay_type"));
		o.addProperty("is_finish", "0");
		o.addProperty("is_reminder", "0");
		o.addProperty("place_order_time", st.time(now));
		o.addProperty("end_time", "1".equals(pattern) ? "" : st.time(now.plusMinutes(30)));
		o.addProperty("sign_time", "");
		o.addProperty("kdy_name", "");
		for (String f : new String[]{"pharmacy_id", "pharmacy_name", "pharmacy_phone"}) o.addProperty(f, s(ph, f));
		o.addProperty("pharmacy_address", s(ph, "pharmacy_add"));
		o.addProperty("pharmacy_image", s(ph, "pharmacy_log_img"));
		return o;
	}

	/** The order's items and amounts (fen): price (goods), order_minus_price (discount), freight_price, price_count. */
	private static void amounts(JsonObject order, JsonArray items, int count, int price, int discount, int freight) {
		order.add("drug_arr", items);
		order.addProperty("drug_count", String.valueOf(count));
		order.addProperty("price", String.valueOf(price));
		order.addProperty("order_minus_price", String.valueOf(discount));
		order.addProperty("coupon_deduction", "0");
		order.addProperty("freight_price", String.valueOf(freight));
		order.addProperty("price_count", String.valueOf(price - discount + freight));
	}

	/** The order as the app's SubmitOrder. */
	private static JsonObject submitOrder(JsonObject order) {
		JsonObject o = ShellMessages.copy(order, "order_number", "place_order_time", "pattern", "end_time", "price", "online_pay_type");
		o.addProperty("order_type", "0");
		o.addProperty("store_name", s(order, "pharmacy_name"));
		o.addProperty("end_minute", "1".equals(s(order, "pattern")) ? "" : "30");
		o.addProperty("order_money", s(order, "price_count"));
		o.addProperty("pay_money", s(order, "price_count"));
		o.addProperty("youhui_price", String.valueOf(Integer.parseInt(s(order, "order_minus_price")) + Integer.parseInt(s(order, "coupon_deduction"))));
		o.add("purchasing_order_arr", new JsonArray());
		return o;
	}
}
