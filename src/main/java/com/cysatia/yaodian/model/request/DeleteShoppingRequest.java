/*
 * Holds a drug identifier and taocan_id for removing an item from the shopping cart.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 删除购物车商品的参数
 *
 */
public class DeleteShoppingRequest extends BaseModelPostRequest {
	
	public String drug_id = "";     //药品编号
	public String taocan_id = "";     //套餐编号
	 
}
