package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 领券兑换
 *
 */
public class CouponRedemptionRequest extends BaseModelPostRequest {
	
	// 激活码
	public String coupon_id = "";    
	
}
