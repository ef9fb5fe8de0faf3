/*
 * Holds a coupon claim result as a state flag and a message string.
 */
package com.cysatia.yaodian.model;

public class CouponRedemptionMessage {
	public String get_state = "";//1 优惠券领取成功 0 优惠券领取失败
	public String get_message = "";
}
