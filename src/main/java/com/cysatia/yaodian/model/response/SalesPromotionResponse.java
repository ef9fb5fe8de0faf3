/*
 * Response model whose result_json carries a SalesPromotionModel on top of BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.SalesPromotionModel;

public class SalesPromotionResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new SalesPromotionModel, so it is non-null by default.
     */
    public SalesPromotionModel result_json = new SalesPromotionModel();
}
