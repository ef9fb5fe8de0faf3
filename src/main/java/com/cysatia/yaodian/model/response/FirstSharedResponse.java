/*
 * Server reply whose result_json is a list of share entries, empty by default.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.FirstShared;

import java.util.ArrayList;

public class FirstSharedResponse extends BaseModelResponse {
	private static final long serialVersionUID = 1L;
	public ArrayList<FirstShared> result_json = new ArrayList<FirstShared>();
}
