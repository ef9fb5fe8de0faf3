/*
 * Replacement server, app shell area: version_key, check_app, new_area_list_new, default_address, statistics_info
 * (page statistics, kept in Store.pages).
 * Seed: seed/shell.json (version, areas, pharmacies, Baidu places).
 */
package ykd.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static ykd.server.Store.s;

class ShellMessages {
	/** Fields of an area as the app reads them (AreaItem). */
	private static final String[] AREA = {"province_name", "province_show", "city_name", "city_show", "district_name",
			"district_show", "area_id", "area_show", "area_pinyin"};
	/** Pharmacy fields copied into DefaultAddress (pharmacy_log_img goes to pharmacy_img_logo). */
	private static final String[] PHARMACY = {"pharmacy_id", "pharmacy_name", "pharmacy_add", "pharmacy_time", "pharmacy_phone",
			"pharmacy_certificate_url", "is_purchasing", "purchasing_log", "pharmacy_message", "pharmacy_search_webname",
			"pharmacy_search_weburl", "pharmacy_search_type", "pharmacy_search_placeholder", "support_collect", "collect_is_show"};
	/** Address fields copied into DefaultAddress. */
	private static final String[] ADDRESS = {"add_id", "user_name", "user_phone", "user_sex", "user_label", "area", "area_id",
			"detail_add", "house_number"};

	static void register(YkdServer server) {
		Store st = server.store;
		st.seed("shell");

		// 签名密钥
		server.on("version_key", false, c -> {
			JsonObject o = new JsonObject();
			o.addProperty("key", st.key);
			return o;
		});

		// 页面统计：收下发来的页面记录
		server.on("statistics_info", false, c -> {
			JsonElement arr = c.f.get("page_arr");
			if (arr != null && arr.isJsonArray()) for (JsonElement e : arr.getAsJsonArray()) st.pages.add(e.getAsJsonObject());
			return null;
		});

		// 检查更新：app_version低于最新版本时提示更新（低于min_version的版本对其它接口都得到105）
		server.on("check_app", false, c -> {
			JsonObject v = st.version(), o = new JsonObject();
			boolean old = Store.compareVersions(c.p("app_version"), s(v, "latest_version")) < 0;
			o.addProperty("is_update", old ? "1" : "0");
			o.addProperty("update_url", old ? st.img(s(v, "update_path")) : "");
			o.addProperty("message", old ? "发现新版本" + s(v, "latest_version") + "：" + s(v, "update_info") : "当前版本已是最新");
			return o;
		});

		// 服务区域：热门区域和按拼音首字母分组的区域
		server.on("new_area_list_new", false, c -> {
			List<JsonObject> hot = new ArrayList<>();
			Map<String, List<JsonObject>> letters = new TreeMap<>();
			for (JsonObject a : st.find("areas", null, null)) {
				JsonObject item = copy(a, AREA);
				if ("1".equals(s(a, "is_hot"))) hot.add(item);
				String letter = s(a, "area_pinyin").substring(0, 1).toUpperCase();
				if (!letters.containsKey(letter)) letters.put(letter, new ArrayList<JsonObject>());
				letters.get(letter).add(item);
			}
			List<JsonObject> letterArr = new ArrayList<>();
			for (Map.Entry<String, List<JsonObject>> e : letters.entrySet()) {
				JsonObject l = new JsonObject();
				l.addProperty("arr_name", e.getKey());
				l.add("area_arr", YkdServer.GSON.toJsonTree(e.getValue()));
				letterArr.add(l);
			}
			JsonObject o = new JsonObject();
			o.add("common_area_arr", YkdServer.GSON.toJsonTree(hot));
			o.add("letter_area_arr", YkdServer.GSON.toJsonTree(letterArr));
			return o;
		});

		// 配送地址和药店：登录用户的默认地址，否则pos_index；药店为配送范围含该点的药店，没有则pharmacy_id为空
		server.on("default_address", false, c -> {
			JsonObject address = null;
			if (c.user != null) {
				for (JsonObject a : st.addresses(c.user))
					if (address == null || "1".equals(s(a, "is_default"))) address = a;
			}
			String pos = address != null ? s(address, "area_pos") : c.p("pos_index");
			JsonObject o = address != null ? copy(address, ADDRESS) : new JsonObject();
			o.addProperty("pos_index", pos);
			JsonObject ph = st.pharmacyAt(pos);
			if (ph != null) {
				for (Map.Entry<String, JsonElement> e : copy(ph, PHARMACY).entrySet()) o.add(e.getKey(), e.getValue());
				o.addProperty("pharmacy_img_logo", st.img(s(ph, "pharmacy_log_img")));
			} else {
				o.addProperty("pharmacy_id", "");
			}
			double[] p = Store.point(pos);
			JsonObject area = address == null && p != null ? st.areaNear(p) : null;
			if (area != null) {
				o.addProperty("area", s(area, "city_show") + "-" + s(area, "district_show"));
				o.addProperty("area_id", s(area, "area_id"));
			}
			return o;
		});
	}

	/** The named fields of o that are present. */
	static JsonObject copy(JsonObject o, String... fields) {
		JsonObject out = new JsonObject();
		for (String f : fields) if (o.has(f)) out.add(f, o.get(f));
		return out;
	}
}
