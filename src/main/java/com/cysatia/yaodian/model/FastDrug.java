/*
 * One top-level quick-buy category: id, name, selected and unselected icons, plus its
 * subcategories and image items.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速购药一级分类
 */
public class FastDrug {
	public String sort_id = "";
	public String sort_name = "";
	public String sort_img_true = "";	//选中图标
	public String sort_img_false = "";	//未选中图标
	public List<SortItem> sorts = new ArrayList<SortItem>();
	public List<SortsImageItem> sorts_images = new ArrayList<SortsImageItem>();
}
