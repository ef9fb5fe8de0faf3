package com.cysatia.yaodian.model;

/**
 * 三公里范围内选择已存在收货地址实体类 <br>
 * <B>描述:</B>
 */
public class InsertAddress {
	/**
	 * 地址id
	 */
	public String add_id = "";
	/**
	 * 药店id
	 */
	public String pharmacy_id = "";

}
