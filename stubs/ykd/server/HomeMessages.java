/*
 * Replacement server, home page area: first_page_new (the home page of the pharmacy in pharmacy_id) and
 * first_page_drug_list (the paged drugs of one of its category tabs). Seed: seed/home.json (one home page per
 * pharmacy: banners, quick-entry buttons, activity pictures, splash ad, blocks, ranking pages, combos, category tabs),
 * whose drugs, brands and categories come from seed/catalogue.json.
 */
package ykd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static ykd.server.Store.s;

class HomeMessages {
	/** Pharmacy fields of the seed as the app's Pharmacy reads them (pharmacy_log_img is turned into a URL). */
	private static final String[] PHARMACY = {"pharmacy_id", "pharmacy_name", "pharmacy_img", "pharmacy_model",
			"pharmacy_pos", "pharmacy_add", "pharmacy_phone", "pharmacy_time", "pharmacy_certificate_url", "is_purchasing",
			"purchasing_log", "pharmacy_message", "pharmacy_search_webname", "pharmacy_search_weburl",
			"pharmacy_search_type", "pharmacy_search_placeholder", "support_collect", "collect_is_show"};

	static void register(YkdServer server) {
		Store st = server.store;
		st.seed("home");

		// 首页：药店的轮播图、快速入口、营销图片、闪屏广告、精华分区、品牌、排行榜、套餐、分类标签；没有药店时为空
		server.on("first_page_new", false, c -> {
			JsonObject home = st.one("home_pages", "pharmacy_id", c.p("pharmacy_id"));
			JsonObject ph = st.one("pharmacies", "pharmacy_id", c.p("pharmacy_id")), o = new JsonObject();
			if (home == null || ph == null) return o;
			JsonObject info = ShellMessages.copy(ph, PHARMACY);
			info.addProperty("pharmacy_log_img", st.img(s(ph, "pharmacy_log_img")));
			JsonArray messages = new JsonArray();
			for (JsonElement m : home.getAsJsonArray("sale_messages")) {
				JsonObject sm = new JsonObject();
				sm.addProperty("sale_message", m.getAsString());
				messages.add(sm);
			}
			info.add("sale_message_arr", messages);
			o.add("pharmacy_info", info);

			o.add("banner_link_list", wrap("first_advertisement_arr",
					images(st, home.getAsJsonArray("banners"), "advertisement_img", "advertisement_url")));
			JsonObject buttons = urls(st, home.getAsJsonObject("home_button").deepCopy(), "home_title_bg", "home_button_image");
			buttons.add("home_button_arr", images(st, buttons.getAsJsonArray("home_button_arr"), "home_button_image"));
			o.add("home_button", buttons);
			o.add("activity_image_info", wrap("activity_image_arr", images(st, home.getAsJsonArray("activity_images"), "image_url")));

			// 闪屏广告：有效期从今天起window_days天
			JsonObject ad = home.getAsJsonObject("window_advertising").deepCopy();
			ad.addProperty("window_time", st.time(st.now().plusDays(Long.parseLong(s(ad, "window_days")))));
			ad.remove("window_days");
			o.add("window_advertising", urls(st, ad, "window_image_and", "window_url"));

			// 精华分区：抢购块(value_state 2)倒计时到今天结束
			JsonArray groups = home.getAsJsonArray("essence_groups").deepCopy();
			for (JsonElement g : groups)
				for (JsonElement tr : g.getAsJsonObject().getAsJsonArray("tr_arr"))
					for (JsonElement td : tr.getAsJsonObject().getAsJsonArray("td_arr")) {
						JsonObject v = td.getAsJsonObject().getAsJsonObject("value");
						v.addProperty("img_url", st.img(s(v, "img_url")));
						v.addProperty("value_time", "2".equals(s(v, "value_state"))
								? st.time(st.now().toLocalDate().atTime(23, 59, 59)) : "");
					}
			o.add("essence_centre", wrap("group_item_arr", groups));

			// 品牌：目录的品牌，brand_count为品牌数
			JsonObject brands = home.getAsJsonObject("brand_top").deepCopy();
			brands.addProperty("brand_top_url", st.img(s(brands, "brand_top_url")));
			JsonArray brandArr = new JsonArray();
			for (JsonObject b : st.find("brands", null, null)) {
				JsonObject cat = b.deepCopy();
				cat.addProperty("category_img", st.img(s(b, "category_img")));
				brandArr.add(cat);
			}
			brands.add("brand_arr", brandArr);
			brands.addProperty("brand_count", String.valueOf(brandArr.size()));
			o.add("brand_dic", brands);

			// 排行榜：每页为该分类（空为全部）在售药品按销量的前5名
			JsonArray ranks = new JsonArray();
			for (JsonElement e : home.getAsJsonArray("rank_pages")) {
				List<JsonObject> drugs = drugsOf(st, s(e.getAsJsonObject(), "type_id"));
				drugs.sort(Comparator.comparingInt((JsonObject d) -> Integer.parseInt(s(d, "sales_volume"))).reversed());
				JsonArray arr = new JsonArray();
				for (JsonObject d : drugs.subList(0, Math.min(5, drugs.size()))) arr.add(st.commodity(d, 0));
				JsonObject page = new JsonObject();
				page.addProperty("drug_rank_bg_url", st.img(s(e.getAsJsonObject(), "drug_rank_bg_url")));
				page.add("drug_arr", arr);
				ranks.add(page);
			}
			o.add("drug_rank", wrap("drug_rank_arr", ranks));

			// 套餐：目录中的药品，名称、价格、原价、销量取自药品
			JsonArray combs = new JsonArray();
			for (JsonElement e : home.getAsJsonArray("combs")) {
				JsonObject seed = e.getAsJsonObject(), d = st.drug(s(seed, "drug_id")), comb = new JsonObject();
				comb.addProperty("comb_id", s(d, "drug_id"));
				comb.addProperty("comb_name", s(d, "show_name"));
				comb.addProperty("comb_info", s(seed, "comb_info"));
				comb.addProperty("comb_price", s(d, "price"));
				comb.addProperty("comb_cost", s(d, "cost_price"));
				comb.addProperty("comb_count", s(d, "sales_volume"));
				comb.addProperty("drug_comb_bg_url", st.img(s(seed, "drug_comb_bg_url")));
				combs.add(comb);
			}
			o.add("drug_comb", wrap("drug_comb_arr", combs));

			o.add("drug_cate_arr", wrap("drug_cate_arr", cates(home)));
			o.add("favorable_select", PromoMessages.favorableSelect(st, c.user));
			return o;
		});

		// 首页分类标签的药品：该标签分类下的在售药品，按page/page_index分页
		server.on("first_page_drug_list", false, c -> {
			JsonObject home = st.one("home_pages", "pharmacy_id", c.p("pharmacy_id"));
			JsonObject cate = home == null ? null : one(home.getAsJsonArray("drug_cates"), "drug_cate_id", c.f("drug_cate_id"));
			if (cate == null) throw new YkdServer.Fail("分类不存在");
			JsonArray arr = new JsonArray();
			for (JsonObject d : c.page(drugsOf(st, s(cate, "type_id")), 10)) arr.add(st.commodity(d, 0));
			return wrap("drug_list_arr", arr);
		});
	}

	/** The home page's category tabs (drug_cate_id, drug_cate_name). */
	static JsonArray cates(JsonObject home) {
		JsonArray cates = new JsonArray();
		for (JsonElement e : home.getAsJsonArray("drug_cates"))
			cates.add(ShellMessages.copy(e.getAsJsonObject(), "drug_cate_id", "drug_cate_name"));
		return cates;
	}

	/** On-shelf drugs whose category is typeId or one of its children ("" = all). */
	static List<JsonObject> drugsOf(Store st, String typeId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject d : st.find("drugs", "state", "1"))
			if (s(d, "type_id").startsWith(typeId)) out.add(d);
		return out;
	}

	/** Copies of the objects with the named picture/page paths of the seed turned into URLs of this server. */
	private static JsonArray images(Store st, JsonArray arr, String... fields) {
		JsonArray out = new JsonArray();
		for (JsonElement e : arr) out.add(urls(st, e.getAsJsonObject().deepCopy(), fields));
		return out;
	}

	/** o with the named paths of the seed ("/img/x.png") turned into URLs of this server. */
	private static JsonObject urls(Store st, JsonObject o, String... fields) {
		for (String f : fields) if (s(o, f).startsWith("/")) o.addProperty(f, st.img(s(o, f)));
		return o;
	}

	/** {key: value}. */
	static JsonObject wrap(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	private static JsonObject one(JsonArray arr, String field, String value) {
		for (JsonElement e : arr) if (value.equals(s(e.getAsJsonObject(), field))) return e.getAsJsonObject();
		return null;
	}
}
