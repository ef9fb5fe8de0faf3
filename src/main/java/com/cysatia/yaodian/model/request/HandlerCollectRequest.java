/*
 * Holds the target id and collect_type (1 drug, 2 special event, 3 pharmacy) for toggling a
 * favorite.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class HandlerCollectRequest extends BaseModelPostRequest{	
	
	public String collect_id = "";	 //收藏id，药店编号或者专场编号，非空
	
	// 1取消或留意药品，2取消或留意专场，3取消或关注药店
	public String collect_type = "";  //收藏类型，非空
	
}
