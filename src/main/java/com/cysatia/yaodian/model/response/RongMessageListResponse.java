/*
 * Response model whose result_json carries a RongInfoList on top of BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.RongInfoList;

public class RongMessageListResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new RongInfoList, so it is non-null by default.
     */
    public RongInfoList result_json = new RongInfoList();
}
