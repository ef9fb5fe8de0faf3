/*
 * Server reply wrapping an IsOrderInfo object in result_json, created empty.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.IsOrderInfo;

/**
 * 是否可以提交订单 is_submit_order
 */
public class IsSubmitOrderResponse extends BaseModelResponse {
    private static final long serialVersionUID = 1L;
    public IsOrderInfo result_json = new IsOrderInfo();
}
