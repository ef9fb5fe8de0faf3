/*
 * Server reply whose result_json is a list of Commodity entries, empty by default.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.Commodity;

import java.util.ArrayList;
import java.util.List;

public class ListDrugCollectResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public List<Commodity> result_json = new ArrayList<Commodity>();
}
