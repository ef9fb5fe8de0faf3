/*
 * Holds the same two paging strings with the same defaults, and adds a readable toString.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class NewDrugSalesRequest extends BaseModelPostRequest {
	public String page="5";
	public String page_index="1";
	/**
	 * Prints both paging fields in bracketed name=value form.
	 */
	@Override
	public String toString() {
		return "NewDrugSalesRequest [page=" + page + ", page_index="
				+ page_index + "]";
	}
	

}
