package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 优惠券图片的请求参数
 * 
 * 
 */
public class FavorableImgsRequest extends BaseModelPostRequest {

}
