/*
 * Replacement server, order tracking area: list_order (tabs 0 all, 1 running, 2 to evaluate, 3 finished; paged),
 * orderlist_supernatant, details_order_new, cancel_order, reminder_order, order_trace_details, trace_img_list,
 * praise_img, courier_location, claim_goods_code, order_comment_list, evaluate_order (kept in Store.comments, which
 * order_comment_details reads), order_waiting_evaluation, personal_data, first_shared. Orders are those of
 * Store.orders (submit_order); advance() moves one along as its pharmacy and courier do, who have no screen here:
 * delivery: placed → accepted (receipt, stocking photos) → delivering (courier half way) → delivered;
 * self-pickup: placed → ready (pickup code) → picked up.
 * Seed: seed/order_track.json (trace steps, couriers, pictures, share texts).
 */
package ykd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static ykd.server.Store.s;

class OrderTrackMessages {
	/** Fields of an order as SelectListOrder (the list) shows them. */
	private static final String[] LIST = {"order_number", "pharmacy_name", "order_type", "order_state_title", "pattern", "pay_state",
			"online_pay_type", "is_finish", "place_order_time", "refund_info", "end_time", "price_count", "is_reminder"};
	/** Fields of an order as ListOrder (the details) shows them. */
	private static final String[] DETAILS = {"order_number", "pharmacy_id", "pharmacy_name", "pharmacy_phone", "pharmacy_address",
			"order_type", "order_state_title", "order_state_info", "is_business", "is_finish", "pattern", "pay_state", "online_pay_type",
			"place_order_time", "delivery_time", "sign_time", "end_time", "refund_info", "remark", "address_id", "user_name",
			"user_phone", "user_sex", "user_label", "area", "detail_add", "house_number", "drug_count", "price_count",
			"freight_price", "coupon_deduction", "order_minus_price"};
	/** Metres a courier rides in a minute. */
	private static final int SPEED = 250;
	/** Days after delivery in which an order can be evaluated. */
	private static final int EVALUATE_DAYS = 7;

	static void register(YkdServer server) {
		Store st = server.store;
		st.seed("order_track");

		// 订单列表：order_type 0全部 1进行中 2待评价 3已完成，新的在前，分页
		server.on("list_order", true, c -> {
			List<JsonObject> mine = new ArrayList<>();
			for (JsonObject o : st.orders)
				if (s(o, "user_id").equals(s(c.user, "user_id")) && tab(st, o, c.f("order_type"))
						&& ("1".equals(c.f("is_pharmacy_all")) || s(o, "pharmacy_id").equals(c.p("pharmacy_id")))) mine.add(o);
			Collections.reverse(mine);
			int size = number(c.f("page"), 20), from = Math.max(0, number(c.f("page_index"), 1) - 1) * size;
			JsonArray out = new JsonArray();
			for (int i = from; i < Math.min(from + size, mine.size()); i++) out.add(listItem(st, mine.get(i)));
			return out;
		});

		// 订单列表的悬浮按钮（登录用户：邀请好友）
		server.on("orderlist_supernatant", false, c -> {
			JsonObject o = st.data.getAsJsonObject("supernatant").deepCopy();
			o.addProperty("supernatant_image", c.user == null ? "" : st.img(s(o, "supernatant_image")));
			return o;
		});

		// 订单详情
		server.on("details_order_new", true, c -> {
			JsonObject order = mine(st, c), o = ShellMessages.copy(order, DETAILS);
			o.addProperty("order_collect", pickup(order) ? "1" : "0");
			o.addProperty("kdyuan_name", s(order, "kdy_name"));
			o.addProperty("order_money", s(order, "price"));
			o.addProperty("fanxian_price", s(order, "order_minus_price"));
			o.addProperty("show_order_track", pickup(order) ? "1" : "0");
			o.addProperty("refuse_reason", "");
			o.add("all_good_arr", order.get("drug_arr"));
			o.add("bottom_pic", picture(st, st.data.getAsJsonObject("order_bottom_pic")));
			JsonObject w = st.data.getAsJsonObject("order_floating_window").deepCopy();
			w.addProperty("image_url", st.img(s(w, "image_url")));
			w.addProperty("go_web_url", st.url() + s(w, "go_web_url") + s(order, "pharmacy_id"));
			o.add("go_web_floating_window", w);
			return o;
		});

		// 取消订单：药店接单配送前（或待取货时）可取消；已付款的原路退款，未付款的关闭支付
		server.on("cancel_order", true, c -> {
			JsonObject order = mine(st, c);
			if (c.f("order_cancel_info").isEmpty()) throw new YkdServer.Fail("请选择取消原因");
			if (!"1".equals(s(order, "order_type")) && !"11".equals(s(order, "order_type"))) throw new YkdServer.Fail("订单已在配送，不能取消");
			boolean paid = "2".equals(s(order, "pay_state"));
			order.addProperty("pay_state", paid ? "3" : "1".equals(s(order, "pattern")) ? "0" : "4");
			order.addProperty("refund_info", paid ? "退款中：将在1-3个工作日内原路退回" : "");
			state(order, "4", "已取消", "取消原因：" + c.f("order_cancel_info"));
			order.addProperty("end_time", "");
			trace(st, order, "6");
			return null;
		});

		// 催单：药店接单前或配送中，每单一次
		server.on("reminder_order", true, c -> {
			JsonObject order = mine(st, c), o = new JsonObject();
			boolean can = ("1".equals(s(order, "order_type")) && payable(order) || "2".equals(s(order, "order_type")))
					&& !"1".equals(s(order, "is_reminder"));
			if (can) order.addProperty("is_reminder", "1");
			o.addProperty("reminder_order_type", can ? "0" : "1");
			o.addProperty("reminder_order_message", can ? "已为您催单，" + ("2".equals(s(order, "order_type")) ? "配送员" : "药店") + "会尽快处理"
					: "1".equals(s(order, "is_reminder")) ? "您已经催过单了" : "该订单不能催单");
			return o;
		});

		// 订单跟踪：收单、出货小票、备货照片、配送、签收（取消）各步骤及预计耗时
		server.on("order_trace_details", true, c -> {
			JsonObject order = mine(st, c), o = new JsonObject();
			JsonArray steps = new JsonArray(), done = order.has("trace") ? order.getAsJsonArray("trace") : new JsonArray();
			boolean cancelled = "4".equals(s(order, "order_type"));
			int left = 0;
			for (JsonElement e : st.data.getAsJsonArray("trace_steps")) {
				JsonObject step = e.getAsJsonObject().deepCopy(), at = null;
				for (JsonElement d : done) if (s(d.getAsJsonObject(), "trace_stace").equals(s(step, "trace_stace"))) at = d.getAsJsonObject();
				boolean current = at == null && !cancelled && steps.size() == done.size();
				String code = s(step, "trace_stace");
				if ("6".equals(code) && !cancelled) continue;
				if (at == null && !cancelled) left += Integer.parseInt(s(step, "minute"));
				step.addProperty("is_over_stace", at != null ? "1" : current ? "2" : "0");
				step.addProperty("predict_time", at != null ? s(at, "time").substring(11, 16) : "");
				step.addProperty("is_click", clickable(order, code, at != null, current) ? "1" : "0");
				steps.add(step);
			}
			o.addProperty("minute", String.valueOf(left));
			o.addProperty("kdy_name", s(order, "kdy_name"));
			o.addProperty("kdy_phone", s(order, "kdy_phone"));
			o.addProperty("is_comment", st.comments.containsKey(s(order, "order_number")) ? "1" : "0");
			o.add("trace_stace_arr", steps);
			return o;
		});

		// 备货照片（分页）
		server.on("trace_img_list", true, c -> {
			JsonArray imgs = images(mine(st, c)), out = new JsonArray();
			int size = number(c.f("page"), 10), from = Math.max(0, number(c.f("page_index"), 1) - 1) * size;
			for (int i = from; i < Math.min(from + size, imgs.size()); i++) out.add(imgs.get(i));
			return out;
		});

		// 点赞/取消点赞备货照片
		server.on("praise_img", true, c -> {
			for (JsonElement e : images(mine(st, c)))
				if (s(e.getAsJsonObject(), "img_name").equals(c.f("img_name"))) {
					e.getAsJsonObject().addProperty("is_praise", "1".equals(c.f("is_praise")) ? "1" : "0");
					return null;
				}
			throw new YkdServer.Fail("照片不存在");
		});

		// 配送员位置：配送中的订单，药店、配送员、收货地址的位置和预计送达时间
		server.on("courier_location", true, c -> {
			JsonObject order = mine(st, c), o = new JsonObject();
			if (!"2".equals(s(order, "order_type"))) throw new YkdServer.Fail("订单不在配送中");
			JsonObject ph = st.one("pharmacies", "pharmacy_id", s(order, "pharmacy_id"));
			int metres = (int) Store.distance(Store.point(s(order, "courier_pos")), Store.point(s(order, "area_pos")));
			o.addProperty("user_pos", s(order, "courier_pos"));
			o.addProperty("pharmacy_pos", s(ph, "pharmacy_pos"));
			o.addProperty("pharmacy_address", s(ph, "pharmacy_add"));
			o.addProperty("area_pos", s(order, "area_pos"));
			o.addProperty("area_address", s(order, "detail_add") + s(order, "house_number"));
			o.addProperty("predict_time", String.valueOf((metres + SPEED - 1) / SPEED));
			o.addProperty("distance_info", "距您" + metres + "米");
			o.addProperty("describe_info", "配送员" + s(order, "kdy_name") + "正在为您配送，距您" + metres + "米");
			return o;
		});

		// 取货码：自提订单备好货后
		server.on("claim_goods_code", true, c -> {
			JsonObject order = mine(st, c), o = new JsonObject();
			if (s(order, "claim_code").isEmpty()) throw new YkdServer.Fail(pickup(order) ? "药店备货完成后才有取货码" : "该订单不是到店自取订单");
			boolean taken = "12".equals(s(order, "order_type"));
			o.addProperty("claim_goods_code", s(order, "claim_code"));
			o.addProperty("claim_goods_text", taken ? "已取货" : "请凭取货码到" + s(order, "pharmacy_name") + "（" + s(order, "pharmacy_address") + "）取药");
			o.addProperty("claim_goods_image", st.url() + "/img/claim_" + s(order, "claim_code") + ".png");
			o.addProperty("claim_goods_title", "我在" + s(order, "pharmacy_name") + "的取货码");
			o.addProperty("claim_goods_share_describe", "取货码" + s(order, "claim_code") + "，帮我到店取药");
			o.addProperty("claim_goods_share_image", st.img(s(order, "pharmacy_image")));
			o.addProperty("claim_goods_share_url", st.url() + "/web/claim?order_id=" + s(order, "order_number"));
			return o;
		});

		// 待评价订单（order_state 0待评价 1已评价），is_pharmacy_all为1时含所有药店的
		server.on("order_comment_list", true, c -> {
			JsonArray out = new JsonArray();
			for (int i = st.orders.size() - 1; i >= 0; i--) {
				JsonObject order = st.orders.get(i);
				if (!s(order, "user_id").equals(s(c.user, "user_id")) || !"3".equals(s(order, "order_type")) || expired(st, order)
						|| !"1".equals(c.f("is_pharmacy_all")) && !s(order, "pharmacy_id").equals(c.p("pharmacy_id"))) continue;
				JsonObject o = new JsonObject();
				o.addProperty("order_id", s(order, "order_number"));
				o.addProperty("order_state", "1".equals(s(order, "is_finish")) ? "1" : "0");
				out.add(o);
			}
			return out;
		});

		// 评价订单：送达后7天内、一次；保存评价（order_comment_details读取）
		server.on("evaluate_order", true, c -> {
			JsonObject order = mine(st, c);
			if (!"3".equals(s(order, "order_type"))) throw new YkdServer.Fail("订单送达后才能评价");
			if ("1".equals(s(order, "is_finish"))) throw new YkdServer.Fail("该订单已评价");
			if (expired(st, order)) throw new YkdServer.Fail("订单已超过评价期限");
			int level = number(c.f("synthesize"), 0);
			if (level < 1 || level > 5) throw new YkdServer.Fail("请为订单评分");
			st.comments.put(s(order, "order_number"), c.f.deepCopy());
			order.addProperty("is_finish", "1");
			state(order, "3", "已完成", "感谢您的评价");
			return null;
		});

		// 最近送达、未评价的订单（提示去评价）
		server.on("order_waiting_evaluation", true, c -> {
			JsonObject o = new JsonObject(), last = null;
			for (JsonObject order : st.orders)
				if (s(order, "user_id").equals(s(c.user, "user_id")) && "3".equals(s(order, "order_type"))
						&& "0".equals(s(order, "is_finish")) && !expired(st, order)) last = order;
			o.addProperty("order_id", last == null ? "" : s(last, "order_number"));
			o.addProperty("order_alert_image", last == null ? "" : st.img(s(st.data.getAsJsonObject("evaluate_alert"), "image")));
			return o;
		});

		// 个人中心：进行中的订单（轮播）、各类数量（1进行中 7待评价）、图片
		server.on("personal_data", false, c -> {
			JsonObject o = new JsonObject();
			JsonArray running = new JsonArray(), counts = new JsonArray(), pics = new JsonArray();
			int toEvaluate = 0;
			for (int i = st.orders.size() - 1; i >= 0; i--) {
				JsonObject order = st.orders.get(i);
				if (!s(order, "user_id").equals(s(c.user, "user_id"))) continue;
				if (tab(st, order, "2")) toEvaluate++;
				if (tab(st, order, "1")) running.add(personOrder(st, order));
			}
			counts.add(count("1", running.size()));
			counts.add(count("7", toEvaluate));
			counts.add(count("6", CouponMessages.usableCount(st, c.user, null)));
			for (JsonElement e : st.data.getAsJsonArray("personal_pics")) pics.add(picture(st, e.getAsJsonObject()));
			o.add("person_order", running);
			o.add("category_count", counts);
			o.add("pic_arr", pics);
			return o;
		});

		// 分享内容（0微信好友 1朋友圈 4邀请好友页），按请求的药店，邀请码为用户的手机号
		server.on("first_shared", false, c -> {
			JsonObject ph = st.one("pharmacies", "pharmacy_id", c.p("pharmacy_id"));
			JsonArray out = new JsonArray();
			for (JsonElement e : st.data.getAsJsonArray("shares")) {
				JsonObject o = e.getAsJsonObject().deepCopy();
				o.addProperty("shared_title", s(o, "shared_title").replace("{pharmacy}", ph == null ? "药快到" : s(ph, "pharmacy_name")));
				o.addProperty("shared_url", st.url() + s(o, "shared_url") + "?pharmacy_id=" + c.p("pharmacy_id")
						+ "&invite=" + s(c.user, "user_phone"));
				o.addProperty("shared_img_url", st.img(s(o, "shared_img_url")));
				out.add(o);
			}
			return out;
		});
	}

	/**
	 * Moves the order one step along, as its pharmacy and courier do. Delivery: placed → accepted (receipt, stocking
	 * photos) → delivering (courier half way) → delivered; pickup: placed → ready (pickup code) → picked up. An unpaid
	 * online order, or one that is cancelled or done, does not move (IllegalStateException).
	 */
	static JsonObject advance(Store st, String number) {
		JsonObject order = null;
		for (JsonObject o : st.orders) if (s(o, "order_number").equals(number)) order = o;
		if (order == null || !payable(order)) throw new IllegalStateException("order " + number + " can't move");
		String type = s(order, "order_type");
		String now = st.time(st.now());
		if (pickup(order) && "1".equals(type)) {
			order.addProperty("claim_code", String.format("%06d", Math.abs(number.hashCode()) % 1000000));
			state(order, "11", "待取货", "药店已备好货，请凭取货码到店取药");
		} else if (pickup(order) && "11".equals(type)) {
			state(order, "12", "已取货", "您已到店取药");
		} else if ("1".equals(type) && !"1".equals(s(order, "is_business"))) {
			order.addProperty("is_business", "1");
			state(order, "1", "药店已接单", "药店正在为您备货");
			trace(st, order, "1");
			trace(st, order, "2");
			JsonArray imgs = new JsonArray();
			for (int i = 1; i <= 2; i++) {
				JsonObject img = new JsonObject();
				img.addProperty("img_name", number + "_" + i + ".png");
				img.addProperty("img_url", st.url() + "/img/trace_" + number + "_" + i + ".png");
				img.addProperty("img_update_time", now);
				img.addProperty("is_praise", "0");
				imgs.add(img);
			}
			order.add("trace_imgs", imgs);
		} else if ("1".equals(type)) {
			JsonArray couriers = st.data.getAsJsonArray("couriers");
			JsonObject k = couriers.get(st.orders.indexOf(order) % couriers.size()).getAsJsonObject();
			for (String f : new String[]{"kdy_name", "kdy_phone", "kdy_image"}) order.addProperty(f, s(k, f));
			double[] from = Store.point(s(st.one("pharmacies", "pharmacy_id", s(order, "pharmacy_id")), "pharmacy_pos"));
			double[] to = Store.point(s(order, "area_pos"));
			order.addProperty("courier_pos", String.format("%.6f,%.6f", (from[0] + to[0]) / 2, (from[1] + to[1]) / 2));
			state(order, "2", "配送中", "配送员" + s(k, "kdy_name") + "正在为您配送");
			trace(st, order, "3");
		} else if ("2".equals(type)) {
			order.addProperty("sign_time", now);
			order.addProperty("courier_pos", s(order, "area_pos"));
			state(order, "3", "已送达", "订单已签收，欢迎评价");
			trace(st, order, "4");
			trace(st, order, "5");
		} else {
			throw new IllegalStateException("order " + number + " is done");
		}
		return order;
	}

	/** The caller's order named by order_id, else 101. */
	private static JsonObject mine(Store st, YkdServer.Call c) throws YkdServer.Fail {
		JsonObject order = st.order(c.user, c.f("order_id"));
		if (order == null) throw new YkdServer.Fail("订单不存在");
		return order;
	}

	/** Whether the order is in the list tab: 1 running, 2 to evaluate, 3 finished; any other tab holds all. */
	private static boolean tab(Store st, JsonObject order, String tab) {
		String t = s(order, "order_type");
		boolean running = "1".equals(t) || "2".equals(t) || "11".equals(t);
		boolean toEvaluate = "3".equals(t) && "0".equals(s(order, "is_finish")) && !expired(st, order);
		return "1".equals(tab) ? running : "2".equals(tab) ? toEvaluate : !"3".equals(tab) || !running && !toEvaluate;
	}

	private static boolean pickup(JsonObject order) {
		return "2".equals(s(order, "obtain_type"));
	}

	/** Cash on delivery, or paid online (the pharmacy handles it). */
	private static boolean payable(JsonObject order) {
		return "1".equals(s(order, "pattern")) || "2".equals(s(order, "pay_state"));
	}

	/** Delivered more than EVALUATE_DAYS ago. */
	private static boolean expired(Store st, JsonObject order) {
		String sign = s(order, "sign_time");
		return !sign.isEmpty() && LocalDateTime.parse(sign.replace(' ', 'T')).plusDays(EVALUATE_DAYS).isBefore(st.now());
	}

	/** Which trace steps open something: the receipt and the signing once done, the photos once taken, the courier while riding. */
	private static boolean clickable(JsonObject order, String step, boolean done, boolean current) {
		return "3".equals(step) ? order.has("trace_imgs") : "4".equals(step) ? current && "2".equals(s(order, "order_type"))
				: done && ("2".equals(step) || "5".equals(step));
	}

	private static void state(JsonObject order, String type, String title, String info) {
		order.addProperty("order_type", type);
		order.addProperty("order_state_title", title);
		order.addProperty("order_state_info", info);
	}

	/** Records that the order passed the trace step now. */
	private static void trace(Store st, JsonObject order, String step) {
		if (!order.has("trace")) order.add("trace", new JsonArray());
		JsonObject t = new JsonObject();
		t.addProperty("trace_stace", step);
		t.addProperty("time", st.time(st.now()));
		order.getAsJsonArray("trace").add(t);
	}

	private static JsonArray images(JsonObject order) {
		return order.has("trace_imgs") ? order.getAsJsonArray("trace_imgs") : new JsonArray();
	}

	private static JsonObject listItem(Store st, JsonObject order) {
		JsonObject o = ShellMessages.copy(order, LIST);
		boolean riding = "2".equals(s(order, "order_type"));
		o.addProperty("order_collect", pickup(order) ? "1" : "0");
		o.addProperty("pharmacy_image", st.img(s(order, "pharmacy_image")));
		o.addProperty("is_expired", expired(st, order) ? "1" : "0");
		o.addProperty("is_purchasing", "0");
		o.addProperty("order_drug_count", s(order, "drug_count"));
		o.add("order_drug_arr", order.get("drug_arr"));
		o.addProperty("horseman_name", s(order, "kdy_name"));
		o.addProperty("horseman_phone", s(order, "kdy_phone"));
		o.addProperty("horseman_can_track", riding ? "1" : "0");
		return o;
	}

	/** A running order as the personal page's carousel shows it (PersonOrder). */
	private static JsonObject personOrder(Store st, JsonObject order) {
		JsonObject o = new JsonObject();
		boolean riding = "2".equals(s(order, "order_type"));
		o.addProperty("order_id", s(order, "order_number"));
		o.addProperty("order_state_show", s(order, "order_state_title"));
		o.addProperty("place_order_time", s(order, "place_order_time"));
		o.addProperty("horseman_image", riding ? st.img(s(order, "kdy_image")) : "");
		o.addProperty("horseman_name", s(order, "kdy_name"));
		o.addProperty("horseman_phone", s(order, "kdy_phone"));
		o.addProperty("horseman_state_info", riding ? s(order, "order_state_info") : "");
		o.addProperty("horseman_can_track", riding ? "1" : "0");
		boolean unpaid = "0".equals(s(order, "pay_state")) && !"1".equals(s(order, "pattern"));// 支付剩余时间
		long left = unpaid ? Duration.between(st.now(), LocalDateTime.parse(s(order, "end_time").replace(' ', 'T'))).toMinutes() : 0;
		o.addProperty("residue_time_show", left > 0 ? left + "分钟" : "");
		JsonArray imgs = new JsonArray();
		for (JsonElement e : order.getAsJsonArray("drug_arr")) {
			JsonObject i = new JsonObject();
			i.addProperty("image_url", s(e.getAsJsonObject(), "pic_path"));
			imgs.add(i);
		}
		o.add("image_arr", imgs);
		return o;
	}

	/** A seed picture (PersonalPicItem) with its image as a URL of this server. */
	private static JsonObject picture(Store st, JsonObject pic) {
		JsonObject o = pic.deepCopy();
		o.addProperty("image_url", st.img(s(pic, "image_url")));
		if (o.has("image_go_weburl")) o.addProperty("image_go_weburl", st.url() + s(pic, "image_go_weburl"));
		return o;
	}

	private static JsonObject count(String type, int n) {
		JsonObject o = new JsonObject();
		o.addProperty("order_type", type);
		o.addProperty("order_count", String.valueOf(n));
		return o;
	}

	private static int number(String s, int dflt) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
