/*
 * Holds the URL of one image of a drug in an order.
 */
package com.cysatia.yaodian.model;

/**
 * 订单药品图片
 */
public class DrugImage {
	public String image_url = "";
}
