/*
 * Replacement server, account area: test_code, invite_test, register (phone + SMS code, or WeChat auth code).
 * The SMS gateway is an outside service: the code test_code "sends" is kept in Store.smsCodes.
 */
package ykd.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static ykd.server.Store.s;

class AccountMessages {
	/** Fields of a user as the app reads them (LoginModel). */
	private static final String[] LOGIN = {"user_token", "access_token", "ykd_bind_state", "is_invite", "user_name", "user_img",
			"user_img_id", "user_phone", "user_sex", "user_birthday", "user_area"};
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(YkdServer server) {
		Store st = server.store;

		// 发送短信验证码：记录发给该手机号的验证码；is_exist 0已注册 1新用户
		server.on("test_code", false, c -> {
			String phone = phone(c.f("user_phone"));
			st.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
			JsonObject o = new JsonObject();
			o.addProperty("is_exist", st.users.containsKey(phone) ? "0" : "1");
			return o;
		});

		// 验证邀请人：已注册用户的手机号
		server.on("invite_test", false, c -> {
			if (!st.users.containsKey(c.f("user_invite"))) throw new YkdServer.Fail("邀请人不存在，请核对后重新输入");
			return null;
		});

		// 登录（新用户注册）：手机号+验证码（可带邀请人、待绑定的微信标识），或微信授权code
		server.on("register", false, c -> {
			if (!c.f("code").isEmpty()) {
				String wx = wechatId(c.f("code"));
				for (JsonObject u : st.users.values())
					if (wx.equals(s(u, "access_token"))) return login(st, u);
				JsonObject o = new JsonObject();// 微信号未绑定手机号：user_token为空，带回微信标识
				o.addProperty("user_token", "");
				o.addProperty("access_token", wx);
				return o;
			}
			String phone = phone(c.f("user_phone"));
			if (c.f("user_test").isEmpty()) throw new YkdServer.Fail("请输入验证码");
			if (!c.f("user_test").equals(st.smsCodes.get(phone))) throw new YkdServer.Fail("验证码错误，请重新输入");
			String invite = c.f("user_invite"), wx = c.f("access_token");
			boolean isNew = !st.users.containsKey(phone);
			if (isNew && !invite.isEmpty() && (!st.users.containsKey(invite) || invite.equals(phone)))
				throw new YkdServer.Fail("邀请人不存在，请核对后重新输入");
			for (JsonObject u : st.users.values())
				if (!wx.isEmpty() && wx.equals(s(u, "access_token")) && !phone.equals(s(u, "user_phone")))
					throw new YkdServer.Fail("该微信已绑定其他手机号");
			st.smsCodes.remove(phone);
			JsonObject u = st.user(phone);
			if (isNew) {
				u.addProperty("user_name", "用户" + phone.substring(7));
				u.addProperty("invited_by", invite);
				u.addProperty("is_invite", invite.isEmpty() ? "0" : "1");
			}
			if (!wx.isEmpty()) {
				u.addProperty("access_token", wx);
				u.addProperty("ykd_bind_state", "1");
			}
			return login(st, u);
		});
	}

	/** The 11-digit phone, else 101. */
	private static String phone(String phone) throws YkdServer.Fail {
		if (!phone.matches("1\\d{10}")) throw new YkdServer.Fail("请输入正确的手机号码");
		return phone;
	}

	/** The WeChat account an auth code stands for (the stand-in's code names the account). */
	static String wechatId(String code) {
		return "wx" + YkdServer.md5("wechat:" + code).substring(0, 16);
	}

	/** A new token for the user; answers LoginModel. */
	private static JsonObject login(Store st, JsonObject u) {
		st.issueToken(u);
		return ShellMessages.copy(u, LOGIN);
	}
}
