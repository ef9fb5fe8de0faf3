/*
 * Holds a single pharmacy id string, empty by default.
 */
package com.cysatia.yaodian.model;

public class UpdateAddressInfo 
{
	
	/**
	 * 因为有对比地址时连锁店，所以要同步药店id是否相同
	 */
	public String pharmacy_id = "";
}
