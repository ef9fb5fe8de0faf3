/*
 * Response model whose result_json carries a SalesActivity, and toString prints only that field.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.SalesActivity;

public class SalesActivityResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new SalesActivity, so it is non-null by default.
     */
    public SalesActivity result_json = new SalesActivity();

    @Override
    public String toString() {
        return "SalesActivityResponse{" +
                "result_json=" + result_json +
                '}';
    }
}
