/*
 * Place search result with a name, location, uid, city, district, business, city id and address.
 */
package com.cysatia.yaodian.model;

public class BaiduPlaceSearchInfo {
	public String name = "";
	public LocationItem location = new LocationItem();
	public String uid = "";
	public String city = "";
	public String district = "";
	public String business = "";
	public String cityid = "";
	public String address = "";

	/**
	 * address is left out of this string.
	 */
	@Override
	public String toString() {
		return "BaiduPlaceSearchInfo [name=" + name + ", location=" + location
				+ ", uid=" + uid + ", city=" + city + ", district=" + district
				+ ", business=" + business + ", cityid=" + cityid + "]";
	}
	

	public BaiduPlaceSearchInfo() {
		super();
	}

}
