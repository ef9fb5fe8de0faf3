/*
 * Server reply carrying a PersonalData object in result_json.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.PersonalData;

public class PersonalDataResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public PersonalData result_json = new PersonalData();
}
