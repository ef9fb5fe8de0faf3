/*
 * Carries paging and screen parameters for an add-on item list request, and toString prints all
 * three fields for logging.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 加价购收入参数
 *
 */
public class AddOnItemsListRequest extends BaseModelPostRequest {
	
	/**
	 * Page size and index are strings, so the defaults "10" and "1" ask for the first ten items.
	 */
	public String page = "10";	            //每页显示多少条数据，默认是10条
	public String page_index = "1";         //页码，默认是第一页
	public String screen_id = "";       //专场标识ID

	@Override
	public String toString() {
		return "AddOnItemsListRequest{" +
				"page='" + page + '\'' +
				", page_index='" + page_index + '\'' +
				", screen_id='" + screen_id + '\'' +
				'}';
	}
}
