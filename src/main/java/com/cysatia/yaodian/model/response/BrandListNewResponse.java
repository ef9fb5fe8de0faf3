/*
 * Response whose result_json holds a BrandDic, created empty up front so it is not null before
 * filling.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.BrandDic;

public class BrandListNewResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	public  BrandDic result_json=new BrandDic();
}
