/*
 * Holds one review's user, level, times and text, plus an AddComment list that, unlike the
 * strings, starts null.
 */
package com.cysatia.yaodian.model;

import java.util.List;

public class DrugComment {
	public String user_id="";
	public String user_name="";
	public String level="";
	public String create_time="";
	public String content="";
	public String buy_time="";
	public List<AddComment> add_comment_arr;
}
