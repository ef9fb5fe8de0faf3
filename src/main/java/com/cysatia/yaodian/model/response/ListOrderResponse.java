/*
 * Server reply whose result_json is a list of SelectListOrder entries, empty by default.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.SelectListOrder;

import java.util.ArrayList;
import java.util.List;

public class ListOrderResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public List<SelectListOrder> result_json = new ArrayList<SelectListOrder>();
}
