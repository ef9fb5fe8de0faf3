package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 获取地区信息的请求类
 *
 */
public class NewAreaListRequest extends BaseModelPostRequest {


}
