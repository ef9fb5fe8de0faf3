/*
 * City with its list of districts and a display name that falls back to the plain name.
 */
package com.cysatia.yaodian.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CityItem {
	public String city_name = "";
	private String city_show = "";
	public List<DistrictItem> district_arr = new ArrayList<DistrictItem>();

	public CityItem() {
		super();
	}

	/**
	 * Returns city_name when city_show is null or empty. For example, city_show "" and city_name
	 * "X" give "X".
	 */
	public String getCityShow() {
		return TextUtils.isEmpty(city_show) ? city_name : city_show;
	}

	@Override
	public String toString() {
		return "CityItem [city_name=" + city_name + ", city_show=" + city_show
				+ ", district_arr=" + district_arr + "]";
	}
	

}
