/*
 * Carries paging strings that default to page "5" and page_index "1".
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class NewDrugRequest extends BaseModelPostRequest {
	public String page="5";
	public String page_index="1";

}
