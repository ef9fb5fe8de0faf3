/*
 * Response whose result_json holds a Check, created empty up front; toString prints only that
 * payload.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.Check;

public class CheckAppResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	
	public Check result_json=new Check();
	
	
	@Override
	public String toString() {
		return "QueryDrugResponse [result_json=" + result_json + "]";
	}
	
}
