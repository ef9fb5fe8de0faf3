/*
 * Replacement server, address area: the user's saved addresses (select_address, insert_address, update_address,
 * delete_address, default_update_address), common addresses of an area (often_address_list) and the delivery areas of
 * a city's pharmacies (pharmacy_location). Addresses live in Store.addresses; default_address (ShellMessages) reads them.
 * Seed: seed/address.json (common addresses by area).
 */
package ykd.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static ykd.server.Store.s;

class AddressMessages {
	/** Fields of an address that the app sends (InsertAddressRequest / UpdateAddressRequest). */
	private static final String[] FIELDS = {"user_name", "user_phone", "user_sex", "user_label", "area", "area_id",
			"detail_add", "house_number", "area_pos"};

	static void register(YkdServer server) {
		Store st = server.store;
		st.seed("address");
		int[] lastId = {0};

		// 我的收货地址：默认地址在前由客户端排；pharmacy_id为配送范围含该地址的药店（无则为空）
		server.on("select_address", true, c -> st.addresses(c.user));

		// 新增收货地址：计算配送药店（设默认由default_update_address）
		server.on("insert_address", true, c -> {
			JsonObject a = fill(st, new JsonObject(), c);
			a.addProperty("add_id", String.valueOf(++lastId[0]));
			a.addProperty("is_default", "0");
			st.addresses(c.user).add(a);
			JsonObject o = new JsonObject();
			o.addProperty("add_id", s(a, "add_id"));
			o.addProperty("pharmacy_id", s(a, "pharmacy_id"));
			return o;
		});

		// 修改收货地址：重新计算配送药店
		server.on("update_address", true, c -> {
			JsonObject a = fill(st, address(st, c), c), o = new JsonObject();
			o.addProperty("pharmacy_id", s(a, "pharmacy_id"));
			return o;
		});

		// 删除收货地址
		server.on("delete_address", true, c -> {
			st.addresses(c.user).remove(address(st, c));
			return "删除成功";
		});

		// 设为默认地址（其余取消默认）
		server.on("default_update_address", true, c -> {
			JsonObject a = address(st, c);
			for (JsonObject other : st.addresses(c.user)) other.addProperty("is_default", other == a ? "1" : "0");
			return null;
		});

		// 区域的常用地址
		server.on("often_address_list", false, c -> {
			JsonObject area = st.one("areas", "area_id", c.f("area_id")), o = new JsonObject();
			List<JsonObject> arr = new ArrayList<>();
			for (JsonObject l : area == null ? new ArrayList<JsonObject>() : st.find("often_addresses", "area_id", c.f("area_id"))) {
				JsonObject i = new JsonObject();
				i.addProperty("city_show", s(area, "city_show"));
				i.addProperty("district_show", s(area, "district_show"));
				i.addProperty("key", s(l, "key"));
				i.addProperty("area_pos", s(l, "area_pos"));
				arr.add(i);
			}
			o.add("often_address_arr", YkdServer.GSON.toJsonTree(arr));
			return o;
		});

		// 城市（百度城市名或显示名；空为全部）内药店的配送范围
		server.on("pharmacy_location", false, c -> {
			String city = c.f("city_name");
			List<JsonObject> arr = new ArrayList<>();
			for (JsonObject ph : st.find("pharmacies", null, null)) {
				JsonObject area = st.one("areas", "area_id", s(ph, "area_id"));
				if (!city.isEmpty() && !city.equals(s(area, "city_name")) && !city.equals(s(area, "city_show"))) continue;
				JsonObject i = ShellMessages.copy(ph, "pharmacy_id", "pharmacy_name", "area_pos_arr");
				arr.add(i);
			}
			JsonObject o = new JsonObject();
			o.add("pharmacy_arr", YkdServer.GSON.toJsonTree(arr));
			return o;
		});
	}

	/** The caller's address named by add_id, else 101. */
	private static JsonObject address(Store st, YkdServer.Call c) throws YkdServer.Fail {
		for (JsonObject a : st.addresses(c.user))
			if (s(a, "add_id").equals(c.f("add_id"))) return a;
		throw new YkdServer.Fail("收货地址不存在");
	}

	/** Copies the request's address fields into a, with the pharmacy serving its position; 101 without a position. */
	private static JsonObject fill(Store st, JsonObject a, YkdServer.Call c) throws YkdServer.Fail {
		if (Store.point(c.f("area_pos")) == null) throw new YkdServer.Fail("请选择收货地址的位置");
		for (String f : FIELDS) a.addProperty(f, c.f(f));
		JsonObject ph = st.pharmacyAt(c.f("area_pos"));
		a.addProperty("pharmacy_id", ph == null ? "" : s(ph, "pharmacy_id"));
		return a;
	}
}
