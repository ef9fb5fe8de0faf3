/*
 * Holds a combo identifier in drug_id and a count for ordering a combo directly without using the
 * cart, and toString prints both for logging.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 选中套餐，直接下单时，直接提交下单的参数，不加入到购物车
 *
 */
public class ListSpecialOrderShowRequest extends BaseModelPostRequest {
	
	public String drug_id = "";     //套餐编号，非空
	public String count = "";     //套餐数量，非空
	
	@Override
	public String toString() {
		return "ListSpecialOrderShowRequest [drug_id=" + drug_id + ", count="
				+ count + "]";
	}
	
	
}
