/*
 * Holds a LocationItem, created non-null, and three strings.
 */
package com.cysatia.yaodian.model;

public class Pegging {
	public LocationItem location = new LocationItem();
	public String precise = "";
	public String confidence = "";
	public String level = "";
}
