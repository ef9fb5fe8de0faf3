/*
 * Serializable group with an id, a name and a list of PackageCateItem; that item type is
 * serializable as well, so the list is written along with the group.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackageCate implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String package_cate_id = "";
	public String package_cate_name = "";
	public List<PackageCateItem> drug_cate_arr = new ArrayList<PackageCateItem>();
}
