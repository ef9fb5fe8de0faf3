package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 添加地址请求参数
 * 
 * 
 */
public class InsertAddressRequest extends BaseModelPostRequest {

	public String user_name = "";	   //用户姓名，非空
	public String user_phone = "";	  //用户电话号码，非空
	/**
	 * area and area_id are parallel comma lists, one entry per level, in the same order.
	 */
	public String area = "";		//地址的字符串，省市县区用逗号分隔，非空
	public String area_id = "";		//地址的编号字符串，省市县区用逗号分隔，非空
	public String detail_add = "";	//详细地址，非空
	public String area_pos = "";	   //地址的经纬度，逗号分隔，非空
	public String house_number = "";    //门牌号
	
	/** 用户性别: 8 男，9 女，11 其它 */
	public String user_sex = "";
	/** 标签: 1 公寓，2 住宅，3 公司，4 大学，5 学校，6 其它  */
	public String user_label = "";
	
	
}
