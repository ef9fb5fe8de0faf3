/*
 * Response whose result_json holds an EssenceActivity, created empty up front so it is not null;
 * toString prints only that payload.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.EssenceActivity;

public class EssenceActivityResponse extends BaseModelResponse{

	private static final long serialVersionUID = 1L;
	public EssenceActivity result_json = new EssenceActivity();

	@Override
	public String toString() {
		return "EssenceActivityResponse [result_json=" + result_json + "]";
	}
}
