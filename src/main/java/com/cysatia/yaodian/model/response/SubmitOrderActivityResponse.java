/*
 * Response model whose result_json carries a SubmitOrderActivity on top of BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.SubmitOrderActivity;

public class SubmitOrderActivityResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new SubmitOrderActivity, so it is non-null by default.
     */
    public SubmitOrderActivity result_json = new SubmitOrderActivity();
}
