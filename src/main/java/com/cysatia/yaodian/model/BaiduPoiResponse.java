/*
 * Wraps a status string, defaulting to "0", and a BaiduPoiData result.
 */
package com.cysatia.yaodian.model;

public class BaiduPoiResponse {
	public String status = "0";
	public BaiduPoiData result = new BaiduPoiData();

	public BaiduPoiResponse() {
		super();
	}
}
