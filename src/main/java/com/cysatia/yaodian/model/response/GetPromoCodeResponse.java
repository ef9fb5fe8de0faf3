/*
 * Server reply for a promo code check; result_json holds the check result.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.GetPromoCodeMessage;

public class GetPromoCodeResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public GetPromoCodeMessage result_json = new GetPromoCodeMessage();
}
