/*
 * Server reply carrying an OrderCommentDetails object in result_json.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.OrderCommentDetails;

public class OrderCommentDetailsResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public OrderCommentDetails result_json = new OrderCommentDetails();
}
