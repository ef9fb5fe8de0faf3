/*
 * Carries a list of UpdateShoppingItem entries.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;
import com.cysatia.yaodian.model.UpdateShoppingItem;

import java.util.ArrayList;
import java.util.List;

public class UpdateShoppingRequest extends BaseModelPostRequest {

	/**
	 * Begins as an empty ArrayList, so items can be added directly without a null check.
	 */
	public List<UpdateShoppingItem> drug_update_arr = new ArrayList<UpdateShoppingItem>();

}
