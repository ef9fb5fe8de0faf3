/*
 * Serializable record of four string fields, each defaulting to an empty string.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

public class OftenAddressItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String city_show = "";
	public String district_show = "";
	public String key = "";
	public String area_pos = "";
}
