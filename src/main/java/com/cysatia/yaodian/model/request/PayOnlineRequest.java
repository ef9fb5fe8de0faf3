/*
 * Groups payment order_type, channel, wx_sign and a list of order numbers.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

import java.util.ArrayList;
import java.util.List;

public class PayOnlineRequest extends BaseModelPostRequest {

	/**
	 * 支付间类型：1、检测支付；2、在线支付
	 */
	public String order_type = "";
	/**
	 * 支付宝：alipay；微信：wechat
	 */
	public String channel = "";
	/**
	 * 微信签名
	 */
	public String wx_sign="gr";
	/**
	 * Starts as an empty ArrayList, so order numbers can be appended directly without a null
	 * check.
	 */
	public List<String> order_number_arr = new ArrayList<String>();

}
