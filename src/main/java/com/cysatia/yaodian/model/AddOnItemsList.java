/*
 * Groups a list of commodities, a list of screen options and one text string. Both lists start
 * empty instead of null.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class AddOnItemsList {
	public List<Commodity> drug_list_arr = new ArrayList<Commodity>();
	public List<AddOnItemScreen> screen_arr = new ArrayList<AddOnItemScreen>();

	public String add_on_items_text = "";
	
	public AddOnItemsList() {
		super();
	}

}
