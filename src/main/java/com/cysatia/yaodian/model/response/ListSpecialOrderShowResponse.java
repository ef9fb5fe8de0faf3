/*
 * Server reply wrapping a ListSpecialOrderShow object in result_json, created empty.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.ListSpecialOrderShow;

/**
 * 特殊商品（需求）订单展示信息 list_special_order_show
 */
public class ListSpecialOrderShowResponse extends BaseModelResponse {
    private static final long serialVersionUID = 1L;
    public ListSpecialOrderShow result_json = new ListSpecialOrderShow();
}
