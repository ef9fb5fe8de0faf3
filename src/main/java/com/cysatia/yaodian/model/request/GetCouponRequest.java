/*
 * Holds the non-empty special-event identifier for claiming a coupon, and toString prints it for
 * logging.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 获取优惠券参数
 *
 */
public class GetCouponRequest extends BaseModelPostRequest{
	
	public String marketing_id = "";  //专场编号，非空
	
	@Override
	public String toString() {
		return "GetCouponRequest [marketing_id=" + marketing_id + "]";
	}
	
}
