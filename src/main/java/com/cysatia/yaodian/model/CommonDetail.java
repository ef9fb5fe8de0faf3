/*
 * Holds an order summary: a count, a list of drug groups and several price fields kept as private
 * whole-number strings. Each price getter divides its string by 100 and prints two decimals with
 * half-up rounding, returning "0.00" when the string is empty or not a number.
 * getVoucherPriceInFen is the one accessor that returns its stored string untouched, and toString
 * prints every raw value.
 */
package com.cysatia.yaodian.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CommonDetail {
	public String count = "";
	public List<DrugGroup> drug_group_arr=new ArrayList<DrugGroup>();
	private String drug_count_price="";
	private String discount_price="";
	public String discount_info="";
	private String distribution_price="";
	public String distribution_info="";
	public String voucher_id="";
	private String voucher_price="";
	private String reality_price="";
	public String pharmacy_time="";
	
	/**
	 * For example "12345" gives "123.45"; an empty string makes the BigDecimal constructor throw,
	 * which ends in the fallback.
	 */
	public String getDrugCountPrice() {
		try {
			return new BigDecimal(drug_count_price).divide(
					BigDecimal.valueOf(100)).setScale(2,
							BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
	public String getDiscountPrice() {
		try {
			return new BigDecimal(discount_price).divide(
					BigDecimal.valueOf(100)).setScale(2,
							BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
	public String getDistributionPrice() {
		try {
			return new BigDecimal(distribution_price).divide(
					BigDecimal.valueOf(100)).setScale(2,
							BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
	/**
	 * Returns the unscaled voucher string, e.g. "500" where getVoucherPrice would give "5.00".
	 */
	public String  getVoucherPriceInFen() {
		return voucher_price;
	}
	public String getVoucherPrice() {
		try {
			return new BigDecimal(voucher_price).divide(
					BigDecimal.valueOf(100)).setScale(2,
							BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
	public String getRealityPrice() {
		try {
			return new BigDecimal(reality_price).divide(
					BigDecimal.valueOf(100)).setScale(2,
							BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
	
	@Override
	public String toString() {
		return "CommonDetail [count=" + count + ", drug_group_arr="
				+ drug_group_arr + ", drug_count_price=" + drug_count_price
				+ ", discount_price=" + discount_price + ", discount_info="
				+ discount_info + ", distribution_price=" + distribution_price
				+ ", distribution_info=" + distribution_info + ", voucher_id="
				+ voucher_id + ", voucher_price=" + voucher_price
				+ ", reality_price=" + reality_price + ", pharmacy_time="
				+ pharmacy_time + "]";
	}
}
