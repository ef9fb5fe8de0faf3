/*
 * Response model whose result_json carries a ReminderOrder on top of BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.ReminderOrder;

public class ReminderOrderResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new ReminderOrder, so it is non-null by default.
     */
    public ReminderOrder result_json = new ReminderOrder();
}
