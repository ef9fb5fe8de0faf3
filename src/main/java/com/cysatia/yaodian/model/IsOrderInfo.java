/*
 * Result of submitting an order for dispatch: a success flag string, the failure text and a
 * payment key, all printed by toString.
 */
package com.cysatia.yaodian.model;

/**
 * 提交订单分发信息类 <br>
 * <B>描述:</B>
 */
public class IsOrderInfo {
	/**
	 * 0为成功
	 */
	public String is_succ = "";
	/**
	 * 失败信息
	 */
	public String no_info = "";
	/**
	 * 支付key
	 */
	public String no_info_key = "";

	@Override
	public String toString() {
		return "IsOrderInfo [is_succ=" + is_succ + ", no_info=" + no_info + ", no_info_key=" + no_info_key + "]";
	}

}
