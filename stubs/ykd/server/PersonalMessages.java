/*
 * Replacement server, personal area (the Me page): exit_pharmacy (log out), wechat_bind (bind/unbind WeChat),
 * ykd_brief and common_problem (web pages), personal_setting and change_portrait (profile and preset avatars),
 * list_drug_collect (the favourites that DrugMessages' handler_collect keeps in Store.favourites), select_message and
 * state_message (message centre; read state in Store.readMessages), feedback (kept in Store.feedbacks).
 * Seed: seed/personal.json.
 */
package ykd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static ykd.server.Store.s;

class PersonalMessages {
	/** The profile fields that personal_setting sets and wechat_bind answers (WechatBind). */
	private static final String[] PROFILE = {"user_img_id", "user_img", "user_name", "user_sex", "user_birthday", "user_area"};

	static void register(YkdServer server) {
		Store st = server.store;
		st.seed("personal");

		// 退出登录：令牌作废
		server.on("exit_pharmacy", true, c -> {
			st.dropToken(c.user);
			return null;
		});

		// 绑定（request_type 0，微信授权code）/解绑（1）微信，答用户资料
		server.on("wechat_bind", true, c -> {
			JsonObject u = c.user;
			if ("0".equals(c.f("request_type"))) {
				if (c.f("code").isEmpty()) throw new YkdServer.Fail("微信授权失败");
				String wx = AccountMessages.wechatId(c.f("code"));
				for (JsonObject other : st.users.values())
					if (other != u && wx.equals(s(other, "access_token"))) throw new YkdServer.Fail("该微信已绑定其他手机号");
				u.addProperty("access_token", wx);
				u.addProperty("ykd_bind_state", "1");
			} else if ("1".equals(c.f("request_type"))) {
				if (!"1".equals(s(u, "ykd_bind_state"))) throw new YkdServer.Fail("您还没有绑定微信");
				u.addProperty("access_token", "");
				u.addProperty("ykd_bind_state", "0");
			} else {
				throw new YkdServer.Fail("请求类型错误");
			}
			JsonObject o = ShellMessages.copy(u, PROFILE);
			o.addProperty("access_token", s(u, "access_token"));
			return o;
		});

		// 药快到简介、用户协议的网页
		server.on("ykd_brief", false, c -> {
			JsonObject o = st.data.getAsJsonObject("brief").deepCopy();
			for (String k : new String[]{"ykd_brief_url", "ursr_protocol_url"}) o.addProperty(k, st.img(s(o, k)));
			return o;
		});

		// 常见问题的网页
		server.on("common_problem", false, c -> {
			JsonObject o = st.data.getAsJsonObject("common_problem").deepCopy();
			o.addProperty("cp_url", st.img(s(o, "cp_url")));
			return o;
		});

		// 可选的头像
		server.on("change_portrait", false, c -> {
			JsonArray arr = new JsonArray();
			for (JsonObject p : st.find("portraits", null, null)) {
				JsonObject o = p.deepCopy();
				o.addProperty("portrait_url", st.img(s(p, "portrait_url")));
				arr.add(o);
			}
			JsonObject o = new JsonObject();
			o.add("portrait_arr", arr);
			return o;
		});

		// 修改个人资料：头像为可选头像之一（其地址由服务器定），性别 0女 1男 或空，生日 yyyy-MM-dd 或空
		server.on("personal_setting", true, c -> {
			String imgId = c.f("user_img_id"), img = c.f("user_img");
			if (!imgId.isEmpty()) {
				JsonObject p = st.one("portraits", "portrait_id", imgId);
				if (p == null) throw new YkdServer.Fail("头像不存在");
				img = st.img(s(p, "portrait_url"));
			}
			if (!c.f("user_sex").matches("[01]?")) throw new YkdServer.Fail("性别错误");
			if (!c.f("user_birthday").matches("(\\d{4}-\\d{2}-\\d{2})?")) throw new YkdServer.Fail("生日格式错误");
			for (String k : PROFILE) c.user.addProperty(k, c.f(k));
			c.user.addProperty("user_img", img);
			return null;
		});

		// 收藏的药品，新收藏的在前，分页
		server.on("list_drug_collect", true, c -> {
			JsonArray arr = new JsonArray();
			for (String id : page(DrugMessages.favourites(st, c.user), c)) {
				JsonObject d = st.commodity(st.drug(id), 0);
				d.addProperty("iscollect", "true");
				arr.add(d);
			}
			return arr;
		});

		// 消息列表，新的在前，分页，带是否已读
		server.on("select_message", true, c -> {
			Set<String> read = read(st, c.user);
			JsonArray arr = new JsonArray();
			for (JsonObject m : page(st.find("system_messages", null, null), c)) {
				JsonObject o = m.deepCopy();
				o.addProperty("message_url", st.img(s(m, "message_url")));
				o.addProperty("is_read", read.contains(s(m, "message_id")) ? "1" : "0");
				arr.add(o);
			}
			return arr;
		});

		// 消息标为已读
		server.on("state_message", true, c -> {
			if (st.one("system_messages", "message_id", c.f("message_id")) == null) throw new YkdServer.Fail("消息不存在");
			read(st, c.user).add(c.f("message_id"));
			return null;
		});

		// 意见反馈：非空，不超过50字
		server.on("feedback", true, c -> {
			String content = c.f("content").trim();
			if (content.isEmpty()) throw new YkdServer.Fail("反馈意见不能为空！");
			if (content.length() > 50) throw new YkdServer.Fail("反馈内容不能超过50个字");
			JsonObject f = new JsonObject();
			f.addProperty("content", content);
			f.addProperty("user_id", s(c.user, "user_id"));
			f.addProperty("time", st.time(st.now()));
			st.feedbacks.add(f);
			return null;
		});
	}

	private static Set<String> read(Store st, JsonObject user) {
		return st.readMessages.computeIfAbsent(s(user, "user_id"), k -> new HashSet<>());
	}

	/** The page (page_index, 1-based, of page items) of the list. */
	private static <T> List<T> page(List<T> all, YkdServer.Call c) throws YkdServer.Fail {
		int size, index;
		try {
			size = Integer.parseInt(c.f("page"));
			index = Integer.parseInt(c.f("page_index"));
		} catch (NumberFormatException e) {
			throw new YkdServer.Fail("分页参数错误");
		}
		if (size < 1 || index < 1) throw new YkdServer.Fail("分页参数错误");
		int from = Math.min(all.size(), (int) Math.min(Integer.MAX_VALUE, (long) size * (index - 1)));
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
