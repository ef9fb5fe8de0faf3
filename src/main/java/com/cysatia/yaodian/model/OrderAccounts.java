/*
 * Holds order state, deadline and payment strings; getOrderPrice turns order_price into a
 * two-decimal figure.
 */
package com.cysatia.yaodian.model;

import java.math.BigDecimal;

public class OrderAccounts {
	public String order_state = "";
	public String order_state_info = "";
	
	public String order_deadline_time = "";
	
	public String order_pay_info = "";
	public String order_pay_type = "";
	public String order_price = "";
	
	/**
	 * Divides by 100 and rounds half-up to two places, so "1999" gives "19.99". An empty or
	 * non-numeric value throws inside and yields "0.00".
	 */
	public String getOrderPrice(){
		try {
			return new BigDecimal(order_price).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
}
