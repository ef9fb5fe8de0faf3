package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 获取地区列表的参数
 */
public class AreaThreeListRequest extends BaseModelPostRequest{

	
}
