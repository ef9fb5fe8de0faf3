/*
 * Replacement server, browse area: goods_category, brand_list_new, fast_drug, drug_hot, drug_prompt, query_drug_list.
 * Everything is computed from the catalogue (seed/catalogue.json: categories, brands, drugs, activities) and
 * seed/browse.json: the category tree's upper levels (the big category "0" whose children are the groups, each group
 * holding top-level categories), hot words, price ranges of the filter, the brand wall's banners and brand pages
 * (a brand page also answers a search for the brand's name), header pictures of category lists.
 */
package ykd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static ykd.server.Store.s;

class BrowseMessages {

	static void register(YkdServer server) {
		Store st = server.store;
		st.seed("browse");

		// 商品分类：type_id为空时给一级目录（type_type 1为大分类），否则给它的子类目
		server.on("goods_category", false, c -> {
			List<JsonObject> nodes = c.f("type_id").isEmpty()
					? ("1".equals(c.f("type_type")) ? st.find("big_categories", null, null) : children(st, "0"))
					: children(st, c.f("type_id"));
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject n : nodes) out.add(category(st, n));
			return out;
		});

		// 品牌墙：在架商品的品牌（前两个商品、商品数），有品牌馆的品牌打开网页
		server.on("brand_list_new", false, c -> {
			JsonObject o = st.data.getAsJsonObject("brand_top").deepCopy();
			o.addProperty("brand_top_url", st.img(s(o, "brand_top_url")));
			o.addProperty("brand_top_web_url", st.img(s(o, "brand_top_web_url")));
			JsonArray brands = new JsonArray();
			for (JsonObject b : st.find("brands", null, null)) {
				JsonArray drugs = new JsonArray();
				for (JsonObject d : onShelf(st)) if (s(d, "brand_id").equals(s(b, "category_id"))) drugs.add(item(st, c, d));
				if (drugs.size() == 0) continue;
				JsonObject page = st.one("brand_pages", "category_id", s(b, "category_id")), x = b.deepCopy();
				x.addProperty("category_img", st.img(s(b, "category_img")));
				x.addProperty("category_type", page == null ? "0" : "1");
				x.addProperty("category_url", page == null ? "" : st.img(s(page, "category_url")));
				x.addProperty("category_title", s(page, "category_title"));
				x.addProperty("drug_count", String.valueOf(drugs.size()));
				JsonArray two = new JsonArray();
				for (int i = 0; i < Math.min(2, drugs.size()); i++) two.add(drugs.get(i));
				x.add("drug_arr", two);
				brands.add(x);
			}
			o.addProperty("brand_count", String.valueOf(brands.size()));
			o.add("brand_arr", brands);
			JsonArray banners = new JsonArray();
			for (JsonObject b : st.find("brand_banners", null, null)) {
				JsonObject x = b.deepCopy();
				x.addProperty("banner_url", st.img(s(b, "banner_url")));
				x.addProperty("banner_web_url", st.img(s(b, "banner_web_url")));
				banners.add(x);
			}
			o.add("banner_pic_arr", banners);
			return o;
		});

		// 快速购药：每个一级类目一组，分"类型"（子类目）和"品牌"；request_type 1（快送药库存）只含能加入购物车的商品
		server.on("fast_drug", false, c -> {
			boolean stock = "1".equals(c.f("request_type"));
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject group : children(st, "0"))
				for (JsonObject top : children(st, s(group, "type_id"))) {
					JsonArray types = new JsonArray(), brands = new JsonArray();
					Set<String> brandIds = new LinkedHashSet<>();
					for (JsonObject t : children(st, s(top, "type_id")).isEmpty() ? Arrays.asList(top) : children(st, s(top, "type_id"))) {
						boolean any = false;
						for (JsonObject d : drugsIn(st, s(t, "type_id")))
							if (!stock || s(d, "drug_submit_type").startsWith("1")) {
								any = true;
								if (!s(d, "brand_id").isEmpty()) brandIds.add(s(d, "brand_id"));
							}
						if (any) types.add(categoryItem(st, s(t, "type_id"), s(t, "type_name"), s(t, "type_img")));
					}
					if (types.size() == 0) continue;
					for (String id : brandIds) {
						JsonObject b = st.one("brands", "category_id", id);
						brands.add(categoryItem(st, id, s(b, "category_name"), s(b, "category_img")));
					}
					JsonArray sorts = new JsonArray();
					sorts.add(sortItem("1", "类型", types));
					if (brands.size() > 0) sorts.add(sortItem("0", "品牌", brands));
					JsonObject f = new JsonObject();
					f.addProperty("sort_id", s(top, "type_id"));
					f.addProperty("sort_name", s(top, "type_name"));
					f.addProperty("sort_img_true", st.img(s(top, "type_img")));
					f.addProperty("sort_img_false", st.img(s(top, "type_img")));
					f.add("sorts", sorts);
					f.add("sorts_images", new JsonArray());
					out.add(f);
				}
			return out;
		});

		// 热门搜索：热搜词，热门分类按在架商品销量排序
		server.on("drug_hot", false, c -> {
			List<JsonObject> cats = new ArrayList<>();
			Map<String, Integer> sales = new LinkedHashMap<>();
			for (JsonObject cat : st.find("categories", null, null)) {
				int n = 0;
				for (JsonObject d : onShelf(st)) if (s(d, "type_id").equals(s(cat, "type_id"))) n += Integer.parseInt(s(d, "sales_volume"));
				if (n > 0) { cats.add(cat); sales.put(s(cat, "type_id"), n); }
			}
			cats.sort((x, y) -> sales.get(s(y, "type_id")) - sales.get(s(x, "type_id")));
			JsonArray hot = new JsonArray();
			for (JsonObject cat : cats) hot.add(categoryItem(st, s(cat, "type_id"), s(cat, "type_name"), s(cat, "type_img")));
			JsonObject o = new JsonObject();
			o.add("hot_arr", st.data.getAsJsonArray("hot_words"));
			o.add("hot_category", hot);
			return o;
		});

		// 搜索提示：名称含关键字的在架商品，按商品名合并其品牌
		server.on("drug_prompt", false, c -> {
			String key = c.f("drug_key").trim();
			Map<String, JsonArray> names = new LinkedHashMap<>();
			for (JsonObject d : onShelf(st)) {
				if (key.isEmpty() || !(s(d, "show_name") + s(d, "product_all_name")).toLowerCase().contains(key.toLowerCase())) continue;
				if (!names.containsKey(s(d, "show_name"))) names.put(s(d, "show_name"), new JsonArray());
				JsonObject b = st.one("brands", "category_id", s(d, "brand_id"));
				if (b != null) names.get(s(d, "show_name")).add(s(b, "category_name"));
			}
			JsonArray info = new JsonArray(), infoNew = new JsonArray();
			for (Map.Entry<String, JsonArray> e : names.entrySet()) {
				if (info.size() == 10) break;
				info.add(e.getKey());
				JsonObject p = new JsonObject();
				p.addProperty("drug_name", e.getKey());
				p.add("drug_brand_arr", e.getValue());
				infoNew.add(p);
			}
			JsonObject o = new JsonObject();
			o.add("info_arr", info);
			o.add("info_arr_new", infoNew);
			return o;
		});

		// 商品列表：category "search"按关键字（每个词都要出现），"category"按类目（含子类目）或品牌；
		// 促销/品牌/筛选项由未筛选的结果算出（已选的sort_select为1）；screen_arr同一项内为或，不同项之间为且
		server.on("query_drug_list", false, c -> {
			List<JsonObject> found = new ArrayList<>();
			String q = c.f("query").trim();
			boolean search = !"category".equals(c.f("category")), brand = st.one("brands", "category_id", q) != null;
			List<JsonObject> inCategory = search ? null : drugsIn(st, q);
			boolean preOrder = "1".equals(c.f("is_purchasing"));// 定购：只列可定购的药品
			for (JsonObject d : onShelf(st))
				if ((search ? matches(st, d, q) : brand && s(d, "brand_id").equals(q) || inCategory.contains(d))
						&& (!preOrder || "1".equals(s(d, "is_purchasing")))) found.add(d);
			Map<String, Set<String>> screens = new LinkedHashMap<>();
			JsonElement arr = c.f.get("screen_arr");
			for (JsonElement e : arr == null || !arr.isJsonArray() ? new JsonArray() : arr.getAsJsonArray()) {
				String k = s(e.getAsJsonObject(), "screen_key");
				if (!screens.containsKey(k)) screens.put(k, new LinkedHashSet<String>());
				screens.get(k).add(s(e.getAsJsonObject(), "screen_value"));
			}
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject d : found) {
				boolean in = true;
				for (Map.Entry<String, Set<String>> e : screens.entrySet()) {
					boolean any = false;
					for (String v : e.getValue()) any |= facets(st, d, e.getKey()).contains(v);
					in &= any;
				}
				if (in) list.add(d);
			}
			String by = c.f("orderby");
			if (by.startsWith("sellCount")) list.sort((x, y) -> num(y, "sales_volume") - num(x, "sales_volume"));
			else if (by.startsWith("skuPrice")) list.sort((x, y) -> (by.endsWith("desc") ? -1 : 1) * (num(x, "price") - num(y, "price")));
			int size = Math.max(1, parse(c.f("page"), 20)), index = Math.max(1, parse(c.f("page_index"), 1));
			JsonObject o = new JsonObject();
			JsonArray page = new JsonArray(), recommend = new JsonArray();
			for (int i = (index - 1) * size; i < Math.min(list.size(), index * size); i++) page.add(item(st, c, list.get(i)));
			if (list.isEmpty()) {
				List<JsonObject> top = new ArrayList<>(onShelf(st));
				top.sort((x, y) -> num(y, "sales_volume") - num(x, "sales_volume"));
				for (JsonObject d : top.subList(0, Math.min(4, top.size()))) recommend.add(item(st, c, d));
			}
			o.add("drug_list_arr", page);
			o.add("recommend_drug_list", recommend);
			o.add("sales_screen", screen(st, found, screens, "sales", "促销"));
			o.add("brand_screen", screen(st, found, screens, "brand", "品牌"));
			JsonArray side = new JsonArray();
			side.add(screen(st, found, screens, "drug_type", "药品类型"));
			side.add(screen(st, found, screens, "price", "价格"));
			o.add("screen_arr", side);
			JsonArray sorts = new JsonArray();
			Set<String> seen = new LinkedHashSet<>();
			for (JsonObject d : found)
				if (seen.add(s(d, "type_id"))) {
					JsonObject t = st.one("categories", "type_id", s(d, "type_id"));
					sorts.add(categoryItem(st, s(t, "type_id"), s(t, "type_name"), s(t, "type_img")));
				}
			o.add("sort_arr", sorts);
			JsonArray headers = new JsonArray();
			for (JsonObject h : search ? new ArrayList<JsonObject>() : st.find("header_views", "type_id", q)) {
				JsonObject x = h.deepCopy();
				x.addProperty("image_url", st.img(s(h, "image_url")));
				headers.add(x);
			}
			o.add("drug_header_view", headers);
			JsonObject wall = new JsonObject();
			JsonObject named = search ? st.one("brands", "category_name", q) : null;
			JsonObject brandPage = named == null ? null : st.one("brand_pages", "category_id", s(named, "category_id"));
			wall.addProperty("branding_wall_url", brandPage == null ? "" : st.img(s(brandPage, "category_url")));
			wall.addProperty("branding_wall_title", s(brandPage, "category_title"));
			o.add("branding_wall_web", wall);
			return o;
		});
	}

	/** Children of a node of the tree: "0" → the groups; a group → its top-level categories; else sub-categories. */
	static List<JsonObject> children(Store st, String id) {
		if ("0".equals(id)) return st.find("category_groups", null, null);
		JsonObject group = st.one("category_groups", "type_id", id);
		if (group == null) return id.isEmpty() ? new ArrayList<JsonObject>() : st.find("categories", "parent", id);
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : group.getAsJsonArray("type_ids")) out.add(st.one("categories", "type_id", e.getAsString()));
		return out;
	}

	/** On-shelf drugs of the node and everything below it. */
	static List<JsonObject> drugsIn(Store st, String id) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject d : onShelf(st)) if (s(d, "type_id").equals(id)) out.add(d);
		for (JsonObject ch : children(st, id)) out.addAll(drugsIn(st, s(ch, "type_id")));
		return out;
	}

	static List<JsonObject> onShelf(Store st) {
		return st.find("drugs", "state", "1");
	}

	/** A node as GoodsCategory. */
	static JsonObject category(Store st, JsonObject n) {
		JsonObject o = new JsonObject();
		String child = children(st, s(n, "type_id")).isEmpty() ? "0" : "1";
		o.addProperty("type_id", s(n, "type_id"));
		o.addProperty("type_name", s(n, "type_name"));
		o.addProperty("type_img", st.img(s(n, "type_img")));
		o.addProperty("is_child", child);
		o.addProperty("subclass", child);
		o.addProperty("type_count", String.valueOf(drugsIn(st, s(n, "type_id")).size()));
		o.addProperty("first_zimu", s(n, "first_zimu"));
		o.addProperty("type_type", n.has("type_type") ? s(n, "type_type") : "0");
		return o;
	}

	static JsonObject categoryItem(Store st, String id, String name, String img) {
		JsonObject o = new JsonObject();
		o.addProperty("category_id", id);
		o.addProperty("category_name", name);
		o.addProperty("category_icon_url", st.img(img));
		return o;
	}

	static JsonObject sortItem(String id, String name, JsonArray categories) {
		JsonObject o = new JsonObject();
		o.addProperty("item_id", id);
		o.addProperty("item_name", name);
		o.add("categorys", categories);
		return o;
	}

	/** The drug as a list item (Commodity): the caller's count in the cart, its activities as tags. */
	static JsonObject item(Store st, YkdServer.Call c, JsonObject d) {
		int n = 0;
		if (c.user != null && st.one("pharmacies", "pharmacy_id", c.p("pharmacy_id")) != null)
			for (JsonElement e : st.cart(c.user, c.p("pharmacy_id")).getAsJsonArray("lines")) {
				JsonObject l = e.getAsJsonObject();
				if (s(l, "drug_id").equals(s(d, "drug_id")) && s(l, "taocan_id").isEmpty() && s(l, "swop_id").isEmpty())
					n += Integer.parseInt(s(l, "drug_count"));
			}
		JsonObject o = st.commodity(d, n);
		JsonArray tags = new JsonArray();
		for (JsonObject a : st.find("activities", null, null))
			if (a.getAsJsonArray("drug_ids").contains(d.get("drug_id"))) {
				JsonObject t = new JsonObject();
				t.addProperty("activity_type", "1");
				t.addProperty("activity_title", s(a, "activity_name"));
				tags.add(t);
			}
		o.add("drug_activity_arr", tags);
		return o;
	}

	/** Every word of the query appears in the drug's names, maker, indication, brand or category. */
	static boolean matches(Store st, JsonObject d, String q) {
		JsonObject b = st.one("brands", "category_id", s(d, "brand_id")), t = st.one("categories", "type_id", s(d, "type_id"));
		String text = (s(d, "show_name") + s(d, "product_all_name") + s(d, "production") + s(d, "indication")
				+ s(b, "category_name") + s(t, "type_name")).toLowerCase();
		if (q.isEmpty()) return false;
		for (String w : q.toLowerCase().split("\\s+")) if (!text.contains(w)) return false;
		return true;
	}

	/** The filter values a drug has under a screen key. */
	static Set<String> facets(Store st, JsonObject d, String key) {
		Set<String> out = new LinkedHashSet<>();
		if ("sales".equals(key)) {
			for (JsonObject a : st.find("activities", null, null))
				if (a.getAsJsonArray("drug_ids").contains(d.get("drug_id"))) out.add(s(a, "activity_id"));
		} else if ("brand".equals(key)) {
			if (!s(d, "brand_id").isEmpty()) out.add(s(d, "brand_id"));
		} else if ("drug_type".equals(key)) {
			for (String tag : s(d, "drug_type").split(",")) if (!tag.trim().isEmpty()) out.add(tag.trim());
		} else if ("price".equals(key)) {
			for (JsonObject r : st.find("price_ranges", null, null)) {
				String[] lh = s(r, "sort_id").split("-", -1);
				if (num(d, "price") >= parse(lh[0], 0) && (lh[1].isEmpty() || num(d, "price") < parse(lh[1], 0))) out.add(s(r, "sort_id"));
			}
		}
		return out;
	}

	/** A filter (ScreenItem) with the values found among the drugs, the chosen ones marked. */
	static JsonObject screen(Store st, List<JsonObject> drugs, Map<String, Set<String>> chosen, String key, String name) {
		Set<String> values = new LinkedHashSet<>();
		for (JsonObject d : drugs) values.addAll(facets(st, d, key));
		if ("price".equals(key)) {
			Set<String> ordered = new LinkedHashSet<>();
			for (JsonObject r : st.find("price_ranges", null, null)) if (values.contains(s(r, "sort_id"))) ordered.add(s(r, "sort_id"));
			values = ordered;
		}
		JsonArray arr = new JsonArray();
		for (String v : values) {
			JsonObject t = new JsonObject();
			String label = v;
			if ("sales".equals(key)) label = s(st.one("activities", "activity_id", v), "activity_name");
			else if ("brand".equals(key)) label = s(st.one("brands", "category_id", v), "category_name");
			else if ("price".equals(key)) label = s(st.one("price_ranges", "sort_id", v), "sort_name");
			t.addProperty("sort_id", v);
			t.addProperty("sort_name", label);
			t.addProperty("sort_select", chosen.containsKey(key) && chosen.get(key).contains(v) ? "1" : "0");
			arr.add(t);
		}
		JsonObject o = new JsonObject();
		o.addProperty("type_id", key);
		o.addProperty("type_name", name);
		o.add("type_arr", arr);
		return o;
	}

	static int num(JsonObject o, String k) {
		return parse(s(o, k), 0);
	}

	static int parse(String v, int fallback) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
