/*
 * Holds a single is_pay_success string, empty by default.
 */
package com.cysatia.yaodian.model;

public class PayVerify {
	public String is_pay_success = "";

	@Override
	public String toString() {
		return "PayVerify [is_pay_success=" + is_pay_success + "]";
	}
}
