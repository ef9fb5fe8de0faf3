/*
 * Holds a non-empty drug identifier for a single-drug request.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class DrugRequest extends BaseModelPostRequest{
	
	public String drug_id = "";	//药品编号，非空
	
}
