package com.cysatia.yaodian.model;

/**
 * 骑手状态信息
 * 
 * 
 */
public class HorsemanState {
	/**
	 * 订单id
	 */
	public String order_id = "";
	/**
	 * 骑手头像
	 */
	public String horseman_image = "";
	/**
	 * 骑手姓名
	 */
	public String horseman_name = "";
	/**
	 * 手机号
	 */
	public String horseman_phone = "";
	
	
	/**
	 * 骑手状态信息 
	 */
	public String horseman_state_info="";
}
