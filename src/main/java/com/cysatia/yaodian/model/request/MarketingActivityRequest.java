package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 营销活动的参数
 *
 */
public class MarketingActivityRequest extends BaseModelPostRequest {
	
	 
}
