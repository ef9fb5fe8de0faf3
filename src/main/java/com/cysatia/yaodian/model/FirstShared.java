/*
 * Serializable sharing info: the share type plus the URL, title, text and image used for the
 * share.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

/**
 * 分享信息
 */
public class FirstShared implements Serializable {
	private static final long serialVersionUID = 1L;
	public String shared_type = "";	//4为邀请好友页面
	public String shared_url = "";
	public String shared_title = "";
	public String shared_content = "";
	public String shared_img_url = "";
}
