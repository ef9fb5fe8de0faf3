/*
 * Floating window data: its image, click type and the web page it opens, with share text and
 * image.
 */
package com.cysatia.yaodian.model;

/**
 * 浮动窗口
 */
public class GoWebFloatingWindow {
	public String image_url = "";
	public String alert_click_type = "";	//0或空为网页
	public String go_web_name = "";
	public String go_web_url = "";
	public String go_web_share_describe = "";
	public String go_web_share_image = "";
}
