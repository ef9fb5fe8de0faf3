/*
 * Order-submission data for special goods: the chosen items, delivery details, and two fen amounts
 * whose getters return two-decimal yuan strings.
 */
package com.cysatia.yaodian.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 特殊商品提交订单展示实体类 <br>
 * <B>描述:</B>
 */
public class ListSpecialOrderShow {
	/**
	 * 选中商品信息
	 */
	public List<Commodity> drug_arr = new ArrayList<Commodity>();
	/**
	 * 配送费
	 */
	public String distribution_price = "";
	/**
	 * 配送信息
	 */
	public String distribution_info = "";
	/**
	 * 商品总金额
	 */
	public String reality_price = "";
	/**
	 * 商品有货时间说明
	 */
	public String pharmacy_time = "";

	public String getDistributionPrice() {
		try {
			BigDecimal bd = new BigDecimal(distribution_price);
			// Unlike ListOrderShow.getDistributionPrice, this keeps the ".00": "500" gives "5.00",
			// and empty text gives "0.00".
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}

	public String getRealityPrice() {
		try {
			BigDecimal bd = new BigDecimal(reality_price);
			return bd.divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}
}
