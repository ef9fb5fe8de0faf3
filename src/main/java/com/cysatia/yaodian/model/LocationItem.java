/*
 * Serializable longitude and latitude pair kept as strings, both empty by default, with a toString
 * that shows both.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

/**
 * 包含坐标的地址 <br>
 * <B>描述:</B>
 */
public class LocationItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 经度
	 */
	public String lng = "";
	/**
	 * 纬度
	 */
	public String lat = "";

	@Override
	public String toString() {
		return "LocationItem [lng=" + lng + ", lat=" + lat + "]";
	}

}
