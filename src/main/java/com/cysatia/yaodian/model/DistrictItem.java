/*
 * Holds a district id and name; getDistrictShow falls back to district_name whenever district_show
 * is null or empty.
 */
package com.cysatia.yaodian.model;

import android.text.TextUtils;

public class DistrictItem {
	public String area_id = "";
	public String district_name = "";
	private String district_show = "";

	public String getDistrictShow() {
		if(TextUtils.isEmpty(district_show)) {
			return district_name;
		}
		return district_show;
	}
}
