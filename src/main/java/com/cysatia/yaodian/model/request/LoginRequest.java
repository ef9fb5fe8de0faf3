/*
 * Holds the login phone number and the user type, which defaults to "1" for ordinary users.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 登录参数
 *
 */
public class LoginRequest extends BaseModelPostRequest {
	
	public String user_phone = "";     //手机号码
	public String user_type = "1"; //用户类型，1：普通用户登录，2：配送员登录，非空

}
