/*
 * Plain data block of string fields with a Commodity list and an ActivityItem list, using Java
 * serialization with a fixed serialVersionUID. For an instance to be written out, the elements of
 * both lists must be serializable too.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewDetailsListItem implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<Commodity> drug_hot_arr = new ArrayList<Commodity>();
	public String drug_hot_id = "";
	public String drug_hot_name = "";
	public String drug_hot_color = "";
	public String drug_hot_url = "";
	public List<ActivityItem> activity_item_arr = new ArrayList<ActivityItem>();
	public String drug_hot_link_type = "";
	public String drug_hot_link_name = "";
	public String drug_hot_link_dir_id = "";
	public String drug_hot_link_url = "";
	@Override
	public String toString() {
		// Prints every field, and expands both lists through their elements' toString.
		return "NewDetailsListItem [drug_hot_arr=" + drug_hot_arr
				+ ", drug_hot_id=" + drug_hot_id + ", drug_hot_name="
				+ drug_hot_name + ", drug_hot_color=" + drug_hot_color
				+ ", drug_hot_url=" + drug_hot_url + ", activity_item_arr="
				+ activity_item_arr + ", drug_hot_link_type="
				+ drug_hot_link_type + ", drug_hot_link_name="
				+ drug_hot_link_name + ", drug_hot_link_dir_id="
				+ drug_hot_link_dir_id + ", drug_hot_link_url="
				+ drug_hot_link_url + "]";
	}
}
