/*
 * Splits the comma-separated g field into longitude and latitude strings.
 */
package com.cysatia.yaodian.model;

import android.text.TextUtils;

public class CityJsonBean {

	// "lon,lat" pair
	public String g;
	
	// name
	public String n;
	
	/**
	 * Returns the first comma-separated part of g. It returns empty when g is null or empty, or
	 * when g has more than two parts.
	 */
	public String getLon() {
		String longitude = "";
		if (!TextUtils.isEmpty(g)) {
			String[] arr = g.split("[,]");
			if (arr.length <= 2) {
				longitude = arr[0];
			}
		}
		return longitude;
	}
	
	
	public String getLat() {
		String latitude = "";
		if (!TextUtils.isEmpty(g)) {
			String[] arr = g.split("[,]");
			if (arr.length <= 2) {
				latitude = arr[1];
			}
		}
		return latitude;
	}
	
	
	@Override
	public String toString() {
		return "CityJsonBean [n=" + n + ", g=" + g + "]";
	}
	
}
