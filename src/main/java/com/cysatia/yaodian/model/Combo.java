/*
 * Serializable bundle of commodities with three prices stored as strings of whole hundredths. Each
 * getter parses one of them and formats it as units with two decimals.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.util.List;

public class Combo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String combo_id = "";
	public String combo_index = "";
	/**
	 * Unlike the other fields this list has no initializer, so it stays null until assigned.
	 */
	public List<Commodity> combo_drug_arr;
	private String suit_price = "";//搭配套餐价格
	private String price = "";//各独立商品总价
	private String province_price = "";//直辖市价格

	/**
	 * The integer part is result/100 and the decimals are result%100 padded to two digits, so
	 * "1999" gives "19.99" and "5" gives "0.05". A non-numeric value prints the stack trace and
	 * gives "0.00".
	 */
	public String getSuitPrice() {
		int result = 0;
		try {
			result = Integer.parseInt(suit_price);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			result = 0;
		}
		return result/100+"."+String.format("%02d", result%100);
	}

	/**
	 * Applies the same hundredths formatting as getSuitPrice to price.
	 */
	public String getPrice() {
		int result = 0;
		try {
			result = Integer.parseInt(price);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			result = 0;
		}
		return result/100+"."+String.format("%02d", result%100);
	}

	/**
	 * Applies the same hundredths formatting to province_price.
	 */
	public String getProvincePrice() {
		int result = 0;
		try {
			result = Integer.parseInt(province_price);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			result = 0;
		}
		return result/100+"."+String.format("%02d", result%100);
	}

	@Override
	public String toString() {
		return "Combo [combo_id=" + combo_id + ", combo_index=" + combo_index
				+ ", combo_drug_arr=" + combo_drug_arr + ", suit_price="
				+ suit_price + ", price=" + price + ", province_price="
				+ province_price + "]";
	}
	
}
