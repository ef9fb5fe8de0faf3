package com.cysatia.yaodian.model;

/**
 * 点击消息查看详情实体类
 * 
 * 
 */
public class MessageDetails {
	/**
	 * 消息id
	 */
	public String message_id = "";
	/**
	 * 消息名称
	 */
	public String message_name = "";
	/**
	 * 药品id
	 */
	public String drug_id = "";
	/**
	 * 药品名称
	 */
	public String drug_name = "";
	/**
	 * 消息跳转连接
	 */
	public String message_url = "";
	/**
	 * 消息类型
	 */
	public String message_type = "";
	/**
	 * 消息图片
	 */
	public String message_img = "";
	/**
	 * 消息详细内容
	 */
	public String details_content = "";
}
