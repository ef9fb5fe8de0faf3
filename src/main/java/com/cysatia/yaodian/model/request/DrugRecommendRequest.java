package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 获取主界面的推荐药品列表
 *
 */
public class DrugRecommendRequest extends BaseModelPostRequest {
	
}
