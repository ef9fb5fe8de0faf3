/*
 * Response whose result_json holds an EssenceCentre, created empty up front so it is not null;
 * toString prints only that payload.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.EssenceCentre;

public class EssenceCentreResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public EssenceCentre result_json = new EssenceCentre();

	@Override
	public String toString() {
		return "EssenceCentreResponse [result_json=" + result_json + "]";
	}
}
