/*
 * State of the replacement backend server (YkdServer): seed data (seed/*.json from the classpath, one file per
 * area, merged by top-level key), the signing keys, users and their tokens, addresses, SMS codes, carts, orders,
 * evaluations, leave messages, read messages, feedback, page statistics, the clock. Later areas extend it.
 */
package ykd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {
	private final YkdServer server;
	/** Seed data of every area, by top-level key. */
	public final JsonObject data = new JsonObject();
	/** Current signing key (the app's default until version_key hands out another) and the former ones. */
	public String key = "ykd";
	public final Set<String> formerKeys = new LinkedHashSet<>();
	/** Users (LoginModel's fields) by phone and by token; addresses by user_id. */
	public final Map<String, JsonObject> users = new HashMap<>();
	private final Map<String, JsonObject> tokens = new HashMap<>();
	public final Map<String, List<JsonObject>> addresses = new HashMap<>();
	/** SMS codes that test_code "sent", by phone (the SMS gateway is outside: a test reads the code here). */
	public final Map<String, String> smsCodes = new HashMap<>();
	/** Carts by user_id@pharmacy_id: {obtain_type, lines: [{drug_id, taocan_id (combo), swop_id (activity), drug_count, is_select}]}. */
	public final Map<String, JsonObject> carts = new HashMap<>();
	/** Orders, oldest first: SelectListOrder's/ListOrder's fields (amounts in fen) + user_id, drug_arr, address snapshot. */
	public final List<JsonObject> orders = new ArrayList<>();
	/** Evaluations by order number, as evaluate_order's request carries them (EvaluateOrderRequest's fields). */
	public final Map<String, JsonObject> comments = new HashMap<>();
	/** leave_message entries (LeaveMessageRequest's fields + user_id, time). */
	public final List<JsonObject> leaveMessages = new ArrayList<>();
	/** Favourite drug ids by user_id, newest first (handler_collect, list_drug_collect). */
	public final Map<String, List<String>> favourites = new HashMap<>();
	/** contact_me requests (ContactMeRequest's fields + user_id, time). */
	public final List<JsonObject> contactMes = new ArrayList<>();
	/** Ids of the messages each user has read, by user_id (state_message). */
	public final Map<String, Set<String>> readMessages = new HashMap<>();
	/** feedback entries: content, user_id, time. */
	public final List<JsonObject> feedbacks = new ArrayList<>();
	/** Online payments by pay_id (pay_online): user_id, channel, order_numbers, price, state "1" once paid. */
	public final Map<String, JsonObject> payments = new HashMap<>();
	/** Coupons held by user_id (CouponMessages): coupon_id, seed coupon fields, used_order. */
	public final Map<String, List<JsonObject>> coupons = new HashMap<>();
	/** Flash-sale reminders by user_id: "session id/drug_id" (seckilling_drug_remind). */
	public final Map<String, Set<String>> reminders = new HashMap<>();
	/** Page records statistics_info received (Page's fields), oldest first. */
	public final List<JsonObject> pages = new ArrayList<>();
	/** The server's clock (order times, delivery slots); a test may set a fixed one. */
	public Clock clock = Clock.systemDefaultZone();

	Store(YkdServer server) {
		this.server = server;
	}

	/** Loads seed/NAME.json and merges its top-level keys into data. */
	public void seed(String name) {
		try (InputStream in = Store.class.getResourceAsStream("seed/" + name + ".json")) {
			JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : o.entrySet()) data.add(e.getKey(), e.getValue());
		} catch (Exception e) {
			throw new IllegalStateException("seed " + name, e);
		}
	}

	/** Makes newKey current: requests signed with the former key then get 108. */
	public synchronized void rotateKey(String newKey) {
		formerKeys.add(key);
		formerKeys.remove(newKey);
		key = newKey;
	}

	/** The user with this phone, registered if new. */
	public synchronized JsonObject user(String phone) {
		JsonObject u = users.get(phone);
		if (u == null) {
			u = new JsonObject();
			u.addProperty("user_id", String.valueOf(users.size() + 1));
			u.addProperty("user_phone", phone);
			u.addProperty("user_token", "");
			u.addProperty("ykd_bind_state", "0");
			users.put(phone, u);
			addresses.put(u.get("user_id").getAsString(), new ArrayList<JsonObject>());
		}
		return u;
	}

	/** Issues a new token to the user (the former one stops working) and returns it. */
	public synchronized String issueToken(JsonObject user) {
		tokens.remove(s(user, "user_token"));
		String token = UUID.randomUUID().toString().replace("-", "");
		user.addProperty("user_token", token);
		tokens.put(token, user);
		return token;
	}

	/** Logs the user out: the token stops working. */
	public synchronized void dropToken(JsonObject user) {
		tokens.remove(s(user, "user_token"));
		user.addProperty("user_token", "");
	}

	public synchronized JsonObject byToken(String token) {
		return tokens.get(token);
	}

	public List<JsonObject> addresses(JsonObject user) {
		return addresses.get(s(user, "user_id"));
	}

	public JsonObject version() {
		return data.getAsJsonObject("version");
	}

	/** Seed objects of the list named key whose field equals value. */
	public List<JsonObject> find(String key, String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(key))
			if (field == null || value.equals(s(e.getAsJsonObject(), field))) out.add(e.getAsJsonObject());
		return out;
	}

	/** The seed object of the list named key whose field equals value, or null. */
	public JsonObject one(String key, String field, String value) {
		List<JsonObject> l = find(key, field, value);
		return l.isEmpty() ? null : l.get(0);
	}

	public JsonObject drug(String id) {
		return one("drugs", "drug_id", id);
	}

	/** The drug as the app's Commodity (pic_path as a URL) with shop_count. */
	public JsonObject commodity(JsonObject drug, int shopCount) {
		JsonObject o = drug.deepCopy();
		o.addProperty("pic_path", img(s(drug, "pic_path")));
		o.addProperty("shop_count", String.valueOf(shopCount));
		return o;
	}

	/** The user's cart at the pharmacy. */
	public JsonObject cart(JsonObject user, String pharmacyId) {
		String k = s(user, "user_id") + "@" + pharmacyId;
		if (!carts.containsKey(k)) {
			JsonObject c = new JsonObject();
			c.addProperty("obtain_type", "0");
			c.add("lines", new JsonArray());
			carts.put(k, c);
		}
		return carts.get(k);
	}

	/** Adds count of a drug, or count sets of a combo (taocanId), to the cart, selected. */
	public void addToCart(JsonObject user, String pharmacyId, String drugId, String taocanId, int count) {
		JsonArray lines = cart(user, pharmacyId).getAsJsonArray("lines");
		for (JsonElement e : lines) {
			JsonObject l = e.getAsJsonObject();
			if (s(l, "drug_id").equals(drugId) && s(l, "taocan_id").equals(taocanId) && s(l, "swop_id").isEmpty()) {
				l.addProperty("drug_count", String.valueOf(Integer.parseInt(s(l, "drug_count")) + count));
				l.addProperty("is_select", "1");
				return;
			}
		}
		JsonObject l = new JsonObject();
		l.addProperty("drug_id", drugId);
		l.addProperty("taocan_id", taocanId);
		l.addProperty("swop_id", "");
		l.addProperty("drug_count", String.valueOf(count));
		l.addProperty("is_select", "1");
		lines.add(l);
	}

	/** Number of drugs in the cart (a combo counts its drugs once per set). */
	public int cartCount(JsonObject user, String pharmacyId) {
		int n = 0;
		for (JsonElement e : cart(user, pharmacyId).getAsJsonArray("lines")) {
			JsonObject l = e.getAsJsonObject();
			int per = 1;
			if (!s(l, "taocan_id").isEmpty()) {
				per = 0;
				for (JsonElement d : one("combos", "combo_id", s(l, "taocan_id")).getAsJsonArray("drug_arr"))
					per += Integer.parseInt(s(d.getAsJsonObject(), "count"));
			}
			n += per * Integer.parseInt(s(l, "drug_count"));
		}
		return n;
	}

	/** The user's order with this number, or null. */
	public JsonObject order(JsonObject user, String number) {
		for (JsonObject o : orders)
			if (s(o, "order_number").equals(number) && s(o, "user_id").equals(s(user, "user_id"))) return o;
		return null;
	}

	/**
	 * Moves the order one step along as its pharmacy and courier do (OrderTrackMessages.advance): placed → accepted →
	 * delivering → delivered, or for self-pickup placed → ready → picked up.
	 */
	public synchronized JsonObject advance(String orderNumber) {
		return OrderTrackMessages.advance(this, orderNumber);
	}

	public LocalDateTime now() {
		return LocalDateTime.now(clock);
	}

	/** The time as "yyyy-MM-dd HH:mm:ss", the app's date format. */
	public String time(LocalDateTime t) {
		return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** The pharmacy whose delivery area (area_pos_arr) holds the "lon,lat" point, or null. */
	public JsonObject pharmacyAt(String lonLat) {
		double[] p = point(lonLat);
		if (p == null) return null;
		for (JsonObject ph : find("pharmacies", null, null)) {
			JsonArray poly = ph.getAsJsonArray("area_pos_arr");
			boolean in = false;
			for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
				double[] a = point(poly.get(i).getAsString()), b = point(poly.get(j).getAsString());
				if ((a[1] > p[1]) != (b[1] > p[1]) && p[0] < (b[0] - a[0]) * (p[1] - a[1]) / (b[1] - a[1]) + a[0]) in = !in;
			}
			if (in) return ph;
		}
		return null;
	}

	/** The area whose centre (pos) is nearest to the {lon, lat} point, if within 20 km; else null. */
	public JsonObject areaNear(double[] p) {
		JsonObject best = null;
		double bestD = 20000;
		for (JsonObject a : find("areas", null, null)) {
			double d = distance(p, point(s(a, "pos")));
			if (d < bestD) { bestD = d; best = a; }
		}
		return best;
	}

	/** This server's root address. */
	public String url() {
		return server.url();
	}

	/** Picture path of the seed ("/img/x.png") as a URL of this server. */
	public String img(String path) {
		return path.isEmpty() ? "" : server.url() + path;
	}

	/** "lon,lat" as {lon, lat}, or null. */
	public static double[] point(String lonLat) {
		try {
			String[] s = lonLat.split(",");
			return new double[]{Double.parseDouble(s[0].trim()), Double.parseDouble(s[1].trim())};
		} catch (Exception e) {
			return null;
		}
	}

	/** Metres between two {lon, lat} points (equirectangular). */
	public static double distance(double[] a, double[] b) {
		double x = Math.toRadians(b[0] - a[0]) * Math.cos(Math.toRadians((a[1] + b[1]) / 2)), y = Math.toRadians(b[1] - a[1]);
		return Math.sqrt(x * x + y * y) * 6371000;
	}

	/** Compares dotted versions numerically ("1.10" > "1.9"). */
	public static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(num(x, i), num(y, i));
			if (d != 0) return d;
		}
		return 0;
	}

	private static int num(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** String field of a JSON object ("" when absent). */
	public static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
