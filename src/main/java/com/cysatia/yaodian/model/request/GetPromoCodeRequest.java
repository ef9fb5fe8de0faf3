/*
 * Holds the invitation code to submit, and toString prints it for logging.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 邀请码参数
 *
 */
public class GetPromoCodeRequest extends BaseModelPostRequest {
	
	public String promo_code = "";      //邀请码
	

	@Override
	public String toString() {
		return "GetPromoCodeRequest [promo_code=" + promo_code + "]";
	}
	
	
}
