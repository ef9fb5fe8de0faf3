/*
 * Response model whose result_json carries a ListShopping on top of BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.ListShopping;

public class UpdateShoppingResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Has no initializer, so it stays null until assigned.
     */
    public ListShopping result_json;
}
