/*
 * One row of the home-page featured table: its cells, a ratio text scaled by 100, the columns used
 * so far and the row height.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页精华分区表格的一行
 */
public class FirstTableItem {
	public List<TdArrItem> td_arr = new ArrayList<TdArrItem>();
	//行宽高比，乘以100
	public String aspectRadio = "";

	//本行已占列数
	public int sumCol;
	//本行显示高度
	public float tr_height;

	/**
	 * 解析失败时默认为100（宽高相等）
	 */
	public float getAspectRadio() {
		try {
			// Keeps the ×100 scale, so "150" returns 150.0, not 1.5.
			return Float.parseFloat(aspectRadio);
		} catch (Exception e) {
			return 100;
		}
	}
}
