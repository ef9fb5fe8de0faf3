/*
 * Response model whose result_json carries a YkdBrief on top of BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.YkdBrief;

public class YkdBriefResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new YkdBrief, so it is non-null by default.
     */
    public YkdBrief result_json = new YkdBrief();
}
