/*
 * Application object that builds the app-wide managers once in onCreate and returns them through
 * getters. SettingManager is created first because the server root URL, the saved login token and
 * the delivery pharmacy are read from it before the other managers exist. The static context is
 * set at the very start of onCreate, so getAppContext works for any code that runs afterwards. The
 * class also keeps the list of open activities used by exitAllActivity, and a hot-search cache
 * that lasts only as long as the process.
 */
package com.cysatia.yaodian.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cysatia.yaodian.base.BaseModelRequest;
import com.cysatia.yaodian.manager.SettingManager;
import com.cysatia.yaodian.manager.YkdStatisticsManager;
import com.cysatia.yaodian.manager.third.BaiduBaseManager;
import com.cysatia.yaodian.manager.third.ImageLoaderManager;
import com.cysatia.yaodian.manager.third.PayOnLineManager;
import com.cysatia.yaodian.manager.third.UmengAnalyticsManager;
import com.cysatia.yaodian.manager.third.UmengMessageManager;
import com.cysatia.yaodian.model.DrugHot;

import java.util.ArrayList;
import java.util.List;

/** 应用入口：创建并提供全局的设置、请求参数、图片加载、定位、统计、推送和支付管理 */
public class MyApplication extends Application {
	// 百度Web服务根地址的设置（与服务器根地址同存于SettingManager的default_url_info）
	public static final String BAIDU_URL_SETTING = "mBaiduUrl";

	/**
	 * Static, so code without a Context can reach the application; it stays null until onCreate
	 * runs.
	 */
	private static Context mAppContext;
	// 打开着的Activity
	public List<Activity> list = new ArrayList<Activity>();

	private SettingManager mSettingManager;
	private BaseModelRequest mBaseModelRequest;
	private ImageLoaderManager mImageLoaderManager;
	private BaiduBaseManager.BaiDuLocationManager mBaiDuLocationManager;
	private UmengAnalyticsManager mUmengAnalyticsManager;
	private UmengMessageManager mUmengMessageManager;
	private PayOnLineManager mPayOnLineManager;
	private YkdStatisticsManager mYkdStatisticsManager;
	// 搜索页热门搜索缓存
	private DrugHot mHotSearch;

	@Override
	public void onCreate() {
		super.onCreate();
		mAppContext = this;
		mSettingManager = new SettingManager(this);
		// 服务器和百度Web服务地址取自设置
		MyConstants.MyPath.changeRootUrl(mSettingManager.getRootUrl());
		// The Baidu root is read straight from the same "default_url_info" preferences under
		// BAIDU_URL_SETTING. The fallback is the current BAIDU_ROOT_URL, which at this point is
		// still the built-in value set when MyPath loaded.
		MyConstants.MyPath.changeBaiduRootUrl(getSharedPreferences("default_url_info", Context.MODE_PRIVATE)
				.getString(BAIDU_URL_SETTING, MyConstants.MyPath.BAIDU_ROOT_URL));
		// 公共请求参数：恢复已保存的登录token和配送药店
		mBaseModelRequest = new BaseModelRequest();
		// Restores the saved token and pharmacy_id into the shared request parameters, so requests
		// after a restart carry them without a new login.
		mBaseModelRequest.user_token = mSettingManager.getLoginModel().user_token;
		mBaseModelRequest.pharmacy_id = mSettingManager.getDeliveryAddress().pharmacy_id;

		// The Baidu SDK is initialised before BaiDuLocationManager is created below.
		BaiduBaseManager.initSDK(this);
		// Umeng analytics settings are static and are set before the analytics manager is created.
		UmengAnalyticsManager.setDebugMode(false);
		UmengAnalyticsManager.setCatchUncaughtExceptions(true);
		mUmengAnalyticsManager = new UmengAnalyticsManager(this);
		mUmengMessageManager = new UmengMessageManager(this);
		mImageLoaderManager = new ImageLoaderManager(this);
		mBaiDuLocationManager = new BaiduBaseManager.BaiDuLocationManager(this);
		mPayOnLineManager = new PayOnLineManager();
		// The same instance is returned by getYkdStatisticsManager and registered below for
		// activity lifecycle callbacks.
		mYkdStatisticsManager = new YkdStatisticsManager();
		// 应用退到后台时发送页面统计
		registerActivityLifecycleCallbacks(mYkdStatisticsManager);
	}

	public static Context getAppContext() {
		return mAppContext;
	}

	public SettingManager getSettingManager() {
		return mSettingManager;
	}

	public BaseModelRequest getBaseModelRequest() {
		return mBaseModelRequest;
	}

	public ImageLoaderManager getImageLoaderUtils() {
		return mImageLoaderManager;
	}

	public BaiduBaseManager.BaiDuLocationManager getBaiDuLocationManager() {
		return mBaiDuLocationManager;
	}

	public UmengAnalyticsManager getUmengAnalyticsManager() {
		return mUmengAnalyticsManager;
	}

	public UmengMessageManager getUmengMessageManager() {
		return mUmengMessageManager;
	}

	public PayOnLineManager getPayOnLineManager() {
		return mPayOnLineManager;
	}

	public YkdStatisticsManager getYkdStatisticsManager() {
		return mYkdStatisticsManager;
	}

	public DrugHot getHotSearchMap() {
		return mHotSearch;
	}

	public void saveHotSearchMap(DrugHot drugHot) {
		// Replaces the cached value; passing null clears it.
		mHotSearch = drugHot;
	}

	public List<Activity> getListActivity() {
		return list;
	}

	/** 关闭所有Activity */
	public void exitAllActivity() {
		exitAllActivity(null);
	}

	/** 关闭除activity以外的所有Activity */
	public void exitAllActivity(Activity activity) {
		// Iterates over a copy, so the list can change while activities are finishing without a
		// ConcurrentModificationException.
		for (Activity a : new ArrayList<Activity>(list)) {
			// Compares by reference; with null, no activity matches, so exitAllActivity() finishes
			// every listed activity.
			if (a != activity) {
				a.finish();
			}
		}
	}
}
