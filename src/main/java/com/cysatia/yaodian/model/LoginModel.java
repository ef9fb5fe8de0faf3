package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆实体类 <br>
 * <B>描述:</B>
 */
public class LoginModel {
	/**
	 * 用户userToken
	 */
	public String user_token = "";
	/**
	 * 用户id
	 */
	public String access_token = "";
	/**
	 * 是否注册信息登陆
	 */
	public String login_state = "";
	/**
	 * 是否绑定用户信息
	 */
	public String ykd_bind_state = "0";
	/**
	 * 是否邀请用户
	 */
	public String is_invite = "";
	/**
	 * 用户名称
	 */
	public String user_name = "";
	/**
	 * 用户头像地址
	 */
	public String user_img = "";
	/**
	 * app使用模式 1:药店模式 2:配送模式
	 */
	public String app_model = "";
	/**
	 * 药店列表
	 */
	public List<Pharmacy> pharmacies=new ArrayList<Pharmacy>();

	public String default_pharmacy = "";
	/**
	 * 用户手机号
	 */
	public String user_phone = "";
	/**
	 * 用户头像id
	 */
	public String user_img_id = "";
	/**
	 * 用户性别 0女 1男
	 */
	public String user_sex = "";
	/**
	 * 用户生日
	 */
	public String user_birthday = "";
	/**
	 * 用户所在地区
	 */
	public String user_area = "";
	

	/**
	 * Maps "0" to 女 and "1" to 男. An empty value or any other code returns an empty string, so a
	 * raw code is never returned.
	 */
	public String getUserSex(){
		if("0".equals(user_sex)){
			return "女";
		}
		if("1".equals(user_sex)){
			return "男";
		}
		return "";
	}

}
