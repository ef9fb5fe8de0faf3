/*
 * Server reply carrying an OrderListSupernatant object in result_json.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.OrderListSupernatant;

public class OrderListSupernatantResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public OrderListSupernatant result_json = new OrderListSupernatant();
}
