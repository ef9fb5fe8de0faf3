/*
 * Carries a list of order ids, and the list stays null until assigned.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

import java.util.List;

public class OrderListStateRequest extends BaseModelPostRequest{
	public List<String> order_list_id;

}
