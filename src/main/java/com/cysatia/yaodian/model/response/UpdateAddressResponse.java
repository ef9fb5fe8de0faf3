/*
 * Response model whose result_json carries an UpdateAddressInfo on top of BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.UpdateAddressInfo;

public class UpdateAddressResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new UpdateAddressInfo, so it is non-null by default.
     */
    public UpdateAddressInfo result_json = new UpdateAddressInfo();
}
