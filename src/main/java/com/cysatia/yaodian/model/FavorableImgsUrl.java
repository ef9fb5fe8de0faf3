/*
 * Serializable image of a discount activity, whose type picks the action and whose fields carry
 * the web or marketing target.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

/**
 * 优惠活动图片
 */
public class FavorableImgsUrl implements Serializable {
	private static final long serialVersionUID = 1L;
	public String img_url = "";
	public String type = "";	//0网页 1优惠券 2折扣券 3检查更新
	public String web_url = "";
	public String web_title = "";
	public String marketing_id = "";
}
