/*
 * Builds request URLs, sends them with HttpURLConnection and turns the replies into model objects
 * through GsonManager. Server calls go through doPostSubmit: it takes the shared signed parameters
 * from the app's base request, URL-encodes each value and posts the request object as JSON. The
 * Baidu calls pass a ready URL and send a GET. Every call that reaches the network goes through
 * request, which returns the reply text or null, and that result goes straight to
 * GsonManager.fromJson.
 */
package com.cysatia.yaodian.utils;

import com.cysatia.yaodian.app.MyApplication;
import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.manager.third.GsonManager;
import com.cysatia.yaodian.model.BaiduPoiResponse;
import com.cysatia.yaodian.model.response.BaiduPlaceSearchResponse;
import com.cysatia.yaodian.model.response.PeggingBaiDuUrlResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** 网络请求：服务器接口（POST，JSON）和百度Web服务（GET），网络或解析失败时返回null */
public class HttpClientUtils {
	private static final String TAG = "HttpClientUtils";

	/** 请求服务器接口，带定位和用户token */
	public static <T> T doPostSubmit(MyApplication myApp, String message_name, Object request, Class<T> cls) {
		// Delegates with isLoadIndexResource true and an empty indexResource.
		return doPostSubmit(myApp, message_name, request, cls, true, "");
	}

	/**
	 * 请求服务器接口
	 * @param isLoadIndexResource true:用公共参数里的定位和token  false:用indexResource作定位，不带token
	 * @param indexResource 定位 经度,纬度
	 */
	public static <T> T doPostSubmit(MyApplication myApp, String message_name, Object request, Class<T> cls,
			boolean isLoadIndexResource, String indexResource) {
		// 公共参数和签名（同步读取，调用方会临时替换pharmacy_id）
		String parameters = myApp.getBaseModelRequest().getParameters(message_name, myApp, isLoadIndexResource, indexResource);
		// The trailing '&' the loop leaves behind is cut off before sending.
		StringBuilder url = new StringBuilder(MyConstants.MyPath.URL).append('?');
		try {
			for (String pair : parameters.split("&")) {
				// Only the text after the first '=' is encoded, so "sign=a b" becomes "sign=a+b&".
				// A pair with no '=' gives i = -1, so the name part is empty and the whole pair is
				// encoded as a value.
				int i = pair.indexOf('=');
				url.append(pair.substring(0, i + 1)).append(URLEncoder.encode(pair.substring(i + 1), "UTF-8")).append('&');
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "==参数编码失败", e);
			// Any exception while building the query, including a null parameters string, ends the
			// call with null before any network access.
			return null;
		}
		// Drops the last '&' and posts the request object serialized to JSON; a null reply from
		// request is passed on to fromJson as is.
		return GsonManager.fromJson(request(url.substring(0, url.length() - 1), GsonManager.toJson(request)), cls);
	}

	/** 百度逆地理编码（附近地点） */
	public static BaiduPoiResponse doGetBaiDuPoi(String url) {
		// The URL is used exactly as given; no encoding is added here.
		return GsonManager.fromJson(request(url, null), BaiduPoiResponse.class);
	}

	/** 百度地点输入提示或地点详情 */
	public static BaiduPlaceSearchResponse doGetBaiDuPlaceSearch(String url) {
		return GsonManager.fromJson(request(url, null), BaiduPlaceSearchResponse.class);
	}

	/** 百度地理编码（地址转经纬度） */
	public static PeggingBaiDuUrlResponse doGetBaiDuPegging(String url) {
		return GsonManager.fromJson(request(url, null), PeggingBaiDuUrlResponse.class);
	}

	/** body为null时GET，否则以JSON POST；返回应答内容，失败返回null */
	private static String request(String url, String body) {
		LogUtils.i(TAG, "==url-->" + url + "\n==body-->" + body);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 10 s to connect and 20 s to read; a timeout throws and ends in the catch, which
			// returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// A null body keeps the default GET method; any non-null body, even an empty one,
			// makes a POST.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				// getOutputStream opens the connection; the body is written and closed before
				// getResponseCode reads the reply.
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, including 201 or 204, returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.w(TAG, "==HTTP " + conn.getResponseCode() + " " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies the reply in 4 KB chunks until read signals end of stream.
			for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
			in.close();
			// The whole reply is decoded as UTF-8, whatever charset the server declares.
			String json = bytes.toString("UTF-8");
			LogUtils.i(TAG, "==json-->" + json);
			return json;
		} catch (Exception e) {
			LogUtils.e(TAG, "==请求失败 " + url, e);
			return null;
		} finally {
			// Runs on success, on an error status and on an exception alike.
			if (conn != null) conn.disconnect();
		}
	}
}
