package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 常见问题请求参数
 *
 */
public class CommonProblemRequest extends BaseModelPostRequest {
	
}
