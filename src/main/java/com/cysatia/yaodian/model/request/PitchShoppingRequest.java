/*
 * Carries drug_id, drug_type and flag strings, each empty until set, and has an empty no-argument
 * constructor.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class PitchShoppingRequest extends BaseModelPostRequest {
	public PitchShoppingRequest() {
	}

	public String drug_id = "";
	/**
	 * 1：优惠活动
	 */
	public String drug_type = "";
	/**
	 * 1:采购单
	 */
	public String flag = "";
}
