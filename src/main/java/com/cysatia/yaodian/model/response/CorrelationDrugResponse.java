/*
 * Response carrying a Commodity list in result_json; the list starts null rather than empty, and
 * toString prints only it.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.Commodity;

import java.util.List;

public class CorrelationDrugResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	public  List<Commodity> result_json;
	
	
	@Override
	public String toString() {
		return "QueryDrugResponse [result_json=" + result_json + "]";
	}
	
}
