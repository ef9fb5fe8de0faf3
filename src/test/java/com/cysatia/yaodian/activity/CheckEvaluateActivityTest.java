package com.cysatia.yaodian.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysatia.yaodian.YkdTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** CheckEvaluateActivity: the user's evaluation of an order, read-only, from order_comment_details. */
public class CheckEvaluateActivityTest extends YkdTestBase {

	@Test
	public void evaluatedOrderShowsItsEvaluation() {
		JsonObject u = login("13900000003");
		server.store.orders.add(JsonParser.parseString("{order_number: '202501010001', user_id: '" + u.get("user_id").getAsString()
				+ "', pharmacy_id: '1', pharmacy_name: '药快到朝阳三里屯店', pharmacy_address: '北京市朝阳区三里屯路11号', kdy_name: '王师傅',"
				+ " place_order_time: '2025-01-01 10:00:00', sign_time: '2025-01-01 10:40:00', price_count: '3160',"
				+ " drug_arr: [{drug_id: '1', show_name: '999感冒灵颗粒'}]}").getAsJsonObject());
		// 评价（evaluate_order 的请求内容）
		server.store.comments.put("202501010001", JsonParser.parseString("{order_id: '202501010001', synthesize: '4',"
				+ " comment_content: '送药快-包装好', content: '很满意', delivery_level: '5', delivery_content: '准时',"
				+ " drug_evalute_arr: [{drug_id: '1', drug_name: '999感冒灵颗粒', drug_level: '5', content: '效果好'}]}").getAsJsonObject());
		// OrderDetailsActivity「查看评价」: gotoCheckEvaluateActivity(mContext, order_id)
		CheckEvaluateActivity a = Robolectric.buildActivity(CheckEvaluateActivity.class,
				new Intent(app, CheckEvaluateActivity.class).putExtra("order_id", "202501010001")).setup().get();
		waitUntil(() -> texts(a.getWindow().getDecorView()).contains("很满意"));
		assertEquals(Arrays.asList("返回", "查看评价", "药快到朝阳三里屯店", "北京市朝阳区三里屯路11号", "订单号：202501010001",
				"下单时间：2025-01-01 10:00:00", "送达时间：2025-01-01 10:40:00", "合计：￥31.60", "综合评价", "送药快  包装好", "很满意",
				"999感冒灵颗粒", "效果好", "配送员：王师傅", "准时"), texts(a.getWindow().getDecorView()));
		assertEquals(android.R.drawable.star_on, star(a, R.id.rb_sum, 3));// 综合4星
		assertEquals(android.R.drawable.star_off, star(a, R.id.rb_sum, 4));
	}

	/** The drawable resource of the i-th star of a rating bar. */
	private static int star(CheckEvaluateActivity a, int bar, int i) {
		ImageView iv = (ImageView) ((ViewGroup) a.findViewById(bar)).getChildAt(i);
		return Shadows.shadowOf(iv.getDrawable()).getCreatedFromResId();
	}
}
