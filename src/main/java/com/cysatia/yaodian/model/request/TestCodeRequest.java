/*
 * Carries user_phone, which starts empty, and type, which is preset to "0".
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class TestCodeRequest extends BaseModelPostRequest{

	public String user_phone="";
	public String type = "0";
	
}
