/*
 * Holds a home-page floor category identifier, with paging that defaults to ten drugs from page
 * one.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 主界面楼层药品列表的参数
 *
 */
public class FirstPageDrugListRequest extends BaseModelPostRequest {
	
	public String drug_cate_id = "";  //主界面楼层药品列表的分类编号，非空
	
	public String page = "10";	            //每页显示多少条数据，默认10条
	public String page_index = "1";         //页码，默认是第一页

}
