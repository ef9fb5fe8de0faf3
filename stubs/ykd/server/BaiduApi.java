/*
 * Stand-in for Baidu's web API (api.map.baidu.com), served by YkdServer under /baidu: the four calls the app makes
 * (MyConstants.MyPath with the Baidu root url() + "/baidu"), computed from the places and areas of the seed.
 * geocoder/v2/ with location=lat,lon: reverse geocoding with the places within 1 km; with address=&city=: geocoding;
 * place/v2/suggestion?query=&region=; place/v2/detail?uids=a,b (result always an array).
 */
package ykd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static ykd.server.Store.s;

class BaiduApi {
	/**
	 * No ak key or sn signature is checked here, while Baidu's service refuses requests without a
	 * valid ak.
	 */
	static String answer(YkdServer server, HttpExchange x) {
		Store st = server.store;
		Map<String, String> q = YkdServer.query(x.getRequestURI().getRawQuery());
		String path = x.getRequestURI().getPath();
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		synchronized (st) {
			if (path.endsWith("/geocoder/v2/") && q.containsKey("location")) {
				String[] ll = q.get("location").split(",");
				double[] p = Store.point(ll[ll.length - 1] + "," + ll[0]);
				if (p == null) return error(o, "location参数错误");
				JsonObject r = new JsonObject(), area = st.areaNear(p), comp = new JsonObject();
				comp.addProperty("province", s(area, "province_name"));
				comp.addProperty("city", s(area, "city_name"));
				comp.addProperty("district", s(area, "district_name"));
				r.add("addressComponent", comp);
				List<JsonObject> near = new ArrayList<>();
				for (JsonObject pl : st.find("places", null, null))
					if (Store.distance(p, Store.point(s(pl, "pos"))) <= 1000) near.add(pl);
				near.sort(Comparator.comparingDouble(pl -> Store.distance(p, Store.point(s(pl, "pos")))));
				JsonArray pois = new JsonArray();
				for (JsonObject pl : near) {
					JsonObject poi = new JsonObject(), pt = new JsonObject();
					double[] pp = Store.point(s(pl, "pos"));
					poi.addProperty("name", s(pl, "name"));
					poi.addProperty("addr", s(pl, "address"));
					pt.addProperty("x", pp[0]);
					pt.addProperty("y", pp[1]);
					poi.add("point", pt);
					pois.add(poi);
				}
				r.add("pois", pois);
				o.add("result", r);
			} else if (path.endsWith("/geocoder/v2/") && q.containsKey("address")) {
				List<JsonObject> areas = st.find("areas", "city_name", q.containsKey("city") ? q.get("city") : "");
				String address = q.get("address");
				JsonObject found = null, r = new JsonObject();
				for (JsonObject a : areas) {
					String key = address.startsWith(s(a, "district_name")) ? address.substring(s(a, "district_name").length()) : null;
					if (key == null) continue;
					for (JsonObject pl : st.find("places", "area_id", s(a, "area_id")))
						if (!key.isEmpty() && (s(pl, "name").contains(key) || key.contains(s(pl, "name")))) found = pl;
					if (found == null) found = a;
					// Baidu grades precise, confidence and level from its own match; here they
					// take only two fixed sets: a matched place gives 1, 80 and 地产小区, a district
					// alone 0, 20 and 区县.
					r.addProperty("precise", found == a ? 0 : 1);
					r.addProperty("confidence", found == a ? 20 : 80);
					r.addProperty("level", found == a ? "区县" : "地产小区");
					break;
				}
				if (found == null) return error(o, "无相关结果");
				r.add("location", location(s(found, "pos")));
				o.add("result", r);
			} else if (path.endsWith("/place/v2/suggestion")) {
				String query = q.containsKey("query") ? q.get("query") : "", region = q.containsKey("region") ? q.get("region") : "";
				JsonArray result = new JsonArray();
				for (JsonObject a : st.find("areas", null, null)) {
					if (!region.isEmpty() && !region.equals(s(a, "city_name"))) continue;
					String district = s(a, "district_name");
					boolean inDistrict = !district.isEmpty() && query.startsWith(district);
					String key = inDistrict ? query.substring(district.length()) : query;
					if (key.isEmpty() && !inDistrict) continue;
					for (JsonObject pl : st.find("places", "area_id", s(a, "area_id")))
						if (s(pl, "name").contains(key)) result.add(place(pl, a, false));
				}
				o.addProperty("message", "ok");
				o.add("result", result);
			} else if (path.endsWith("/place/v2/detail")) {
				JsonArray result = new JsonArray();
				for (String uid : (q.containsKey("uids") ? q.get("uids") : "").split(","))
					for (JsonObject pl : st.find("places", "uid", uid))
						result.add(place(pl, st.find("areas", "area_id", s(pl, "area_id")).get(0), true));
				o.addProperty("message", "ok");
				o.add("result", result);
			} else {
				o.addProperty("status", 3);
				o.addProperty("message", "服务不存在");
			}
		}
		return YkdServer.GSON.toJson(o);
	}

	private static String error(JsonObject o, String message) {
		o.addProperty("status", 1);
		o.addProperty("message", message);
		return YkdServer.GSON.toJson(o);
	}

	private static JsonObject location(String lonLat) {
		double[] p = Store.point(lonLat);
		JsonObject l = new JsonObject();
		l.addProperty("lat", p[1]);
		l.addProperty("lng", p[0]);
		return l;
	}

	/** A place as suggestion (no address) or detail returns it. */
	private static JsonObject place(JsonObject pl, JsonObject area, boolean detail) {
		JsonObject o = new JsonObject();
		o.addProperty("name", s(pl, "name"));
		o.add("location", location(s(pl, "pos")));
		o.addProperty("uid", s(pl, "uid"));
		if (detail) {
			o.addProperty("address", s(pl, "address"));
		} else {
			o.addProperty("city", s(area, "city_name"));
			o.addProperty("district", s(area, "district_name"));
			o.addProperty("business", s(pl, "business"));
			o.addProperty("cityid", s(area, "cityid"));
		}
		return o;
	}
}
