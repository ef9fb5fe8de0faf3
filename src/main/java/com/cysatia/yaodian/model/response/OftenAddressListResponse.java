/*
 * Server reply carrying an OftenAddress object in result_json.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.OftenAddress;

public class OftenAddressListResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public OftenAddress result_json = new OftenAddress();
}
