/*
 * Response model whose result_json carries a ZhiChiList on top of BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.ZhiChiList;

public class ZhiChiListResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new ZhiChiList, so it is non-null by default.
     */
    public ZhiChiList result_json = new ZhiChiList();
}
