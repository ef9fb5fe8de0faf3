/*
 * Holds six user_ profile strings, each empty by default, for the caller to fill before use.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class PersonalSettingRequest extends BaseModelPostRequest {

	public String user_img_id = "";
	public String user_img = "";
	public String user_name = "";
	public String user_sex = "";
	public String user_birthday = "";
	public String user_area = "";

}
