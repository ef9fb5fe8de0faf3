/*
 * Server reply carrying an OrderTrace object in result_json.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.OrderTrace;

public class OrderTraceDetailsResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public OrderTrace result_json = new OrderTrace();
}
