/*
 * Response model whose result_json carries a list of SwopShopping entries, and toString prints
 * only that list.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.SwopShopping;

import java.util.List;

public class SwopShoppingResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Has no initializer, so it is null until assigned, which differs from an empty list.
     */
    public List<SwopShopping> result_json;

    @Override
    public String toString() {
        return "QueryDrugResponse [result_json="
                + result_json + "]";
    }
}
