/*
 * Wraps one list of MarketingData entries, forming the middle layer between Marketing and the
 * individual entries.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销资料列表
 * 
 * <br>
 * <B>描述:</B>
 */
public class MarketingItem {
	
	public List<MarketingData> marketing_data_arr = new ArrayList<MarketingData>();

	@Override
	public String toString() {
		return "MarketingItem [marketing_data_arr=" + marketing_data_arr + "]";
	}
	
	

}
