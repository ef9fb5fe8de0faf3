/*
 * Replacement server, promotions area: sales_promotion (the promotions tab: pictures and category tabs),
 * drug_special (special topics, paged), essence_activity (boutique activities), seckilling_drug_list and
 * seckilling_drug_remind (flash-sale sessions of the day, their drugs and reminders), coupon_redemption (one coupon
 * of the promotions tab), get_coupon (a marketing campaign's coupons), favorable_code (an exchange code), and the
 * home page's coupon offer (favorableSelect, in first_page_new). Claimed coupons join the user's held coupons of
 * CouponMessages (coupon_list, the order form). Seed: seed/promo.json, whose drugs and categories come from
 * seed/catalogue.json and whose category tabs are the home page's (seed/home.json).
 */
package ykd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static ykd.server.Store.s;

class PromoMessages {
	static void register(YkdServer server) {
		Store st = server.store;
		st.seed("promo");

		// 促销页：图片（领券图片带用户的领取状态）和药店首页的分类标签；没有药店时为空
		server.on("sales_promotion", false, c -> {
			JsonObject home = st.one("home_pages", "pharmacy_id", c.p("pharmacy_id")), o = new JsonObject();
			JsonArray images = new JsonArray(), cates = new JsonArray();
			if (home != null) {
				for (JsonObject i : st.find("sales_images", null, null)) {
					JsonObject img = i.deepCopy();
					img.addProperty("image_url", st.img(s(i, "image_url")));
					if ("getyhq".equals(s(i, "image_go_type"))) {
						JsonObject coupon = st.one("promo_coupons", "coupon_id", s(i, "image_go_dir_id"));
						img.addProperty("yhq_get_state", held(st, c.user, s(coupon, "coupon_id")) != null ? "1" : CouponMessages.expired(st, coupon) ? "2" : "0");
						img.addProperty("have_line", "1");
					}
					images.add(img);
				}
				cates.addAll(HomeMessages.cates(home));
			}
			o.add("activity_image_info", HomeMessages.wrap("activity_image_arr", images));
			o.add("drug_cate_arr", HomeMessages.wrap("drug_cate_arr", cates));
			return o;
		});

		// 药品专题：头图、说明、推荐图片（1网页，其它为分类），专题分类（空为全部）下打折的在售药品，分页
		server.on("drug_special", false, c -> {
			JsonObject sp = st.one("specials", "type", c.f("type"));
			if (sp == null) throw new YkdServer.Fail("专题不存在");
			JsonObject o = ShellMessages.copy(sp, "special_title", "special_describe");
			o.addProperty("special_img", st.img(s(sp, "special_img")));
			JsonArray items = new JsonArray(), drugs = new JsonArray();
			for (JsonElement e : sp.getAsJsonArray("special_item_arr")) {
				JsonObject i = e.getAsJsonObject().deepCopy();
				i.addProperty("img_url", st.img(s(i, "img_url")));
				if ("1".equals(s(i, "img_type"))) i.addProperty("category_id", st.url() + s(i, "category_id"));
				items.add(i);
			}
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject d : HomeMessages.drugsOf(st, s(sp, "type_id")))
				if (Integer.parseInt(s(d, "price")) < Integer.parseInt(s(d, "cost_price"))) all.add(d);
			for (JsonObject d : c.page(all, 10)) drugs.add(st.commodity(d, 0));
			o.add("special_item_arr", items);
			o.add("special_drug_arr", drugs);
			return o;
		});

		// 精品活动：每个活动的分类块（分类名、图片、在售药品、相关分类入口）
		server.on("essence_activity", false, c -> {
			JsonArray arr = new JsonArray();
			for (JsonObject a : st.find("essence_activities", null, null)) {
				JsonArray blocks = new JsonArray();
				for (JsonElement e : a.getAsJsonArray("blocks")) {
					JsonObject b = e.getAsJsonObject(), cate = st.one("categories", "type_id", s(b, "type_id")), o = new JsonObject();
					o.addProperty("drug_hot_id", s(cate, "type_id"));
					o.addProperty("drug_hot_name", s(cate, "type_name"));
					o.addProperty("drug_hot_url", st.img(s(cate, "type_img")));
					JsonArray drugs = new JsonArray(), items = new JsonArray();
					for (JsonObject d : HomeMessages.drugsOf(st, s(cate, "type_id"))) drugs.add(st.commodity(d, 0));
					for (JsonElement id : b.getAsJsonArray("items")) {
						JsonObject sub = st.one("categories", "type_id", id.getAsString()), item = new JsonObject();
						item.addProperty("activity_item_name", s(sub, "type_name"));
						item.addProperty("category_id", s(sub, "type_id"));
						item.addProperty("category_name", s(sub, "type_name"));
						items.add(item);
					}
					o.add("drug_hot_arr", drugs);
					o.add("activity_item_arr", items);
					blocks.add(o);
				}
				JsonObject o = ShellMessages.copy(a, "activity_id", "activity_name");
				o.add("activity_drug_arr", blocks);
				arr.add(o);
			}
			return HomeMessages.wrap("essence_activity_arr", arr);
		});

		// 限时抢购：今天未结束的场次（进行中1、即将开始3，倒计时到结束/开始），所问场次（空为进行中的）的药品，分页
		server.on("seckilling_drug_list", false, c -> {
			LocalDateTime now = st.now();
			JsonArray times = new JsonArray();
			String running = "", first = "";
			for (JsonObject ses : st.find("seckill_sessions", null, null)) {
				LocalDateTime start = at(now, s(ses, "start")), end = at(now, s(ses, "end"));
				if (!end.isAfter(now)) continue;
				boolean on = !start.isAfter(now);
				if (on) running = s(ses, "seckilling_time_id");
				if (first.isEmpty()) first = s(ses, "seckilling_time_id");
				JsonObject t = new JsonObject();
				t.addProperty("seckilling_time_id", s(ses, "seckilling_time_id"));
				t.addProperty("seckilling_time_start", s(ses, "start"));
				t.addProperty("seckilling_state", on ? "1" : "3");
				t.addProperty("value_title", on ? "距本场结束" : "距本场开始");
				t.addProperty("value_time", st.time(on ? end : start));
				times.add(t);
			}
			String id = !c.f("seckilling_time_id").isEmpty() ? c.f("seckilling_time_id") : !running.isEmpty() ? running : first;
			if (!id.isEmpty() && st.one("seckill_sessions", "seckilling_time_id", id) == null) throw new YkdServer.Fail("场次不存在");
			Set<String> reminds = reminders(st, c.user);
			JsonArray drugs = new JsonArray();
			for (JsonObject sd : c.page(st.find("seckill_drugs", "session", id), 10)) {
				JsonObject d = st.commodity(st.drug(s(sd, "drug_id")), 0);
				int stock = Integer.parseInt(s(sd, "stock")), sold = Integer.parseInt(s(sd, "sold"));
				d.addProperty("cost_price", s(d, "price"));
				d.addProperty("price", s(sd, "price"));
				d.addProperty("sold_percentage", String.valueOf(sold * 10000 / stock));
				d.addProperty("seckilling_state", sold >= stock ? "1" : "0");
				d.addProperty("remind_state", reminds.contains(id + "/" + s(d, "drug_id")) ? "1" : "0");
				drugs.add(d);
			}
			JsonObject ph = st.one("pharmacies", "pharmacy_id", c.p("pharmacy_id"));
			JsonObject share = st.data.getAsJsonObject("seckill_share").deepCopy();
			share.addProperty("seckilling_share_title", s(share, "seckilling_share_title").replace("{pharmacy}", ph == null ? "药快到" : s(ph, "pharmacy_name")));
			share.addProperty("seckilling_share_image", st.img(s(share, "seckilling_share_image")));
			share.addProperty("seckilling_share_url", st.url() + s(share, "seckilling_share_url") + "?pharmacy_id=" + c.p("pharmacy_id"));
			JsonObject o = new JsonObject();
			o.add("seckilling_time_list", times);
			o.addProperty("seckilling_time_id_now", id.isEmpty() ? "-1" : id);
			o.add("seckilling_drug_list", drugs);
			o.add("seckilling_share_dic", share);
			return o;
		});

		// 抢购提醒：1设置（只对未开始的场次），2取消
		server.on("seckilling_drug_remind", true, c -> {
			JsonObject ses = st.one("seckill_sessions", "seckilling_time_id", c.f("seckilling_time_id")), o = new JsonObject();
			String key = c.f("seckilling_time_id") + "/" + c.f("drug_id");
			boolean inSession = false;
			for (JsonObject sd : st.find("seckill_drugs", "session", c.f("seckilling_time_id")))
				inSession |= s(sd, "drug_id").equals(c.f("drug_id"));
			if (ses == null || !inSession) throw new YkdServer.Fail("该商品不在本场抢购中");
			if ("1".equals(c.f("setting_remind_type"))) {
				if (!at(st.now(), s(ses, "start")).isAfter(st.now())) {
					o.addProperty("remind_type", "2");
					o.addProperty("remind_message", "本场已开始，快去抢购吧");
					return o;
				}
				reminders(st, c.user).add(key);
				o.addProperty("remind_message", "设置成功，开抢前5分钟提醒您");
			} else {
				reminders(st, c.user).remove(key);
				o.addProperty("remind_message", "已取消提醒");
			}
			o.addProperty("remind_type", "0");
			return o;
		});

		// 促销页领一张券：已领过或活动已结束不再给
		server.on("coupon_redemption", true, c -> {
			JsonObject coupon = st.one("promo_coupons", "coupon_id", c.f("coupon_id"));
			if (coupon == null) throw new YkdServer.Fail("优惠券不存在");
			if (held(st, c.user, s(coupon, "coupon_id")) != null) return state("get", "0", "您已领取过该优惠券");
			if (CouponMessages.expired(st, coupon)) return state("get", "0", "活动已结束");
			grant(st, c.user, coupon, "", "");
			return state("get", "1", "领取成功，" + s(coupon, "coupon_name") + "已放入您的账户");
		});

		// 首页活动图片领券：营销活动的全部优惠券，每人一次
		server.on("get_coupon", true, c -> {
			JsonObject m = st.one("marketings", "marketing_id", c.f("marketing_id"));
			if (m == null) throw new YkdServer.Fail("活动已结束");
			if (claimed(st, c.user, s(m, "marketing_id"))) return state("get", "0", "您已领取过该活动的优惠券");
			List<String> names = new ArrayList<>();
			for (JsonElement id : m.getAsJsonArray("coupon_ids")) {
				JsonObject coupon = st.one("promo_coupons", "coupon_id", id.getAsString());
				grant(st, c.user, coupon, s(m, "marketing_id"), "");
				names.add(s(coupon, "coupon_name"));
			}
			return state("get", "1", "领取成功：" + String.join("、", names));
		});

		// 兑换码：不存在、已过期或已兑换过时失败（code_type 0），否则券放入账户
		server.on("favorable_code", true, c -> {
			String code = c.f("favorable_code").trim().toUpperCase();
			JsonObject fc = st.one("favorable_codes", "favorable_code", code), o = new JsonObject();
			String fail = fc == null ? "兑换码<em>" + code + "</em>不存在"
					: !s(fc, "valid_to").isEmpty() && st.now().toLocalDate().isAfter(LocalDate.parse(s(fc, "valid_to"))) ? "兑换码已过期"
					: exchanged(st, c.user, code) ? "您已兑换过该兑换码" : null;
			if (fail != null) return state("code", "0", fail);
			JsonObject coupon = st.one("promo_coupons", "coupon_id", s(fc, "coupon_id"));
			grant(st, c.user, coupon, "", code);
			return state("code", "1", "兑换成功，<em>" + s(coupon, "coupon_name") + "</em>已放入您的账户");
		});
	}

	/**
	 * The home page's coupon offer (FavorableSelectType): logged out, the new-user gift (type 1, to log in); logged in,
	 * the pictures of campaigns not yet claimed (with the other pictures) and, once, the gift received (type 2, to the
	 * coupons).
	 */
	static JsonObject favorableSelect(Store st, JsonObject user) {
		JsonObject fs = st.data.getAsJsonObject("favorable_select"), o = new JsonObject();
		if (user == null) {
			JsonObject w = fs.getAsJsonObject("welcome");
			o.addProperty("type", "1");
			o.addProperty("img_url", st.img(s(w, "img_url")));
			o.addProperty("message", s(w, "message"));
			return o;
		}
		JsonArray images = new JsonArray();
		boolean open = false;
		for (JsonElement e : fs.getAsJsonArray("images")) {
			JsonObject i = e.getAsJsonObject().deepCopy();
			if ("1".equals(s(i, "type"))) {
				if (claimed(st, user, s(i, "marketing_id"))) continue;
				open = true;
			}
			i.addProperty("img_url", st.img(s(i, "img_url")));
			if (!s(i, "web_url").isEmpty()) i.addProperty("web_url", st.url() + s(i, "web_url"));
			images.add(i);
		}
		if (open) o.add("favorable_img_url_arr", images);
		if (!user.has("gift_told")) {
			user.addProperty("gift_told", "1");
			JsonObject g = fs.getAsJsonObject("gift");
			o.addProperty("type", "2");
			o.addProperty("img_url", st.img(s(g, "img_url")));
			o.addProperty("info", s(g, "info"));
			o.addProperty("message", s(g, "message").replace("{n}", String.valueOf(CouponMessages.usableCount(st, user, null))));
		}
		return o;
	}

	/** Gives the user a copy of the coupon (from a campaign or an exchange code). */
	private static void grant(Store st, JsonObject user, JsonObject coupon, String marketingId, String code) {
		JsonObject h = coupon.deepCopy();
		h.addProperty("used_order", "");
		h.addProperty("marketing_id", marketingId);
		h.addProperty("favorable_code", code);
		CouponMessages.held(st, user).add(h);
	}

	/** The user's coupon with this id (used or not), or null; null for no user. */
	private static JsonObject held(Store st, JsonObject user, String couponId) {
		if (user != null) for (JsonObject h : CouponMessages.held(st, user)) if (s(h, "coupon_id").equals(couponId)) return h;
		return null;
	}

	private static boolean claimed(Store st, JsonObject user, String marketingId) {
		for (JsonObject h : CouponMessages.held(st, user)) if (s(h, "marketing_id").equals(marketingId)) return true;
		return false;
	}

	private static boolean exchanged(Store st, JsonObject user, String code) {
		for (JsonObject h : CouponMessages.held(st, user)) if (s(h, "favorable_code").equals(code)) return true;
		return false;
	}

	/** The user's flash-sale reminders ("session/drug_id"); none for no user. */
	private static Set<String> reminders(Store st, JsonObject user) {
		return user == null ? new HashSet<>() : st.reminders.computeIfAbsent(s(user, "user_id"), k -> new HashSet<>());
	}

	/** Today's (now's date) time of day "HH:mm[:ss]". */
	private static LocalDateTime at(LocalDateTime now, String time) {
		return now.toLocalDate().atTime(LocalTime.parse(time));
	}

	/** {prefix_state, prefix_message} (get_state/get_message, code_type/message). */
	private static JsonObject state(String prefix, String state, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("get".equals(prefix) ? "get_state" : "code_type", state);
		o.addProperty("get".equals(prefix) ? "get_message" : "message", message);
		return o;
	}
}
