package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 查询默认地址的请求参数
 * 
 * 
 */
public class DefaultAddressRequest extends BaseModelPostRequest {

}
