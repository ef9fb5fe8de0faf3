/*
 * Replacement server, coupons of an order: coupon_list (the user's coupons, usable ones checked against the cart's
 * selected goods), get_promo_code (a promo code checked against the cart). order_content and submit_order apply the
 * chosen coupon (type 1) or promo code (type 2) through discount(). Every user holds the seed's coupons (new-user
 * gift), and those PromoMessages grants (a coupon with a drug_id is that drug's, usable only on an order holding the drug); a coupon is used by the order that applied it. Seed: seed/coupon.json (coupons, promo codes; fen).
 */
package ykd.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static ykd.server.Store.s;

class CouponMessages {
	static void register(YkdServer server) {
		Store st = server.store;
		st.seed("coupon");

		// 优惠券列表：coupon_type 1为当前清单选择优惠券（可用的排在前面），2为某药品的券（drug_id），其它为我的优惠券；分页
		server.on("coupon_list", true, c -> {
			boolean forOrder = "1".equals(c.f("coupon_type"));
			CartMessages.Totals goods = forOrder ? goods(st, c) : null;
			List<JsonObject> usable = new ArrayList<>(), other = new ArrayList<>();
			int saved = 0;
			for (JsonObject h : held(st, c.user)) {
				if (!s(h, "used_order").isEmpty()) {
					saved += Integer.parseInt(s(h, "price"));
					continue;
				}
				if (!forOrder && expired(st, h) || "2".equals(c.f("coupon_type")) && !s(h, "drug_id").equals(c.f("drug_id"))) continue;
				boolean use = usable(st, h, goods);
				JsonObject o = new JsonObject();
				o.addProperty("coupon_id", s(h, "coupon_id"));
				o.addProperty("coupon_name", s(h, "coupon_name"));
				o.addProperty("coupon_price_first", "￥");
				o.addProperty("coupon_price_second", CartMessages.yuan(Integer.parseInt(s(h, "price"))));
				o.addProperty("coupon_is_use", use ? "1" : "2");
				o.addProperty("coupon_time", "有效期至" + s(h, "valid_to"));
				o.addProperty("coupon_rule", rule(h));
				o.addProperty("coupon_drug_id", s(h, "drug_id"));
				o.addProperty("coupon_border_color", use ? "#e5282d" : "#cccccc");
				o.addProperty("coupon_bg_color", use ? "#fff5f5" : "#f5f5f5");
				o.addProperty("coupon_text_color", use ? "#e5282d" : "#999999");
				(use ? usable : other).add(o);
			}
			usable.addAll(other);
			JsonObject o = new JsonObject();
			o.addProperty("coupon_info", saved > 0 ? "优惠券已为您节省" + CartMessages.yuan(saved) + "元" : "");
			o.add("coupon_arr", YkdServer.GSON.toJsonTree(c.page(usable, 20)));
			return o;
		});

		// 优惠码：不存在时只提示（promo_type 1），否则按购物车选中商品判断是否可用
		server.on("get_promo_code", true, c -> {
			JsonObject code = st.one("promo_codes", "promo_code", c.f("promo_code").trim().toUpperCase()), o = new JsonObject();
			if (code == null) {
				o.addProperty("promo_type", "1");
				o.addProperty("promo_message", "优惠码不存在");
				return o;
			}
			CartMessages.Totals goods = goods(st, c);
			int amount = goods.price - goods.back;
			boolean use = usable(st, code, goods);
			JsonObject info = new JsonObject();
			info.addProperty("is_use", use ? "1" : "0");
			info.addProperty("no_use_cause", use ? "" : expired(st, code) ? "优惠码已过期" : "商品满" + CartMessages.yuan(Integer.parseInt(s(code, "reach")))
					+ "元可用，还差" + CartMessages.yuan(Integer.parseInt(s(code, "reach")) - amount) + "元");
			info.addProperty("favorable_rule", rule(code));
			info.addProperty("price", s(code, "price"));
			info.addProperty("reach", s(code, "reach"));
			info.addProperty("valid_time", s(code, "valid_to"));
			o.addProperty("promo_type", "0");
			o.addProperty("promo_message", use ? "已使用" + s(code, "coupon_name") : "");
			o.add("promo_information", info);
			return o;
		});
	}

	/**
	 * The discount the order gets for its goods: type 1 the held coupon preferential, type 2 the promo code
	 * preferential; {youhui_type, voucher_id, voucher_price, coupon} when usable, else null.
	 */
	static JsonObject discount(Store st, JsonObject user, String type, String preferential, CartMessages.Totals goods) {
		JsonObject c = null;
		if ("1".equals(type)) {
			for (JsonObject h : held(st, user)) if (s(h, "coupon_id").equals(preferential)) c = h;
		} else if ("2".equals(type)) {
			c = st.one("promo_codes", "promo_code", preferential.trim().toUpperCase());
		}
		if (c == null || !usable(st, c, goods)) return null;
		JsonObject d = new JsonObject();
		d.addProperty("youhui_type", type);
		d.addProperty("voucher_id", "1".equals(type) ? s(c, "coupon_id") : s(c, "promo_code"));
		d.addProperty("voucher_price", String.valueOf(Math.min(goods.price - goods.back, Integer.parseInt(s(c, "price")))));
		d.add("coupon", c);
		return d;
	}

	/** Number of the user's coupons usable for the order's goods (null: any order). */
	static int usableCount(Store st, JsonObject user, CartMessages.Totals goods) {
		int n = 0;
		for (JsonObject h : held(st, user)) if (usable(st, h, goods)) n++;
		return n;
	}

	/** The user's coupons (the seed's, given on first sight). */
	static List<JsonObject> held(Store st, JsonObject user) {
		List<JsonObject> l = st.coupons.get(s(user, "user_id"));
		if (l == null) {
			l = new ArrayList<>();
			for (JsonObject c : st.find("coupons", null, null)) {
				JsonObject h = c.deepCopy();
				h.addProperty("used_order", "");
				l.add(h);
			}
			st.coupons.put(s(user, "user_id"), l);
		}
		return l;
	}

	/** Unused and unexpired; for an order's goods (null: any order) reaching its threshold, a drug's coupon only with that drug. */
	private static boolean usable(Store st, JsonObject c, CartMessages.Totals goods) {
		if (!s(c, "used_order").isEmpty() || expired(st, c)) return false;
		if (goods == null) return true;
		boolean holds = s(c, "drug_id").isEmpty();
		for (JsonElement e : goods.selected) holds |= s(e.getAsJsonObject(), "drug_id").equals(s(c, "drug_id"));
		return holds && goods.price - goods.back >= Integer.parseInt(s(c, "reach"));
	}

	static boolean expired(Store st, JsonObject c) {
		return st.now().toLocalDate().isAfter(LocalDate.parse(s(c, "valid_to")));
	}

	private static String rule(JsonObject c) {
		int reach = Integer.parseInt(s(c, "reach"));
		return (reach > 0 ? "商品满" + CartMessages.yuan(reach) + "元可用" : "无门槛使用") + "，不与其它优惠码同时使用";
	}

	/** The cart's selected goods (their amount after activity discounts: price - back, fen). */
	private static CartMessages.Totals goods(Store st, YkdServer.Call c) throws YkdServer.Fail {
		return CartMessages.totals(st, c.user, CartMessages.pharmacy(st, c), false);
	}
}
