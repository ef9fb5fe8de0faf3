/*
 * Holds an order id with its state and is_evaluated strings.
 */
package com.cysatia.yaodian.model;

public class OrderState {
	public String order_id = "";
	public String order_state = "";
	public String is_evaluated = "";
}
