/*
 * Pairs a province name with a list of city name strings that starts empty.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class AreaArrItem {
	public String area_province = "";
	public List<String> area_city_arr = new ArrayList<String>();
	
	public AreaArrItem() {
		super();
	}

}
