/*
 * Server reply carrying a NewAreaListItem object in result_json.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.NewAreaListItem;

public class NewAreaListResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public NewAreaListItem result_json = new NewAreaListItem();
}
