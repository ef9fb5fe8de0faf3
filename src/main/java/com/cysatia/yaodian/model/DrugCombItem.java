/*
 * Holds one drug combination whose price and cost are whole-number strings; getters divide them by
 * 100 for display, and getPriceDa and getPriceXiao split the price into its integer and fraction
 * digits.
 */
package com.cysatia.yaodian.model;

import android.text.TextUtils;

import java.math.BigDecimal;

public class DrugCombItem {
public String drug_comb_bg_url = "";
public String comb_id = "";
public String comb_name = "";
public String comb_info = "";
public String comb_price = "";
public String comb_cost = "";
public String comb_count = "";

/**
 * The three-argument divide sets scale 2 with half-up rounding in one step, matching the
 * divide-then-setScale form below; "2990" gives "29.90", and empty skips parsing.
 */
public String getCombPrice() {
	try {
		if(TextUtils.isEmpty(comb_price)) {
			return "0.00";
		}
		return new BigDecimal(comb_price).divide(
				new BigDecimal("100"), 2,
				BigDecimal.ROUND_HALF_UP).toString();
	} catch (Exception e) {
		e.printStackTrace();
		return "0.00";
	}
}

/**
 * "2990" gives "29" here and "90" from getPriceXiao; an empty or bad price gives "0" from either.
 */
public String getPriceDa() {
	try {
		return new BigDecimal(comb_price).divide(BigDecimal.valueOf(100))
				.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				.split("[.]")[0];
	} catch (Exception e) {
		e.printStackTrace();
		return "0";
	}
}

public String getPriceXiao() {
	try {
		return new BigDecimal(comb_price).divide(BigDecimal.valueOf(100))
				.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				.split("[.]")[1];
	} catch (Exception e) {
		e.printStackTrace();
		return "0";
	}
}

public String getCombCost() {
	try {
		if(TextUtils.isEmpty(comb_cost)) {
			return "0.00";
		}
		return new BigDecimal(comb_cost).divide(
				new BigDecimal("100"), 2,
				BigDecimal.ROUND_HALF_UP).toString();
	} catch (Exception e) {
		e.printStackTrace();
		return "0.00";
	}
}
}
