/*
 * Holds a symptom list with its category image and that image's aspect ratio, which the getter
 * turns into a float.
 */
package com.cysatia.yaodian.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SymptomDic {

	//症状列表
	public List<FastDrug> symptom_arr = new ArrayList<FastDrug>();
	
	//分类图
	public String symptom_image = "";
	
	//分类图片宽高比例
	private String symptom_aspect_ratio = "";

	
	/**
	 * A non-empty ratio is read as an integer percentage divided by 100, so "150" gives 1.5f. An
	 * empty value, a decimal such as "1.5", or other unparsable text returns 44.5f as is, without
	 * that division.
	 */
	public float getSymptomAspectRatio()
	{
		try {
			if (TextUtils.isEmpty(symptom_aspect_ratio)) {
				return 44.5f;
			}
			
			int radio = Integer.parseInt(symptom_aspect_ratio);
			
			return (float) (radio*1.0/100);
			
		} catch (Exception e) {
			e.printStackTrace();
			return 44.5f;
		}
	}


	@Override
	public String toString() {
		return "SymptomDic [symptom_arr=" + symptom_arr + ", symptom_image="
				+ symptom_image + ", symptom_aspect_ratio="
				+ symptom_aspect_ratio + "]";
	}
	
}
