/*
 * Response model whose result_json carries a WechatBind on top of BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.WechatBind;

public class WechatBindResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized to a new WechatBind, so it is non-null by default.
     */
    public WechatBind result_json = new WechatBind();
}
