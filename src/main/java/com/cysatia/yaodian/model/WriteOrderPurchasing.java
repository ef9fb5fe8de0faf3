/*
 * Pairs group-purchase details with common order details, each created up front so neither starts
 * null.
 */
package com.cysatia.yaodian.model;

public class WriteOrderPurchasing 
{
	public PurchasingDetail purchasing = new PurchasingDetail();
	public CommonDetail common = new CommonDetail();
	
	@Override
	public String toString() 
	{
		return "WriteOrderPurchasing [purchasing=" + purchasing + ", common="
				+ common + "]";
	}
	
	
}
