/*
 * Holds a phone number, drug and pharmacy identifiers, a contact time and a detailed address for
 * adding purchase-request contact information, and toString prints all five fields for logging.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 求购信息添加请求参数
 *
 */
public class ContactMeRequest extends BaseModelPostRequest {
	
	public String phoneNum = "";  //手机号码，非空
	
	public String drug_id = "";  //药品编号，非空（兼容字段）
	
	public String pharmacy_id = ""; //药店编号，非空（兼容字段）

	public String contact_time = ""; //联系时间
	public String detailed_address = ""; //详细地址

	@Override
	public String toString() {
		return "ContactMeRequest [phoneNum=" + phoneNum + ", drug_id="
				+ drug_id + ", pharmacy_id=" + pharmacy_id + ", contact_time="
				+ contact_time + ", detailed_address=" + detailed_address
				+ "]";
	}

}
