/*
 * Response whose result_json holds a CommonProblem, created empty up front; toString prints only
 * that payload.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.CommonProblem;

public class CommonProblemResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	public CommonProblem result_json=new CommonProblem();

	@Override
	public String toString() {
		return "CommonProblemResponse [result_json=" + result_json + "]";
	}
	
}
