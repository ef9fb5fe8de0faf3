/*
 * Holds the title, description, image and link used when sharing the flash-sale page.
 */
package com.cysatia.yaodian.model;

/**
 * 类说明    : 限时秒杀分享Model :限时秒杀界面使用,对应的Key均是用于分享
 */
public class SeckillingShareModel
{

	/** 分享标题 */
	public String seckilling_share_title = "";
	/** 以下为分享相关信息 */
	public String seckilling_share_describe = "";
	public String seckilling_share_image = "";
	public String seckilling_share_url = "";

}
