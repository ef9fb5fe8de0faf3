package com.cysatia.yaodian.model;

/**
 * Compare is_exist as text: "0" means it exists and "1" means it does not.
 */
public class TestCode 
{
	//是否存在 0 存在 1不存在
	public String is_exist = "";
}
