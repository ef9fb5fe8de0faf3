/*
 * Lets the user pick an address from a map and a list of nearby places. The map is centred on a
 * location passed in the intent, and the places come from a place search on a latitude,longitude
 * string. The search runs at start, on the locate button, on retry, and each time a finger lifts
 * off the map. Each search replaces the shared place list that drives both the adapter and the row
 * click handler. Picking a row stores it at the front of a saved five-entry history and returns
 * it; back returns result 0 with no data.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.AddressSearchHistory;
import com.cysatia.yaodian.model.BaiduLocation;
import com.cysatia.yaodian.model.BaiduPoiInfo;
import com.cysatia.yaodian.model.BaiduPoiResponse;
import com.cysatia.yaodian.model.OftenAddressItem;
import com.cysatia.yaodian.model.PoiDataItem;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地址选择,地图显示
 */
public class LocationActivity extends BaseActivity{

	private LinearLayout ll_app_back;
	private MapView mv_mapview;
	private BaiduMap mBaiduMap;
	private ListView lv_address;
	private ImageView iv_location;
	private TextView tv_title;
	private RelativeLayout rl_title;
	
	private BaiduLocation mBaiduLocation;
	private LatLng mLatLng;
	
	private LinearLayout ll_async;
	private LinearLayout ll_cata_iskongde;
	
	private LocationAddressadapter mLocationAddressadapter = null;
	
	/**
	 * Shared state: the search task refills it, the adapter reads it by position, and the row
	 * click handler takes the chosen place from it.
	 */
	private ArrayList<BaiduPoiInfo> mBaiduPoiInfoList = new ArrayList<BaiduPoiInfo>();
	
	//历史搜索记录
	private AddressSearchHistory mAddressSearchHistory;
	
	private NetWorkAsyncTask.OnClickRefreshListener mOnClickRefreshListener = new NetWorkAsyncTask.OnClickRefreshListener() {
		@Override
		public void refreshOnClick(String errorCode) {
			// A retry always searches around the intent's location, not around the last point
			// picked by dragging the map.
			exeAsyncTask(new PoiSearchAsyncTask(mContext, true, false, mBaiduLocation.getLatLon()), ll_async,mOnClickRefreshListener);
		}
	};
	
	private View.OnClickListener mOnBackClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			closeActivity(null);
		}
	};
	
	private View.OnClickListener onLocationClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Re-centres the map on the intent's location and searches there again.
			initControl();
		}
	};
	
	/**
	 * 地图移动时，监听返回的经纬度，再去查找经纬度所代表的地址
	 */
	private BaiduMap.OnMapTouchListener mOnMapTouchListener = new BaiduMap.OnMapTouchListener() {
		@Override
		public void onTouch(MotionEvent event) {
			// Action 1 is MotionEvent.ACTION_UP. The query point is the horizontal centre, a
			// quarter of the way down the height left after the status bar and title. For example,
			// a 1080 by 1920 screen with a 60 pixel status bar and a 140 pixel title gives scH
			// 1720 and the point (540, 430).
			if(event.getAction() == 1){//手离开屏幕
				final int screenW = MyUtils.getScreenWidth(mContext);
				final int screenH = MyUtils.getScreenHeight(mContext);
				final int htoolbar = getStatusBarHeight()+rl_title.getMeasuredHeight();
				final int scH = screenH - htoolbar;
				
				final Point mPoint = new Point(screenW/2, scH/4);
				final LatLng mLatLngTemp = mBaiduMap.getProjection().fromScreenLocation(mPoint);
				// Latitude first, then longitude, joined by a comma, the same form the search URL
				// takes as its location parameter.
				final String sPoint = mLatLngTemp.latitude+","+mLatLngTemp.longitude;
				
				exeAsyncTask(new PoiSearchAsyncTask(mContext, true, false, sPoint), ll_async,mOnClickRefreshListener);
			}
		}
	};
	
	private AdapterView.OnItemClickListener onAddressItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			intent.putExtra("mBaiduPoiInfo", (Serializable) mBaiduPoiInfoList.get(position));
			// Keeps the history at five entries. When it is full, the last and oldest entry is
			// dropped and the new one goes to index 0, so [a,b,c,d,e] becomes [new,a,b,c,d].
			// Entries are not checked for duplicates.
			if(mAddressSearchHistory.mOftenAddressItemList.size()==5){
				mAddressSearchHistory.mOftenAddressItemList.remove(4);
			}
			OftenAddressItem item = new OftenAddressItem();
			item.area_pos = mBaiduPoiInfoList.get(position).mLonLat;
			item.city_show = mBaiduPoiInfoList.get(position).addressComponent.city;
			item.district_show = mBaiduPoiInfoList.get(position).addressComponent.district;
			item.key = mBaiduPoiInfoList.get(position).address;
			mAddressSearchHistory.mOftenAddressItemList.add(0,item);
			// The whole history is saved before the activity closes.
			myApp.getSettingManager().saveHistorySearchAddress(mAddressSearchHistory);
			closeActivity(intent);
		}
	};
	
	//back事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.KEYCODE_BACK) {
			closeActivity(null);
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		initControl();
	}

	@Override
	protected void onDestroy() {
		// The null check covers destruction before initView has run. The map view is destroyed
		// before super.onDestroy.
		if(mv_mapview!=null){
			mv_mapview.onDestroy();
		}
		super.onDestroy();
	}
	
	private void initData(){
		try {
			LogUtils.i(TAG, "==initData()执行");
			// A missing extra becomes an empty BaiduLocation. If dLat or dLon fails to parse, the
			// exception is caught and only logged, and mLatLng keeps its previous value.
			mBaiduLocation = (BaiduLocation) getIntent().getSerializableExtra("mBaiduLocation");
			mBaiduLocation = mBaiduLocation==null?new BaiduLocation():mBaiduLocation;
			mLatLng = new LatLng(Double.parseDouble(mBaiduLocation.dLat), Double.parseDouble(mBaiduLocation.dLon));
			LogUtils.i(TAG, "==initData,mLatLng"+mLatLng);
		} catch (Exception e) {
			LogUtils.i(TAG, "==initData()异常");
			e.printStackTrace();
		}
		// Created outside the try, so the adapter and history exist even when the coordinates fail
		// to parse; initView and the row click handler both need them.
		mLocationAddressadapter = new LocationAddressadapter();
		mAddressSearchHistory = myApp.getSettingManager().getHistorySearchAddress();
	}
	
	private void initView(){

		setContentView(R.layout.activity_location);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(mOnBackClick);
		mv_mapview = (MapView) findViewById(R.id.mv_mapview);
		mBaiduMap = mv_mapview.getMap();
		mBaiduMap.setOnMapTouchListener(mOnMapTouchListener);
		setBaiduMapStyle();
		iv_location = (ImageView) findViewById(R.id.iv_location);
		iv_location.setOnClickListener(onLocationClickListener);
		lv_address = (ListView) findViewById(R.id.lv_address);
		lv_address.setAdapter(mLocationAddressadapter);
		lv_address.setOnItemClickListener(onAddressItemClickListener);
		ll_async = (LinearLayout) findViewById(R.id.ll_async);
		ll_cata_iskongde = (LinearLayout) findViewById(R.id.ll_cata_iskongde);
	}
	
	private void initControl(){
		// Animates the map to mLatLng and searches around the getLatLon string of the same
		// location.
		changeMapLocation();
		exeAsyncTask(new PoiSearchAsyncTask(mContext, true, false, mBaiduLocation.getLatLon()), ll_async,mOnClickRefreshListener);
	}
	
	//地图样式
	private void setBaiduMapStyle(){
		//设置为普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//隐藏索引为1的缩放控件或图片
		View child = mv_mapview.getChildAt(1);
		if (child != null && (child instanceof ZoomControls || child instanceof ImageView)) {
			child.setVisibility(View.GONE);
		}
		//不显示比例尺
		mv_mapview.showScaleControl(false);
		//不显示地图缩放控件（按钮控制栏）
		mv_mapview.showZoomControls(false);
		//设置指南针
		mBaiduMap.getUiSettings().setCompassEnabled(true);
		//去除地图上的百度LOGO
		mv_mapview.removeViewAt(1);
	}
	
	//地图调整到当前坐标
	private void changeMapLocation(){
		// Targets mLatLng at the map's maximum zoom level.
		MapStatus mapStatus = new MapStatus.Builder()
				.target(mLatLng)
				.zoom(mBaiduMap.getMaxZoomLevel())
				.build();
		MapStatusUpdate mapStatusUpdate0 = MapStatusUpdateFactory.newMapStatus(mapStatus);
		mBaiduMap.animateMapStatus(mapStatusUpdate0);
	}

	private void closeActivity(Intent intent) {
		// The result code is always 0. A chosen place differs only by a non-null intent carrying
		// the mBaiduPoiInfo extra, while back passes null.
		LocationActivity.this.setResult(0, intent);
		LocationActivity.this.finish();
	}
	
	
	/**
	 * 根据经纬度查询周边地址,status为"0"表示成功
	 */
	class PoiSearchAsyncTask extends NetWorkAsyncTask<Object, Void, Object>{
		
		private String mLatLon;
		
		public PoiSearchAsyncTask(Context context, Boolean isCanShowLoading, Boolean cancelable, String latLon) {
			super(context, isCanShowLoading, cancelable);
			this.mLatLon = latLon;
		}

		@Override
		protected Object doInBackground(Object... params) {
			LogUtils.i(TAG, "==doInBackground start");
			// The query is the fixed search URL with the key and location parameters appended. The
			// parsed response goes to onPostExecute to be checked.
			return HttpClientUtils.doGetBaiDuPoi(MyConstants.MyPath.POI_SEARCH_URL+"ak=YOUR_BAIDU_AK&location="+mLatLon);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super .onPostExecuteOriginal(result);
			if(result!=null){
				if(result instanceof BaiduPoiResponse){
					BaiduPoiResponse response = (BaiduPoiResponse)result;
					// Only status "0" replaces the list; any other status, or a null or different
					// result, keeps the places from the previous search. Every place copies the
					// same addressComponent from the response, and the title shows the district of
					// the first place.
					if(response.status.equals("0")){
						mBaiduPoiInfoList.clear();
						for(int i=0;i<response.result.pois.size();i++){
							PoiDataItem item = response.result.pois.get(i);
							BaiduPoiInfo info = new BaiduPoiInfo();
							info.address = item.addr;
							info.name = item.name;
							info.mLonLat = item.point.getLonLat();
							info.addressComponent = response.result.addressComponent;
							mBaiduPoiInfoList.add(info);
							if(i==0){
								tv_title.setText(info.addressComponent.district);
							}
						}
						mLocationAddressadapter.notifyDataSetChanged();
					}
				}
			}
			
			// Runs whatever the response was, showing the empty view instead of the list when no
			// places are held.
			if(ll_cata_iskongde!=null){
				if(mBaiduPoiInfoList.size() == 0){
					ll_cata_iskongde.setVisibility(View.VISIBLE);
					lv_address.setVisibility(View.GONE);
				}else{
					ll_cata_iskongde.setVisibility(View.GONE);
					lv_address.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	
	class LocationAddressadapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mBaiduPoiInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mBaiduPoiInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		class ViewHolder{
			TextView tv_name;
			TextView tv_detailed;
			TextView tv_current;
			TextView tv_recommend;
			LinearLayout ll_item_popwin;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_location_address, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_detailed = (TextView) convertView.findViewById(R.id.tv_detailed);
				holder.tv_current = (TextView) convertView.findViewById(R.id.tv_current);
				holder.tv_recommend = (TextView) convertView.findViewById(R.id.tv_recommend);
				holder.ll_item_popwin = (LinearLayout) convertView.findViewById(R.id.ll_item_popwin);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// Both tags are hidden first because rows are reused from convertView. Row 0 is then
			// tagged as current and given its own name colour, rows 1 and 2 are tagged as
			// recommended, and later rows get the default name colour.
			holder.tv_current.setVisibility(View.GONE);
			holder.tv_recommend.setVisibility(View.GONE);
			if(position == 0){
				holder.tv_current.setVisibility(View.VISIBLE);
				holder.tv_name.setTextColor(Color.parseColor("#cd3636"));
			}else if(position==1 || position == 2){
				holder.tv_recommend.setVisibility(View.VISIBLE);
			}else{
				holder.tv_name.setTextColor(Color.parseColor("#3b3b3b"));
			}
			holder.tv_name.setText(mBaiduPoiInfoList.get(position).name);
			holder.tv_detailed.setText(mBaiduPoiInfoList.get(position).address);
			// Keeps the row's place on the inner layout's tag.
			holder.ll_item_popwin.setTag(mBaiduPoiInfoList.get(position));
			return convertView;
		}
	}
}
