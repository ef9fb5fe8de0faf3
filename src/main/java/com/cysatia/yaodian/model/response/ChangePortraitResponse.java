/*
 * Response whose result_json holds a PortraitInfo, created empty up front so it is not null.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.PortraitInfo;

public class ChangePortraitResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	
	public PortraitInfo result_json = new PortraitInfo();

}
