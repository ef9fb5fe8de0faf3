/*
 * Holds one key and value string pair, both empty by default.
 */
package com.cysatia.yaodian.model;

public class DrugDetailsListItem {
	public String key="";
	public String value="";
}
