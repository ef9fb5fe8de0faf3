package com.cysatia.yaodian.model;

/**
 * is_default_add uses "0" for the default address and "1" for non-default.
 */
public class SubmitOrderAddress 
{
	//收货人姓名
	public String user_name;
	//收货人电话
	public String user_phone;
	//收货地址
	public String area_pos;
	//详细地址
	public String detail_add;
	//门牌号
	public String house_number;
	//默认地址 0 默认 1非默认
	public String is_default_add;
	//地址id
	public String area_id;
}
