package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 检查新版本参数
 *
 */
public class CheckAppRequest extends BaseModelPostRequest {
	

}
