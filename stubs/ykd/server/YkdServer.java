/*
 * Stand-in for the app's backend server (the 药快到 shop API that MyConstants.MyPath.URL names) and for Baidu's
 * web API (BaiduApi), which can't be reached here. Plain Java on the JDK's HttpServer and Gson, loopback only.
 * Start: java -cp target/classes:<gson jar> ykd.server.YkdServer 8080; in-process: YkdServer.start(0), url(), stop().
 * POST /api?<common parameters>, body = the request object as JSON; answers {result_code, message, response_num, result_json}.
 */
package ykd.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class YkdServer {
	/** One message: its answer (result_json) from the call, or Fail. */
	public interface Msg {
		Object answer(Call c) throws Fail;
	}

	/** A business error (101 unless another code is given) with the message the app shows. */
	public static class Fail extends Exception {
		final String code;
		public Fail(String message) { this("101", message); }
		public Fail(String code, String message) { super(message); this.code = code; }
	}

	/** One request: common parameters p, body fields f, the caller (null when anonymous). */
	public static class Call {
		public final Map<String, String> p;
		public final JsonObject f;
		public JsonObject user;
		Call(Map<String, String> p, JsonObject f) { this.p = p; this.f = f; }
		public String p(String k) { String v = p.get(k); return v == null ? "" : v; }
		public String f(String k) {
			JsonElement e = f.get(k);
			return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}
		/** The page of all that the request's page (its size, else size) and page_index (from 1) ask for. */
		public <T> List<T> page(List<T> all, int size) {
			int n = atLeastOne(f("page"), size), from = Math.min(all.size(), (atLeastOne(f("page_index"), 1) - 1) * n);
			return all.subList(from, Math.min(all.size(), from + n));
		}
		private static int atLeastOne(String n, int otherwise) {
			try {
				return Math.max(1, Integer.parseInt(n));
			} catch (NumberFormatException e) {
				return otherwise;
			}
		}
	}

	static final Gson GSON = new Gson();
	public final Store store = new Store(this);
	private final Map<String, Msg> messages = new HashMap<>();
	private final Map<String, Boolean> needsUser = new HashMap<>();
	private HttpServer http;
	private ExecutorService pool;

	YkdServer() {
		// one line per area: each registers its messages and loads its seed data
		ShellMessages.register(this);
		AccountMessages.register(this);
		CartMessages.register(this);
		OrderMessages.register(this);
		ServiceMessages.register(this);
		OrderTrackMessages.register(this);
		AddressMessages.register(this);
		DrugMessages.register(this);
		PersonalMessages.register(this);
		HomeMessages.register(this);
		PayMessages.register(this);
		CouponMessages.register(this);
		PromoMessages.register(this);
		BrowseMessages.register(this);
	}

	/** Adds a message; needsUser: answer 106 without a known user_token. */
	public void on(String name, boolean needsUser, Msg msg) {
		messages.put(name, msg);
		this.needsUser.put(name, needsUser);
	}

	public static YkdServer start(int port) throws IOException {
		YkdServer s = new YkdServer();
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.http.createContext("/api", x -> s.reply(x, "application/json; charset=UTF-8", s.api(x)));
		s.http.createContext("/baidu/", x -> s.reply(x, "application/json; charset=UTF-8", BaiduApi.answer(s, x)));
		s.http.createContext("/img/", x -> s.reply(x, "image/png", png(x.getRequestURI().getPath())));
		s.pool = Executors.newCachedThreadPool();
		s.http.setExecutor(s.pool);
		s.http.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		YkdServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("YkdServer at " + s.url() + "  (app: SettingManager.saveRootUrl(\"" + s.url()
				+ "\"), Baidu root " + s.url() + "/baidu)");
	}

	/** Root address: what SettingManager.saveRootUrl takes; Baidu's web API is under url() + "/baidu". */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	private void reply(HttpExchange x, String type, Object body) throws IOException {
		byte[] b = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	static Map<String, String> query(String q) {
		Map<String, String> m = new LinkedHashMap<>();
		if (q == null) return m;
		for (String pair : q.split("&")) {
			int i = pair.indexOf('=');
			if (i <= 0) continue;
			String v = pair.substring(i + 1);
			try { v = URLDecoder.decode(v, "UTF-8"); } catch (Exception e) { /* raw value */ }
			m.put(pair.substring(0, i), v);
		}
		return m;
	}

	private String api(HttpExchange x) throws IOException {
		Map<String, String> p = query(x.getRequestURI().getRawQuery());
		String body = read(x.getRequestBody());
		JsonObject f = new JsonObject();
		String type = x.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			Map<String, String> form = query(body);
			p.putAll(form);
			body = form.containsKey("json") ? form.get("json") : GSON.toJson(form);
		}
		if (!body.trim().isEmpty()) {
			try { f = JsonParser.parseString(body).getAsJsonObject(); } catch (Exception e) { return envelope(p, "101", "请求内容不是JSON对象", null); }
		}
		Call c = new Call(p, f);
		String name = c.p("message_name");
		synchronized (store) {
			String code = signature(c);
			if (code != null) return envelope(p, code, "107".equals(code) ? "签名错误" : "密钥已更换，请重新获取", null);
			if (!"version_key".equals(name) && !"check_app".equals(name)
					&& Store.compareVersions(c.p("app_version"), store.version().get("min_version").getAsString()) < 0)
				return envelope(p, "105", "当前版本过低，请更新", null);
			Msg msg = messages.get(name);
			if (msg == null) return envelope(p, "101", "未知的接口: " + name, null);
			c.user = store.byToken(c.p("user_token"));
			if (c.user == null && needsUser.get(name)) return envelope(p, "106", "请重新登录", null);
			try {
				return envelope(p, "100", "", GSON.toJsonTree(msg.answer(c)));
			} catch (Fail e) {
				return envelope(p, e.code, e.getMessage(), null);
			}
		}
	}

	/** null when signed with the current key (or any known key for version_key), 108 for a former key, 107 otherwise. */
	private String signature(Call c) {
		String base = c.p("app_version") + c.p("app_system") + c.p("app_model") + c.p("os_version") + c.p("device_id")
				+ c.p("pos_index") + c.p("pos_time") + c.p("ispos") + c.p("user_token") + c.p("pos_mode")
				+ c.p("request_num") + c.p("message_name") + c.p("pharmacy_id");
		String code = c.p("wirelesscode");
		if (code.equalsIgnoreCase(md5(base + store.key))) return null;
		for (String old : store.formerKeys)
			if (code.equalsIgnoreCase(md5(base + old))) return "version_key".equals(c.p("message_name")) ? null : "108";
		return "107";
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String envelope(Map<String, String> p, String code, String message, JsonElement json) {
		JsonObject o = new JsonObject();
		o.addProperty("result_code", code);
		o.addProperty("message", message);
		o.addProperty("response_num", p.containsKey("request_num") ? p.get("request_num") : "");
		if (json != null && !json.isJsonNull()) o.add("result_json", json);
		return GSON.toJson(o);
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toString("UTF-8");
	}

	/** An 8x8 PNG of one colour computed from the picture's name. */
	static byte[] png(String name) throws IOException {
		int rgb = name.hashCode() & 0xffffff;
		byte[] raw = new byte[8 * 25];
		for (int y = 0; y < 8; y++)
			for (int i = 0; i < 8; i++) {
				raw[y * 25 + 1 + i * 3] = (byte) (rgb >> 16);
				raw[y * 25 + 2 + i * 3] = (byte) (rgb >> 8);
				raw[y * 25 + 3 + i * 3] = (byte) rgb;
			}
		Deflater z = new Deflater();
		z.setInput(raw);
		z.finish();
		byte[] buf = new byte[1024];
		byte[] idat = java.util.Arrays.copyOf(buf, z.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, data.length);
		out.write(t);
		out.write(data);
		int32(out, (int) crc.getValue());
	}

	private static void int32(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
