/*
 * Holds a drug identifier plus page size and index for fetching related and similar drugs; the
 * paging fields default to empty strings.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 获取关联药品和相似药品的接口
 *
 */
public class CorrelationDrugRequest extends BaseModelPostRequest {
	
	public String drug_id = "";   //药品编号
	public String page = "";    //每页显示多少条数据
	public String page_index = "";    //页码
	

}
