/*
 * Groups marketing material under one title; each MarketingItem in the list holds its own list of
 * MarketingData entries.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 有关营销的信息(药品营销资料,等)
 * 
 * <br>
 * <B>描述:</B>
 */
public class Marketing {

	public String marketing_title = "";
	public List<MarketingItem> marketing_arr = new ArrayList<MarketingItem>();

	@Override
	public String toString() {
		return "Marketing [marketing_title=" + marketing_title + ", marketing_arr=" + marketing_arr + "]";
	}
	
	

}
