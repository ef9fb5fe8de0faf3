/*
 * Response carrying a DrugComment list in result_json; the list starts null rather than empty, and
 * toString prints only it.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.DrugComment;

import java.util.List;

public class DrugCommentResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	public  List<DrugComment> result_json;
	
	
	@Override
	public String toString() {
		return "LoginResponse [result_json=" + result_json + "]";
	}
	
}
