/*
 * Server reply carrying a HandlerCollect object in result_json.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.HandlerCollect;

public class HandlerCollectResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public HandlerCollect result_json = new HandlerCollect();
}
