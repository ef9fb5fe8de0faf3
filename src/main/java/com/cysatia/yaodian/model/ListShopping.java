/*
 * Holds a pharmacy cart summary: item counts, activity lists for regular and reserved goods,
 * group-buy prompt strings, and money totals kept as private fen strings. Each of the five amount
 * getters divides by 100, rounds half up to two decimals, and returns "0.00" when the text is
 * empty or not a number.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 药店购物车商品列表信息
 * <br>
 * <B>描述:</B>
 */
public class ListShopping implements Serializable {
	/**
	 * Because the class is Serializable, the DrugActivity elements in its lists must also be
	 * serializable for serialization to succeed.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 商品总数量
	 */
	public String count = "";
	/**
	 * 常规商品数量
	 */
	public String drug_num = "";
	/**
	 * 预约商品数量
	 */
	public String purchasing_num = "";
	/**
	 * 商品总金额 (分)
	 */
	private String price = "";
	/**
	 * 应行金额（商品总金额+配送费）原始价格 分
	 */
	private String price_count = "";
	/**
	 * 预约商品总金额 分
	 */
	private String purchasing_count = "";
	/**
	 * 返现总金额 分
	 */
	private String price_back = "";
	/**
	 * 还需配送费
	 */
	private String price_deliver = "";
	/**
	 * 保存金额商品配送费
	 */
	public String saveorfreight_content = "";
	/**
	 * 还需配送费详细
	 */
	public String price_deliver_describe = "";
	/**
	 * 活动适用列表
	 */
	public List<DrugActivity> drug_activity_arr = new ArrayList<DrugActivity>();


	/**
	 * 预约商品活动适用列表
	 */
	public List<DrugActivity> purchasing_arr = new ArrayList<DrugActivity>();

	/**
	 * 拼团下单title
	 */
	public String addonitem_title="";
	/**
	 * 拼团下单subtitle
	 */
	public String addonitem_subtitle="";
	/**
	 * 拼团下单goname
	 */
	public String addonitem_goname="";
	/**
	 * 拼团下单weburl
	 */
	public String addonitem_weburl="";
	/**
	 * 拼团下单webname
	 */
	public String addonitem_webname="";
	/**
	 * goto_type 跳转类型   "3", "去凑团",无套餐相关信息，
	 */
	public String addonitem_go_type="";

	/*
	 * 商品总金额
	 */
	public String getPrice() {
		try {
			BigDecimal bd = new BigDecimal(price);
			// Example: "12345" gives "123.45" and "0" gives "0.00"; the default empty string
			// throws NumberFormatException inside the try, so an unfilled cart also shows "0.00".
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}

	/*
	 * 应行金额（商品总金额+配送费）
	 */
	public String getPriceCount() {
		try {
			BigDecimal bd = new BigDecimal(price_count);
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}

	/*
	 * 预约商品总金额
	 */
	public String getPurchasingCount() {
		try {
			BigDecimal bd = new BigDecimal(purchasing_count);
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}

	/*
	 * 返现总金额
	 */
	public String getPriceBack() {
		try {
			// The sign is kept, so "-100" gives "-1.00".
			BigDecimal bd = new BigDecimal(price_back);
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}

	/*
	 * 还需配送费
	 */
	public String getPriceDeliver() {
		try {
			// "250" gives "2.50".
			BigDecimal bd = new BigDecimal(price_deliver);
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}

	@Override
	public String toString() {
		// Prints the raw fen strings, not the converted values, and leaves out price_deliver,
		// saveorfreight_content and price_deliver_describe.
		return "ListShopping{" +
				"count='" + count + '\'' +
				", drug_num='" + drug_num + '\'' +
				", purchasing_num='" + purchasing_num + '\'' +
				", price='" + price + '\'' +
				", price_count='" + price_count + '\'' +
				", purchasing_count='" + purchasing_count + '\'' +
				", price_back='" + price_back + '\'' +
				", drug_activity_arr=" + drug_activity_arr +
				", purchasing_arr=" + purchasing_arr +
				", addonitem_title='" + addonitem_title + '\'' +
				", addonitem_subtitle='" + addonitem_subtitle + '\'' +
				", addonitem_goname='" + addonitem_goname + '\'' +
				", addonitem_weburl='" + addonitem_weburl + '\'' +
				", addonitem_webname='" + addonitem_webname + '\'' +
				", addonitem_go_type='" + addonitem_go_type + '\'' +
				'}';
	}
}
