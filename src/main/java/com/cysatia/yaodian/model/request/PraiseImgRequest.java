/*
 * Carries order_id, img_name and is_praise strings, all empty by default.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class PraiseImgRequest extends BaseModelPostRequest {

	public String order_id = "";
	public String img_name = "";
	public String is_praise = "";

}
