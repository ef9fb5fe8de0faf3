/*
 * Hot-search data: the hot search words and the hot categories, both starting as empty lists.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索
 */
public class DrugHot {
	public List<String> hot_arr = new ArrayList<String>();	//热搜词
	public List<CategoryItem> hot_category = new ArrayList<CategoryItem>();	//热门分类
}
