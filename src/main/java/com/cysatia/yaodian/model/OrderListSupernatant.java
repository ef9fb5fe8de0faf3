/*
 * Four string fields, each defaulting to an empty string.
 */
package com.cysatia.yaodian.model;

public class OrderListSupernatant {
	public String supernatant_type = "";
	public String supernatant_image = "";
	public String supernatant_url = "";
	public String supernatant_name = "";
}
