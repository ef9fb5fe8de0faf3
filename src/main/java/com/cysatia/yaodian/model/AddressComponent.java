/*
 * Serializable city, district and province strings, all empty by default. The toString method
 * lists all three.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

public class AddressComponent implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String city = "";
	public String district = "";
	public String province = "";
	
	@Override
	public String toString() {
		return "AddressComponent [city=" + city + ", district=" + district
				+ ", province=" + province + "]";
	}

	public AddressComponent() {
		super();
	}
}
