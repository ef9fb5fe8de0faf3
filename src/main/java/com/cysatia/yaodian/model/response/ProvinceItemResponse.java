/*
 * Response model whose result_json carries a list of ProvinceItem entries on top of
 * BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.ProvinceItem;

import java.util.ArrayList;
import java.util.List;

public class ProvinceItemResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Starts as an empty ArrayList, so reading it without an assignment gives no items rather than
     * null.
     */
    public List<ProvinceItem> result_json = new ArrayList<ProvinceItem>();
}
