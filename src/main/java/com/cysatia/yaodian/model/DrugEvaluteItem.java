/*
 * Holds one drug review, with a masked phone number and a parsed drug score.
 */
package com.cysatia.yaodian.model;

/**
 * 药品评价（药品详情评价列表、订单评价提交）
 */
public class DrugEvaluteItem {
	public String drug_id = "";
	public String drug_name = "";
	public String drug_level = "";	//药品评分
	public String delivery_level = "";	//配送评分
	public String content = "";	//评价内容
	public String buy_time = "";
	public String user_portrait_url = "";
	public String user_phone = "";

	/** 手机号中间四位用*代替 */
	public String getUserPhone() {
		// "13812345678" gives "138****5678"; any length other than 11 gives "".
		if (user_phone != null && user_phone.length() == 11) {
			StringBuilder sb = new StringBuilder();
			sb.append(user_phone.trim().substring(0, 3));
			sb.append("****");
			sb.append(user_phone.trim().substring(7));
			return sb.toString();
		}
		return "";
	}

	public float getDrugLevel() {
		float i = 5;
		try {
			// Falls back to 5 when the text is not a number; for example, "abc" gives 5.
			i = Float.parseFloat(drug_level);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return i;
	}
}
