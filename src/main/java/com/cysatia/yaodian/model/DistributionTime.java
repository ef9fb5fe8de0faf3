/*
 * Holds one distribution time option as strings: a type code, image, title, subtitle and display
 * text. It is Serializable with a fixed serialVersionUID, and toString quotes each field.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

public class DistributionTime implements Serializable {
	private static final long serialVersionUID = 1L;
	public String time_type = "";// 1可选择时间 2为一天配送时间
	public String time_image = "";	
	public String time_title = "";
	public String time_sub_title = "";
	public String delivery_time_show = "";// 展示数据

	@Override
	public String toString() {
		return "DistributionTime{" + "time_type='" + time_type + '\''
				+ ", time_image='" + time_image + '\'' + ", time_title='"
				+ time_title + '\'' + ", time_sub_title='" + time_sub_title
				+ '\'' + ", delivery_time_show='" + delivery_time_show + '\''
				+ '}';
	}
}
