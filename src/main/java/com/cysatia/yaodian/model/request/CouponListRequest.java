package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 获取优惠券列表参数
 * 
 * 
 */
public class CouponListRequest extends BaseModelPostRequest {

	/**
	 * One of 1 to 5, as explained in the note after this class.
	 */
	public String coupon_type = ""; //优惠券类别，非空
	
	public String drug_id = "";       //药品编号，长优惠券显示
	
	public String page = "20";            //每页显示多少条数据，默认是20条
	public String page_index = "1";         //页码，默认是第一页
	
}

/**
 * coupon_type的类别有如下： 
   1：领取优惠券，就是还没有领取的， 
   2：已领取优惠券，领取到但是没有激活的，且没有过期的优惠券， 
   3：已使用的优惠券， 
   4：已过期的优惠券，包括领取了但没有激活的过期优惠券和没领取的过期优惠券， 
   5：所有的优惠券。
*/
