/*
 * Holds the data for the order-submission screen: goods, coupon and delivery details, and money
 * amounts in fen. Most getters convert a fen string to a two-decimal yuan string and fall back to
 * "0.00" on bad input. getDistributionPrice also drops a trailing ".00". online_pay_type is a
 * three-position flag string for WeChat, Alipay and cash on delivery, read by the three isSupport
 * methods.
 */
package com.cysatia.yaodian.model;

import android.text.TextUtils;

import com.cysatia.yaodian.utils.LogUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交订单展示实体类 <br>
 * <B>描述:</B>
 */
public class ListOrderShow implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 优惠券类型(0表示单药优惠券，1表示通用优惠券)
	 */
	public String youhui_type = "";
	/**
	 * 优惠券显示信息
	 */
	public String youhui_message = "";
	/**
	 * 商品类型（全1，处方2,普药3,全处普4）
	 */
	public String drug_type = "";
	/**
	 * 商品总种类
	 */
	public String count = "";
	/**
	 * 提交订单内展示商品信息
	 */
	public List<Commodity> drug_arr = new ArrayList<Commodity>();
	/**
	 * 优惠金额(分)
	 */
	public String discount_price = "";
	/**
	 * 优惠信息
	 */
	public String discount_info = "";
	/**
	 * 配送费(分)
	 */
	public String distribution_price = "";
	/**
	 * 配送信息
	 */
	public String distribution_info = "";
	/**
	 * 优惠卷id
	 */
	public String voucher_id = "";
	/**
	 * 可用优惠卷个数
	 */
	public String voucher_count = "";
	/**
	 * 优惠卷优惠金额(分)
	 */
	public String voucher_price = "";
	/**
	 * 商品总价格 (分)
	 */
	public String drug_price = "";
	/**
	 * 实际支付
	 */
	private String reality_price = "";
	/**
	 * 节省金额 分
	 */
	private String save_price = "";
	/**
	 * 药店营业时间老接口
	 */
	public String pharmacy_time = "";
	/**
	 * 是否支持在线支付
	 */
	public String is_support_pay_online = "";

	/**
	 * 支持微信abc位 a:1支持微信0不支持 b:1支持支付宝0不支持 c:1支持货到付款0不支持
	 */
	public String online_pay_type = "";
	/**
	 * 提交订单页面状态字段
	 */
	public String order_show_str = "";
	/**
	 * 商品还未选完选择配送时间前调用接口返回的内容
	 */
	public DeliveryTime delivery_time_entity = new DeliveryTime();
	/** 配送类型实体 */
	public List<DistributionTime> delivery_time_type = new ArrayList<DistributionTime>();

	/**
	 * 是否选的了送货时间和优惠券信息
	 */
	public String select_issucceed = "";

	/**
	 * 提交订单 自提订单提示时间
	 */
	public String obtain_time = "";

	/***
	 * 提交订单的温馨提示
	 */
	public String submit_order_remind_title = "";
	public String submit_order_remind = "";

	/**
	 * 优惠金额
	 * 
	 * @return
	 */
	public String getDiscountPrice() {
		try {
			BigDecimal bd = new BigDecimal(discount_price);
			// Exact division by 100, then half-up rounding to two places: "1999" gives "19.99";
			// empty or non-numeric text is caught and gives "0.00".
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}

	/**
	 * 配送费
	 * 
	 * @return
	 */
	public String getDistributionPrice() {
		try {
			BigDecimal bd = new BigDecimal(distribution_price);
			String result = bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			// Whole amounts lose their decimals: "500" gives "5.00" and then "5", and "0" gives
			// "0"; "510" gives "5.10", which is kept. The failure path still returns "0.00", so
			// zero and bad input print differently.
			if (result.endsWith("00")) {
				result = result.substring(0, result.length() - 3);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}

	/**
	 * 优惠券
	 * 
	 * @return
	 */
	public String getVoucherPriceInFen(){
		// Returns voucher_price as stored, in fen, without the conversion that getVoucherPrice
		// applies.
		return voucher_price;
	}
	public String getVoucherPrice() {
		try {
			BigDecimal bd = new BigDecimal(voucher_price);
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}

	/**
	 * 商品总价格
	 * 
	 * @return
	 */
	public String getDrugPrice() {
		try {
			BigDecimal bd = new BigDecimal(drug_price);
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}

	/**
	 * 实际支付
	 * 
	 * @return
	 */
	public String getRealityPrice() {
		try {
			BigDecimal bd = new BigDecimal(reality_price);
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}

	/**
	 * 节省金额
	 * 
	 * @return
	 */
	public String getSavePrice() {
		// save_price and reality_price are private, so these getters are their only read path and
		// always return formatted yuan.
		try {
			BigDecimal bd = new BigDecimal(save_price);
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}

	public boolean isSupportWx() {
		if (TextUtils.isEmpty(this.online_pay_type)) {
			return false;
		}
		// Only the first position matters here: "100" means WeChat only.
		if ("1".equals(online_pay_type.substring(0, 1))) {
			return true;
		}
		return false;
	}

	public boolean isSupportAliPay() {
		// A value shorter than two characters counts as no Alipay instead of letting substring
		// throw; "010" gives true.
		if (TextUtils.isEmpty(this.online_pay_type) || this.online_pay_type.length() < 2) {
			return false;
		}
		if ("1".equals(online_pay_type.substring(1, 2))) {
			return true;
		}
		return false;
	}

	public boolean isSupportDelivery() {
		try {
			// 为空的时候默认显示
			if (TextUtils.isEmpty(this.online_pay_type)) {
				return true;
			}
			// Position three is the delivery flag: "110" gives false and "111" gives true. A one-
			// or two-character value makes substring throw StringIndexOutOfBoundsException, which
			// the catch logs and answers with true, so only a third character other than 1 hides
			// the option.
			if ("1".equals(online_pay_type.substring(2, 3))) {
				return true;
			}
		} catch (Exception e) {
			LogUtils.e("ListOrderShow", e.getMessage());
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// Leaves out obtain_time and the two reminder fields.
		return "ListOrderShow{" + "youhui_type='" + youhui_type + '\'' + ", youhui_message='" + youhui_message + '\'' + ", drug_type='" + drug_type + '\'' + ", count='" + count + '\'' + ", drug_arr=" + drug_arr + ", discount_price='" + discount_price + '\'' + ", discount_info='" + discount_info + '\'' + ", distribution_price='" + distribution_price + '\'' + ", distribution_info='" + distribution_info + '\'' + ", voucher_id='" + voucher_id + '\''
				+ ", voucher_count='" + voucher_count + '\'' + ", voucher_price='" + voucher_price + '\'' + ", drug_price='" + drug_price + '\'' + ", reality_price='" + reality_price + '\'' + ", save_price='" + save_price + '\'' + ", pharmacy_time='" + pharmacy_time + '\'' + ", is_support_pay_online='" + is_support_pay_online + '\'' + ", online_pay_type='" + online_pay_type + '\'' + ", order_show_str='" + order_show_str + '\'' + ", delivery_time_entity="
				+ delivery_time_entity + ", delivery_time_type=" + delivery_time_type + ", select_issucceed='" + select_issucceed + '\'' + '}';
	}
}
