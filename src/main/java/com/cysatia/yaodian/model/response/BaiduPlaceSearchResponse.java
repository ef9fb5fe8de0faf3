/*
 * Serializable holder for a place-search reply with status, message and a result list; fields
 * start as empty strings and an empty list, and toString prints all three.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.model.BaiduPlaceSearchInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaiduPlaceSearchResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	public String status = "";
	public String message = "";
	public List<BaiduPlaceSearchInfo> result = new ArrayList<BaiduPlaceSearchInfo>();

	@Override
	public String toString() {
		return "BaiduPlaceSearchResponse [status=" + status + ", message="
				+ message + ", result=" + result + "]";
	}
}
