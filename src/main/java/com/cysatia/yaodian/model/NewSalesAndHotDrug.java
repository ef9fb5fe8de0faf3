/*
 * Pairs two NewDrugSales objects, both created empty so neither is null unless reassigned.
 */
package com.cysatia.yaodian.model;

public class NewSalesAndHotDrug {
	public NewDrugSales sale_list = new NewDrugSales();
	public NewDrugSales hot_list = new NewDrugSales();
	@Override
	public String toString() {
		return "NewSalesAndHotDrug [sale_list=" + sale_list + ", hot_list="
				+ hot_list + "]";
	}
	
}
