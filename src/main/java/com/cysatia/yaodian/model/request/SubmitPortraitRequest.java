/*
 * Carries one portrait_id string, empty by default, and has an empty constructor.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class SubmitPortraitRequest extends BaseModelPostRequest{

	public SubmitPortraitRequest() {
	}
	
	public String portrait_id = "";
}
