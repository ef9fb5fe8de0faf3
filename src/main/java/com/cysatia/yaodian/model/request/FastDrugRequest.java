/*
 * Holds only request_type, which has no default and stays null until it is set.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 快放处方的参数
 *
 */
public class FastDrugRequest extends BaseModelPostRequest {
	
	
	public String request_type;// 请求类型:1：快送药库存，2：缺货登记，3：配方,4:隐形眼镜

}
