/*
 * Response whose result_json holds a ListOrder created empty up front, unlike
 * DetailsOrderResponse, where the field starts null; toString prints only it.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.ListOrder;

/**
 * @ClassDescription 订单详细的响应新版
 */

public class DetailsOrderNewResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	public  ListOrder result_json =new ListOrder();
	
	
	@Override
	public String toString() {
		return "QueryDrugResponse [result_json=" + result_json + "]";
	}
	
}
