/*
 * Carries a list of Page entries.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;
import com.cysatia.yaodian.model.Page;

import java.util.ArrayList;
import java.util.List;

public class StatisticsInfoRequest extends BaseModelPostRequest {
	/**
	 * Starts as an empty ArrayList, so entries can be appended without a null check.
	 */
	public List<Page> page_arr = new ArrayList<Page>();

}
