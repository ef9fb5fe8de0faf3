/*
 * Records page-visit events into the app's shared statistics list and tracks this fragment's
 * network tasks. onCreate reads the store id, the phone and a two-part page descriptor. Create,
 * resume, pause and destroy then each append a Page with a different status code to page_arr while
 * that descriptor has two entries. exeAsyncTask keeps one task per task class, and onPause cancels
 * any still tracked. The host must be a BaseActivity, and onAttach must run first, since later
 * steps cast the stored activity.
 */
package com.cysatia.yaodian.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.manager.YkdStatisticsManager;
import com.cysatia.yaodian.manager.third.ImageLoaderManager;
import com.cysatia.yaodian.manager.third.UmengAnalyticsManager;
import com.cysatia.yaodian.model.Page;
import com.cysatia.yaodian.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment implements MyConstants,View.OnTouchListener{
	protected final String TAG = getClass().getSimpleName();
	/**
	 * Set in onAttach; later callbacks cast it to BaseActivity to reach myApp.
	 */
	public Activity activity ;

	protected ImageLoaderManager mImageLoaderManager;//图片加载管理类
	protected UmengAnalyticsManager mUmengAnalyticsManager;//umeng统计管理类
	
	/**
	 * Filled by exeAsyncTask with at most one task per task class name, and emptied in onPause.
	 */
	private List<NetWorkAsyncTask<Object, Void, Object>> mNetWorkList = new ArrayList<NetWorkAsyncTask<Object, Void, Object>>();//异步请求列表
	/**
	 * Two-entry page descriptor from YkdStatisticsManager; when null or of another length, no Page
	 * is built from it.
	 */
	protected String[] str;
	protected View rootView;//当前布局的根控件
	/**
	 * Status "3" page for the current visit, cached so getOnResumePage can return it.
	 */
	private Page onResumePage;
	private String pharmacy_id = "";//门店id
	private String phone = "";
	
	/**
	 * 在Fragment被装载到Activity 后回调 <br /><br />
	 * @param activity 父Activity对象
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	/**
	 * 在Fragment创建时回调 <br /><br />
	 * @param savedInstanceState 保存的状态
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Store id and phone are read once here and reused in every Page this fragment records.
		pharmacy_id = ((BaseActivity)activity).myApp.getSettingManager().getDeliveryAddress().pharmacy_id;
		phone = ((BaseActivity)activity).myApp.getSettingManager().getLoginModel().user_phone;
		
		String fragmentName = this.getClass().getSimpleName();
		// Only SortFragment varies its descriptor: the host intent's webName extra picks the
		// label, and any other or missing value falls to the last branch.
		if(fragmentName.equals("SortFragment")){
			String webName=activity.getIntent().getStringExtra("webName");
			if("平台资质".equals(webName)){
				str = YkdStatisticsManager.getPageInfo(fragmentName, "平台");
			}else if("邀请好友".equals(webName)){
				str = YkdStatisticsManager.getPageInfo(fragmentName, "邀请");
			}else{
				str = YkdStatisticsManager.getPageInfo(fragmentName, "促销");
			}
		}else{
			str = YkdStatisticsManager.getPageInfo(fragmentName,"");
		}
		
		String logStr = "";
		if(str != null && str.length == 2){
			logStr = str[0] + "," + str[1];
		}
		
		LogUtils.i(TAG, "==onCreate,str-->" + logStr);
		
		// Records the creation entry, status "1", in the shared page_arr list.
		if(str != null && str.length == 2){
			((BaseActivity)activity).myApp.getYkdStatisticsManager().page_arr.add(
					new Page(pharmacy_id,phone,str[0],str[1],null,"1"));
		}
		
		
		// 全局变量初始化
		if(activity != null && ((BaseActivity)activity).myApp != null){
			mImageLoaderManager =((BaseActivity)activity).myApp.getImageLoaderUtils();
		}
		
		// 全局变量初始化
		if(activity != null && ((BaseActivity)activity).myApp != null){
			mUmengAnalyticsManager = ((BaseActivity)activity).myApp.getUmengAnalyticsManager();
		}
	}
	
	/**
	 * 在Fragment建立根控件时回调 <br /><br />
	 * @param inflater 布局加载器
	 * @param container 父容器
	 * @param savedInstanceState 保存的状态
	 * @return 根视图对象
	 */
	@SuppressLint("ShowToast")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		LogUtils.i(TAG, "====="+getClass().getSimpleName());
		// 下面代码是布局重用时使用，即把原先依附的父控件中移除，不然又被加到新的Activy中去会报错
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}


	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//为根布局添加onTouch方法。只有根布局可以实现onTouch方法。
		view.setOnTouchListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		LogUtils.i(TAG, "==onResume执行");
		String logStr = "";
		if(str != null && str.length == 2){
			logStr = str[0] + "," + str[1];
		}

		LogUtils.i(TAG, "==onResume,str-->" + logStr);
		// With a descriptor, a new "3" entry is added; otherwise the host BaseActivity's resume
		// page is borrowed, and if that is null an entry with empty names is used, though only the
		// first case is added to page_arr.
		if(str != null && str.length == 2){
			LogUtils.i(TAG, "==onResume,true");
			onResumePage = new Page(pharmacy_id,phone,str[0],str[1],null,"3");
			((BaseActivity)activity).myApp.getYkdStatisticsManager().page_arr.add(onResumePage);
		}else{
			LogUtils.i(TAG, "==onResume,false");
			if(activity instanceof BaseActivity){
				LogUtils.i(TAG, "==onResume,activity true");
				onResumePage = ((BaseActivity)activity).getOnResumePage();
			}
		}
		
		if(onResumePage == null){
			onResumePage = new Page(pharmacy_id,phone,"","",null,"3");
		}
		
		LogUtils.i(TAG, "==fragment-->"+getClass().getSimpleName());
		// Paired with onPageEnd in onPause under the same page name.
		mUmengAnalyticsManager.onPageStart("MainScreen");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Fragment暂停回调 <br /><br />
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		LogUtils.i(TAG, "==onPause执行");
		
		if(str != null && str.length == 2){
			((BaseActivity)activity).myApp.getYkdStatisticsManager().page_arr.add(
					new Page(pharmacy_id,phone,str[0],str[1],null,"4"));
		}
		
		mUmengAnalyticsManager.onPageEnd("MainScreen");
		
		// Cancels each tracked task without refresh, from the front, until the list is empty.
		while (mNetWorkList.size() > 0) {
			mNetWorkList.get(0).cancelAsyncTaskNoRefresh();
			mNetWorkList.remove(0);
		}
	}

	/**
	 * 在Fragment结束时回调 <br /><br />
	 */
	@Override
	public void onDestroy() {
		// Adds the destroy entry, status "2", before super.onDestroy runs.
		if(str != null && str.length == 2){
			((BaseActivity)activity).myApp.getYkdStatisticsManager().page_arr.add(
					new Page(pharmacy_id,phone,str[0],str[1],null,"2"));
		}
		super.onDestroy();
	}
	

	/**
	 * 获取离开Fragment页面时的信息
	 */
	public Page getOnResumePage(){
		
		// Builds the page lazily when onResume has not run yet; only a page with a real descriptor
		// is added to page_arr.
		if(onResumePage == null){
			if(str != null && str.length == 2){
				onResumePage = new Page(pharmacy_id,phone,str[0],str[1],null,"3");
				((BaseActivity)activity).myApp.getYkdStatisticsManager().page_arr.add(onResumePage);
			}else{
				onResumePage = new Page(pharmacy_id,phone,"","",null,"3");
			}
		}else{
			if(((BaseActivity)activity).myApp.getYkdStatisticsManager().page_arr.indexOf(onResumePage) == -1){
				if(str != null && str.length == 2){
					onResumePage = new Page(pharmacy_id,phone,"","",null,"3");
					((BaseActivity)activity).myApp.getYkdStatisticsManager().page_arr.add(onResumePage);
				}
			}
		}
		
		
		return onResumePage;
	}
	

	protected void exeAsyncTask(NetWorkAsyncTask<Object, Void, Object> asyncTask) {
		exeAsyncTask(asyncTask, null, null);
	}
	
	protected void exeAsyncTask(NetWorkAsyncTask<Object, Void, Object> asyncTask, View view) {
		exeAsyncTask(asyncTask, view, null);
	}

	protected void exeAsyncTask(NetWorkAsyncTask<Object, Void, Object> asyncTask, View view,
			NetWorkAsyncTask.OnClickRefreshListener refresh_callback) {
		// Cancels any earlier task of the same simple class name; i steps back after each removal
		// so the shifted element is still checked. Example: list [A, B, A] and a new A: index 0
		// goes, giving [B, A]; i returns to 0 and B stays; index 1 goes, leaving [B]; then the new
		// A is appended.
		for (int i = 0; i < mNetWorkList.size(); i++) {
			if (mNetWorkList.get(i).getClass().getSimpleName()
					.equals(asyncTask.getClass().getSimpleName())) {
				mNetWorkList.get(i).cancelAsyncTaskNoRefresh();
				mNetWorkList.remove(i);
				--i;
			}
		}
		mNetWorkList.add(asyncTask);
		asyncTask.setLinearLayout(view);
		asyncTask.setOnClickRefreshListener(refresh_callback);
		asyncTask.execute();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//为根布局添加onTouch方法。只有根布局可以实现onTouch方法。
		return true;
	}
}
