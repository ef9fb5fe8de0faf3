package com.cysatia.yaodian.model;

import java.io.Serializable;

/**
 * Fixed serialVersionUID, so changing field types will not be caught by a version check when
 * reading saved objects.
 */
public class CouponItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String coupon_id = "";	//优惠券ID
	public String coupon_name = "";	//优惠券名字
	public String coupon_price_first = ""; //优惠价格第一个字符
	public String coupon_price_second = "";  //优惠价格第二个字符
	public String coupon_is_use = "";	//1可以使用  2不可以使用
	public String coupon_time = "";		//优惠有效期
	public String coupon_rule = "";		//优惠券使用规则
	public String coupon_drug_id = ""; //优惠券是否包含商品  不等于空  点击显示商品详情
    public String coupon_border_color = "";//边框颜色
    public String coupon_bg_color = "";//	背景颜色
    public String coupon_text_color = "";//	文字颜色
}
