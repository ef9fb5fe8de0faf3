/*
 * Response whose result_json carries a plain string payload, starting empty; toString prints only
 * that string.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;

public class DeleteAddressResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	public  String result_json="";
	
	
	@Override
	public String toString() {
		return "QueryDrugResponse [result_json=" + result_json + "]";
	}
	
}
