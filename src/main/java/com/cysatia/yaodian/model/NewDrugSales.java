/*
 * Wraps a list of NewDetailsListItem blocks; toString prints the list through each block's own
 * toString.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class NewDrugSales {
	public List<NewDetailsListItem> drug_sales_list_arr = new ArrayList<NewDetailsListItem>();

	@Override
	public String toString() {
		return "NewDrugSales [drug_sales_list_arr=" + drug_sales_list_arr + "]";
	}
}
