/*
 * Plain reply with a status string and a Pegging result; it does not extend BaseModelResponse.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.model.Pegging;

/**
 * 百度地理编码（地址转坐标）返回，status为"0"时成功
 */
public class PeggingBaiDuUrlResponse {
	public String status = "";
	public Pegging result = new Pegging();
}
