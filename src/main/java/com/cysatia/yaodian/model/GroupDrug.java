/*
 * Serializable record for one drug in a grouped row, with every field a string that defaults to
 * empty.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

/**
 * 组排商品信息
 * 
 * <br>
 * <B>描述:</B>
 */
public class GroupDrug implements Serializable {
	private static final long serialVersionUID = 1L;
	public String drug_id = "";
	public String show_name = "";
	public String pic_path = "";
	public String drug_number = "";
}
