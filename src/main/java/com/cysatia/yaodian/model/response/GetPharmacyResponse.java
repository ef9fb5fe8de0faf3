/*
 * Server reply carrying one pharmacy's data in result_json.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.Pharmacy;

public class GetPharmacyResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public Pharmacy result_json = new Pharmacy();
}
