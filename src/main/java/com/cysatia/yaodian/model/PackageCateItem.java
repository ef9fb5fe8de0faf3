/*
 * Serializable package entry whose price, cost and save strings become two-decimal figures, with
 * optional multiplication by a day count. Each getter divides by 100, rounds half-up to two
 * places, and returns "0.00" if the string does not parse. The Commodity list must hold
 * serializable objects for the entry to be written out.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PackageCateItem implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String package_id = "";
	public String course_describe = "";
	public String package_price = "";
	public String package_cost = "";	
	public String package_save = "";
	public List<Commodity> drug_arr = new ArrayList<Commodity>();
	
	public String getPackagePrice(){
		try {
			return new BigDecimal(package_price).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
	
	/**
	 * Multiplies after dividing, so "1250" with dayType 3 gives 12.50 × 3 = "37.50", and dayType 0
	 * gives "0.00".
	 */
	public String getPackagePrice(int dayType){
		try {
			return new BigDecimal(package_price).divide(BigDecimal.valueOf(100)).multiply(BigDecimal.valueOf(dayType)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
	
	public String getPackageCost(){
		try {
			return new BigDecimal(package_cost).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
	
	/**
	 * Same as getPackagePrice(int), but for package_cost.
	 */
	public String getPackageCost(int dayType){
		try {
			return new BigDecimal(package_cost).divide(BigDecimal.valueOf(100)).multiply(BigDecimal.valueOf(dayType)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
	
	public String getPackageSave(){
		try {
			return new BigDecimal(package_save).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
}
