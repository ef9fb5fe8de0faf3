/*
 * Wraps a list of PreviewOrder items; the list is null until the caller assigns one.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;
import com.cysatia.yaodian.model.PreviewOrder;

import java.util.List;

public class PreviewOrderRequest extends BaseModelPostRequest {
	public List<PreviewOrder> preview_order_arr;
	

}
