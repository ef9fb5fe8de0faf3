/*
 * Server reply wrapping an OrderContent object in result_json, created empty.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.OrderContent;

/**
 * 订单填写页面信息 order_content
 */
public class OrderContentResponse extends BaseModelResponse {
    private static final long serialVersionUID = 1L;
    public OrderContent result_json = new OrderContent();
}
