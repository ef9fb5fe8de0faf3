/*
 * Serializable point holding a name, an address, the mLonLat string and its AddressComponent.
 */
package com.cysatia.yaodian.model;

import android.annotation.SuppressLint;

import java.io.Serializable;

/**
 * Silences lint's Parcelable creator check. The class relies on Serializable instead.
 */
@SuppressLint("ParcelCreator")
public class BaiduPoiInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name = "";
	public String address = "";
	
	public String mLonLat = "";
	public AddressComponent addressComponent = new AddressComponent();

	@Override
	public String toString() {
		return "BaiduPoiInfo [name=" + name + ", address=" + address
				+ ", mLonLat=" + mLonLat + ", addressComponent="
				+ addressComponent + "]";
	}

	public BaiduPoiInfo() {
		super();
	}
}
