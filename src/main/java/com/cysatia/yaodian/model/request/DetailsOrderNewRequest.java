/*
 * Holds the order identifier used to query order details.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 订单详情查询参数
 *
 */
public class DetailsOrderNewRequest extends BaseModelPostRequest {
	
	public String order_id = "";    //订单编号


}
