/*
 * Server reply carrying a PayOnlineInfo object in result_json.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.PayOnlineInfo;

public class PayOnlineResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public PayOnlineInfo result_json = new PayOnlineInfo();
}
