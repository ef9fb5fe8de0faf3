package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 填写订单页面请求数据
 * 
 * 
 */
public class ListWriteOrderRequest extends BaseModelPostRequest {

}
