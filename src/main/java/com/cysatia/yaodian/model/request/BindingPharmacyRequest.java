/*
 * Holds the target pharmacy identifier sent when binding to a pharmacy.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class BindingPharmacyRequest extends BaseModelPostRequest{
	
	public String pharmacy_id = "";	//对方药店编号，非空
	
}
