/*
 * Carries one popular_type string, which stays empty until the caller sets it.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class OtherPopularGoodsRequest extends BaseModelPostRequest {

	public String popular_type = "";

}
