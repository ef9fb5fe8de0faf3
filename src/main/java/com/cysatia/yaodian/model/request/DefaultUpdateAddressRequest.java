package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 默认地址更新的请求参数
 * 
 * 
 */
public class DefaultUpdateAddressRequest extends BaseModelPostRequest {

	// 地址编号
	public String add_id = "";
}
