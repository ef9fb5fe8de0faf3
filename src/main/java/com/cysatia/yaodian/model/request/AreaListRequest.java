package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 获取地区信息的参数
 */
public class AreaListRequest extends BaseModelPostRequest{

}
