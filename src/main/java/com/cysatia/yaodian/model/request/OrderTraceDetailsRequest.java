/*
 * Carries one order_id string, which is empty by default.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class OrderTraceDetailsRequest extends BaseModelPostRequest{
	public String order_id="";
	
}
