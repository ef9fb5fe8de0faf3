/*
 * Serializable popup shown after placing an order: text or image content, button title, close
 * button position, and the web page it opens along with that page's share text and image.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

/**
 * 下单后弹框
 */
public class GoWebAlert implements Serializable {
	private static final long serialVersionUID = 1L;
	public String alert_type = "";	//1文字 2图片
	public String alert_click_type = "";	//0或空为网页
	public String alert_content = "";
	public String alert_btn_title = "";
	public String cancle_position = "";	//关闭按钮位置
	public String image_url = "";
	public String go_web_name = "";
	public String go_web_url = "";
	public String go_web_share_describe = "";
	public String go_web_share_image = "";
}
