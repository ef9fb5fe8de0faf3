/*
 * Holds the drug identifier and count sent when adding an item to the shopping cart.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 添加购物车商品的参数
 *
 */
public class AddShoppingRequest extends BaseModelPostRequest {
	
	public String drug_id = "";     //药品编号
	public String drug_count = "";    //药品数量
	 
}
