/*
 * Holds a drug id, count and type; toString leaves out drug_type.
 */
package com.cysatia.yaodian.model;

public class OrderDrugItem {
	public String drug_id = "";
	public String drug_count = "";
	public String drug_type = "";
	
	@Override
	public String toString() {
		return "OrderDrugItem [drug_id=" + drug_id + ", drug_count="
				+ drug_count + "]";
	}
	
}
