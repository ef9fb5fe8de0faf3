/*
 * Carries a single area_id string, which is empty by default.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class OftenAddressListRequest extends BaseModelPostRequest {

	public String area_id = "";

}
