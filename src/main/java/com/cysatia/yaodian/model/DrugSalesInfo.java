/*
 * Serializable promotion info for a drug: the promotion text and where tapping it leads, by type,
 * title and URL.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

/**
 * 药品促销信息
 */
public class DrugSalesInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String sales_info_new = "";	//促销文字
	public String sales_goto_type = "";	//0或空为网页
	public String sales_goto_title = "";
	public String sales_goto_url = "";
}
