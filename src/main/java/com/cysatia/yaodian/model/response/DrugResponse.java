/*
 * Response whose result_json holds a single Commodity that starts null; toString prints only that
 * payload.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.Commodity;

public class DrugResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	public  Commodity result_json;
	
	
	@Override
	public String toString() {
		return "LoginResponse [result_json=" + result_json + "]";
	}
	
}
