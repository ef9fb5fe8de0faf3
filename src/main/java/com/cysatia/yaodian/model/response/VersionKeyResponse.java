/*
 * Response model whose result_json carries a Version on top of BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.Version;

public class VersionKeyResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new Version, so it is non-null by default.
     */
    public Version result_json = new Version();
}
