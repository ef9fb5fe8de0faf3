/*
 * Response model whose result_json carries a list of TraceImgItem entries on top of
 * BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.TraceImgItem;

import java.util.ArrayList;
import java.util.List;

public class TraceImgListResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Starts as an empty ArrayList, so iterating it without an assignment yields no items rather
     * than failing.
     */
    public List<TraceImgItem> result_json = new ArrayList<TraceImgItem>();
}
