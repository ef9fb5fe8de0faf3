/*
 * Response whose result_json holds a CourierLocation, created empty up front so it is not null
 * before filling.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.CourierLocation;

public class CourierLocationResponse extends BaseModelResponse{
	
	private static final long serialVersionUID = 1L;
	public CourierLocation result_json =new CourierLocation();
	
}
