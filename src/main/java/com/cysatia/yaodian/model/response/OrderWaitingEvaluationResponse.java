/*
 * Server reply carrying an OrderWaitingEvaluation object in result_json.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.OrderWaitingEvaluation;

public class OrderWaitingEvaluationResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public OrderWaitingEvaluation result_json = new OrderWaitingEvaluation();
}
