package com.cysatia.yaodian.model;

/**
 * 派送员的坐标
 * 
 * <br>
 * <B>描述:</B>
 */
public class MyPoint {
	/*
	 * 纬度
	 */
	public String y = "";
	/*
	 * 经度
	 */
	public String x = "";

	/**
	 * Longitude comes first, from x: x "116.4" and y "39.9" give "116.4,39.9". Empty fields give
	 * ",".
	 */
	public String getLonLat() {
		return x + "," + y;
	}

}
