package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 查询优惠券所使用的药店的参数
 * 
 * 
 */
public class FavorableAddressRequest extends BaseModelPostRequest {

	public String favorable_type = ""; // 激活码类型：01 药城 、02 进口红包 03线下分销检测用，非空
	/**
	 * Several ids joined by commas, for example "12,15,20".
	 */
	public String drug_id = ""; // id 数组，以,分割，兼容字段
	
	public String page = "20"; // 分页显示多少条，默认20条
	public String page_index = "1"; // 页码，默认1 

}
