/*
 * Holds order type, preferential, delivery and obtain strings, all empty by default, and is marked
 * Serializable.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

import java.io.Serializable;

public class OrderContentRequest extends BaseModelPostRequest implements
		Serializable {

	/**
	 * Pins the serialization version rather than letting the JVM compute one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	public String type = "";
	public String preferential_str = "";
	public String delivery_date = "";
	/**
	 * 9-12
	 */
	public String delivery_hour = "";
	
	public String obtain_type = "";

}
