package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 主界面
 *
 */
public class FirstPageNewRequest extends BaseModelPostRequest {

}
