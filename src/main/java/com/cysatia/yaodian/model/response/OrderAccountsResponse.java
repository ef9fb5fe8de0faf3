/*
 * Server reply carrying an OrderAccounts object in result_json.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.OrderAccounts;

public class OrderAccountsResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public OrderAccounts result_json = new OrderAccounts();
}
