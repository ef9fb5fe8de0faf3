/*
 * Describes one pop-up advertisement: id, title, optional web URL, one image URL per screen size
 * and a display duration, all kept as unparsed strings.
 */
package com.cysatia.yaodian.model;

public class WindowAdvertising {

	// 广告id
	public String window_id = "";
	// 广告图名称
	public String window_title = "";
	//调起WEB广告页面的地址，如果是空则调用原生
	public String window_url = "";
	//4寸图片url
	public String window_image_ip4 = "";
	//6寸手机图片url
	public String window_image_ipp = "";
	//5.1寸手机图片url
	public String window_image_ipx = "";
	//安卓图片url
	public String window_image_and = "";
	//广告持续多少秒
	public String window_time = "";

}
