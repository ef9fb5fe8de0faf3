/*
 * Wraps the single state string returned after submitting a collect; toString prints just that
 * field.
 */
package com.cysatia.yaodian.model;

/**
 * 收藏返回实体类
 * 
 * <br>
 * <B>描述:</B>
 */
public class HandlerCollect {
	/**
	 * 提交收藏返回状态(0为成功其他为失败)
	 */
	public String collect_state = "";

	@Override
	public String toString() {
		return "HandlerCollect [collect_state=" + collect_state + "]";
	}
	
}
