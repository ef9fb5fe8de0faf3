/*
 * Response whose result_json holds a Prompt, created empty up front; toString prints only that
 * payload.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.Prompt;

public class DrugPromptResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	public Prompt result_json=new Prompt();
	
	
	@Override
	public String toString() {
		return "LoginResponse [result_json=" + result_json + "]";
	}
	
}
