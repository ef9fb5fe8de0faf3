/*
 * Carries one filter string, is_pharmacy_all, which is preset to "1".
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class OrderCommentListRequest extends BaseModelPostRequest {
	//1:全部; 2:已评价; 3:待评价
	public String is_pharmacy_all="1";
	
}
