/*
 * Holds the identifier of the order to delete.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 订单删除（可支持取消的订单才能删除）参数
 *
 */
public class DeleteOrderRequest extends BaseModelPostRequest {
	
	public String order_id = "";    //订单编号
	
}
