/*
 * Holds a drug identifier and paging fields, which default to twenty evaluations per page from
 * page one.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 评价查询参数
 *
 */
public class DrugEvaluteRequest extends BaseModelPostRequest {
	
	public String drug_id = "";
	public String page = "20";
	public String page_index = "1";
	
}
