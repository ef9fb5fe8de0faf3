/*
 * Carries one message_id string, which stays empty until set.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class StateMessageRequest extends BaseModelPostRequest{
	/**
	 * 消息编号，取消息列表时返回的消息ID
	 */
	public String  message_id= "";
}
