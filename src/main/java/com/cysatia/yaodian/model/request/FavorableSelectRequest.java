package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 搜索优惠券所使用的药店的参数
 * 
 * 
 */
public class FavorableSelectRequest extends BaseModelPostRequest {

}
