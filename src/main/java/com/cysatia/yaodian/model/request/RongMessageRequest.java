/*
 * Carries a customer_id string that starts null, unlike most request fields here.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class RongMessageRequest extends BaseModelPostRequest {

	public String customer_id;
	public RongMessageRequest() {
	}

}
