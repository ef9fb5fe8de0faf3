/*
 * Response whose result_json holds an AddOnItemsList, created empty up front so the field is not
 * null before it is filled.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.AddOnItemsList;

/**
 * @ClassName AddOnItemsListResponse
 * @ClassDescription 加价购
 * 
 */
public class AddOnItemsListResponse extends BaseModelResponse {
    private static final long serialVersionUID = 1L;
    public AddOnItemsList result_json = new AddOnItemsList();
}
