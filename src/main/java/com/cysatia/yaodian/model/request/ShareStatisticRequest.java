/*
 * Holds four share_ strings for type, status, url and method, each empty by default.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class ShareStatisticRequest extends BaseModelPostRequest {
	public String share_type = "";
	public String share_status = "";
	public String share_url = "";
	public String share_method = "";
	/**
	 * Prints all four fields, so an unset one shows as nothing after its equals sign.
	 */
	@Override
	public String toString() {
		return "ShareStatisticRequest [share_type=" + share_type
				+ ", share_status=" + share_status + ", share_url=" + share_url
				+ ", share_method=" + share_method + "]";
	}
	

}
