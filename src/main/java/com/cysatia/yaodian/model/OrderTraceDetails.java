/*
 * One trace step stored as strings; getTraceStace parses trace_stace to an int.
 */
package com.cysatia.yaodian.model;

public class OrderTraceDetails {
	public String trace_stace = "";
	public String trace_title = "";
	public String trace_describe = "";
	public String predict_time = "";
	public String minute = "";
	public String is_over_stace = "";
	public String is_click = "";

	/**
	 * Returns 2 when trace_stace is empty, null or not an integer; for example "3" gives 3 but ""
	 * gives 2.
	 */
	public int getTraceStace() {
		try {
			return Integer.parseInt(trace_stace);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 2;
		}
	}
}
