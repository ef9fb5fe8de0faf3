/*
 * Response whose result_json holds a ClaimGoodsCode, built empty when the response is constructed.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.ClaimGoodsCode;

public class ClaimGoodsCodeResponse extends BaseModelResponse {
	public ClaimGoodsCode result_json=new ClaimGoodsCode();

}
