/*
 * Response whose result_json holds a DrugRecommend, created empty up front so it is not null;
 * toString prints only that payload.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.DrugRecommend;

/**
 * 药品推荐
 */
public class DrugRecommendResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	
	public DrugRecommend result_json = new DrugRecommend();

	@Override
	public String toString() {
		return "DrugRecommendResponse [result_json=" + result_json + "]";
	}
	
}
