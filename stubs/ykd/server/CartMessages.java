/*
 * Replacement server, cart area: add_shopping, count_shopping, list_shopping, update_shopping, pitch_shopping,
 * delete_shopping, swop_shopping, submit_swop_shopping, add_on_items_list, other_popular_goods. Totals are computed from the selected
 * lines and the seed prices (fen): the 满减 activity with its 换购 offers, combos, freight with the pharmacy's
 * free-delivery threshold. Seed: seed/catalogue.json (drugs, categories, brands, activities, combos).
 */
package ykd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static ykd.server.Store.s;

class CartMessages {
	/** The cart summed up: ListShopping's JSON, the selected items (Commodity), amounts in fen, quantities. */
	static class Totals {
		final JsonObject o = new JsonObject();
		final JsonArray selected = new JsonArray();
		final JsonArray groups = new JsonArray();
		int price, back, deliver, count, num;
	}

	static void register(YkdServer server) {
		Store st = server.store;
		st.seed("catalogue");

		// 加入购物车，返回购物车商品数量
		server.on("add_shopping", true, c -> {
			String pid = s(pharmacy(st, c), "pharmacy_id");
			JsonObject d = st.drug(c.f("drug_id")), combo = st.one("combos", "combo_id", c.f("drug_id"));
			int n = c.f("drug_count").isEmpty() ? 1 : count(c.f("drug_count"));
			// 商品详情里选的疗程装/套装（drug_id为套装id）
			if (d == null && combo != null) {
				st.addToCart(c.user, pid, "", s(combo, "combo_id"), n);
				return String.valueOf(st.cartCount(c.user, pid));
			}
			if (d == null || !"1".equals(s(d, "state"))) throw new YkdServer.Fail("商品已下架");
			if (!s(d, "drug_submit_type").startsWith("1")) throw new YkdServer.Fail("该商品不能加入购物车，请提交需求");
			st.addToCart(c.user, pid, s(d, "drug_id"), "", n);
			return String.valueOf(st.cartCount(c.user, pid));
		});

		// 购物车商品数量（未登录或未选药店为0）
		server.on("count_shopping", false, c -> {
			JsonObject ph = st.one("pharmacies", "pharmacy_id", c.p("pharmacy_id"));
			return c.user == null || ph == null ? "0" : String.valueOf(st.cartCount(c.user, c.p("pharmacy_id")));
		});

		// 购物车：obtain_type 0配送 1自提（记住，修改购物车时按它计算配送费）
		server.on("list_shopping", true, c -> {
			JsonObject ph = pharmacy(st, c);
			st.cart(c.user, s(ph, "pharmacy_id")).addProperty("obtain_type", "1".equals(c.f("obtain_type")) ? "1" : "0");
			return list(st, c.user, ph);
		});

		// 修改数量
		server.on("update_shopping", true, c -> {
			JsonObject ph = pharmacy(st, c);
			JsonElement arr = c.f.get("drug_update_arr");
			for (JsonElement e : arr == null || !arr.isJsonArray() ? new JsonArray() : arr.getAsJsonArray()) {
				JsonObject item = e.getAsJsonObject();
				line(st, c.user, ph, s(item, "drug_id"), "").addProperty("drug_count", String.valueOf(count(s(item, "drug_count"))));
			}
			return list(st, c.user, ph);
		});

		// 选中/取消选中：drug_type 1为套装（drug_id为套装id）
		server.on("pitch_shopping", true, c -> {
			JsonObject ph = pharmacy(st, c);
			boolean combo = "1".equals(c.f("drug_type"));
			JsonObject l = line(st, c.user, ph, combo ? "" : c.f("drug_id"), combo ? c.f("drug_id") : "");
			l.addProperty("is_select", "1".equals(s(l, "is_select")) ? "0" : "1");
			return list(st, c.user, ph);
		});

		// 删除：taocan_id非空时删除整个套装
		server.on("delete_shopping", true, c -> {
			JsonObject ph = pharmacy(st, c);
			boolean combo = !c.f("taocan_id").isEmpty();
			JsonObject l = line(st, c.user, ph, combo ? "" : c.f("drug_id"), c.f("taocan_id"));
			st.cart(c.user, s(ph, "pharmacy_id")).getAsJsonArray("lines").remove(l);
			return list(st, c.user, ph);
		});

		// 换购商品：活动达到金额后可选
		server.on("swop_shopping", true, c -> {
			JsonObject ph = pharmacy(st, c), a = reached(st, c.user, ph, c.f("favorable_id"));
			List<JsonObject> out = new ArrayList<>();
			for (JsonElement e : a.getAsJsonArray("swop_arr")) {
				JsonObject w = e.getAsJsonObject(), d = st.drug(s(w, "drug_id")), o = new JsonObject();
				o.addProperty("drug_id", s(d, "drug_id"));
				o.addProperty("show_name", s(d, "show_name"));
				o.addProperty("drug_img", st.img(s(d, "pic_path")));
				o.addProperty("price", s(w, "price"));
				o.addProperty("favorable_id", s(a, "activity_id"));
				o.addProperty("is_select", find(st, c.user, ph, s(d, "drug_id"), "", s(a, "activity_id")) != null ? "1" : "0");
				out.add(o);
			}
			return out;
		});

		// 提交换购：drug_arr_id为选中的换购商品（逗号分隔，空为不换购）
		server.on("submit_swop_shopping", true, c -> {
			JsonObject ph = pharmacy(st, c), a = reached(st, c.user, ph, c.f("favorable_id"));
			JsonArray lines = st.cart(c.user, s(ph, "pharmacy_id")).getAsJsonArray("lines");
			List<String> offers = new ArrayList<>();
			for (JsonElement e : a.getAsJsonArray("swop_arr")) offers.add(s(e.getAsJsonObject(), "drug_id"));
			for (String id : c.f("drug_arr_id").split(","))
				if (!id.isEmpty() && !offers.contains(id)) throw new YkdServer.Fail("该商品不参加换购");
			removeSwop(lines, s(a, "activity_id"));
			for (String id : c.f("drug_arr_id").split(",")) {
				if (id.isEmpty()) continue;
				JsonObject l = new JsonObject();
				l.addProperty("drug_id", id);
				l.addProperty("taocan_id", "");
				l.addProperty("swop_id", s(a, "activity_id"));
				l.addProperty("drug_count", "1");
				l.addProperty("is_select", "1");
				lines.add(l);
			}
			return list(st, c.user, ph);
		});

		// 凑单专区：按价格段，凑够免配送费的金额
		server.on("add_on_items_list", true, c -> addOnItems(st, c));

		// 推荐商品：不在购物车中的在架商品，按销量
		server.on("other_popular_goods", false, c -> {
			JsonObject ph = st.one("pharmacies", "pharmacy_id", c.p("pharmacy_id"));
			List<JsonObject> drugs = new ArrayList<>();
			for (JsonObject d : st.find("drugs", "state", "1")) {
				boolean inCart = c.user != null && ph != null && find(st, c.user, ph, s(d, "drug_id"), "", "") != null;
				if (!inCart && s(d, "drug_submit_type").startsWith("1")) drugs.add(d);
			}
			drugs.sort((x, y) -> Integer.parseInt(s(y, "sales_volume")) - Integer.parseInt(s(x, "sales_volume")));
			JsonArray arr = new JsonArray();
			for (JsonObject d : drugs.subList(0, Math.min(6, drugs.size()))) arr.add(st.commodity(d, 0));
			JsonObject o = new JsonObject();
			o.add("drug_list_arr", arr);
			return o;
		});
	}

	/** 凑单专区的价格段: {screen_id, screen_name, from, to} (fen, to exclusive). */
	private static final String[][] ADDON_SCREENS = {{"1", "10元以下", "0", "1000"}, {"2", "10-20元", "1000", "2000"},
			{"3", "20元以上", "2000", String.valueOf(Integer.MAX_VALUE)}};

	/**
	 * 凑单专区: on-shelf drugs that can go into the cart and are not in it yet, in the price band screen_id (default:
	 * the band holding the amount still missing to free delivery), cheapest first, paged.
	 */
	private static JsonObject addOnItems(Store st, YkdServer.Call c) throws YkdServer.Fail {
		JsonObject ph = pharmacy(st, c);
		Totals t = totals(st, c.user, ph, true);
		int missing = Math.max(0, Integer.parseInt(s(ph, "free_deliver_price")) - t.price);
		String screen = c.f("screen_id");
		JsonArray screens = new JsonArray();
		for (String[] band : ADDON_SCREENS) {
			if (screen.isEmpty() && missing < Integer.parseInt(band[3])) screen = band[0];
			JsonObject o = new JsonObject();
			o.addProperty("screen_id", band[0]);
			o.addProperty("screen_name", band[1]);
			screens.add(o);
		}
		List<JsonObject> drugs = new ArrayList<>();
		for (String[] band : ADDON_SCREENS) {
			if (!band[0].equals(screen)) continue;
			for (JsonObject d : st.find("drugs", "state", "1")) {
				int price = Integer.parseInt(s(d, "price"));
				if (s(d, "drug_submit_type").startsWith("1") && find(st, c.user, ph, s(d, "drug_id"), "", "") == null
						&& price >= Integer.parseInt(band[2]) && price < Integer.parseInt(band[3])) drugs.add(d);
			}
		}
		for (JsonElement e : screens) e.getAsJsonObject().addProperty("is_select", s(e.getAsJsonObject(), "screen_id").equals(screen) ? "1" : "0");
		drugs.sort((x, y) -> Integer.parseInt(s(x, "price")) - Integer.parseInt(s(y, "price")));
		int size = Math.max(1, count(c.f("page").isEmpty() ? "10" : c.f("page"))), from = (count(c.f("page_index").isEmpty() ? "1" : c.f("page_index")) - 1) * size;
		JsonArray arr = new JsonArray();
		for (JsonObject d : drugs.subList(Math.min(from, drugs.size()), Math.min(from + size, drugs.size()))) arr.add(st.commodity(d, 0));
		JsonObject o = new JsonObject();
		o.add("drug_list_arr", arr);
		o.add("screen_arr", screens);
		o.addProperty("add_on_items_text", t.price == 0 ? s(ph, "pharmacy_message") : missing > 0
				? "再买" + yuan(missing) + "元免配送费" : "已满" + yuan(Integer.parseInt(s(ph, "free_deliver_price"))) + "元，免配送费");
		return o;
	}

	/** The pharmacy of the request (pharmacy_id), else 101. */
	static JsonObject pharmacy(Store st, YkdServer.Call c) throws YkdServer.Fail {
		JsonObject ph = st.one("pharmacies", "pharmacy_id", c.p("pharmacy_id"));
		if (ph == null) throw new YkdServer.Fail("请先选择配送地址");
		return ph;
	}

	/** A quantity of at least 1, else 101. */
	static int count(String n) throws YkdServer.Fail {
		try {
			if (Integer.parseInt(n) >= 1) return Integer.parseInt(n);
		} catch (NumberFormatException e) { /* below */ }
		throw new YkdServer.Fail("商品数量不能少于1件");
	}

	private static JsonObject list(Store st, JsonObject user, JsonObject ph) {
		return totals(st, user, ph, "0".equals(s(st.cart(user, s(ph, "pharmacy_id")), "obtain_type"))).o;
	}

	/** The cart line of a drug (drugId, taocan "") or of a combo (drugId "", taocanId), not a 换购 one; else 101. */
	private static JsonObject line(Store st, JsonObject user, JsonObject ph, String drugId, String taocanId) throws YkdServer.Fail {
		JsonObject l = find(st, user, ph, drugId, taocanId, "");
		if (l == null) throw new YkdServer.Fail("购物车中没有该商品");
		return l;
	}

	/** The cart line with these ids (swopId: the activity of a 换购 line), or null. */
	private static JsonObject find(Store st, JsonObject user, JsonObject ph, String drugId, String taocanId, String swopId) {
		for (JsonElement e : st.cart(user, s(ph, "pharmacy_id")).getAsJsonArray("lines")) {
			JsonObject l = e.getAsJsonObject();
			if (s(l, "drug_id").equals(drugId) && s(l, "taocan_id").equals(taocanId) && s(l, "swop_id").equals(swopId)) return l;
		}
		return null;
	}

	/** The activity, if the cart has reached its amount (else 101). */
	private static JsonObject reached(Store st, JsonObject user, JsonObject ph, String activityId) throws YkdServer.Fail {
		JsonObject a = st.one("activities", "activity_id", activityId);
		if (a == null) throw new YkdServer.Fail("活动已结束");
		for (JsonElement g : totals(st, user, ph, true).groups)
			if (activityId.equals(s(g.getAsJsonObject(), "activity_id")) && "1".equals(s(g.getAsJsonObject(), "is_swop"))) return a;
		throw new YkdServer.Fail("活动商品满" + yuan(Integer.parseInt(s(a, "reach"))) + "元才可换购");
	}

	private static void removeSwop(JsonArray lines, String activityId) {
		for (Iterator<JsonElement> i = lines.iterator(); i.hasNext(); )
			if (activityId.equals(s(i.next().getAsJsonObject(), "swop_id"))) i.remove();
	}

	/**
	 * Sums up the cart: groups (满减 activities, combos, other drugs), the selected items, the goods price, the
	 * activity discount (price_back), freight when delivered (free from the pharmacy's threshold). A 换购 whose
	 * activity is no longer reached leaves the cart.
	 */
	static Totals totals(Store st, JsonObject user, JsonObject ph, boolean delivery) {
		Totals t = new Totals();
		JsonArray lines = st.cart(user, s(ph, "pharmacy_id")).getAsJsonArray("lines");
		List<JsonObject> rest = new ArrayList<>();
		for (JsonElement e : lines) if (s(e.getAsJsonObject(), "swop_id").isEmpty()) rest.add(e.getAsJsonObject());
		// 满减活动，达到金额后可换购
		for (JsonObject a : st.find("activities", null, null)) {
			JsonObject g = group(s(a, "activity_id"), s(a, "activity_name"));
			int sub = 0;
			for (Iterator<JsonObject> i = rest.iterator(); i.hasNext(); ) {
				JsonObject l = i.next();
				if (a.getAsJsonArray("drug_ids").contains(l.get("drug_id"))) {
					sub += item(st, t, g, l, st.drug(s(l, "drug_id")), 1);
					i.remove();
				}
			}
			int reach = Integer.parseInt(s(a, "reach")), minus = Integer.parseInt(s(a, "minus"));
			boolean reached = sub >= reach;
			if (!reached || g.getAsJsonArray("drug_arr").size() == 0) removeSwop(lines, s(a, "activity_id"));
			if (g.getAsJsonArray("drug_arr").size() == 0) continue;
			for (JsonElement e : lines) {
				JsonObject l = e.getAsJsonObject();
				if (!s(l, "swop_id").equals(s(a, "activity_id"))) continue;
				int price = 0;
				for (JsonElement w : a.getAsJsonArray("swop_arr"))
					if (s(w.getAsJsonObject(), "drug_id").equals(s(l, "drug_id"))) price = Integer.parseInt(s(w.getAsJsonObject(), "price"));
				JsonObject it = st.commodity(st.drug(s(l, "drug_id")), 1);
				it.addProperty("price", String.valueOf(price));
				it.addProperty("price_count", String.valueOf(price));
				it.addProperty("drug_attached_type", "2");
				it.addProperty("is_select", "1");
				g.getAsJsonArray("affiliate_arr").add(it);
				t.selected.add(it);
				t.price += price;
				t.count++;
				t.num++;
				sub += price;
			}
			g.addProperty("activity_content", reached ? "已满" + yuan(reach) + "元，已减" + yuan(minus) + "元，可加价换购"
					: "活动商品满" + yuan(reach) + "元减" + yuan(minus) + "元，还差" + yuan(reach - sub) + "元");
			g.addProperty("subtotal", String.valueOf(sub));
			g.addProperty("price_back", String.valueOf(reached ? minus : 0));
			g.addProperty("is_swop", reached ? "1" : "0");
			t.back += reached ? minus : 0;
			t.groups.add(g);
		}
		// 套装：整组选中，按套装价
		for (Iterator<JsonObject> i = rest.iterator(); i.hasNext(); ) {
			JsonObject l = i.next(), combo = st.one("combos", "combo_id", s(l, "taocan_id"));
			if (combo == null) continue;
			i.remove();
			int sets = Integer.parseInt(s(l, "drug_count"));
			JsonObject g = group(s(combo, "combo_id"), s(combo, "combo_name"));
			for (JsonElement e : combo.getAsJsonArray("drug_arr"))
				item(st, t, g, l, st.drug(s(e.getAsJsonObject(), "drug_id")), Integer.parseInt(s(e.getAsJsonObject(), "count")));
			int sub = sets * Integer.parseInt(s(combo, "suit_price"));
			if ("1".equals(s(l, "is_select"))) t.price += sub;
			g.addProperty("subtotal", String.valueOf(sub));
			g.addProperty("price_back", "0");
			g.addProperty("taocan_count", String.valueOf(sets));
			g.addProperty("is_taocan_select", s(l, "is_select"));
			t.groups.add(g);
		}
		// 其它商品
		if (!rest.isEmpty()) {
			JsonObject g = group("", "");
			int sub = 0;
			for (JsonObject l : rest) sub += item(st, t, g, l, st.drug(s(l, "drug_id")), 1);
			g.addProperty("subtotal", String.valueOf(sub));
			g.addProperty("price_back", "0");
			t.groups.add(g);
		}
		JsonObject o = t.o;
		int free = Integer.parseInt(s(ph, "free_deliver_price"));
		t.deliver = delivery && t.price > 0 && t.price < free ? Integer.parseInt(s(ph, "deliver_price")) : 0;
		o.addProperty("count", String.valueOf(t.count));
		o.addProperty("drug_num", String.valueOf(t.num));
		o.addProperty("purchasing_num", "0");
		o.addProperty("price", String.valueOf(t.price));
		o.addProperty("price_back", String.valueOf(t.back));
		o.addProperty("price_deliver", String.valueOf(t.deliver));
		o.addProperty("price_count", String.valueOf(t.price - t.back + t.deliver));
		o.addProperty("purchasing_count", "0");
		o.addProperty("saveorfreight_content", !delivery ? "到店自取，免配送费" : t.deliver > 0
				? "配送费" + yuan(t.deliver) + "元" : t.price > 0 ? "已免配送费" : "");
		o.addProperty("price_deliver_describe", delivery ? s(ph, "pharmacy_message") : "");
		boolean addon = delivery && t.deliver > 0;
		o.addProperty("addonitem_title", addon ? "再买" + yuan(free - t.price) + "元免配送费" : "");
		o.addProperty("addonitem_subtitle", addon ? s(ph, "pharmacy_message") : "");
		o.addProperty("addonitem_goname", addon ? "去凑单" : "");
		o.addProperty("addonitem_weburl", "");
		o.addProperty("addonitem_webname", "");
		o.add("drug_activity_arr", t.groups);
		o.add("purchasing_arr", new JsonArray());
		return t;
	}

	private static JsonObject group(String id, String name) {
		JsonObject g = new JsonObject();
		g.addProperty("activity_id", id);
		g.addProperty("activity_name", name);
		g.add("drug_arr", new JsonArray());
		g.add("affiliate_arr", new JsonArray());
		return g;
	}

	/**
	 * Adds drug d of cart line l to the group (per: its count in one set of a combo line, else 1) and, when selected,
	 * to the selected items; returns its selected amount (fen) at the drug's price, 0 within a combo.
	 */
	private static int item(Store st, Totals t, JsonObject g, JsonObject l, JsonObject d, int per) {
		int n = per * Integer.parseInt(s(l, "drug_count"));
		boolean sel = "1".equals(s(l, "is_select"));
		JsonObject it = st.commodity(d, n);
		it.addProperty("is_select", s(l, "is_select"));
		it.addProperty("taocan_id", s(l, "taocan_id"));
		it.addProperty("price_count", String.valueOf(n * Integer.parseInt(s(d, "price"))));
		g.getAsJsonArray("drug_arr").add(it);
		t.num += n;
		if (!sel) return 0;
		t.selected.add(it);
		t.count += n;
		if (!s(l, "taocan_id").isEmpty()) return 0;
		int amount = n * Integer.parseInt(s(d, "price"));
		t.price += amount;
		return amount;
	}

	/** Fen as yuan without trailing zeros (4900 → "49", 450 → "4.5"). */
	static String yuan(int fen) {
		return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
	}
}
