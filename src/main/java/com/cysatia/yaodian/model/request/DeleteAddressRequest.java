/*
 * Holds add_id, the identifier of the address to be deleted.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 删除地址请求
 *
 */
public class DeleteAddressRequest extends BaseModelPostRequest {
	
	public String add_id = "";
	
}
