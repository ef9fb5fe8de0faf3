/*
 * Holds the keyword used to fetch drug suggestion prompts.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 药品提示参数
 *
 */
public class DrugPromptRequest extends BaseModelPostRequest {
	
	public String drug_key = "";      //查询的关键字
	
}
