/*
 * Response carrying a BrandListItem list in result_json; unlike most siblings the list starts
 * null, and toString prints only that list.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.BrandListItem;

import java.util.List;

public class BrandListResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	public  List<BrandListItem> result_json;
	
	
	@Override
	public String toString() {
		return "QueryDrugResponse [result_json=" + result_json + "]";
	}
	
}
