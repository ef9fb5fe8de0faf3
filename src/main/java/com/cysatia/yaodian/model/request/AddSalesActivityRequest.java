/*
 * Holds the single combo identifier sent when requesting combo package discount details.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 组合套餐优惠详情参数
 *
 */
public class AddSalesActivityRequest extends BaseModelPostRequest {
	
	public String combo_id = "";     //组合套餐编号
	 
}
