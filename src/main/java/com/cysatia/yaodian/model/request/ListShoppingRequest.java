/*
 * Holds the obtain type, which defaults to "0" for delivery, so the cart data returned matches the
 * chosen method.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 获取购物车显示的参数
 *
 */
public class ListShoppingRequest extends BaseModelPostRequest {
	
	public String obtain_type = "0";     //0：配送，1：自提 （购物车根据不同的配送方式获取其对应的购物车数据）
	
}
