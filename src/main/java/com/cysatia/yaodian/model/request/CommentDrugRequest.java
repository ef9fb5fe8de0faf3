/*
 * Holds the drug, the order, the comment text and a 1–5 star level, all as strings, for posting a
 * drug comment.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 发表评论
 *
 */
public class CommentDrugRequest extends BaseModelPostRequest {
	
	public String drug_id = "";  //药品编号，非空
	
	public String order_id = "";  //订单编号，非空
	
	public String content = "";  //评价内容，非空
	
	public String level = "";   //评价的星级，1,2,3,4,5   非空
}
