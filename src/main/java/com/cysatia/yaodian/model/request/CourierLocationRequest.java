/*
 * Holds the order identifier used to look up the courier's location.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/** 
 * 配送员位置参数
 * 
 */
public class CourierLocationRequest extends BaseModelPostRequest {
	
	public String order_id = "";     //订单编号

}
