/*
 * Server reply for redeeming an exchange code; result_json carries the redemption result.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.FavorableCodeType;

public class FavorableCodeResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public FavorableCodeType result_json = new FavorableCodeType();
}
