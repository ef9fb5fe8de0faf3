/*
 * Holds an evaluation count, drug and delivery ratings as strings, and the evaluation list.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class DrugEvalute {
	public String evalute_count="0";
	public String drug_level="5.0";
	public String delivery_level="5.0";
	public List<DrugEvaluteItem> drug_evalute_arr = new ArrayList<DrugEvaluteItem>();
	/**
	 * Parses the rating as a float, e.g. "4.5" gives 4.5; a non-numeric string such as "abc" keeps
	 * 5.
	 */
	public float getDrugLevel() {
		float i=5;
		try {
		i=Float.parseFloat(drug_level);
		} catch (NumberFormatException  e) {
			e.printStackTrace();
		}
		return i;
	}
	public float getDeliveryLevel() {
		float i=5;
		try {
		i=Float.parseFloat(delivery_level);
		} catch (NumberFormatException  e) {
			e.printStackTrace();
		}
		return i;
	}
	
}
