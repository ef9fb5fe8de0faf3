/*
 * Holds an order id and an alert image string.
 */
package com.cysatia.yaodian.model;

public class OrderWaitingEvaluation {
	public String order_id = "";
	public String order_alert_image = "";
}
