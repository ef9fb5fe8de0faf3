/*
 * Carries seckilling_time_id, drug_id and setting_remind_type strings, all empty by default.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class SeckillingDrugRemindRequest extends BaseModelPostRequest{
	/**
	 * 秒杀时间的场次ID
	 */
	public String seckilling_time_id="";
	public String drug_id="";
	public String setting_remind_type="";

}
