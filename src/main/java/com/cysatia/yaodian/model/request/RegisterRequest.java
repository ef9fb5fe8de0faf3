/*
 * Holds phone, test, invite, type, code and access_token strings; type defaults to "2" and the
 * rest start empty.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class RegisterRequest extends BaseModelPostRequest {

	public String user_phone = "";
	public String user_test = "";
	/**
	 * 注册相关字段
	 */
	public String user_invite = "";
	public String type = "2";
	public String code="";
	public String access_token="";

}
