/*
 * Response model whose result_json carries a SeckillingDrugRemind on top of BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.SeckillingDrugRemind;

public class SeckillingDrugRemindResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new SeckillingDrugRemind, so it is non-null unless reassigned.
     */
    public SeckillingDrugRemind result_json = new SeckillingDrugRemind();
}
