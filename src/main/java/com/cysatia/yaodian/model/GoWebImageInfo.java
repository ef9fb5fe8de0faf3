/*
 * Serializable post-order image entry: image, web target and a width-to-height ratio text scaled
 * by 100, turned into a float by getAspectRatio.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

/**
 * 下单后图片入口
 */
public class GoWebImageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String image_url = "";
	public String aspect_ratio = "";	//宽高比，乘以100
	public String image_go_name = "";
	public String image_go_web = "";

	public float getAspectRatio() {
		float i = 1;
		try {
			// "75" gives 0.75; a missing or non-integer value leaves 1.
			i = 1.00F * Integer.parseInt(aspect_ratio) / 100;
		} catch (Exception e) {
		}
		return i;
	}
}
