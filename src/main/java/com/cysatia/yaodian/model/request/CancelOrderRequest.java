/*
 * Holds the order identifier and the cancellation reason for cancelling an order, and toString
 * prints both for logging.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 订单取消参数
 *
 */
public class CancelOrderRequest extends BaseModelPostRequest {
	
	public String order_id = "";    //订单编号
	public String order_cancel_info = "";    //取消订单原因
	@Override
	public String toString() {
		return "CancelOrderRequest [order_id=" + order_id
				+ ", order_cancel_info=" + order_cancel_info + "]";
	}
	
	
}
