/*
 * One recorded page action: its name, its type code, its ActionKey list and the time it was
 * created.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class PageKey {
	public String page_action_name = "";
	public String page_action_time = "";
	public String page_action_type = "";
	public List<ActionKey> page_action_key_arr = new ArrayList<ActionKey>();
	
	public PageKey(String page_action_name, String page_action_type, List<ActionKey> page_action_key_arr){
		this.page_action_name = page_action_name;
		// Stamped at construction in epoch milliseconds. The list is kept as the same reference,
		// so later changes made by the caller show up here.
		this.page_action_time = System.currentTimeMillis() + "";//毫秒
		this.page_action_type = page_action_type;
		this.page_action_key_arr = page_action_key_arr;
	}
	
}
