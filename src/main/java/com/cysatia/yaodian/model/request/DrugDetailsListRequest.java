/*
 * Holds the drug identifier used to fetch drug detail data.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 获取药品详情请求参数
 *
 */
public class DrugDetailsListRequest extends BaseModelPostRequest {
	
	public String drug_id = "";
	
}
