/*
 * Holds the order type and paging, twenty per page from page one; order_type has no default and
 * stays null until set.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 订单列表查询参数
 *
 */
public class ListOrderRequest extends BaseModelPostRequest {
	
	public String order_type;          //订单类型
	
	public String page = "20";            //每页显示多少条数据，默认是20条
	public String page_index = "1";         //页码，默认是第一页
	public String is_pharmacy_all = "1";
	
}
