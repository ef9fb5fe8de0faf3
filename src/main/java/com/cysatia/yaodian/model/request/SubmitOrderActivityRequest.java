/*
 * Pairs an order_type string with a list of order ids that starts empty, the same shape as
 * OrderAccountsRequest.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动特价药部分：1、竞价抢购；2、秒杀抢购；3、套餐优惠；
 *
 */
public class SubmitOrderActivityRequest extends BaseModelPostRequest {

	public List<String> order_id_arr=new ArrayList<String>();

	public String order_type = "";

}
