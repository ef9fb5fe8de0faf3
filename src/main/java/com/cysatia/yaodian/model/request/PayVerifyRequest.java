/*
 * Carries order_type, pay_id and wx_sign strings, each empty by default.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class PayVerifyRequest extends BaseModelPostRequest {

	public String order_type = "";
	public String pay_id = "";
	public String wx_sign = "";

}
