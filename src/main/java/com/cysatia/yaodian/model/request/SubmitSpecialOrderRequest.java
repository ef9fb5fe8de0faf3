/*
 * Holds the address, picture_url, order_phone, pattern, order_type, remarks, timing, one
 * OrderDrugItem and one SubmitOrderAddress, with a toString that covers all eleven fields.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;
import com.cysatia.yaodian.model.OrderDrugItem;
import com.cysatia.yaodian.model.SubmitOrderAddress;

public class SubmitSpecialOrderRequest extends BaseModelPostRequest {

	public String address_id = "";
	public String picture_url = "";
	public String order_phone = "";

	/**
	 * 保存的收货地址
	 */
	public String address_type = "";

	/**
	 * 0, 购物车下单，1直接购买,2预支订单
	 */
	public String pattern = "";

	/**
	 * 2：特殊订单
	 */
	public String order_type = "";

	/**
	 * 备注
	 */
	public String remarks = "";

	/**
	 * 配送时间
	 */
	public String distribution_time = "";

	public String time_type = "";

	/**
	 * 商品默认写死ID
	 */
	public OrderDrugItem drug;
	
	/**
	 * Starts null, as drug does, until the caller assigns it.
	 */
	public SubmitOrderAddress sub_order_add;

	/**
	 * Concatenates drug and sub_order_add through their own toString methods, and prints "null"
	 * for either one left unset.
	 */
	@Override
	public String toString() {
		return "SubmitSpecialOrderRequest [address_id=" + address_id
				+ ", picture_url=" + picture_url 
				+ ", order_phone=" + order_phone + ", address_type="
				+ address_type + ", sub_order_add=" + sub_order_add
				+ ", pattern=" + pattern + ", drug=" + drug
				+ ", order_type=" + order_type + ", remarks=" + remarks
				+ ", distribution_time=" + distribution_time + ", time_type="
				+ time_type + "]";
	}

}
