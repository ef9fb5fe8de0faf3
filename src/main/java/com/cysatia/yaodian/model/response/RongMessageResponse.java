/*
 * Response model whose result_json holds a single RongInfo, and toString prints only that field.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.RongInfo;

public class RongMessageResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new RongInfo, so it is non-null unless reassigned.
     */
    public RongInfo result_json = new RongInfo();

    @Override
    public String toString() {
        return "QueryDrugResponse [result_json="
                + result_json + "]";
    }
}
