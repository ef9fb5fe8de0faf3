/*
 * Response carrying per-category ordered counts as a CategoryCountOrder list in result_json,
 * starting as an empty ArrayList; toString prints only that list.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.CategoryCountOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassDescription 商品二级分类已下单数量
 */

public class CategoryCountOrderResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	public  List<CategoryCountOrder> result_json =new ArrayList<CategoryCountOrder>();
	
	
	@Override
	public String toString() {
		return "QueryDrugResponse [result_json=" + result_json + "]";
	}
	
}
