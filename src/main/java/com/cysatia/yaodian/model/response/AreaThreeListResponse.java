/*
 * Holds a province, city and district tree in result_json and derives lookup tables from it:
 * display-name lists for pickers, area ids keyed by display names or by raw names, and a map from
 * display to raw city-district pairs. initData walks the tree once and fills every table. It runs
 * in the constructor and again from each getter whose own table is empty, so a table fills on
 * first access after result_json gets data. Tables are only added to and never cleared, so a table
 * that is already filled does not follow later changes to result_json. showPopwindowData,
 * isCityDistrict and isCity scan result_json directly rather than the tables.
 */
package com.cysatia.yaodian.model.response;

import android.text.TextUtils;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.manager.third.BaiduBaseManager;
import com.cysatia.yaodian.model.CityItem;
import com.cysatia.yaodian.model.DistrictItem;
import com.cysatia.yaodian.model.ProvinceItem;
import com.cysatia.yaodian.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AreaThreeListResponse extends BaseModelResponse {

	private static final long serialVersionUID = 1L;
	public List<ProvinceItem> result_json = new ArrayList<ProvinceItem>();
	/** 省名称 */
	private List<String> provinceList = new ArrayList<String>(); 
	/** key是省名称，value是省里的cityName */
	private Map<String,List<String>> cityMap = new HashMap<String,List<String>>();
	/** key是市名称，value是市里的区列表 */
	private Map<String,List<String>> quyuMap = new HashMap<String,List<String>>();
	/** key是显示的省名市名区名，value是地区id */
	private Map<String,String> quyuIdMap = new HashMap<String,String>();
	/** key是百度的省名市名区名，value是地区id */
	private Map<String,String> quyuIdBaiduMap = new HashMap<String,String>();
	/** key是show意思的市名区名，value是百度的市名区名 */
	private Map<String,String> cityDistrictMapByShow = new HashMap<String,String>();
	
	/**
	 * With new, result_json is still the empty list built above, so this pass adds nothing and the
	 * tables fill later through the getters.
	 */
	public AreaThreeListResponse() {
		initData();
	}
	
	/**
	 * On a repeat pass the lists skip names already present and the maps overwrite equal keys, so
	 * nothing is duplicated; when display names repeat, the last put wins.
	 */
	private void initData() {
		ProvinceItem provinceItem;
		CityItem cityItem;
		DistrictItem districtItem;
		String key;
		String value;
		for (int i = 0; i < result_json.size(); i++) {
			provinceItem = result_json.get(i);
			// 将不重复的省信息添加到provinceList里
			if (provinceList.indexOf(provinceItem.getProvinceShow()) == -1) {
				provinceList.add(provinceItem.getProvinceShow());
			}
			
			for (int j = 0; j < provinceItem.city_arr.size(); j++) {
				cityItem = provinceItem.city_arr.get(j);
				// Keyed by the province display name, so provinces that share a display name merge
				// their cities into one list.
				List<String> cityList = cityMap.get(provinceItem.getProvinceShow());
				if (cityList==null) {
					cityList = new ArrayList<String>();
					cityMap.put(provinceItem.getProvinceShow(), cityList);
				}
				// 将不重复的市信息添加到cityList里
				if (cityList.indexOf(cityItem.getCityShow()) == -1) {
					cityList.add(cityItem.getCityShow());	
				}
				
				for (int k = 0; k < cityItem.district_arr.size(); k++) {
					districtItem = cityItem.district_arr.get(k);
					// Keyed by the city display name alone, so same-named cities in different
					// provinces share one district list.
					List<String> quyuList = quyuMap.get(cityItem.getCityShow());
					if (quyuList==null) {
						quyuList = new ArrayList<String>();
						quyuMap.put(cityItem.getCityShow(), quyuList);
					}
					// 将不重复的区信息添加到quyuList里
					if (quyuList.indexOf(districtItem.getDistrictShow()) == -1) {
						quyuList.add(districtItem.getDistrictShow());	
					}
					
					// Parts are joined with no separator, e.g. "A"+"BC"+"D" and "AB"+"C"+"D" both
					// give "ABCD" and collide, the later id winning.
					key = provinceItem.getProvinceShow() + cityItem.getCityShow()+districtItem.getDistrictShow();
					value = cityItem.district_arr.get(k).area_id;
					String baiduKey = provinceItem.province_name + cityItem.city_name + districtItem.district_name;
					quyuIdMap.put(key, value);
					quyuIdBaiduMap.put(baiduKey, value);
					// Joined with "-" as in "X-Y"; getMySuggestionInfo splits on "-" and needs
					// exactly two parts, so names containing "-" do not round-trip.
					cityDistrictMapByShow.put(cityItem.getCityShow()+"-"+districtItem.getDistrictShow(), cityItem.city_name+"-"+districtItem.district_name);
				}
			}
		}
	}
	
	public List<String> getProvinceList(){
		// If result_json is empty too, initData adds nothing and runs again on every call.
		if (provinceList.size()==0) {// 省信息列表为空，重新加载
			initData();
		}
		return provinceList;
	}
	
	public Map<String, List<String>> getCityMap() {
		if (cityMap.size()==0){// 市信息列表为空，重新加载
			initData();
		}
		return cityMap;
	}

	public Map<String, List<String>> getQuyuMap() {
		if (quyuMap.size()==0){// 区信息列表为空，重新加载
			initData();
		}
		return quyuMap;
	}
	
	/**
	 * Same refill-on-empty pattern as the other getters.
	 */
	public Map<String, String> getQuyuIdMap() {
		if (quyuIdMap.size()==0){
			initData();
		}
		return quyuIdMap;
	}

	public Map<String, String> getQuyuIdBaiduMap() {
		if (quyuIdBaiduMap.size()==0){
			initData();
		}
		return quyuIdBaiduMap;
	}
	
	/** 
	 * 给弹出框赋值
	 * @param areaIdS 区id
	 * @param areaNameS 显示的区名
	 */
	public String[] showPopwindowData(String areaIdS,String areaNameS){
		// Starts as three empty strings, which is what callers get when no district matches.
		String[] areaArray = new String[]{"","",""};
		ProvinceItem provinceItem;
		CityItem cityItem;
		DistrictItem districtItem;
		for (int i = 0; i < result_json.size(); i++) {
			provinceItem = result_json.get(i);
			for (int j = 0; j < provinceItem.city_arr.size(); j++) {
				cityItem = provinceItem.city_arr.get(j);
				for (int k = 0; k < cityItem.district_arr.size(); k++) {
					districtItem = cityItem.district_arr.get(k);
					String disId = districtItem.area_id;
					String disName = districtItem.getDistrictShow();
					// 判断areaIdS和disId相等或disName和areaNameS相等
					if (disId.equals(areaIdS) || disName.equals(areaNameS)) {
						areaArray[0] = provinceItem.getProvinceShow();// 显示的省
						areaArray[1] = cityItem.getCityShow();// 显示的市
						areaArray[2] = districtItem.getDistrictShow();// 显示的区
						if (disId.equals(areaIdS)) {
							return areaArray;
						}
						// Leaves only the district loop; the scan resumes with the next city.
						break;
					}
				}
			}
		}
		return areaArray;
	}
	
	/** 
	 * 在显示的市区名和百度的市区名之间互相转换
	 * @param potentialCityOrTmpDisName 市名
	 * @param areaOrTmpCityName 区名
	 * @param type 1-传入百度的市区名，补充显示的市区名; 2-传入显示的市区名，补充百度的市区名
	 */
	public BaiduBaseManager.MySuggestionInfo getMySuggestionInfo(String potentialCityOrTmpDisName,String areaOrTmpCityName,String type) {
		BaiduBaseManager.MySuggestionInfo mySuggestionInfo = new BaiduBaseManager.MySuggestionInfo();
		// Refills the table when it is empty, as the getters do.
		if (cityDistrictMapByShow.size()==0) {
			// 重新加载市-区集合
			initData();
		}
		// Reverse lookup scans every entry's value; if several display pairs map to the same raw
		// pair, HashMap iteration order decides which one is used.
		if ("1".equals(type)) {// 传入的是百度的市区名
			
			mySuggestionInfo.setBaiduCity(potentialCityOrTmpDisName);
			mySuggestionInfo.setBaiduDistrict(areaOrTmpCityName);
			
			String[] cityDis;
			Set<String> set = cityDistrictMapByShow.keySet();
			for (String cityDis2 : set) {
				if (cityDistrictMapByShow.get(cityDis2).equals(potentialCityOrTmpDisName+"-"+areaOrTmpCityName)) {
					cityDis = cityDis2.split("-");
					// Accepts only keys that split into exactly two parts; other keys are passed
					// over and the scan continues.
					if (cityDis != null && cityDis.length == 2) {
						mySuggestionInfo.city = cityDis[0];
						mySuggestionInfo.district = cityDis[1];
						break;
					}
				}
			}
		}else if("2".equals(type)){
			// 保存显示的市区信息
			mySuggestionInfo.city = potentialCityOrTmpDisName;
			mySuggestionInfo.district = areaOrTmpCityName;
			String[] cityDis;
			// 获取显示的市区名对应的百度市区名
			String dis = cityDistrictMapByShow.get(potentialCityOrTmpDisName+"-"+areaOrTmpCityName);
			// isEmpty also catches the null that get returns for an unknown pair, leaving only the
			// display fields set.
			if (TextUtils.isEmpty(dis)) {
				return mySuggestionInfo;
			}
			cityDis = dis.split("-");
			if (cityDis.length != 2) {// 未获取到合适的百度市区信息
				return mySuggestionInfo;
			}
			mySuggestionInfo.setBaiduCity(cityDis[0]);
			mySuggestionInfo.setBaiduDistrict(cityDis[1]);
		}
		// Any type other than "1" or "2" reaches here with nothing set.
		return mySuggestionInfo;
	}
	
	/**
	 * 判断给定的区是否存在（城市只用于日志）
	 * @param cityName 城市
	 * @param quyuName 区
	 * @return  true-存在，false-不存在
	 */
	public boolean isCityDistrict(String cityName,String quyuName) {
		LogUtils.i("TAG", "==isCityDistrict,city-->"+cityName+",quyu-->"+quyuName);
		ProvinceItem provinceItem;
		CityItem cityItem;
		DistrictItem districtItem;
		for (int i = 0; i < result_json.size(); i++) {
			provinceItem = result_json.get(i);
			for (int j = 0; j < provinceItem.city_arr.size(); j++) {
				cityItem = provinceItem.city_arr.get(j);
				for (int k = 0; k < cityItem.district_arr.size(); k++) {
					districtItem = cityItem.district_arr.get(k);
					String disName = districtItem.getDistrictShow();
					// Matches the district display name anywhere in the tree and returns on the
					// first hit.
					if (disName.equals(quyuName)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 判断给定的城市是否存在
	 * @param cityName 城市
	 * @return  true-存在，false-不存在
	 */
	public boolean isCity(String cityName) {
		LogUtils.i("TAG", "==isCityDistrict,city-->"+cityName);
		ProvinceItem provinceItem;
		CityItem cityItem;
		for (int i = 0; i < result_json.size(); i++) {
			provinceItem = result_json.get(i);
			for (int j = 0; j < provinceItem.city_arr.size(); j++) {
				cityItem = provinceItem.city_arr.get(j);
				// Compares the raw city_name field, not getCityShow, so a display name that
				// differs from the raw name does not match.
				if (cityItem.city_name.equals(cityName)){
					return true;
				}
			}
		}
		return false;
	}
}
