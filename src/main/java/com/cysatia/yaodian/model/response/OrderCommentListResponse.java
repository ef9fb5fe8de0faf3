/*
 * Server reply whose result_json is a list of OrderCommentListItem entries, empty by default.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.OrderCommentListItem;

import java.util.ArrayList;
import java.util.List;

public class OrderCommentListResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public List<OrderCommentListItem> result_json = new ArrayList<OrderCommentListItem>();
}
