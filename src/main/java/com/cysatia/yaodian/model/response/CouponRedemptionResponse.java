/*
 * Response whose result_json holds a CouponRedemptionMessage, created empty up front so readers do
 * not meet null before filling.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.CouponRedemptionMessage;

public class CouponRedemptionResponse extends BaseModelResponse {
    private static final long serialVersionUID = 1L;
    public CouponRedemptionMessage result_json = new CouponRedemptionMessage();
}
