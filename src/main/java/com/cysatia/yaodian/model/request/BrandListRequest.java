package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 品牌列表
 *
 */
public class BrandListRequest extends BaseModelPostRequest{
	
}
