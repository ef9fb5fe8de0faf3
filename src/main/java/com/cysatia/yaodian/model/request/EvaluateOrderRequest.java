/*
 * Gathers an order review: an overall score, per-drug evaluation items, a courier rating and text,
 * delivery speed and manner, and compatibility comment fields. toString prints everything for
 * logging.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;
import com.cysatia.yaodian.model.DrugEvaluteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单评价参数
 *
 */
public class EvaluateOrderRequest extends BaseModelPostRequest {
	
	public String order_id = "";    //订单编号
	
	public String synthesize = "";    // 综合评分
	/**
	 * Starts as an empty mutable list, so callers can add one item per reviewed drug without a
	 * null check.
	 */
	public List<DrugEvaluteItem> drug_evalute_arr = new ArrayList<DrugEvaluteItem>(); //评价药品详细，json数组    
	
	public String delivery_level = "";      //配送员配送评价
	
	public String delivery_content = "";   //配送评价描述
	
	/**
	 * Speed and manner both default to "5", so a request left unchanged sends top ratings for
	 * both.
	 */
	public String speed = "5";     //配送速度
	public String manner = "5";    //配送态度
	
	/** 求购评价，兼容字段 */
	public String comment_level = "";
	public String comment_content = "";   //评价描述
		
	public String content = ""; //评价描述
	

	@Override
	public String toString() {
		return "EvaluateOrderRequest [order_id=" + order_id + ", synthesize="
				+ synthesize + ", drug_evalute_arr=" + drug_evalute_arr
				+ ", delivery_level=" + delivery_level
				+ ", delivery_content=" + delivery_content + ", speed="
				+ speed + ", manner=" + manner + ", comment_level="
				+ comment_level + ", comment_content=" + comment_content
				+ ", content=" + content + "]";
	}
	
	
	

}
