/*
 * Response whose result_json holds a DefaultAddress, created empty up front so it is not null
 * before filling; toString prints only that payload.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.DefaultAddress;

/**
 * @ClassName DefaultAddressResponse
 * @ClassDescription 默认地址实体类
 * 
 */
public class DefaultAddressResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	public DefaultAddress result_json = new DefaultAddress();

	@Override
	public String toString() {
		return "QueryDrugResponse [result_json=" + result_json + "]";
	}
	
}
