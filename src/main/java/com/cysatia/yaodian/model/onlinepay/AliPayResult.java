/*
 * Copies the resultStatus and result entries from the Alipay result map into fields read through
 * getters; a missing key reads as null.
 */
package com.cysatia.yaodian.model.onlinepay;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask.payV2返回的Map）
 */
public class AliPayResult {
	private String resultStatus;	//9000成功 8000处理中 6001取消
	private String result;

	public AliPayResult(Map<String, String> rawResult) {
		// A null map throws NullPointerException here.
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
