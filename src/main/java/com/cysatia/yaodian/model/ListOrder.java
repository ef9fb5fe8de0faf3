/*
 * Carries one order's data: shop and recipient details, status strings, goods lists split by
 * promotion kind, and money amounts. Amounts are fen strings in private fields and are read only
 * through getters. The getters divide by 100 and format to two decimals, returning "0.00" when the
 * value is empty, null or not a number. online_pay_type is a flag string read by position: the
 * first character for WeChat, the second for Alipay.
 */
package com.cysatia.yaodian.model;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单实体类
 * 
 * <br>
 * <B>描述:</B>
 */
public class ListOrder {
	public String pharmacy_phone = "";
	/**
	 * 药店id
	 */
	public String pharmacy_id = "";
	/**
	 * 订单号
	 */
	public String order_number = "";
	/**
	 * 收藏状态
	 */
	public String order_collect = "";
	/**
	 * 药店地址
	 */
	public String pharmacy_address = "";
	/**
	 * 订单状态标题
	 */
	public String order_state_title = "";
	/**
	 * 订单状态信息
	 */
	public String order_state_info = "";
	/**
	 * 是否包含商家商品
	 */
	public String is_business = "";
	/**
	 * 收货地址id
	 */
	public String address_id = "";
	/**
	 * 收货人姓名
	 */
	public String user_name = "";
	/**
	 * 骑手名称
	 */
	public String kdyuan_name = "";
	/**
	 * 1是0不是已完成
	 */
	public String is_finish = "0";
	/**
	 * 收货人电话
	 */
	public String user_phone = "";
	/**
	 * 区域
	 */
	private String area = "";
	/**
	 * 收货地址
	 */
	public String detail_add = "";
	/**
	 * 门牌号
	 */
	public String house_number = "";
	/**
	 * 配送时间
	 */
	public String delivery_time = "";

	/**
	 * 送达时间(status为3 时用这个字段)
	 */
	public String sign_time = "";
	/**
	 * 配送费
	 */
	public String freight_price = "";
	/**
	 * 是否含有预约商品
	 */
	public String is_purchasing = "";
	/**
	 * 订单类型
	 */
	public String order_type = "";
	/**
	 * 购买模式
	 */
	public String pattern = "";
	/**
	 * 结算状态(0未结算，1结算)
	 */
	public String pay_state = "";
	/**
	 * 线上支付类型(第一位为1支持微信支付，第二位为1支持支付宝支付)
	 */
	public String online_pay_type = "";
	/**
	 * 下单时间
	 */
	public String place_order_time = "";
	/**
	 * 退款信息(1100退款状态下为药品退款，自动退款xx分钟的，为显示)
	 */
	public String refund_info = "";
	/**
	 * 结算订单下的门店金额汇总
	 */
	public String price_count = "";
	/**
	 * 门店金额( 分)
	 */
	private String order_money = "";
	/**
	 * 优惠券抵扣( 分)
	 */
	private String coupon_deduction = "";
	/**
	 * 返现金额( 分)
	 */
	private String fanxian_price = "";
	/**
	 * 送达时间(status为4 时用这个字段)
	 */
	public String end_time = "";

	/**
	 * * 订单药品管理列表
	 */
	public List<DrugOrder> drug_arr = new ArrayList<DrugOrder>();
	/**
	 * 自定义套餐列表
	 */
	public List<WriteCombo> combo_arr = new ArrayList<WriteCombo>();
	/**
	 * 普通药品
	 */
	public List<Commodity> putong_arr = new ArrayList<>();
	/**
	 * 赠送商品
	 */
	public List<Commodity> donation_arr = new ArrayList<>();
	/**
	 * 减商品
	 */
	public List<Commodity> jian_arr = new ArrayList<>();
	/**
	 * 换商品
	 */
	public List<Commodity> huan_arr = new ArrayList<>();
	/**
	 * 折商品
	 */
	public List<Commodity> zhe_arr = new ArrayList<>();
	/**
	 * 满减商品
	 */
	public List<Commodity> full_arr = new ArrayList<>();
	/**
	 * 所有商品
	 */
	public List<Commodity> all_good_arr = new ArrayList<>();
	/**
	 * 满赠满减类型(0无 1有 2 额外赠送)
	 */
	public String full_info = "";
	/**
	 * 满减的总钱数( 分)
	 */
	private String order_minus_price = "";
	/**
	 * 满减优惠券(0平台优惠券 1商家优惠券)
	 */
	public String full_voucher_info = "";

	/**
	 * 满减满赠信息
	 */
	public String order_minus_info = "";
	/**
	 * 药品数量
	 */
	public String drug_count = "";
	/**
	 * 药店名称
	 */
	public String pharmacy_name = "";
	/**
	 * 拒绝原因
	 */
	public String refuse_reason = "";
	/**
	 * 订单备注
	 */
	public String remark = "";

	public String user_sex = "";
	/**
	 * 用户标签
	 */
	public String user_label = "";
	/**
	 * 底部区域图片
	 */
	public PersonalPicItem bottom_pic = new PersonalPicItem();
	
	/**
	 * Unlike the other strings, this one starts as null, not empty.
	 */
	public String show_order_track;
	
	/**
	 * 上报快递员位置
	 */
	public GoWebFloatingWindow go_web_floating_window = new GoWebFloatingWindow();

	/**
	 * 商品的结算和预付款金额
	 */
	private String purchasing_prepay_price;
	/**
	 * Both purchasing price fields start as null, so their getters return "0.00" until a value is
	 * assigned.
	 */
	private String purchasing_last_price;
	public String getArea() {
		// Strips every hyphen, so "a-b-c" becomes "abc"; area is private, so this is its only read
		// path.
		return area.replaceAll("[-]", "");
	}

	/*
	 * 格式化配送费
	 */
	public String getFreightPrice() {
		try {
			BigDecimal bd = new BigDecimal(freight_price);
			// Division by 100 is exact, so it cannot throw for lack of a MathContext; setScale
			// then pads or rounds half up. Examples: "1234" gives "12.34", "5" gives "0.05", and
			// "1.5" gives "0.02". Empty or invalid text throws NumberFormatException, which is
			// caught below.
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}

	public boolean isSupportWx() {
		// Empty or null means no online payment; otherwise only the first character is checked, so
		// "10" and "1" both count as WeChat support.
		if (TextUtils.isEmpty(this.online_pay_type)) {
			return false;
		}
		if ("1".equals(online_pay_type.subSequence(0, 1))) {
			return true;
		}
		return false;
	}

	public boolean isSupportAliPay() {
		// The length guard keeps a one-character value like "1" from failing at subSequence(1, 2);
		// "01" gives Alipay true and WeChat false.
		if (TextUtils.isEmpty(this.online_pay_type) || this.online_pay_type.length() < 2) {
			return false;
		}
		if ("1".equals(online_pay_type.subSequence(1, 2))) {
			return true;
		}
		return false;
	}

	public String getPriceCount() {
		try {
			BigDecimal bd = new BigDecimal(price_count);
			// Same fen-to-yuan conversion as getFreightPrice; the remaining amount getters repeat
			// it for their own fields.
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "0.00";
	}

	public String getOrderMoney() {
		try {
			BigDecimal bd = new BigDecimal(order_money);
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "0.00";
	}

	public String getPurchasingPrepayPrice() {
		try {
			// purchasing_prepay_price may still be null; new BigDecimal(null) throws
			// NullPointerException, which the catch turns into "0.00".
			BigDecimal bd = new BigDecimal(purchasing_prepay_price);
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "0.00";
	}
	
	public String getpurchasingLastPrice() {
		try {
			BigDecimal bd = new BigDecimal(purchasing_last_price);
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "0.00";
	}

	public String getCouponDeduction() {
		try {
			BigDecimal bd = new BigDecimal(coupon_deduction);
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "0.00";
	}

	public String getFanxianPrice() {
		try {
			BigDecimal bd = new BigDecimal(fanxian_price);
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "0.00";
	}

	public String getOrderMinusPrice() {
		try {
			BigDecimal bd = new BigDecimal(order_minus_price);
			// order_minus_price is the full-reduction total in fen; the sign is kept, so "-300"
			// gives "-3.00".
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "0.00";
	}

}
