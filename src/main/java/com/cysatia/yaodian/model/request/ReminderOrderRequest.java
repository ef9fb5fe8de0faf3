/*
 * Carries one order_id string.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 催单
 * 
 */
public class ReminderOrderRequest extends BaseModelPostRequest {
	public String order_id = "";

	/**
	 * Prints order_id in bracketed form, so an unset id shows as "order_id=]".
	 */
	@Override
	public String toString() {
		return "ReminderOrderRequest [order_id=" + order_id + "]";
	}

}
