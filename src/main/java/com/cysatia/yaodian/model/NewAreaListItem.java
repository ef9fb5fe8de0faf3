/*
 * Holds an area list grouped into letter_area_arr, where each group carries an area_arr of
 * AreaItem entries, and answers lookups against it. Each lookup walks every group and every entry
 * in order. Some lookups compare the display names city_show and district_show, others compare
 * city_name, district_name or area_id. getMySuggestionInfo converts between the two name sets in
 * either direction, while getShowAreaData and getAreaId map between names and area_id.
 */
package com.cysatia.yaodian.model;

import android.text.TextUtils;

import com.cysatia.yaodian.manager.third.BaiduBaseManager;

import java.util.ArrayList;
import java.util.List;

public class NewAreaListItem {
	/**
	 * No method here reads this list; every lookup below searches letter_area_arr only.
	 */
	public List<AreaItem> common_area_arr = new ArrayList<AreaItem>();
	public List<AreaListItem> letter_area_arr = new ArrayList<AreaListItem>();
	public String currentProvince = "";
	public String currentCity = "";
	public String currentQuyu = "";
	public String currentAreaId = "";

	/**
	 * Calls equals on the argument, so city must be non-null; returns true at the first entry
	 * whose city_show matches.
	 */
	public boolean isContainCity(String city){
		for (int i = 0; i < letter_area_arr.size(); i++) {
			AreaListItem areaitem = letter_area_arr.get(i);
			for (int j = 0; j < areaitem.area_arr.size(); j++) {
				if (city.equals(areaitem.area_arr.get(j).city_show)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Same scan as isContainCity, but it compares district_show, so quyu must be non-null.
	 */
	public boolean isContainQuyu(String quyu){
		for (int i = 0; i < letter_area_arr.size(); i++) {
			AreaListItem areaitem = letter_area_arr.get(i);
			for (int j = 0; j < areaitem.area_arr.size(); j++) {
				if (quyu.equals(areaitem.area_arr.get(j).district_show)) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Returns {province_show, city_show, district_show, area_id} of a matching entry, or four
	 * empty strings when nothing matches. An entry matches when its district_show equals areaName
	 * or its area_id equals areaId. The break leaves only the inner list, so later groups are
	 * still scanned and the last match across groups decides the result.
	 */
	public String[] getShowAreaData(String areaId,String areaName){
		String[] addressDatas = new String[]{"","","",""};
		
		for (int i = 0; i < letter_area_arr.size(); i++) {
			AreaListItem areaitem = letter_area_arr.get(i);
			for (int j = 0; j < areaitem.area_arr.size(); j++) {
				AreaItem item = areaitem.area_arr.get(j);
				String show_name = item.district_show;
				String item_area_id = item.area_id;	
				
				if (show_name.equals(areaName)) {
					addressDatas[0] = item.province_show;
					addressDatas[1] = item.city_show;
					addressDatas[2] = item.district_show;
					addressDatas[3] = item.area_id;
					break;
				}
				
				if(item_area_id.equals(areaId)){
					addressDatas[0] = item.province_show;
					addressDatas[1] = item.city_show;
					addressDatas[2] = item.district_show;
					addressDatas[3] = item.area_id;
					break;
				}
			}
		}
		return addressDatas;
	}
	
	public BaiduBaseManager.MySuggestionInfo getMySuggestionInfo(String city, String district, String keyword) {
		BaiduBaseManager.MySuggestionInfo myinfo = new BaiduBaseManager.MySuggestionInfo();
		// Keyword "0" means city and district are display names. They are copied as given, and the
		// matching entry supplies city_name and district_name for the setters. With no match the
		// setters are not called.
		if("0".equals(keyword)){
			myinfo.city = city;
			myinfo.district = district;
			for (int i = 0; i < letter_area_arr.size(); i++) {
				AreaListItem areaitem = letter_area_arr.get(i);
				for (int j = 0; j < areaitem.area_arr.size(); j++) {
					AreaItem item = areaitem.area_arr.get(j);
					if (city.equals(item.city_show) && district.equals(item.district_show)) {
						myinfo.setBaiduCity(item.city_name);
						myinfo.setBaiduDistrict(item.district_name);
						break;
					}
				}
			}
		}else{
			// Otherwise city and district are compared with city_name and district_name. An entry
			// whose district_name is empty also matches on the city alone, and then the district
			// setter gets an empty string.
			myinfo.setBaiduCity(city);
			for (int i = 0; i < letter_area_arr.size(); i++) {
				AreaListItem areaitem = letter_area_arr.get(i);
				for (int j = 0; j < areaitem.area_arr.size(); j++) {
					AreaItem item = areaitem.area_arr.get(j);
					if (city.equals(item.city_name) && district.equals(item.district_name)) {
						myinfo.city = item.city_show;
						myinfo.district = item.district_show;
						myinfo.setBaiduDistrict(district);
						break;
					}else if(city.equals(item.city_name) && TextUtils.isEmpty(item.district_name)){
						myinfo.city = item.city_show;
						myinfo.district = item.district_show;
						myinfo.setBaiduDistrict("");
						break;
					}
				}
			}
		}
		
		return myinfo;
	}
	
	/**
	 * Unlike getShowAreaData, this returns at the first entry that matches both display names; it
	 * returns an empty string when none does.
	 */
	public String getAreaId(String city, String district) {
		for (int i = 0; i < letter_area_arr.size(); i++) {
			AreaListItem areaitem = letter_area_arr.get(i);
			for (int j = 0; j < areaitem.area_arr.size(); j++) {
				AreaItem item = areaitem.area_arr.get(j);
				if (city.equals(item.city_show) && district.equals(item.district_show)) {
					return item.area_id;
				}
			}
		}
		return "";
	}
}
