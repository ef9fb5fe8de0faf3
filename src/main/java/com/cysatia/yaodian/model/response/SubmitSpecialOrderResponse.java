/*
 * Response model with the same SubmitOrder payload type as SubmitOrderResponse, and a toString
 * that prints only that field.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.SubmitOrder;

public class SubmitSpecialOrderResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new SubmitOrder, so it is non-null by default.
     */
    public SubmitOrder result_json = new SubmitOrder();

    @Override
    public String toString() {
        return "SubmitSpecialOrderResponse [result_json="
                + result_json + "]";
    }
}
