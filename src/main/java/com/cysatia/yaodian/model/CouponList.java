/*
 * Holds a coupon description string and a CouponItem list, neither null by default.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class CouponList {
	public String coupon_info = ""; //优惠券描述信息 
	public List<CouponItem> coupon_arr = new ArrayList<CouponItem>();
}
