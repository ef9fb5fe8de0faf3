/*
 * Response model whose result_json carries a TestCode on top of BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.TestCode;

public class TestCodeResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new TestCode, so it is non-null by default.
     */
    public TestCode result_json = new TestCode();
}
