/*
 * Response whose result_json holds a CouponList, created empty so it is not null before filling.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.CouponList;

public class CouponListResponse extends BaseModelResponse {
    private static final long serialVersionUID = 1L;
    public CouponList result_json = new CouponList();
}
