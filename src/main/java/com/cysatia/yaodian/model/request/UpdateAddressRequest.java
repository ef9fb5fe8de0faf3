/*
 * Holds add_id, user_name, user_phone, area, area_id, detail_add, area_pos, house_number, user_sex
 * and user_label as strings, each empty by default.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class UpdateAddressRequest extends BaseModelPostRequest {

	public String add_id = "";
	public String user_name = "";
	public String user_phone = "";
	public String area = "";
	public String area_id = "";
	public String detail_add = "";
	public String area_pos = "";
	public String house_number = "";
	/**
	 * 性别：1、先生；2、女士
	 */
	public String user_sex = "";
	/**
	 * 地址标签类型：1、 公司；2、 学校；3、住宅
	 */
	public String user_label = "";

}
