/*
 * Wraps the Baidu map SDK: a static initSDK call, a location manager that runs two LocationClient
 * instances, and a serializable holder for search suggestions. The one-shot client mLocClient
 * reports each fix to locationHandler as a LOCATION_SUCCESS message carrying a BaiduLocation, or
 * as LOCATION_ERROR, and then stops itself, so startLocation must be called again for every new
 * fix. The periodic client mZhouQiClient fires every 60 seconds and stores each fix through the
 * application's setting manager instead of the handler; it sends only failures to locationHandler.
 * Both clients share the context and locationHandler fields of one BaiDuLocationManager.
 */
package com.cysatia.yaodian.manager.third;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.cysatia.yaodian.app.MyApplication;
import com.cysatia.yaodian.model.BaiduLocation;
import com.cysatia.yaodian.model.LocationItem;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.io.Serializable;

public class BaiduBaseManager {
	/**
	 * Initializes the Baidu map SDK with the application object; it is static and keeps no state
	 * here.
	 */
	public static void initSDK(MyApplication application) {
		SDKInitializer.initialize(application);
	}
	public static class BaiDuLocationManager{
		
		private Context context;

		public static final int LOCATION_SUCCESS = 1;
		public static final int LOCATION_ERROR = 0;

		private String TAG = getClass().getSimpleName();

		/**
		 * Receives the result messages of both listeners. While it is null, one-shot results are
		 * dropped and neither client reports failures, so callers assign it before startLocation.
		 */
		public Handler locationHandler;
		public LocationClient mLocClient;
		public LocationClient mZhouQiClient;

		// ====================百度定位========================================
		private BDLocationListener mLocationListener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				LogUtils.i(TAG, "===onReceiveLocation(),location-->"
						+ location);
				if (location != null) {
					String city = location.getCity();
					String district = location.getDistrict();
					String address = location.getAddrStr();
					double dLatitude = location.getLatitude();
					double dLongtitude = location.getLongitude();

					if (locationHandler != null) {
						Message msg = locationHandler.obtainMessage();
						LogUtils.i(TAG, "===city-->" + city);
						// A fix without a city counts as a failure, even though coordinates may be
						// present.
						if (city == null) {
							msg.what = LOCATION_ERROR;
							msg.sendToTarget();
						} else {
							// Keeps the city text before its first 市, e.g. a three-character name
							// ending in 市 gives indexOf 2 and keeps characters 0 and 1; a city
							// without 市 is kept whole.
							int index = city.indexOf("市");
							if (index != -1)
								city = city.substring(0, index);

							// Keeps only the address text after its first 市, dropping everything
							// up to and including it; an address without 市 is kept whole.
							int index2 = address.indexOf("市");
							if (index2 != -1)
								address = address.substring(index2 + 1,
										address.length());

							BaiduLocation mBaiduLocation = new BaiduLocation();
							mBaiduLocation.dLat = dLatitude + "";
							mBaiduLocation.dLon = dLongtitude + "";
							mBaiduLocation.city = city;
							mBaiduLocation.address = address;
							mBaiduLocation.district = district;

							msg.what = LOCATION_SUCCESS;
							msg.obj = mBaiduLocation;
							msg.sendToTarget();
						}

					}
				} else {
					if (locationHandler != null) {
						Message msg = locationHandler.obtainMessage();
						msg.what = LOCATION_ERROR;
						msg.sendToTarget();
					}
				}
				// Stopping after every callback, success or not, turns the 1000 ms scan span into
				// a single request per startLocation call.
				mLocClient.stop();
			}
		};

		// ================定位结束============================================

		public void stopLocation() {
			if (mLocClient != null)
				mLocClient.stop();
		}
		
		/**
		 * True only while the one-shot client exists and has started but not yet been stopped by
		 * its listener.
		 */
		public boolean isLocationRun(){
			return mLocClient!=null&&mLocClient.isStarted();
		}
		
		public boolean isLocationNull(){
			return mLocClient==null;
		}

		public void startLocation() {
			if (mLocClient != null)
				mLocClient.start();
		}

		/**
		 * Builds both clients at once; neither starts until startLocation or startZhouQiLocation
		 * is called.
		 */
		public BaiDuLocationManager(Context context) {
			this.initLocationInfo(context);
			this.initLocationZhouQi(context);
		}

		private BDLocationListener mLocationZhouQiListener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				
				// When MyUtils.isRunApp reports false, the periodic client is stopped, but this
				// fix is still logged and saved below.
				if(!MyUtils.isRunApp(context)){
					LogUtils.i(TAG, "==111onReceiveLocation 不是前台");
					mZhouQiClient.stop();
				}else{
					LogUtils.i(TAG, "==111onReceiveLocation 是前台");
				}
				
				LogUtils.i(TAG, "===onReceiveLocation(),location-->"
						+ location);
				if (location != null) {
					String city = location.getCity();
					String district = location.getDistrict();
					String address = location.getAddrStr();
					double dLatitude = location.getLatitude();
					double dLongtitude = location.getLongitude();

					// Unlike the one-shot listener, city and address are stored untrimmed.
					BaiduLocation mBaiduLocation = new BaiduLocation();
					mBaiduLocation.dLat = dLatitude + "";
					mBaiduLocation.dLon = dLongtitude + "";
					mBaiduLocation.city = city;
					mBaiduLocation.address = address;
					mBaiduLocation.district = district;
					// The fix is saved only when the manager was built with the MyApplication
					// instance; with any other context a successful periodic fix is discarded.
					if (context != null && context instanceof MyApplication){
						LogUtils.i(TAG, "==111context MyApplication-->"+String.valueOf(context));
						((MyApplication)context).getSettingManager().saveLocation(mBaiduLocation);
					}
				} else {
					// Periodic failures use the same LOCATION_ERROR code as the one-shot client,
					// so the handler cannot tell which client failed.
					if (locationHandler != null) {
						Message msg = locationHandler.obtainMessage();
						msg.what = LOCATION_ERROR;
						msg.sendToTarget();
					}
				}
			}
		};

		private void initLocationZhouQi(Context context) {
			this.context = context;
			mZhouQiClient = new LocationClient(context);
			mZhouQiClient.registerLocationListener(mLocationZhouQiListener);
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
			option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
			// A 60 000 ms span makes this client repeat until shopZhouQiLocation or the foreground
			// check stops it.
			option.setScanSpan(60 * 1000);// 设置发起定位请求的间隔时间为60000ms
			option.setTimeOut(5 * 1000);// 超时时间
			option.setIsNeedAddress(true);// 需要地址信息
			mZhouQiClient.setLocOption(option);
		}

		private void initLocationInfo(Context context) {
			this.context = context;
			mLocClient = new LocationClient(context);
			mLocClient.registerLocationListener(mLocationListener);
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
			option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
			option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
			option.setTimeOut(5 * 1000);// 超时时间
			option.setIsNeedAddress(true);// 需要地址信息
			mLocClient.setLocOption(option);
		}
		
		/**
		 * Restarts the periodic client: a running one is stopped first, and a stopped one is
		 * simply started.
		 */
		public void startZhouQiLocation(){
			if(mZhouQiClient.isStarted())
				mZhouQiClient.stop();
			mZhouQiClient.start();
		}
		
		public void shopZhouQiLocation(){
			mZhouQiClient.stop();
		}

		public static interface OnZhouQiLocationListener{
			void succ();
		}
	}

	/**
	 * Serializable holder for one place suggestion. Its public string fields default to empty, and
	 * the Baidu getters and setters read and write the city, district and key of a wrapped SDK
	 * SuggestionInfo.
	 */
	public static class MySuggestionInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public String uid = "";
		public String city = "";
		public String district = "";
		public String name = "";
		public String address = "";
		public String mLonLat = "";
		public LocationItem location = new LocationItem();
		private SuggestionResult.SuggestionInfo mSuggestionInfo = new SuggestionResult.SuggestionInfo();

		public void setBaiduCity(String city) {
			this.mSuggestionInfo.city = city;
		}

		public String getBaiduCity() {
			return this.mSuggestionInfo.city;
		}

		public void setBaiduDistrict(String district) {
			this.mSuggestionInfo.district = district;
		}

		public String getBaiduDistrict() {
			return this.mSuggestionInfo.district;
		}

		public void setBaiduKey(String key) {
			this.mSuggestionInfo.key = key;
		}

		public String getBaiduKey() {
			return this.mSuggestionInfo.key;
		}
		
		/**
		 * Returns "lng,lat" only when both coordinates are non-empty, else an empty string; e.g.
		 * lat 30.5 and lng 114.3 give "114.3,30.5".
		 */
		public String getLication(){
			if(!TextUtils.isEmpty(location.lat)&&!TextUtils.isEmpty(location.lng))
				return location.lng+","+location.lat;
			return "";
		}
	}
	
	public static class BaiduSearchManager{
		
		
	}
	

}
