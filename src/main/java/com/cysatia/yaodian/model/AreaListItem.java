/*
 * Names a group of AreaItem entries. The toString method prints the name and each entry through
 * that entry's own toString.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class AreaListItem {
	public String arr_name = "";
	public List<AreaItem> area_arr = new ArrayList<AreaItem>();
	
	public AreaListItem() {
		super();
	}

	@Override
	public String toString() {
		return "AreaListItem [arr_name=" + arr_name + ", area_arr=" + area_arr
				+ "]";
	}
	

}
