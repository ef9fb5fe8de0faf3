/*
 * Holds the text and time of an added comment, both empty by default.
 */
package com.cysatia.yaodian.model;

public class AddComment {
	public String add_content = "";
	public String add_time = "";
	
	public AddComment() {
		super();
	}

}
