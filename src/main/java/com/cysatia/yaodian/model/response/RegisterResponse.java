/*
 * Response model whose result_json carries a LoginModel, and toString prints only that field.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.LoginModel;

public class RegisterResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Created eagerly, so it is non-null unless something later replaces it with null.
     */
    public LoginModel result_json = new LoginModel();

    @Override
    public String toString() {
        return "QueryDrugResponse [result_json="
                + result_json + "]";
    }
}
