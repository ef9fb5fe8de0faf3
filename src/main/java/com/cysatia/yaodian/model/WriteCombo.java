/*
 * Serializable holder for one combo: its id, name and count, all kept as strings, plus the
 * commodities it contains.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields start as empty strings, "0" and an empty list, so a freshly built instance holds no
 * nulls.
 */
public class WriteCombo implements Serializable {
	/**
	 * combo_id	套装id
	 */
	public String combo_id = "";
	/**
	 * combo_name	套装名称
	 */
	public String combo_name = "";
	/**
	 * combo_count	套装数量
	 */
	public String combo_count = "0";
	/**
	 * 套装内的商品
	 */
	public List<Commodity> commodity_arr = new ArrayList<Commodity>();
}
