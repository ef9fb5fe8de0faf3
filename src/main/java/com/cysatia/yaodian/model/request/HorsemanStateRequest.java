package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 配送员接单参数
 *
 */
public class HorsemanStateRequest extends BaseModelPostRequest {
	
}
