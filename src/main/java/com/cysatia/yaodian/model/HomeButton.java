/*
 * Holds the home page top bar: a list of HomeButtonItem entries plus the title background and
 * selected-state image strings.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部按钮实体类
 * 
 * <br>
 * <B>描述:</B>
 */
public class HomeButton {
	public List<HomeButtonItem> home_button_arr = new ArrayList<HomeButtonItem>();
	/**
	 * 标题背景图
	 */
	public String home_title_bg = "";
	/**
	 * 标题背景图选中状态
	 */
	public String home_button_image = "";
}
