/*
 * Response carrying DrugDetailsListItem entries and turning them into a list of maps, each with
 * the fixed keys "key" and "value".
 */
package com.cysatia.yaodian.model.response;

import android.text.TextUtils;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.DrugDetailsListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrugDetailsListResponse extends BaseModelResponse{
	private static final long serialVersionUID = 1L;
	public  List<DrugDetailsListItem> result_json =new ArrayList<DrugDetailsListItem>();
	
	
	@Override
	public String toString() {
		return "LoginResponse [result_json=" + result_json + "]";
	}
	
	
	/**
	 * 功能：返回列表填充数据（跳过key或value为空的项）
	 */
	public List<Map<String, String>> getDetailsList(){
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map = null;
		for (int i = 0; i < result_json.size(); i++) {
			// TextUtils.isEmpty treats null and "" alike, so an item missing either part is
			// dropped; three items where the second has an empty value give a two-element list.
			if (!TextUtils.isEmpty(result_json.get(i).value) && !TextUtils.isEmpty(result_json.get(i).key)) {
				// A fresh map per row, so the rows do not share one map.
				map = new HashMap<String, String>();
				map.put("key", result_json.get(i).key);
				map.put("value", result_json.get(i).value);
				list.add(map);
			}
			
		}
		
		return list;
	}
	
}
