/*
 * Carries request_type, user_phone, code and access_token strings, each empty by default.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class WechatBindRequest extends BaseModelPostRequest{
	public String request_type = "";
	public String user_phone = "";
	public String code="";
	public String access_token="";

}
