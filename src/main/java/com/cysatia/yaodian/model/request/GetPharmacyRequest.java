/*
 * Holds the non-empty pharmacy identifier used to fetch pharmacy information.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 药店信息请求参数
 * 
 * 
 */
public class GetPharmacyRequest extends BaseModelPostRequest {

	public String pharmacy_id = "";	//药店编号，非空
	
}
