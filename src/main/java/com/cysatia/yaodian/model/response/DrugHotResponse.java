/*
 * Response whose result_json holds a DrugHot, created empty up front; toString prints only that
 * payload.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.DrugHot;

public class DrugHotResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	
	public DrugHot result_json=new DrugHot();

	@Override
	public String toString() {
		return "DrugHotResponse [result_json=" + result_json + "]";
	}

	
}
