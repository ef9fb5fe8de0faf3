/*
 * Describes one search-list group: title, background, an image list and a table-row list, plus row
 * and column counts that are kept as strings and parsed on demand.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表二级信息
 * 
 * <br>
 * <B>描述:</B>
 */
public class GroupItem {
	public String title_img = "";
	public String title_name = "";
	public List<FirstImgItem> img_arr = new ArrayList<FirstImgItem>();
	public List<FirstTableItem> tr_arr = new ArrayList<FirstTableItem>();
	public String h_count = "";
	public String w_count = "";
	public String group_background_image = "";
	public String group_title = "";

	/**
	 * 总行数(最外层行数)
	 * 
	 * @return
	 */
	public int getH_count() {
		try {
			// An empty or non-numeric h_count prints the stack trace and falls back to 0;
			// getW_count does the same for w_count.
			return Integer.parseInt(h_count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 总列数(最大列数)
	 * 
	 * @return
	 */
	public int getW_count() {
		try {
			return Integer.parseInt(w_count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
