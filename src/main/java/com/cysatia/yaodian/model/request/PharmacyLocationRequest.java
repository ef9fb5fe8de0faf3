/*
 * Holds address_id, type and city_name strings; only type starts null, and the other two start
 * empty.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class PharmacyLocationRequest extends BaseModelPostRequest {
	public String address_id = "";
	/**
	 * 类型,1：全国；0：附近15公里
	 */
	public String type;
	/**
	 * 市名称
	 */
	public String city_name="";

	/**
	 * Reports only address_id, so type and city_name never appear in the output.
	 */
	@Override
	public String toString() {
		return "PharmacyLocationRequest [address_id=" + address_id + "]";
	}
	

}
