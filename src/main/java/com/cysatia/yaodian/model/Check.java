/*
 * Holds an update flag, an update URL and a message with default text.
 */
package com.cysatia.yaodian.model;

public class Check {
	/**
	 * 0为非强制升级 1为强制升级
	 */
	public String is_update = "0";
	public String update_url = "";
	public String message = "当前版本已是最新";
	
	public Check() {
		super();
	}

}
