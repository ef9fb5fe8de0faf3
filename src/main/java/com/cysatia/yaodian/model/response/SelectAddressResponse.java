/*
 * Response model whose result_json carries a list of SelectAddress entries, and toString prints
 * only that list.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.SelectAddress;

import java.util.List;

public class SelectAddressResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Has no initializer, so it is null until assigned; an absent list and an empty one are
     * different states.
     */
    public List<SelectAddress> result_json;

    @Override
    public String toString() {
        return "QueryDrugResponse [result_json="
                + result_json + "]";
    }
}
