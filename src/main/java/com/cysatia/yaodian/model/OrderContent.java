/*
 * Holds order confirmation data as strings, a DeliveryTime and several lists. Its getters turn
 * price strings into two-decimal figures and read online_pay_type one character at a time. Each
 * price is divided by 100 and rounded half-up, and falls back to "0.00" when the string does not
 * parse. The three support checks read the first, second and third character, and "1" means
 * supported.
 */
package com.cysatia.yaodian.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, so the DeliveryTime, Commodity and RemarkInfo objects held here must be
 * serializable too for an instance to be written.
 */
public class OrderContent implements Serializable{
	private static final long serialVersionUID = 1L;
	public String delivery_date = "";
	public String delivery_hour = "";
	public String delivery_info = "";
	public String delivery_tip = "";
	
	public DeliveryTime delivery_time_entity = new DeliveryTime();
	
	public List<Commodity> drug_arr = new ArrayList<Commodity>();
	public String drug_count = "";
	
	public String distribution_price = "";
	public String distribution_info = "";
	public String drug_price = "";
	
	public String youhui_type = "";
	
	public String discount_price = "";
	
	public String voucher_price = "";
	public String voucher_count = "";
	public String voucher_id = "";
	public String voucher_tip = "";
	
	public String online_pay_type = "";
	
	public List<RemarkInfo> remark_arr = new ArrayList<RemarkInfo>();
	
	public String reality_price = "";
	
	public String submit_order_remind_title = "";
	public String submit_order_remind = "";
	
	
	/**
	 * This conversion is shared by the other price getters: "800" gives "8.00", and an empty
	 * string gives "0.00".
	 */
	public String getDistributionPrice(){
		try {
			return new BigDecimal(distribution_price).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
	
	public String getDrugPrice(){
		try {
			return new BigDecimal(drug_price).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
	
	public String getDiscountPrice(){
		try {
			return new BigDecimal(discount_price).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
	
	public String getVoucherPrice(){
		try {
			return new BigDecimal(voucher_price).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}

	public boolean isSupportWx(){
		//默认为0（不支持），第一位表示微信支付，第二位表示支付宝支付，第三位表示货到付款
		if(TextUtils.isEmpty(online_pay_type)){
			return false;
		}
		// Only the first character counts, so "1" and "100" both return true; a null or empty
		// value returns false.
		String indication = online_pay_type.substring(0,1);
		
		if("1".equals(indication)){
			return true;
		}

		return false;
	}
	
	public boolean isSupportAliPay(){
		// The length check keeps substring(1,2) from throwing on a one-character value.
		if(TextUtils.isEmpty(online_pay_type) || online_pay_type.length() < 2){
			return false;
		}
		
		String indication = online_pay_type.substring(1,2);
		
		if("1".equals(indication)){
			return true;
		}
		return false;
	}
	
	/**
	 * Defaults to true. An empty value returns at once, and a value shorter than three characters
	 * throws in substring, which the catch turns into true. For example, "110" gives false and
	 * "10" gives true.
	 */
	public boolean isSupportDelivery(){
	    boolean ret = true;
	    try {
	        if (TextUtils.isEmpty(online_pay_type)) {
	            return true;
	        }

	        String indication = online_pay_type.substring(2, 3);

	        if ("1".equals(indication)) {
	            ret = true;
	        } else {
	            ret = false;
	        }
    } catch (Exception e) {
        ret = true;
    }
        return ret;
    }
	
	public String getRealityPrice(){
		try {
			return new BigDecimal(reality_price).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
}
