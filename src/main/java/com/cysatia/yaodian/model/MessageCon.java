package com.cysatia.yaodian.model;

/**
 * 消息内容
 * 
 * 
 */
public class MessageCon {
	/**
	 * 消息id
	 */
	public String message_id = "";
	/**
	 * 消息时间
	 */
	public String message_time = "";
	/**
	 * 消息内容
	 */
	public String message_content = "";
	/**
	 * 是否读过
	 */
	public String is_read = "";
	/**
	 * 消息跳转连接
	 */
	public String message_url = "";
	/**
	 * 消息名称
	 */
	public String message_name = "";
}
