/*
 * Holds one activity's type, title, text and image, with the image ratio as a string scaled by
 * 100.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

public class DrugActivityInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String activity_type = "";// 1促销
	public String activity_title = "";// 名字
	public String activity_info = "";// 内容
	public String activity_img = "";// 图片
	public String activity_img_ratio = "";// 图片宽高比

	/**
	 * "250" gives 2.5; unparsable text prints the trace and returns 2.
	 */
	public double getSctivityImgRatio() {
		try {
			double i = Double.parseDouble(activity_img_ratio);
			return i / 100;
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
	}
}
