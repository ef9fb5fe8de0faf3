package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 订单查询参数
 *
 */
public class CategoryCountOrderRequest extends BaseModelPostRequest {
	
}
