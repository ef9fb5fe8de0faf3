/*
 * Response whose result_json holds a DrugSpecial, created empty up front so it is not null;
 * toString prints only that payload.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.DrugSpecial;

public class DrugSpecialResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	
	public DrugSpecial result_json=new DrugSpecial();

	@Override
	public String toString() {
		return "DrugSpecialResponse [result_json=" + result_json + "]";
	}

	
}
