package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 发送求购订单参数
 *
 */
public class ListOrderPurchasingRequest extends BaseModelPostRequest {
	
}
