package com.cysatia.yaodian.model;

/**
 * 首页顶部按钮实体类详细
 * 
 * <br>
 * <B>描述:</B>
 */
public class HomeButtonItem {
	/**
	 * 按钮图标
	 */
	public String home_button_image = "";
	/**
	 * 按钮标题
	 */
	public String home_button_title = "";
	/**
	 * 按钮类型
	 */
	public String home_button_type = "";
	/**
	 * 按钮名称
	 */
	public String home_button_name = "";
	/**
	 * 网页或者是本地名称
	 */
	public String home_button_web = "";
	/**
	 * 按钮对应id
	 */
	public String home_button_dir_id = "";

	/**
	 * 1表示这个item是被选中状态，0表示此item未被选中;默认 0
	 */
	public String index_tag = "0";
}
