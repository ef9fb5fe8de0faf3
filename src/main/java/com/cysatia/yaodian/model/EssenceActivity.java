/*
 * Wrapper for the list of featured activities, starting as an empty list.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品活动列表
 */
public class EssenceActivity {
	public List<EssenceActivityItem> essence_activity_arr = new ArrayList<EssenceActivityItem>();
}
