package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 测试邀请码
 * 
 * 
 */
public class InviteTestRequest extends BaseModelPostRequest {

	// 测试用户的手机号码
	public String user_invite = "";
}
