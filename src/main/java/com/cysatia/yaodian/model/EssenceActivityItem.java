/*
 * One serializable featured activity: its id and name plus the list of drug entries shown in it.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 精品活动（cx2）
 */
public class EssenceActivityItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String activity_id = "";
	public String activity_name = "";
	public List<NewDetailsListItem> activity_drug_arr = new ArrayList<NewDetailsListItem>();
}
