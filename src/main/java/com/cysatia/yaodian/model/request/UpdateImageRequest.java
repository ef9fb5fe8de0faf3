/*
 * Carries order_id and img_data strings, both empty by default.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class UpdateImageRequest extends BaseModelPostRequest {

	public String order_id = "";
	public String img_data = "";

}
