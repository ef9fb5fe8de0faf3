/*
 * Pairs an order_type string with a list of order ids.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

import java.util.ArrayList;
import java.util.List;

public class OrderAccountsRequest extends BaseModelPostRequest {
	public String order_type = "";
	/**
	 * Starts as an empty ArrayList, so callers can add ids without a null check.
	 */
	public List<String> order_id_arr = new ArrayList<String>();

}
