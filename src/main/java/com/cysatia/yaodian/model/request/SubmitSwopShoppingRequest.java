/*
 * Carries drug_arr_id and favorable_id strings, both empty by default.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class SubmitSwopShoppingRequest extends BaseModelPostRequest{
	public String drug_arr_id = "";
	public String favorable_id = "";


}
