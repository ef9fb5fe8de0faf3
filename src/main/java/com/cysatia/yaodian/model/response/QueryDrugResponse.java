/*
 * Response model whose result_json holds one QueryDrug, and toString prints only that field.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.QueryDrug;

public class QueryDrugResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Null until assigned, in which case toString prints it as "null".
     */
    public QueryDrug result_json;

    @Override
    public String toString() {
        return "QueryDrugResponse [result_json="
                + result_json + "]";
    }
}
