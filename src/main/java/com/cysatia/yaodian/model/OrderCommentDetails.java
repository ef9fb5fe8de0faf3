/*
 * Holds a comment screen's data as strings plus a DrugEvaluteItem list. Its getters convert those
 * strings for display, and each one falls back to a fixed value when parsing fails.
 */
package com.cysatia.yaodian.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderCommentDetails {
	public String pharmacy_id = "";
	public String pharmacy_name = "";
	public String is_input = "";
	public String drug_input_hint = "";
	public String delivery_input_hint = "";
	public String kdy_name = "";
	public String synthesize = "";
	public String pharmacy_address = "";
	public String default_icon = "";
	public List<DrugEvaluteItem> drug_arr = new ArrayList<DrugEvaluteItem>();
	
	public String delivery_level = "";
	public String delivery_content = "";
	public String order_down_time = "";
	public String order_give_time = "";
	
	/**
	 * Private, so it is read only through getCountPrice.
	 */
	private String count_price = "2005";//合计
	
	public String comment_level = "";
	public String comment_content = "";
	public String content = "";
	
	public String shared_content = "";
	
	public String share_btn_image = "";
	public String share_btn_image_ratio = "";
	public String share_alert_image = "";
	
	
	/**
	 * Returns 5 when synthesize is empty, null or not a number; getDeliveryLevel below applies the
	 * same rule to delivery_level.
	 */
	public float getSynthesize(){
		try {
			return Float.parseFloat(synthesize);
		} catch (Exception e) {
			e.printStackTrace();
			return 5f;
		}
	}
	
	public float getDeliveryLevel(){
		try {
			return Float.parseFloat(delivery_level);
		} catch (Exception e) {
			e.printStackTrace();
			return 5f;
		}
	}
	
	/**
	 * Divides by 100 and rounds half-up to two places, giving "0.00" if count_price does not
	 * parse.
	 */
	public String getCountPrice(){		
		try {
			return new BigDecimal(count_price).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
	
	/**
	 * Splits at each hyphen, so "a-b-c" gives three parts. An empty comment_content gives one
	 * empty string, and trailing empty parts are dropped.
	 */
	public String[] getCommentContent(){
		String[] contentArray = comment_content.split("-");
		return contentArray;
	}
	
	public String getSharedContent(){
		// Removes the <em> and </em> tags and keeps the text between them.
		return shared_content.replaceAll("<em>", "").replaceAll("</em>", "");
	}
	
	/**
	 * Reads the ratio as an integer percentage, so "150" gives 1.5. A decimal such as "1.5" fails
	 * parseInt and gives 3.
	 */
	public float getAspectRatio() {
		try {
			return (Integer.parseInt(share_btn_image_ratio) * 1.0f / 100);
		} catch (Exception e) {
			return 3f;
		}
	}
}
