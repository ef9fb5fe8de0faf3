/*
 * Server reply carrying the whole home-page data in result_json.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.FirstPageNew;

public class FirstPageNewResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public FirstPageNew result_json = new FirstPageNew();
}
