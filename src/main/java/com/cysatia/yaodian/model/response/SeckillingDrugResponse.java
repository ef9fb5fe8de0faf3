/*
 * Response model whose result_json carries one SeckillingDrug, and toString prints only that
 * field.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.SeckillingDrug;

public class SeckillingDrugResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new SeckillingDrug, so toString prints that object rather than "null".
     */
    public SeckillingDrug result_json = new SeckillingDrug();

    @Override
    public String toString() {
        return "SeckillingDrugResponse [result_json="
                + result_json + "]";
    }
}
