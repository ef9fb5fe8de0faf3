/*
 * Result of binding a WeChat account: a new access token plus the bound user's profile fields, all
 * strings that default to empty.
 */
package com.cysatia.yaodian.model;

public class WechatBind {
	/**
	 * 绑定成功返回新的token，并登录
	 */
	public String access_token = "";
	/**
	 * 返回绑定微信用户信息
	 */
	public String user_name = "";
	/**
	 * 返回绑定微信用户信息
	 */
	public String user_img = "";
	/**
	 * 取头像参数
	 */
	public String user_img_id = "";
	/**
	 * 返回绑定微信用户信息
	 */
	public String user_sex = "";
	/**
	 * 返回绑定微信用户信息
	 */
	public String user_birthday = "";
	/**
	 * 返回绑定微信用户信息
	 */
	public String user_area = "";
}
