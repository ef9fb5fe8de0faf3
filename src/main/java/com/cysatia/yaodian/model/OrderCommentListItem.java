package com.cysatia.yaodian.model;

public class OrderCommentListItem {
	public String order_id = "";
	public String order_state = "";
}
