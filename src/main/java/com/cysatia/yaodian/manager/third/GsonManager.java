/*
 * Wraps one shared Gson instance to convert objects to and from JSON, to read the bundled
 * province/city/district list from the classpath, and to parse city coordinate lists.
 */
package com.cysatia.yaodian.manager.third;

import com.cysatia.yaodian.model.CityJsonBean;
import com.cysatia.yaodian.model.areainfo.AreaInfo;
import com.cysatia.yaodian.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * json与实体类互转
 */
public class GsonManager {
	private static final String TAG = "GsonManager";
	/** 省市区数据，随程序打包的资源文件 */
	private static final String AREA_INFO_FILE = "/area_info.json";
	/**
	 * A single Gson instance is shared by every method.
	 */
	private static final Gson gson = new Gson();

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	/** json为空或格式错误时返回null */
	public static <T> T fromJson(String json, Class<T> cls) {
		try {
			// Any parse error is logged with the input and turned into null.
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			LogUtils.e(TAG, "==json解析失败-->" + json, e);
			return null;
		}
	}

	/** 省市区列表，读取失败时为空列表 */
	public static List<AreaInfo> getAreaInfo() {
		// The file is read from the classpath root as UTF-8, and try-with-resources closes the
		// reader. A missing resource or bad JSON is caught and gives an empty list.
		try (Reader reader = new InputStreamReader(GsonManager.class.getResourceAsStream(AREA_INFO_FILE), "UTF-8")) {
			return gson.fromJson(reader, new TypeToken<List<AreaInfo>>() {}.getType());
		} catch (Exception e) {
			LogUtils.e(TAG, "==省市区数据读取失败", e);
			return new ArrayList<AreaInfo>();
		}
	}

	/** 城市经纬度列表 [{"n":名称,"g":"经度,纬度"}] */
	public static List<CityJsonBean> getByImgdata(String json) {
		// Unlike fromJson, parse errors here are not caught and reach the caller.
		return gson.fromJson(json, new TypeToken<List<CityJsonBean>>() {}.getType());
	}
}
