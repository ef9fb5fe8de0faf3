/*
 * Holds a non-empty activation code to redeem, and toString prints it for logging.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 激活码请求参数
 * 
 * 
 */
public class FavorableCodeRequest extends BaseModelPostRequest {

	public String favorable_code = ""; // 激活码，非空

	
	
	@Override
	public String toString() {
		return "FavorableCodeRequest [favorable_code=" + favorable_code + "]";
	}
	
	

}
