package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

//活动中心活动列表接口
public class EssenceActivityRequest extends BaseModelPostRequest {
	
}
