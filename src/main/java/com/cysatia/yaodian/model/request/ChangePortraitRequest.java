package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 修改用户头像
 *
 */
public class ChangePortraitRequest extends BaseModelPostRequest {
	
}
