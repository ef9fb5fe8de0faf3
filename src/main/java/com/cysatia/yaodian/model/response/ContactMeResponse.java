/*
 * Response whose result_json holds a ContactMe, created empty up front; toString prints only that
 * payload.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.ContactMe;

public class ContactMeResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	public ContactMe result_json=new ContactMe();

	@Override
	public String toString() {
		return "ContactMeResponse [result_json=" + result_json + "]";
	}

}
