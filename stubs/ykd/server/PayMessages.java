/*
 * Replacement server, payment area: order_accounts, pay_online, pay_verify (the orders of SelectPayTypeActivity and
 * PayOnLineManager), submit_order_activity (what OrderSuccActivity shows after an order). pay_online opens a payment
 * (Store.payments) with the WeChat prepay fields or the Alipay order string; WeChat and Alipay themselves are outside:
 * the app asks pay_verify only once the pay SDK has answered paid, and pay_verify then marks the payment and its
 * orders paid while they are still payable (standing in for the platform's notification, which can't reach here). Seed: seed/pay.json (merchant ids, after-order activities).
 */
package ykd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static ykd.server.Store.s;

class PayMessages {
	static void register(YkdServer server) {
		Store st = server.store;
		st.seed("pay");

		// 支付信息：金额、默认支付方式（0微信 1支付宝）、支付截止时间
		server.on("order_accounts", true, c -> {
			List<JsonObject> orders = payable(st, c.user, c.f.get("order_id_arr"));
			int price = 0;
			for (JsonObject o : orders) price += Integer.parseInt(s(o, "price_count"));
			JsonObject first = orders.get(0), o = new JsonObject();
			o.addProperty("order_state", "0");
			o.addProperty("order_state_info", "清单已提交，等待支付");
			o.addProperty("order_deadline_time", s(first, "end_time"));
			o.addProperty("order_pay_info", "请在" + s(first, "end_time").substring(11, 16) + "前完成支付，超时清单将自动取消");
			o.addProperty("order_pay_type", "3".equals(s(first, "pattern")) ? "1" : "0");
			o.addProperty("order_price", String.valueOf(price));
			return o;
		});

		// 发起支付：channel wx|alipay，生成支付单，返回微信预支付参数或支付宝订单串
		server.on("pay_online", true, c -> {
			String channel = c.f("channel");
			if (!"wx".equals(channel) && !"alipay".equals(channel)) throw new YkdServer.Fail("请选择支付方式");
			List<JsonObject> orders = payable(st, c.user, c.f.get("order_number_arr"));
			JsonObject merchant = st.data.getAsJsonObject("pay_merchant");
			JsonObject p = new JsonObject();
			String payId = "P" + st.now().toLocalDate().toString().replace("-", "") + String.format("%04d", st.payments.size() + 1);
			JsonArray numbers = new JsonArray();
			int price = 0;
			for (JsonObject o : orders) {
				numbers.add(s(o, "order_number"));
				price += Integer.parseInt(s(o, "price_count"));
				o.addProperty("pattern", "wx".equals(channel) ? "2" : "3");
			}
			p.addProperty("pay_id", payId);
			p.addProperty("user_id", s(c.user, "user_id"));
			p.addProperty("channel", channel);
			p.add("order_numbers", numbers);
			p.addProperty("price", String.valueOf(price));
			p.addProperty("state", "0");
			st.payments.put(payId, p);
			JsonObject info = new JsonObject();
			info.addProperty("pay_id", payId);
			info.addProperty("order_type", c.f("order_type"));
			String time = String.valueOf(st.now().atZone(ZoneId.systemDefault()).toEpochSecond());
			if ("wx".equals(channel)) {
				info.addProperty("partnerid", s(merchant, "wx_partner_id"));
				info.addProperty("prepayid", "wx" + YkdServer.md5(payId).substring(0, 28));
				info.addProperty("packageValue", "Sign=WXPay");
				info.addProperty("noncestr", YkdServer.md5(payId + time).substring(0, 16));
				info.addProperty("timestamp", time);
				info.addProperty("sign", YkdServer.md5(payId + time + s(merchant, "wx_partner_id")).toUpperCase());
			} else {
				JsonObject biz = new JsonObject();
				biz.addProperty("out_trade_no", payId);
				biz.addProperty("total_amount", CartMessages.yuan(price));
				biz.addProperty("subject", "药快到清单" + numbers.get(0).getAsString());
				String order = "app_id=" + s(merchant, "alipay_app_id") + "&biz_content=" + enc(biz.toString())
						+ "&charset=utf-8&method=alipay.trade.app.pay"
						+ "&timestamp=" + enc(st.time(st.now()));
				info.addProperty("order_info", order + "&sign=" + YkdServer.md5(order));
			}
			return info;
		});

		// 支付结果：支付单所属订单记为已支付（仍在支付时限内时）
		server.on("pay_verify", true, c -> {
			JsonObject p = st.payments.get(c.f("pay_id")), o = new JsonObject();
			if (p == null || !s(p, "user_id").equals(s(c.user, "user_id"))) throw new YkdServer.Fail("支付单不存在");
			boolean paid = "1".equals(s(p, "state"));
			if (!paid) {
				JsonElement numbers = p.get("order_numbers");
				try {
					List<JsonObject> orders = payable(st, c.user, numbers);
					for (JsonObject order : orders) {
						order.addProperty("pay_state", "1");
						order.addProperty("order_state_title", "等待药店接单");
						order.addProperty("pay_id", s(p, "pay_id"));
					}
					p.addProperty("state", "1");
					paid = true;
				} catch (YkdServer.Fail e) {
					paid = false;
				}
			}
			o.addProperty("is_pay_success", paid ? "1" : "0");
			return o;
		});

		// 下单后的活动：入口图片、弹框（清单金额达到seed中的金额时）、分享浮窗
		server.on("submit_order_activity", true, c -> {
			JsonObject a = st.data.getAsJsonObject("order_activity"), o = new JsonObject();
			int price = 0;
			JsonElement ids = c.f.get("order_id_arr");
			for (JsonElement e : ids == null || !ids.isJsonArray() ? new JsonArray() : ids.getAsJsonArray()) {
				JsonObject order = st.order(c.user, e.getAsString());
				if (order == null) throw new YkdServer.Fail("清单不存在");
				price += Integer.parseInt(s(order, "price_count"));
			}
			JsonArray pics = new JsonArray();
			for (JsonElement e : a.getAsJsonArray("entrance")) {
				JsonObject pic = e.getAsJsonObject().deepCopy();
				for (String f : new String[]{"image_url", "image_go_web"}) pic.addProperty(f, st.img(s(pic, f)));
				pics.add(pic);
			}
			JsonObject entrance = new JsonObject();
			entrance.add("go_web_entrance_arr", price > 0 ? pics : new JsonArray());
			o.add("go_web_entrance", entrance);
			JsonObject alert = a.getAsJsonObject("alert").deepCopy();
			if (price < Integer.parseInt(s(alert, "reach"))) alert = new JsonObject();
			alert.remove("reach");
			web(st, alert);
			o.add("go_web_alert", alert);
			JsonObject window = a.getAsJsonObject("floating_window").deepCopy();
			window.addProperty("image_url", price > 0 ? st.img(s(window, "image_url")) : "");
			web(st, window);
			o.add("go_web_floating_window", window);
			return o;
		});
	}

	/** The user's orders with these numbers, all unpaid, paid online and within their time to pay; else 101. */
	static List<JsonObject> payable(Store st, JsonObject user, JsonElement numbers) throws YkdServer.Fail {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : numbers == null || !numbers.isJsonArray() ? new JsonArray() : numbers.getAsJsonArray()) {
			JsonObject o = st.order(user, e.getAsString());
			if (o == null) throw new YkdServer.Fail("清单不存在");
			if (!"0".equals(s(o, "pay_state"))) throw new YkdServer.Fail("清单已支付");
			if ("1".equals(s(o, "pattern"))) throw new YkdServer.Fail("货到付款的清单无需在线支付");
			if (!"1".equals(s(o, "order_type"))
					|| st.now().isAfter(LocalDateTime.parse(s(o, "end_time").replace(' ', 'T')))) throw new YkdServer.Fail("清单已超过支付时间");
			out.add(o);
		}
		if (out.isEmpty()) throw new YkdServer.Fail("清单不存在");
		return out;
	}

	/** The alert's or window's page and share picture as URLs of this server. */
	private static void web(Store st, JsonObject o) {
		for (String f : new String[]{"go_web_url", "go_web_share_image"}) if (o.has(f)) o.addProperty(f, st.img(s(o, f)));
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
