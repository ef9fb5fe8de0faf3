/*
 * Groups three lists of orders, category counts and picture items, each created empty.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class PersonalData {
	public List<PersonOrder> person_order = new ArrayList<PersonOrder>();
	public List<CategoryCountOrder> category_count = new ArrayList<CategoryCountOrder>();
	public List<PersonalPicItem> pic_arr = new ArrayList<PersonalPicItem>();
}
