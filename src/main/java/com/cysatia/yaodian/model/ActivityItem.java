/*
 * Serializable record of an activity item name with its category id and name. The toString method
 * prints all three fields in brackets.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

public class ActivityItem implements Serializable{
	private static final long serialVersionUID = 1L;
	public String activity_item_name = "";
	public String category_id = "";
	public String category_name = "";
	
	public ActivityItem() {
		super();
	}
	@Override
	public String toString() {
		return "ActivityItem [activity_item_name=" + activity_item_name
				+ ", category_id=" + category_id + ", category_name="
				+ category_name + "]";
	}
	

}
