/*
 * Response carrying a list of AreaArrItem entries in result_json, starting as an empty ArrayList
 * rather than null.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.AreaArrItem;

import java.util.ArrayList;
import java.util.List;

public class AreaListResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public List<AreaArrItem> result_json = new ArrayList<AreaArrItem>();
}
