/*
 * Response whose result_json holds a DrugEvalute, created empty up front so it is not null.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.DrugEvalute;

public class DrugEvaluteResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	/**
	 * 返回默认评论信息实体类
	 */
	public  DrugEvalute result_json = new DrugEvalute();

}
