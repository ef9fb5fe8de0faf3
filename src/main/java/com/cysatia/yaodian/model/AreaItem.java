/*
 * Serializable area record. It holds province, city, district and area values, each as a name and
 * a show string, plus a pinyin string and a title letter. It can give the pinyin in upper case.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.util.Locale;

public class AreaItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String province_name = "";
	public String province_show = "";
	public String city_name = "";
	public String city_show = "";
	public String district_name = "";
	public String district_show = "";
	public String area_id = "";
	public String area_show = "";
	public String area_pinyin = "";
	public String title_letter = "";
	
	public AreaItem() {
		super();
	}

	/**
	 * Upper-cases area_pinyin with the device's default locale, so the result can vary on locales
	 * with special casing rules such as Turkish.
	 */
	public String getAreapinYin(){
		return area_pinyin.toUpperCase(Locale.getDefault());
	}

	@Override
	public String toString() {
		return "AreaItem [province_name=" + province_name
				+ ", province_show=" + province_show + ", city_name="
				+ city_name + ", city_show=" + city_show + ", district_name="
				+ district_name + ", district_show=" + district_show
				+ ", area_id=" + area_id + ", area_show=" + area_show
				+ ", area_pinyin=" + area_pinyin + "]";
	}
	
	
}
