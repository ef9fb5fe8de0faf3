/*
 * Server reply carrying a PopularGoods object in result_json.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.PopularGoods;

public class OtherPopularGoodsResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public PopularGoods result_json = new PopularGoods();
}
