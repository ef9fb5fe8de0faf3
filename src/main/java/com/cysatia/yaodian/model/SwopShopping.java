/*
 * One selectable exchange item; its price is held in cents and formatted by the getter.
 */
package com.cysatia.yaodian.model;

import java.math.BigDecimal;

public class SwopShopping {

	public String drug_id = "";

	public String show_name = "";

	public String drug_img = "";

	private String price = "";

	public String favorable_id = "";

	/**
	 * 0-未选 1-选中
	 */
	public String is_select = "0";

	/**
	 * 价格
	 */
	public String getPrice()
	{
		// Divides the cents by 100 and rounds half-up to two places, e.g. "850" gives "8.50";
		// empty or non-numeric text gives "0.00".
		try {
			BigDecimal de_price = new BigDecimal(price);
			BigDecimal de_divide = de_price.divide(BigDecimal.valueOf(100));
			return de_divide.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}
}
