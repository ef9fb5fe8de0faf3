/*
 * Serializable location holding city, district, address and coordinate strings, plus a creation
 * timestamp. Its helpers join the two coordinates in either order.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.util.Date;

public class BaiduLocation implements Serializable {
	private static final long serialVersionUID = 1L;
	public String city = "";
	public String district = "";
	public String address = "";
	//纬度latitude
	public String dLat = "";//纬度 GPS 纬度
	//经度longitude
	public String dLon = "";//经度 GPS 经度
	/**
	 * Milliseconds since the epoch, taken when the object is built and stored as text.
	 */
	public String pos_time =""+ new Date().getTime();



	/**
	 * Longitude comes first: dLon "116.4" and dLat "39.9" give "116.4,39.9". getLatLon returns the
	 * reverse order.
	 */
	public String getLonLat() {
		String lonLat = dLon + ","+dLat;
		return lonLat;
	}

	public String getLatLon() {
		String latLon = dLat+ ","+dLon ;
		return latLon;
	}

	@Override
	public String toString() {
		return "BaiduLocation [city=" + city + ", district=" + district
				+ ", address=" + address + ", dLat=" + dLat + ", dLon="
				+ dLon + ", pos_time=" + pos_time + "]";
	}

	public BaiduLocation() {
		super();
	}
}
