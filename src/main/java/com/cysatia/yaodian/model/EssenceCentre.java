/*
 * Home-page featured section, held as a list of group items.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页精华分区
 */
public class EssenceCentre {
	public List<GroupItem> group_item_arr = new ArrayList<GroupItem>();
}
