/*
 * Carries a submitted order's details as raw strings and exposes them formatted for display.
 * Amounts are stored in cents, and the money getters divide by 100 and round to two places. The
 * delivery-minute, order-time and pay-type helpers parse their strings and return a fixed fallback
 * on bad input rather than throwing.
 */
package com.cysatia.yaodian.model;

import android.text.TextUtils;

import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.utils.LogUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubmitOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	 
	public String order_type = "";

	 
	public String order_number = "";

	 
	public String store_name = "";

    /**
     * 下单时间
     */
	private String place_order_time = "";
	/**
     * 什么时候送达
     */
	private String end_minute = "";

	/**
	 * 订单总额
	 */
	public String order_money = "";

	/**
	 * 实付金额
	 */
	public String pay_money = "";

	/**
	 *  优惠描述
	 */
	public String pattern = "";

	/**
	 * 	预计送达时间（12:00）
	 */
	public String end_time = "";

	private String price = "";

	private String youhui_price = "";
	
	public String purchasing_number = "";
	
	private String purchasing_price = "";
	
	/**
	 * Starts empty, so the list is non-null on a freshly built object.
	 */
	public List<PurchasingOrder> purchasing_order_arr = new ArrayList<PurchasingOrder>();
    /**
     * 返回:1:是 0:不是
     */
	public String no_info = "";

	/**
	 *  返回:1:是 0:不是
	 */
	public String is_no_time = "";

	/**
	 * 显示订单追踪图片
	 */
	public String show_order_track;
	
	public GoWebEntrance go_web_entrance = new GoWebEntrance();
	/**
	 * 网络弹窗
	 */
	public GoWebAlert go_web_alert = new GoWebAlert();
	
    /**
     * 第一位为1支持微信支付，第二位为1支持支付宝，可以同时支持这两个的意思
     */
    public String online_pay_type = "";

	
	/**
	 * Returns the delivery minutes only when they parse and lie in 1..2880, which is up to 48
	 * hours. Anything else is logged and replaced by "30": this covers "", "0", "3000" and
	 * non-numeric text, while "45" stays "45".
	 */
	public String getEndMinute() {
		try{
			int minute = Integer.parseInt(end_minute);
			if(minute>0&&minute<=2880){//"0<分钟数<=2880min"，即大于0小时，小于等于48小时
				return ""+minute;
			}
		}catch(NumberFormatException e){
			
		}
		LogUtils.i("TAG", "==end_minute-->\u540e\u53f0\u6570\u636e\u51fa\u9519\u4e86,\u7ed930");
	    return "30";	
	}

	/**
	 * Reparses place_order_time with MyConstants' DATE_FORMAT_YMDHMS and re-emits it through
	 * DATE_FORMAT_HM. Any parse failure or null string yields "00:00".
	 */
	public String getPlaceOrderTime() {
		try {
			Date date = MyConstants.MyDateFormat.DATE_FORMAT_YMDHMS
					.parse(place_order_time);
			return MyConstants.MyDateFormat.DATE_FORMAT_HM.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "00:00";
	}

	/**
	 * Dividing by 100 always terminates, so divide without a rounding mode cannot throw here, and
	 * setScale(2, HALF_UP) pads or rounds to two places. For example "1999" gives "19.99", "5"
	 * gives "0.05" and "1999.5" gives "20.00". Empty, null or non-numeric text lands in the catch
	 * and returns "0", not "0.00". getPayMoney, getPrice and getYouHuiPrice work the same way.
	 */
	public String getOrderMoney()
	{
		try {
			BigDecimal de_orderMoney = new BigDecimal(order_money);
			BigDecimal de_divide = de_orderMoney.divide(BigDecimal.valueOf(100));
			return de_divide.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}

	public String getPayMoney()
	{
		try {
			BigDecimal de_payMoney = new BigDecimal(pay_money);
			BigDecimal de_divide = de_payMoney.divide(BigDecimal.valueOf(100));
			return de_divide.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}


	public String getPrice()
	{
		try {
			BigDecimal de_price = new BigDecimal(price);
			BigDecimal de_divide = de_price.divide(BigDecimal.valueOf(100));
			return de_divide.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}
	
	public String getYouHuiPrice()
	{
		try {
			BigDecimal de_price = new BigDecimal(youhui_price);
			BigDecimal de_divide = de_price.divide(BigDecimal.valueOf(100));
			return de_divide.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}

    /**
     * 团购款
     */
    public String getPurchasing_price() {
        // Same cents conversion as the other money getters, but the fallback here is "0.00".
        try {
            BigDecimal de_price = new BigDecimal(purchasing_price);
            BigDecimal de_divide = de_price.divide(BigDecimal.valueOf(100));
            return de_divide.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }


	/**
	 * 判断是否支持微信支付，第一位为1时支持
	 */
	public boolean isSupportWx()
	{
		// Only the first character decides: "10" and "11" give true, "01" gives false. An empty or
		// null string returns false before subSequence could fail.
		if (TextUtils.isEmpty(online_pay_type)) {
			return false;
		}
		
		if ("1".equals(online_pay_type.subSequence(0, 1))) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否支持支付宝支付，第二位为1时支持
	 */
	public boolean isSupportAliPay()
	{
		// The length check keeps subSequence(1, 2) from throwing on a one-character value, so "1"
		// gives false here while isSupportWx gives true; "01" and "11" give true.
		if (TextUtils.isEmpty(online_pay_type) || online_pay_type.length() < 2) {
			return false;
		}
		
		if ("1".equals(online_pay_type.subSequence(1, 2))) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// Prints the raw stored strings, so amounts appear in cents rather than formatted.
		return "SubmitOrder{" +
				"order_type='" + order_type + '\'' +
				", order_number='" + order_number + '\'' +
				", store_name='" + store_name + '\'' +
				", place_order_time='" + place_order_time + '\'' +
				", end_minute='" + end_minute + '\'' +
				", order_money='" + order_money + '\'' +
				", pay_money='" + pay_money + '\'' +
				", pattern='" + pattern + '\'' +
				", end_time='" + end_time + '\'' +
				", price='" + price + '\'' +
				", youhui_price='" + youhui_price + '\'' +
				", purchasing_number='" + purchasing_number + '\'' +
				", purchasing_price='" + purchasing_price + '\'' +
				", purchasing_order_arr=" + purchasing_order_arr +
				", no_info='" + no_info + '\'' +
				", is_no_time='" + is_no_time + '\'' +
				", show_order_track='" + show_order_track + '\'' +
				", go_web_entrance=" + go_web_entrance +
				", go_web_alert=" + go_web_alert +
				", online_pay_type='" + online_pay_type + '\'' +
				'}';
	}
}
