/*
 * Carries one favorable_id string, which stays empty until set.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class SwopShoppingRequest extends BaseModelPostRequest{
	public String favorable_id = "";

}
