package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 获精品专场和精品活动
 *
 */
public class EssenceCentreRequest extends BaseModelPostRequest {
	

	
}
