/*
 * Holds one header image of a drug list with its link targets; the width-to-height ratio arrives
 * as text scaled by 100.
 */
package com.cysatia.yaodian.model;

/**
 * 药品列表头部图片
 */
public class DrugHeaderView {
	public String image_url = "";
	public String aspect_ratio = "";	//宽高比，乘以100
	public String image_type = "";	//0或空网页 1药品 2加入清单
	public String image_drug_id = "";
	public String image_go_name = "";
	public String image_go_web = "";

	public float getAspectRatio() {
		float i = 1;
		try {
			// "150" gives 1.5; empty or non-integer text leaves the default 1.
			i = 1.00F * Integer.parseInt(aspect_ratio) / 100;
		} catch (Exception e) {
		}
		return i;
	}
}
