/*
 * Response model whose result_json carries a SubmitOrder, and toString prints only that field.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.SubmitOrder;

public class SubmitOrderResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new SubmitOrder, so it is non-null unless reassigned.
     */
    public SubmitOrder result_json = new SubmitOrder();

    @Override
    public String toString() {
        return "QueryDrugResponse [result_json="
                + result_json + "]";
    }
}
