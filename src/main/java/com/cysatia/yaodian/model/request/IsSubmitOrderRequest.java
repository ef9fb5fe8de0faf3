package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 判断是否可以提交订单参数
 *
 */
public class IsSubmitOrderRequest extends BaseModelPostRequest {
	
}
