package com.cysatia.yaodian.manager;

import android.text.TextUtils;

import com.cysatia.yaodian.model.Page;

import java.util.ArrayList;
import java.util.List;

/** 页面统计：记录页面的创建、显示、隐藏和点击 */
public class YkdStatisticsManager {
	// 记录的页面信息
	public List<Page> page_arr = new ArrayList<Page>();

	/**
	 * 页面的统计信息
	 * @param pageName 页面类名
	 * @param type 同一页面的不同用途，可为空
	 * @return {页面类型, 页面名称}
	 */
	public static String[] getPageInfo(String pageName, String type) {
		return new String[]{pageName, TextUtils.isEmpty(type) ? pageName : type};
	}
}
