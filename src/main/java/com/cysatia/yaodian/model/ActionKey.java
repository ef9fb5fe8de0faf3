/*
 * Holds a page action word and its type as strings, both empty by default.
 */
package com.cysatia.yaodian.model;

public class ActionKey {
	public String page_action_word = "";
	public String page_action_word_type = "";
	
	public ActionKey() {
		super();
	}

	
}
