/*
 * Holds the trace steps as a list of OrderTraceDetails, along with minute, kdy name, kdy phone and
 * is_comment strings; toString prints every field.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class OrderTrace {
	public String minute = "";
	public List<OrderTraceDetails> trace_stace_arr = new ArrayList<OrderTraceDetails>();
	public String kdy_name = "";
	public String kdy_phone = "";
	public String is_comment = "";
	
	@Override
	public String toString() {
		return "OrderTrace [minute=" + minute + ", trace_stace_arr="
				+ trace_stace_arr + ", kdy_name=" + kdy_name + ", kdy_phone="
				+ kdy_phone + ", is_comment=" + is_comment + "]";
	}
}
