package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 热搜词列表、推荐
 *
 */
public class DrugHotRequest extends BaseModelPostRequest {
	
}
