/*
 * Home-page discount popup data: login state, last address, image, button text, message and
 * activity images.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;

/**
 * 首页优惠弹框
 */
public class FavorableSelectType {
	public String type = "";	//1未登录 2已登录
	public String previous_address = "";	//上次的地址
	public String img_url = "";
	public String info = "";	//按钮文字
	public String message = "";
	public ArrayList<FavorableImgsUrl> favorable_img_url_arr = new ArrayList<FavorableImgsUrl>();

	/**
	 * 点击弹框后的跳转：1去登录 2去优惠券列表
	 */
	public String getGoto() {
		// Returns type itself, so the login state doubles as the tap target.
		return type;
	}
}
