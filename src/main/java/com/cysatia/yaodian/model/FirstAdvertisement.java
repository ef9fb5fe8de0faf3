package com.cysatia.yaodian.model;

/**
 * 首页轮播图
 */
public class FirstAdvertisement {
	public String advertisement_id = "";
	public String advertisement_name = "";
	public String advertisement_type = "";	//0分类目录 1推荐分类 2药品 3网页 4邀请好友
	public String advertisement_url = "";	//网页地址
	public String advertisement_img = "";	//轮播图片地址
}
