/*
 * Gathers order fields: address ids, yuyin phone and code, pattern, coupon values, delivery timing
 * strings, obtain details, one OrderDrugItem and one SubmitOrderAddress.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;
import com.cysatia.yaodian.model.OrderDrugItem;
import com.cysatia.yaodian.model.SubmitOrderAddress;

public class SubmitOrderRequest extends BaseModelPostRequest {

	public String address_id = "";
	
	public String yuyin_phone = "";
	
	/**
	 * 语音code信息
	 */
	public String yuyin_code= "";

	/**
	 * 保存的收货地址
	 */
	public String address_type = "";

	/**
	 * 0, 购物车下单，1直接购买,2预支订单
	 */
	public String pattern = "";

	/**
	 * 0：表示未使用优惠券
	 */
	public String coupon_id = "";
	public String coupon_str = "";
	public String order_type = "";
	/**
	 * This field and drug both start null, unlike the string fields, which default to empty.
	 */
	public SubmitOrderAddress sub_order_add;
	public OrderDrugItem drug;
	public String is_start_sms = "";

	/**
	 * 备注
	 */
	public String remarks = "";

	/**
	 * 配送时间
	 */
	public String distribution_time = "";

	/**
	 * time_type and time_type_new are separate strings, so setting one leaves the other unchanged.
	 */
	public String time_type = "";
	public String delivery_date = "";
	public String delivery_hour = "";

	public String time_type_new = "";
	
	/**
	 * 数据字段：1、快递；2、自提
	 */
	public String obtain_type = "";
	/**
	 * 自提时，取药人姓名
	 */
	public String obtain_name = "";

	/**
	 * 自提时，取药人电话
	 */
	public String obtain_phone_num = "";

}
