/*
 * Carries one drug_id string, which is empty by default.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class SalesActivityRequest extends BaseModelPostRequest{
	public String drug_id = "";

}
