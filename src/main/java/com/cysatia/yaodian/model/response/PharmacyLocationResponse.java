/*
 * Server reply carrying a PharmacyItem object in result_json.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.PharmacyItem;

public class PharmacyLocationResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public PharmacyItem result_json = new PharmacyItem();
}
