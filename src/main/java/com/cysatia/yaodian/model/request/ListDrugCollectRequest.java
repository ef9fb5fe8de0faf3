/*
 * Holds paging for the collected-drug list, which defaults to twenty items from page one.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class ListDrugCollectRequest extends BaseModelPostRequest{
	
	public String page = "20";	            //每页显示多少条数据，默认20条
	public String page_index = "1";         //页码，默认是第一页

}
