/*
 * Holds one screen option's id, name and selection flag as strings.
 */
package com.cysatia.yaodian.model;

public class AddOnItemScreen {
	public String screen_id = "";
	public String screen_name = "";
	public String is_select = "";
	
	public AddOnItemScreen() {
		super();
	}

}
