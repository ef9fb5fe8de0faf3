/*
 * Builds Baidu Place API query URLs, either by keyword and region or by POI uid. Both getters
 * first URL-encode query and region as UTF-8 in place, then append the parameters to a base path
 * taken from MyConstants. The detail URL uses only output, scope and uids.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseModelPostRequest;

import java.net.URLEncoder;

/**
 * 百度地图-按照ak-uid或地址搜索
 *
 */
public class BaiduPlaceSearchRequest extends BaseModelPostRequest {
	
	public String region = ""; //地区编码，否
	
	public String query = "";  //查询关键字
	
	public String output = "json"; //输出格式，json或xml
	
	private String url  = "";   //查询的URL
	
	/**
	 * UId方式Request参数
	 */
	public String uids = "";       //POI唯一标识，否
	public String scope = "1";       //检索结果详细程度。取值为1 或空，则返回基本信息；
	
	private String place_v2_detail_url = "";
	
	//地址方式的URL
	public String getUrl() {
		try {
			// Encoding replaces the stored field, so after this call the field itself holds the
			// encoded value.
			query =  URLEncoder.encode(query, "UTF-8");  //关键字一定要编码，否则会出现乱码
			region =  URLEncoder.encode(region, "UTF-8");  //关键字一定要编码，否则会出现乱码
		} catch (Exception e) {
			// If encoding throws, the method still returns a URL built from whatever values the
			// fields hold at that point.
			e.printStackTrace();
		}
		return MyConstants.MyPath.PLACE_V2_SUGGESTION+"?ak=YOUR_BAIDU_AK&output="+output+"&query="+query+"&region="+region;
	}
	
	//Uid方式的URL
	public String getPlaceV2DetailUrl() {
		try {
			query =  URLEncoder.encode(query, "UTF-8");  //关键字一定要编码，否则会出现乱码
			region =  URLEncoder.encode(region, "UTF-8");  //关键字一定要编码，否则会出现乱码
		} catch (Exception e) {
			e.printStackTrace();
		}
		return MyConstants.MyPath.PLACE_V2_DETAIL+"?ak=YOUR_BAIDU_AK&output="+output+"&scope="+scope+"&uids="+uids;
	}
	
	
	@Override
	public String toString() {
		return "BaiduPlaceSearchRequest [region=" + region + ", query="
				+ query + ", output=" + output + ", url=" + url + ", uids="
				+ uids + ", scope=" + scope + ", place_v2_detail_url="
				+ place_v2_detail_url + "]";
	}
	
	
}
