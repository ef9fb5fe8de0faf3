/*
 * Holds what the order preview needs at checkout: a self-run or third-party type, a JSON string of
 * coupon deductions, the delivery date, hour and timing, and the choice of pickup or delivery.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

import java.io.Serializable;

/**
 * 提交订单时 获取显示的订单的请求参数
 * 
 * 
 */
public class ListOrderShowRequest extends BaseModelPostRequest implements Serializable{

	/**
	 * Fixes the version of the serialized form, so saved instances stay readable after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 1L;

	public  String type = "0";	     //获取类型，0：自营订单信息，1：第三方订单信息，非空
	//  优惠信息    格式为   [{"coupon_id":"12","deductible":"2"},{"coupon_id":"15","deductible":"4"},{"coupon_id":"20","deductible":"1"}]
	public String preferential_str = "";
	
	//配送的日期，格式2015-06-10
	public String delivery_date = "";
	// 配送的时间    格式2015-06-10 11:24:19
	public String delivery_hour = "";
	// 时间类型：1 为现在，2为预约
	public String time_type = "";
	
	//1：上门自取，2：配送
	public String obtain_type = "";
}
