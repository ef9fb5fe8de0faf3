/*
 * Result of claiming a coupon: a state string and a message.
 */
package com.cysatia.yaodian.model;

/**
 * 领取优惠券结果
 */
public class GetCouponMessage {
	public String get_state = "";
	public String get_message = "";
}
