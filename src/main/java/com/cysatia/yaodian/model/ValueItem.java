/*
 * Content of one table cell, either a title or an image as chosen by value_state, plus link data
 * interpreted according to link_type. All fields are raw strings with no parsing.
 */
package com.cysatia.yaodian.model;

public  class ValueItem {

    //1、是图片，0、是标题
    public String value_state;
    //**value_time :**（1）标题的时候就是真正内容，（2）图片的时候，比如（23：00——隔夜、12：00早、14：00中、18：00晚）
    public String value_time;
    //**value_title**:null(2)标题的时候就是真正内容，
    public String value_title;
    //图片链接地址
    public String img_url = "";
    //0时代表不可点击跳转；1时代表文章中跳转；2时代表药店列表跳转；3时代表分类商品列表跳转
    public String link_type = "";
    
    //**sale_name**：(3)代表分类名字
    public String sale_name = "";
    
    public String sales_url = "";
    
    public String sales_id = "";

	/**
	 * value_state, value_time and value_title have no initial value, so they print as "null" until
	 * set.
	 */
	@Override
	public String toString() {
		return "ValueItem [value_state=" + value_state + ", value_time="
				+ value_time + ", value_title=" + value_title + ", img_url="
				+ img_url + ", link_type=" + link_type + ", sale_name="
				+ sale_name + ", sales_url=" + sales_url + ", sales_id="
				+ sales_id + "]";
	}
}
