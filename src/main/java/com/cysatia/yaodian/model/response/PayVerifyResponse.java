/*
 * Server reply carrying a PayVerify object in result_json.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.PayVerify;

public class PayVerifyResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public PayVerify result_json = new PayVerify();
}
