/*
 * Holds a category's id, name and icon URL as strings, all empty by default. The toString method
 * prints them in brackets.
 */
package com.cysatia.yaodian.model;

public class CategoryItem {
	public String category_id = "";
	public String category_name = "";
	public String category_icon_url = "";

	public CategoryItem() {
		super();
	}

	@Override
	public String toString() {
		return "CategoryItem [category_id=" + category_id + ", category_name="
				+ category_name + ", category_icon_url=" + category_icon_url
				+ "]";
	}

}
