/*
 * One marketing entry with a title and URL, plus a separate display URL field; toString prints all
 * three strings.
 */
package com.cysatia.yaodian.model;

/**
 * 营销资料
 * 
 * <br>
 * <B>描述:</B>
 */
public class MarketingData {

	public String marketing_data_title = "";
	public String marketing_data_url = "";

	/**
	 * 显示用 字段（不需要给后台传的）
	 */
	public String show_data_url = "";

	@Override
	public String toString() {
		return "MarketingData [marketing_data_title=" + marketing_data_title + ", marketing_data_url=" + marketing_data_url + ", show_data_url=" + show_data_url + "]";
	}

}
