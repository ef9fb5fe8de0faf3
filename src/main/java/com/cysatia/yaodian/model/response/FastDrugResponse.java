/*
 * Server reply whose result_json holds the quick-buy top-level categories, an empty list by
 * default; extends BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.FastDrug;

import java.util.ArrayList;
import java.util.List;

public class FastDrugResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public List<FastDrug> result_json = new ArrayList<FastDrug>();
}
