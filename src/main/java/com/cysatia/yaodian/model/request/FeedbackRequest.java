/*
 * Holds the non-empty text of a user feedback submission.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/** 
 * 意见反馈参数
 *
 */
public class FeedbackRequest extends BaseModelPostRequest {
	
	public String content = "";      //反馈内容，非空
	
}
