/*
 * Holds a drug identifier plus page size and index, which default to twenty comments from page
 * one.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 点击评价参数
 *
 */
public class DrugCommentRequest extends BaseModelPostRequest {
	
	public String drug_id = "";  //药品编号，非空（兼容字段）
	
	public String page = "20";
	public String page_index = "1";
	
	

}
