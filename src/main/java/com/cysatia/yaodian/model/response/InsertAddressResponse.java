/*
 * Server reply carrying an InsertAddress object in result_json.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.InsertAddress;

public class InsertAddressResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public InsertAddress result_json = new InsertAddress();
}
