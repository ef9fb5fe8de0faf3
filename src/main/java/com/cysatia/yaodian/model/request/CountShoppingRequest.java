package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 购物车商品数量的参数
 *
 */
public class CountShoppingRequest extends BaseModelPostRequest {
	
}
