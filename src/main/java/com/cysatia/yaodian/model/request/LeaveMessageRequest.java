package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 留言接口
 * 
 * 
 */
public class LeaveMessageRequest extends BaseModelPostRequest {

	/**
	 * All seven fields are marked required, including both phone numbers and the email.
	 */
	public String leave_name = ""; // 留言人姓名, 非空
	public String move_phone = ""; // 手机号码，非空
	public String fixation_phone = ""; // 固定电话号码，非空
	public String leave_email = ""; // 留言人邮箱，非空
	public String leave_address = ""; // 留言人地址， 非空
	public String leave_type = ""; // 留言类型，非空
	public String leave_content = ""; // 留言内容，非空
}
