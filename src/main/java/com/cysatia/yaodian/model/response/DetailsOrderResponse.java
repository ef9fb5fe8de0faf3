/*
 * Response whose result_json holds a ListOrder that starts null, unlike DetailsOrderNewResponse,
 * which creates one up front; toString prints only it.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.ListOrder;

/**
 * @ClassName DetailsOrderResponse
 * @ClassDescription 订单详情响应实体类
 * 
 */
public class DetailsOrderResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	public  ListOrder result_json;
	
	
	@Override
	public String toString() {
		return "QueryDrugResponse [result_json=" + result_json + "]";
	}
	
}
