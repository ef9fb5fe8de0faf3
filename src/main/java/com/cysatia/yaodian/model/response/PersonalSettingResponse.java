/*
 * Server reply with no payload of its own beyond BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;

public class PersonalSettingResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
}
