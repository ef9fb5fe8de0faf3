/*
 * Groups the products of one activity: drug_arr and affiliate_arr hold Commodity entries,
 * alongside type, name and navigation strings. The subtotal and price-back amounts are private
 * whole-number strings that the two getters divide by 100 and print with two decimals, falling
 * back to "0.00" on empty or non-numeric input.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DrugActivity implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<Commodity> drug_arr = new ArrayList<Commodity>();
	public List<Commodity> affiliate_arr = new ArrayList<Commodity>();
	public String activity_type = "0";// 0没有 1满赠 2搭配，有的时候只操作drug_arr
	public String activity_id = "";
	public String activity_name = "";
	public String activity_content = "";
	public String sales_goto_type = "";
	public String sales_goto_title = "";
	public String sales_goto_url = "";
	private String subtotal = "";
	private String price_back = "";
	public String is_swop = "";
	public String taocan_count = "";//套装数量  0 不是套装
	public String is_taocan_select = "";//1"选中" 0"未选中"
	public String is_xiugai_taocan = "0";//是否可选择套装

	/**
	 * For example "8800" gives "88.00".
	 */
	public String getSubtotal() {
		try {
			return new BigDecimal(subtotal).divide(
					BigDecimal.valueOf(100)).setScale(2,
					BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}

	public String getPriceBack() {
		try {
			return new BigDecimal(price_back).divide(
					BigDecimal.valueOf(100)).setScale(2,
					BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}
}
