/*
 * Response model whose result_json carries a StaggeredPic, and toString prints only that field.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.StaggeredPic;

public class StaggeredPicResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new StaggeredPic, so it is non-null unless reassigned.
     */
    public StaggeredPic result_json = new StaggeredPic();

    @Override
    public String toString() {
        return "StaggeredPicResponse [result_json="
                + result_json + "]";
    }
}
