/*
 * Server reply whose result_json is a list of goods categories, empty by default.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.GoodsCategory;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public List<GoodsCategory> result_json = new ArrayList<GoodsCategory>();
}
