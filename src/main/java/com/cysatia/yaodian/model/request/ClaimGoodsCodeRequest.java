/*
 * Holds the order identifier used to request a pickup code for medicine.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/** 
 * 领药码参数
 *
 */
public class ClaimGoodsCodeRequest extends BaseModelPostRequest {
	
	public String order_id = "";     //订单编号

}
