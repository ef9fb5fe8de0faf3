/*
 * Replacement server, drug area: drug (one drug as the details page reads it), drug_details_list (instruction rows),
 * correlation_drug (drugs of the same category), sales_activity (the drug's 满减 activities and combos),
 * drug_evalute (reviews from the seed and evaluate_order, with averages), handler_collect (favourite toggle, in
 * Store.favourites), add_sales_activity (a combo into the cart), contact_me (call-back requests, in Store.contactMes).
 * Combos (catalogue.json) holding only this drug are its courses; those with several drugs its discount combos. Their
 * ids differ from drug ids: the details page sends a course's or combo's id as add_shopping's drug_id.
 * Seed: seed/drug.json (pictures, instructions, stock, flash sales, coupon hints, reviews, web pages).
 */
package ykd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static ykd.server.Store.s;

class DrugMessages {
	static void register(YkdServer server) {
		Store st = server.store;
		st.seed("drug");

		// 商品详情：图片、缺货/下架、处方、秒杀、疗程和套餐、收藏状态、购物车中的数量
		server.on("drug", false, c -> {
			JsonObject d = drug(st, c.f("drug_id")), info = info(st, s(d, "drug_id"));
			JsonObject ph = st.one("pharmacies", "pharmacy_id", c.p("pharmacy_id"));
			JsonObject o = st.commodity(d, c.user == null || ph == null ? 0 : inCart(st, c.user, s(ph, "pharmacy_id"), s(d, "drug_id")));
			JsonArray pics = new JsonArray();
			pics.add(st.img(s(d, "pic_path")));
			if (info.has("pics")) for (JsonElement p : info.getAsJsonArray("pics")) pics.add(st.img(p.getAsString()));
			o.add("pic_path_arr", pics);
			o.addProperty("iscollect", String.valueOf(c.user != null && favourites(st, c.user).contains(s(d, "drug_id"))));
			JsonObject lack = st.data.getAsJsonObject("drug_lack");
			String lackState = !"1".equals(s(d, "state")) ? "1" : "0".equals(s(info, "stock")) ? "2" : "0";
			o.addProperty("lack_state", lackState);
			if ("2".equals(lackState)) {
				o.addProperty("lack_title", s(lack, "title"));
				o.addProperty("lack_webtitle", s(lack, "webtitle"));
				o.addProperty("lack_weburl", st.img(s(lack, "weburl")) + "?drug_id=" + s(d, "drug_id"));
			}
			if ("1".equals(s(d, "is_prescription"))) {
				JsonObject rx = st.data.getAsJsonObject("prescription");
				o.addProperty("prescription_title", s(rx, "title"));
				o.addProperty("prescription_url", st.img(s(rx, "url")));
			}
			// 限时抢购：每场seckill_hours小时，从零点起整场结束
			if (info.has("seckill_hours")) {
				int hours = Integer.parseInt(s(info, "seckill_hours"));
				LocalDateTime now = st.now(), day = now.toLocalDate().atStartOfDay();
				o.addProperty("drug_seckilling_time", st.time(day.plusHours((now.getHour() / hours + 1) * hours)));
				o.addProperty("drug_seckilling_title", s(info, "seckill_title"));
			}
			JsonArray sales = new JsonArray(), tags = new JsonArray();
			for (JsonObject a : activities(st, s(d, "drug_id"))) {
				JsonObject i = new JsonObject();
				i.addProperty("sales_info_new", "【" + s(a, "activity_name") + "】" + content(a));
				sales.add(i);
				tags.add(activityInfo("1", s(a, "activity_name"), content(a)));
			}
			o.add("sales_info_arr", sales);
			o.add("drug_activity_arr", tags);
			JsonArray courses = new JsonArray(), packages = new JsonArray(), alert = new JsonArray();
			for (JsonObject combo : combos(st, s(d, "drug_id")))
				(combo.getAsJsonArray("drug_arr").size() == 1 ? courses : packages).add(packageItem(st, combo));
			if (courses.size() > 0) {
				JsonObject one = new JsonObject();
				one.addProperty("package_id", s(d, "drug_id"));
				one.addProperty("course_describe", "单件装");
				one.addProperty("package_price", s(o, "price"));
				one.addProperty("package_cost", s(o, "price"));
				one.addProperty("package_save", "0");
				JsonArray drugs = new JsonArray();
				drugs.add(drugOf(st, d, 1, Integer.parseInt(s(o, "price"))));
				one.add("drug_arr", drugs);
				alert.add(one);
				alert.addAll(courses);
			}
			o.add("course_arr", courses);
			o.add("course_arr_alert", alert);
			o.addProperty("alert_course", courses.size() > 0 ? "1" : "0");
			o.add("common_package_arr", packages);
			o.addProperty("receive_coupon_info", s(info, "coupon_info"));
			o.addProperty("pharmacy_info", ph == null ? "" : "由" + s(ph, "pharmacy_name") + "发货");
			return o;
		});

		// 说明书：种子中的条目，前面是商品本身的名称、规格和厂家
		server.on("drug_details_list", false, c -> {
			JsonObject d = drug(st, c.f("drug_id")), info = info(st, s(d, "drug_id"));
			JsonArray out = new JsonArray();
			if (!info.has("instructions")) return out;
			out.add(row("商品名称", s(d, "product_all_name")));
			out.add(row("规格", s(d, "standard")));
			out.add(row("生产企业", s(d, "production")));
			out.addAll(info.getAsJsonArray("instructions"));
			return out;
		});

		// 相关商品：同一分类的在架商品，按销量
		server.on("correlation_drug", false, c -> {
			JsonObject d = drug(st, c.f("drug_id"));
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject x : st.find("drugs", "type_id", s(d, "type_id")))
				if ("1".equals(s(x, "state")) && !x.equals(d)) list.add(x);
			list.sort((x, y) -> Integer.parseInt(s(y, "sales_volume")) - Integer.parseInt(s(x, "sales_volume")));
			JsonArray out = new JsonArray();
			for (JsonObject x : page(list, c.f("page"), c.f("page_index"))) out.add(st.commodity(x, 0));
			return out;
		});

		// 促销：满减活动（1），优惠套餐（5，含多种商品的套装）
		server.on("sales_activity", false, c -> {
			JsonObject d = drug(st, c.f("drug_id")), o = new JsonObject();
			JsonArray ids = new JsonArray(), infos = new JsonArray(), combos = new JsonArray();
			for (JsonObject a : activities(st, s(d, "drug_id"))) {
				ids.add("d" + s(a, "activity_id"));
				infos.add(activityInfo("1", s(a, "activity_name"), content(a)));
			}
			for (JsonObject combo : combos(st, s(d, "drug_id"))) {
				if (combo.getAsJsonArray("drug_arr").size() < 2) continue;
				ids.add("s" + s(combo, "combo_id"));
				JsonObject k = new JsonObject();
				k.addProperty("combo_id", s(combo, "combo_id"));
				k.addProperty("combo_index", String.valueOf(combos.size() + 1));
				JsonArray drugs = new JsonArray();
				for (JsonElement e : combo.getAsJsonArray("drug_arr")) drugs.add(st.commodity(st.drug(s(e.getAsJsonObject(), "drug_id")), 0));
				k.add("combo_drug_arr", drugs);
				int price = separatePrice(st, combo), suit = Integer.parseInt(s(combo, "suit_price"));
				k.addProperty("suit_price", String.valueOf(suit));
				k.addProperty("price", String.valueOf(price));
				k.addProperty("province_price", String.valueOf(price - suit));
				combos.add(k);
			}
			if (combos.size() > 0) infos.add(activityInfo("5", "优惠套餐", "共" + combos.size() + "个套餐，搭配购买更优惠"));
			o.add("favorable_id_arr", ids);
			o.add("drug_activity_arr", infos);
			o.add("affiliation_arr", combos);
			o.add("anniversary_arr", new JsonArray());
			return o;
		});

		// 评价：种子中的评价和用户评价订单时（evaluate_order）写的，新的在前；评分为全部评价的平均
		server.on("drug_evalute", false, c -> {
			String id = s(drug(st, c.f("drug_id")), "drug_id");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject e : st.find("drug_comments", "drug_id", id)) list.add(e);
			for (JsonObject order : st.orders) {
				JsonObject comment = st.comments.get(s(order, "order_number"));
				if (comment == null || !comment.has("drug_evalute_arr")) continue;
				for (JsonElement e : comment.getAsJsonArray("drug_evalute_arr")) {
					if (!id.equals(s(e.getAsJsonObject(), "drug_id"))) continue;
					JsonObject x = new JsonObject();
					x.addProperty("drug_id", id);
					x.addProperty("drug_level", s(e.getAsJsonObject(), "drug_level"));
					x.addProperty("delivery_level", s(comment, "delivery_level"));
					x.addProperty("content", s(e.getAsJsonObject(), "content"));
					x.addProperty("buy_time", s(order, "place_order_time"));
					for (JsonObject u : st.users.values())
						if (s(u, "user_id").equals(s(order, "user_id"))) x.addProperty("user_phone", s(u, "user_phone"));
					list.add(x);
				}
			}
			list.sort((x, y) -> s(y, "buy_time").compareTo(s(x, "buy_time")));
			double drug = 0, delivery = 0;
			for (JsonObject x : list) {
				drug += level(s(x, "drug_level"));
				delivery += level(s(x, "delivery_level"));
			}
			JsonObject o = new JsonObject();
			o.addProperty("evalute_count", String.valueOf(list.size()));
			o.addProperty("drug_level", list.isEmpty() ? "5.0" : String.format(Locale.ROOT, "%.1f", drug / list.size()));
			o.addProperty("delivery_level", list.isEmpty() ? "5.0" : String.format(Locale.ROOT, "%.1f", delivery / list.size()));
			JsonArray arr = new JsonArray();
			for (JsonObject x : page(list, c.f("page"), c.f("page_index"))) arr.add(x);
			o.add("drug_evalute_arr", arr);
			return o;
		});

		// 收藏药品（collect_type 1）：切换，collect_state 1为已收藏 0为已取消
		server.on("handler_collect", true, c -> {
			if (!"1".equals(c.f("collect_type"))) throw new YkdServer.Fail("收藏类型错误");
			String id = s(drug(st, c.f("collect_id")), "drug_id");
			List<String> fav = favourites(st, c.user);
			boolean had = fav.remove(id);
			if (!had) fav.add(0, id);
			JsonObject o = new JsonObject();
			o.addProperty("collect_state", had ? "0" : "1");
			return o;
		});

		// 优惠套餐加入购物车（一套）
		server.on("add_sales_activity", true, c -> {
			JsonObject ph = CartMessages.pharmacy(st, c), combo = st.one("combos", "combo_id", c.f("combo_id"));
			if (combo == null) throw new YkdServer.Fail("套餐已结束");
			st.addToCart(c.user, s(ph, "pharmacy_id"), "", s(combo, "combo_id"), 1);
			return null;
		});

		// 请给我回电：记下手机号、药品、药店和地址
		server.on("contact_me", false, c -> {
			if (!c.f("phoneNum").matches("1\\d{10}")) throw new YkdServer.Fail("请输入正确的手机号");
			JsonObject d = drug(st, c.f("drug_id")), ph = st.one("pharmacies", "pharmacy_id", c.f("pharmacy_id"));
			if (ph == null) throw new YkdServer.Fail("请先选择配送地址");
			JsonObject m = new JsonObject();
			for (String f : new String[]{"phoneNum", "drug_id", "pharmacy_id", "detailed_address"}) m.addProperty(f, c.f(f));
			m.addProperty("user_id", c.user == null ? "" : s(c.user, "user_id"));
			m.addProperty("time", st.time(st.now()));
			st.contactMes.add(m);
			JsonObject o = new JsonObject();
			o.addProperty("contact_me_type", "1");
			o.addProperty("contact_me_message", s(ph, "pharmacy_name") + "的药师将尽快拨打" + c.f("phoneNum") + "，为您介绍"
					+ s(d, "show_name") + "的用法和购买方式");
			return o;
		});
	}

	/** The drug, else 101. */
	static JsonObject drug(Store st, String id) throws YkdServer.Fail {
		JsonObject d = st.drug(id);
		if (d == null) throw new YkdServer.Fail("商品不存在");
		return d;
	}

	/** The drug's seed details (drug.json's drug_info), or an empty object. */
	private static JsonObject info(Store st, String id) {
		JsonObject i = st.one("drug_info", "drug_id", id);
		return i == null ? new JsonObject() : i;
	}

	/** The user's favourite drug ids, newest first. */
	static List<String> favourites(Store st, JsonObject user) {
		return st.favourites.computeIfAbsent(s(user, "user_id"), k -> new ArrayList<>());
	}

	/** Pieces of the drug on its own (not in a combo) in the user's cart at the pharmacy. */
	private static int inCart(Store st, JsonObject user, String pharmacyId, String drugId) {
		int n = 0;
		for (JsonElement e : st.cart(user, pharmacyId).getAsJsonArray("lines"))
			if (drugId.equals(s(e.getAsJsonObject(), "drug_id")) && s(e.getAsJsonObject(), "taocan_id").isEmpty())
				n += Integer.parseInt(s(e.getAsJsonObject(), "drug_count"));
		return n;
	}

	private static List<JsonObject> activities(Store st, String drugId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject a : st.find("activities", null, null))
			for (JsonElement e : a.getAsJsonArray("drug_ids")) if (drugId.equals(e.getAsString())) out.add(a);
		return out;
	}

	private static String content(JsonObject a) {
		return "活动商品满" + CartMessages.yuan(Integer.parseInt(s(a, "reach"))) + "元减" + CartMessages.yuan(Integer.parseInt(s(a, "minus")))
				+ "元" + (a.getAsJsonArray("swop_arr").size() > 0 ? "，满额可加价换购" : "");
	}

	/** Combos (and courses) that hold the drug. */
	private static List<JsonObject> combos(Store st, String drugId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject k : st.find("combos", null, null))
			for (JsonElement e : k.getAsJsonArray("drug_arr")) if (drugId.equals(s(e.getAsJsonObject(), "drug_id"))) out.add(k);
		return out;
	}

	/** The combo's drugs at their own prices (fen). */
	private static int separatePrice(Store st, JsonObject combo) {
		int n = 0;
		for (JsonElement e : combo.getAsJsonArray("drug_arr"))
			n += Integer.parseInt(s(st.drug(s(e.getAsJsonObject(), "drug_id")), "price")) * Integer.parseInt(s(e.getAsJsonObject(), "count"));
		return n;
	}

	/** A combo as PackageCateItem: the suit price, the separate price, the saving; each drug with its count and share. */
	private static JsonObject packageItem(Store st, JsonObject combo) {
		int cost = separatePrice(st, combo), price = Integer.parseInt(s(combo, "suit_price"));
		JsonObject p = new JsonObject();
		p.addProperty("package_id", s(combo, "combo_id"));
		p.addProperty("course_describe", s(combo, "combo_name"));
		p.addProperty("package_price", String.valueOf(price));
		p.addProperty("package_cost", String.valueOf(cost));
		p.addProperty("package_save", String.valueOf(cost - price));
		JsonArray drugs = new JsonArray();
		for (JsonElement e : combo.getAsJsonArray("drug_arr")) {
			JsonObject d = st.drug(s(e.getAsJsonObject(), "drug_id"));
			int count = Integer.parseInt(s(e.getAsJsonObject(), "count"));
			drugs.add(drugOf(st, d, count, (int) ((long) price * Integer.parseInt(s(d, "price")) / cost)));
		}
		p.add("drug_arr", drugs);
		return p;
	}

	private static JsonObject drugOf(Store st, JsonObject d, int count, int soloPrice) {
		JsonObject x = st.commodity(d, 0);
		x.addProperty("drug_number", String.valueOf(count));
		x.addProperty("package_solo_price", String.valueOf(soloPrice));
		return x;
	}

	private static JsonObject activityInfo(String type, String title, String text) {
		JsonObject i = new JsonObject();
		i.addProperty("activity_type", type);
		i.addProperty("activity_title", title);
		i.addProperty("activity_info", text);
		return i;
	}

	private static JsonObject row(String key, String value) {
		JsonObject r = new JsonObject();
		r.addProperty("key", key);
		r.addProperty("value", value);
		return r;
	}

	private static double level(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 5;
		}
	}

	/** One page (size, 1-based index; defaults 20 and 1). */
	static <T> List<T> page(List<T> list, String size, String index) {
		int n = size.matches("\\d+") ? Integer.parseInt(size) : 20, i = index.matches("\\d+") ? Integer.parseInt(index) : 1;
		int from = Math.min(list.size(), Math.max(0, (i - 1) * n));
		return list.subList(from, Math.min(list.size(), from + n));
	}
}
