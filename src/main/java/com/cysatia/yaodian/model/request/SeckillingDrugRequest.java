/*
 * Holds seckilling_time_id together with paging strings that default to page "10" and page_index
 * "1".
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class SeckillingDrugRequest extends BaseModelPostRequest{
	public String seckilling_time_id="";
	public String page = "10";
	public String page_index = "1";
	/**
	 * Prints all three fields in bracketed name=value form.
	 */
	@Override
	public String toString() {
		return "SeckillingDrugRequest [seckilling_time_id="
				+ seckilling_time_id + ", page=" + page + ", page_index="
				+ page_index + "]";
	}
	
}
