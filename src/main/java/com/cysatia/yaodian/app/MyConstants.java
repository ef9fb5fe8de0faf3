/*
 * Holds global constants. MyPath keeps every endpoint and web-page URL as mutable statics built
 * from two roots. Its static block builds them from the defaults when the class loads, and
 * changeRootUrl and changeBaiduRootUrl rebuild each derived field, so derived URLs always match
 * the last root set. MyDateFormat holds shared SimpleDateFormat instances, and ImageConstant fixes
 * the file uri that camera photos are read from.
 */
package com.cysatia.yaodian.app;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** 全局常量：接口与网页地址、日期格式、拍照图片地址 */
public interface MyConstants {

	/** 接口与网页地址：服务器根地址和百度Web服务根地址都可更换，其余地址由根地址拼出 */
	class MyPath {
		// 服务器根地址（默认与SettingManager.getRootUrl()的默认值相同）
		public static String ROOT_URL = "http://store.example";
		// 百度Web服务根地址
		public static String BAIDU_ROOT_URL = "http://api.map.baidu.com";

		// 接口地址，参数由BaseModelRequest拼接
		public static String URL;
		// 药品分享页，后接drug_id和&pharmacyId=
		public static String DRUG_SHARED_URL;
		// 促销页，后接pharmacy_id
		public static String PROMOTION_URL;
		// 出货小票，后接token=..&orderId=..
		public static String TRACE_ORDER_RECEIPT;
		public static String SERVICE_CLAUSE_URL;
		public static String YKD_PRIVACY;
		public static String OUR_PROMISE_PAGE;
		public static String BILL_SUPPLY;
		public static String PLACE_ORDER_INT;

		// 百度逆地理编码（附近地点），后接ak=..&location=纬度,经度
		public static String POI_SEARCH_URL;
		// 百度地点输入提示，后接?ak=..
		public static String PLACE_V2_SUGGESTION;
		// 百度地点详情，后接?ak=..&uids=..
		public static String PLACE_V2_DETAIL;
		// 百度地理编码，后接address=..&city=..
		public static String PEGGING_BAIDU_URL;

		static {
			// Builds the derived fields from the defaults, so they are non-null even if neither
			// change method is ever called.
			changeRootUrl(ROOT_URL);
			changeBaiduRootUrl(BAIDU_ROOT_URL);
		}

		/** 更换服务器根地址 */
		public static void changeRootUrl(String rootUrl) {
			ROOT_URL = rootUrl;
			URL = rootUrl + "/api";
			DRUG_SHARED_URL = rootUrl + "/web/drug_share?drugId=";
			PROMOTION_URL = rootUrl + "/web/promotion?pharmacyId=";
			TRACE_ORDER_RECEIPT = rootUrl + "/web/order_receipt?";
			SERVICE_CLAUSE_URL = rootUrl + "/web/service_clause";
			YKD_PRIVACY = rootUrl + "/web/privacy";
			OUR_PROMISE_PAGE = rootUrl + "/web/our_promise";
			BILL_SUPPLY = rootUrl + "/web/bill_supply";
			PLACE_ORDER_INT = rootUrl + "/web/place_order_int";
		}

		/** 更换百度Web服务根地址 */
		public static void changeBaiduRootUrl(String baiduRootUrl) {
			BAIDU_ROOT_URL = baiduRootUrl;
			// Ends with "&" so callers can append the ak and location query parameters directly.
			POI_SEARCH_URL = baiduRootUrl + "/geocoder/v2/?output=json&pois=1&";
			PLACE_V2_SUGGESTION = baiduRootUrl + "/place/v2/suggestion";
			PLACE_V2_DETAIL = baiduRootUrl + "/place/v2/detail";
			PEGGING_BAIDU_URL = baiduRootUrl + "/geocoder/v2/?ak=YOUR_BAIDU_AK&output=json&";
		}
	}

	/** 日期格式 */
	interface MyDateFormat {
		/**
		 * SimpleDateFormat is not thread-safe, so each of these shared instances should be used
		 * from one thread at a time.
		 */
		SimpleDateFormat DATE_FORMAT_YMDHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		SimpleDateFormat DATE_FORMAT_HM = new SimpleDateFormat("HH:mm", Locale.CHINA);
		SimpleDateFormat DATE_FORMAT_Md = new SimpleDateFormat("MM-dd", Locale.CHINA);
		SimpleDateFormat DATE_FORMAT_YEAR = new SimpleDateFormat("yyyy", Locale.CHINA);
		SimpleDateFormat DATA_FORMAT_ENYYMMDD = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
	}

	/** 拍照图片保存地址 */
	interface ImageConstant {
		/**
		 * Evaluated once, when ImageConstant is first used; the file name is fixed in the external
		 * storage root, so each new photo overwrites the previous one.
		 */
		Uri imageuri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "ykd_photo.jpg"));
	}
}
