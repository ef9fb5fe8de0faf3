/*
 * Carries paging strings that default to page "20" and page_index "1".
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class SelectMessageRequest extends BaseModelPostRequest{
	public String page = "20";
	public String page_index = "1";
}
