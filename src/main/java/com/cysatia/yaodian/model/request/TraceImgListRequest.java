/*
 * Carries order_id and paging strings, all empty by default, unlike the other paged requests here,
 * which preset page values.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class TraceImgListRequest extends BaseModelPostRequest{
	public String order_id = "";
	public String page = "";


	public String page_index = "";
}
