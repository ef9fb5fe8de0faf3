/*
 * Server reply for claiming a coupon; result_json holds the state and message.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.GetCouponMessage;

public class GetCouponResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public GetCouponMessage result_json = new GetCouponMessage();
}
