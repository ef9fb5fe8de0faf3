/*
 * Replacement server, service and evaluation area: zhi_chi_list (customer-service channels), leave_message (kept in
 * Store.leaveMessages), order_comment_details (the evaluation of an order: Store.comments once evaluated, else the
 * order's drugs to evaluate; the invite shown after evaluating). Seed: seed/service.json.
 */
package ykd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static ykd.server.Store.s;

class ServiceMessages {
	/** Fields of leave_message's request. */
	private static final String[] LEAVE = {"leave_name", "move_phone", "fixation_phone", "leave_email", "leave_address", "leave_type",
			"leave_content"};
	/** Fields of an evaluation (evaluate_order's request) shown as they are. */
	private static final String[] COMMENT = {"synthesize", "comment_level", "comment_content", "content", "delivery_level",
			"delivery_content"};

	static void register(YkdServer server) {
		Store st = server.store;
		st.seed("service");

		// 客服列表：提示文字和客服（cus_state 0在线 1不在线）
		server.on("zhi_chi_list", false, c -> {
			JsonObject o = st.data.getAsJsonObject("service").deepCopy();
			for (JsonElement e : o.getAsJsonArray("rong_info_list"))
				e.getAsJsonObject().addProperty("cus_img", st.img(s(e.getAsJsonObject(), "cus_img")));
			return o;
		});

		// 留言
		server.on("leave_message", false, c -> {
			if (c.f("leave_content").isEmpty()) throw new YkdServer.Fail("请输入您的留言内容");
			JsonObject m = new JsonObject();
			for (String f : LEAVE) m.addProperty(f, c.f(f));
			m.addProperty("user_id", c.user == null ? "" : s(c.user, "user_id"));
			m.addProperty("time", st.time(st.now()));
			st.leaveMessages.add(m);
			return null;
		});

		// 订单评价详情：已评价的显示评价（不可修改），否则为待评价的药品
		server.on("order_comment_details", true, c -> {
			JsonObject order = st.order(c.user, c.f("order_id"));
			if (order == null) throw new YkdServer.Fail("订单不存在");
			JsonObject ph = st.one("pharmacies", "pharmacy_id", s(order, "pharmacy_id")), comment = st.comments.get(s(order, "order_number"));
			JsonObject o = comment == null ? new JsonObject() : ShellMessages.copy(comment, COMMENT);
			o.addProperty("pharmacy_id", s(order, "pharmacy_id"));
			o.addProperty("pharmacy_name", s(order, "pharmacy_name"));
			o.addProperty("pharmacy_address", s(order, "pharmacy_address"));
			o.addProperty("default_icon", st.img(s(ph, "pharmacy_log_img")));
			o.addProperty("kdy_name", s(order, "kdy_name"));
			o.addProperty("order_down_time", s(order, "place_order_time"));
			o.addProperty("order_give_time", s(order, "sign_time"));
			o.addProperty("count_price", s(order, "price_count"));
			o.addProperty("is_input", comment == null ? "1" : "0");
			JsonObject share = st.data.getAsJsonObject("comment_share");// 评价后邀请好友的按钮和弹框
			o.addProperty("shared_content", s(share, "shared_content"));
			o.addProperty("share_btn_image", st.img(s(share, "share_btn_image")));
			o.addProperty("share_btn_image_ratio", s(share, "share_btn_image_ratio"));
			o.addProperty("share_alert_image", st.img(s(share, "share_alert_image")));
			o.addProperty("drug_input_hint", "说说药品的效果吧");
			o.addProperty("delivery_input_hint", "说说配送员的服务吧");
			JsonArray drugs = new JsonArray();
			if (comment != null && comment.get("drug_evalute_arr") instanceof JsonArray) {
				drugs = comment.getAsJsonArray("drug_evalute_arr");
			} else {
				Set<String> seen = new HashSet<>();// 套装和单买的同一药品只评价一次
				for (JsonElement e : order.getAsJsonArray("drug_arr")) {
					if (!seen.add(s(e.getAsJsonObject(), "drug_id"))) continue;
					JsonObject d = new JsonObject();
					d.addProperty("drug_id", s(e.getAsJsonObject(), "drug_id"));
					d.addProperty("drug_name", s(e.getAsJsonObject(), "show_name"));
					d.addProperty("drug_level", "");
					d.addProperty("content", "");
					drugs.add(d);
				}
			}
			o.add("drug_arr", drugs);
			return o;
		});
	}
}
