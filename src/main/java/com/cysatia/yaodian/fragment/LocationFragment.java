/*
 * Lets the user pick a delivery address on a Baidu map, either from POIs around a map point or
 * from a keyword search, keeping only places that fall inside a partner pharmacy's delivery
 * polygons. initControl centres the map and, if the current city's delivery areas are not cached
 * in mPharmacyItemMap, first loads them with PharmacyLocationAsyncTask, which then starts
 * PoiSearchAsyncTask; that search fills mBaiduPoiInfoList, filtered by isInArea, for
 * LocationAddressadapter. Typing in the search box switches isLocation off and, after a 300 ms
 * debounce, runs PlaceBaiduUrlAsyncTask2, whose results go into addressList, get flag markers in
 * mMarkerList and are shown by AdressAdapter. Picking a nearby POI hands an Intent to
 * OnSelectLocationListener, while picking a search result saves it through DefaultAddressAsyncTask
 * and finishes the activity; both record the choice in a five-entry history.
 */
package com.cysatia.yaodian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.cysatia.yaodian.activity.AddressActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.manager.third.BaiduBaseManager;
import com.cysatia.yaodian.model.AddressSearchHistory;
import com.cysatia.yaodian.model.BaiduLocation;
import com.cysatia.yaodian.model.BaiduPlaceSearchInfo;
import com.cysatia.yaodian.model.BaiduPoiInfo;
import com.cysatia.yaodian.model.BaiduPoiResponse;
import com.cysatia.yaodian.model.LocationItem;
import com.cysatia.yaodian.model.OftenAddressItem;
import com.cysatia.yaodian.model.PharmacyItem;
import com.cysatia.yaodian.model.PharmacyLocationItem;
import com.cysatia.yaodian.model.PoiDataItem;
import com.cysatia.yaodian.model.request.BaiduPlaceSearchRequest;
import com.cysatia.yaodian.model.request.DefaultAddressRequest;
import com.cysatia.yaodian.model.request.PharmacyLocationRequest;
import com.cysatia.yaodian.model.response.BaiduPlaceSearchResponse;
import com.cysatia.yaodian.model.response.DefaultAddressResponse;
import com.cysatia.yaodian.model.response.PharmacyLocationResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址选择、定位
 */
@SuppressLint("ValidFragment")
public class LocationFragment extends BaseFragment{

    // ===========================================================
    // Fields
    // ===========================================================

    private RelativeLayout rl_title;
    /**
     * Shows the district of the first POI returned by each successful nearby search.
     */
    private TextView tv_title;
    private LinearLayout ll_app_back;

    // 搜索栏
    private LinearLayout ll_search;
    /**
     * Hidden in onCreateView, yet its TextWatcher drives the switch between nearby-POI mode and
     * search mode whenever its text changes, including the setText("") done by the locate button.
     */
    private EditText et_location_search;

    // 百度地图
    private MapView mv_mapview;
    /**
     * Obtained from mv_mapview in onCreateView; delivery polygons, vertex circles and search flag
     * markers are all added to it as overlays.
     */
    private BaiduMap mBaiduMap;
    /**
     * Centre pin shown only in nearby-POI mode and hidden while a search keyword is present.
     */
    private ImageView iv_location_center;
    /**
     * Its click either clears the search text or re-runs initControl; afterTextChanged also
     * triggers it through performClick.
     */
    private ImageView iv_location;// 定位按钮
    /**
     * Shows either mLocationAddressadapter or mSearchAddressadapter, swapped in afterTextChanged.
     */
    private ListView lv_address;// 地址列表

    // 百度地图覆盖物,标记结构标记
    private List<Marker> mMarkerList = new ArrayList<Marker>();

    /**
     * Delivery areas of the most recently loaded city; isInArea tests points against this object,
     * and only PharmacyLocationAsyncTask replaces it.
     */
    private PharmacyItem mPharmacyItem = new PharmacyItem();
    /**
     * Starting location from the constructor; its dLat/dLon strings seed mLatLng and getLatLon()
     * supplies the point for the first nearby search and for retries.
     */
    private BaiduLocation mBaiduLocation;
    /**
     * Receives the chosen-POI Intent, or null from the back button, and search-bar clicks; when it
     * is null both actions do nothing.
     */
    public OnSelectLocationListener mOnSelectLocationListener;
    /**
     * True selects nearby-POI mode, where map drags start new POI searches and the locate button
     * recentres; false means the search adapter is active and drags are ignored.
     */
    private boolean isLocation = true;// 显示定位获取到的列表，用于区分显示搜索列表

    /**
     * Adapter over mBaiduPoiInfoList, created in onCreate so it exists before onCreateView binds
     * it to the list.
     */
    private LocationAddressadapter mLocationAddressadapter = null;
    // POI检索返回结果列表
    private ArrayList<BaiduPoiInfo> mBaiduPoiInfoList = new ArrayList<BaiduPoiInfo>();
    /**
     * Adapter over addressList for keyword search results.
     */
    private AdressAdapter mSearchAddressadapter = null;

    /**
     * Keyword results from PlaceBaiduUrlAsyncTask2, cleared and refilled per response; showHongQi
     * then removes entries outside the delivery areas, so after each response every entry left has
     * exactly one flag in mMarkerList.
     */
    public List<BaiduBaseManager.MySuggestionInfo> addressList = new ArrayList<BaiduBaseManager.MySuggestionInfo>();

    /**
     * Container passed to exeAsyncTask for nearby searches, together with mOnClickRefreshListener
     * for retrying.
     */
    private LinearLayout ll_async;

    /**
     * Empty-state view shown in place of lv_address when mBaiduPoiInfoList has no entries after a
     * nearby search.
     */
    private LinearLayout ll_activity_location_empty;

    /**
     * Recent-address history, newest first, kept at five entries by both adapters' click handlers
     * and saved back to the setting manager after each pick.
     */
    private AddressSearchHistory mAddressSearchHistory;

    /**
     * Held so each new keystroke can cancel the previous pending search before it fires.
     */
    private Runnable mRunnable;// 搜索关键词缓冲
    /**
     * Bound to the looper of the thread that constructs the fragment; runs mRunnable after its
     * delay and is cleared and nulled in onDestroy.
     */
    private Handler mHandler = new Handler();


    //普通标记覆盖物使用的标注
    private BitmapDescriptor bdAddressFlag = BitmapDescriptorFactory.fromResource(R.drawable.ic_address_flag);

    /**
     * Map centre used by changeMapLocation; stays null if the coordinates in mBaiduLocation cannot
     * be parsed.
     */
    private LatLng mLatLng;
    /**
     * Delivery areas keyed by city name, so returning to a city redraws its polygons without
     * another request.
     */
    private Map<String, PharmacyItem> mPharmacyItemMap = new HashMap<String, PharmacyItem>();
    /**
     * Set from the first POI of each successful nearby search; keyword searches run only once it
     * is non-null and reuse this same object, overwriting its key.
     */
    private BaiduBaseManager.MySuggestionInfo mCurrentMySuggestionInfo;// 当前定位地址信息
    // ===========================================================
    // Constructors
    // ===========================================================
    private String city_name ;
    /**
     * Inputs arrive through the constructor instead of fragment arguments, which the class-level
     * ValidFragment suppression permits; city_name selects which delivery areas initControl loads
     * first.
     */
    public LocationFragment(BaiduLocation baiduLocation,String city_name, OnSelectLocationListener onSelectLocationListener) {
        mBaiduLocation = baiduLocation;
        mOnSelectLocationListener = onSelectLocationListener;
        this.city_name = city_name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // dLat and dLon are strings; a parse failure is only logged, leaving mLatLng null for
            // changeMapLocation.
            mLatLng = new LatLng(Double.parseDouble(mBaiduLocation.dLat), Double.parseDouble(mBaiduLocation.dLon));
        } catch (Exception e) {
            LogUtils.e(TAG, "mBaiduLocation.dLat 转换为double错误");
            e.printStackTrace();
        }
        mSearchAddressadapter = new AdressAdapter();
        mLocationAddressadapter = new LocationAddressadapter();
        // The history comes from the app's setting manager only when the host is a BaseActivity;
        // otherwise an empty history is used.
        if (activity != null && activity instanceof BaseActivity) {
            mAddressSearchHistory = ((BaseActivity) activity).myApp.getSettingManager().getHistorySearchAddress();
        } else {
            mAddressSearchHistory = new AddressSearchHistory();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        // A non-null result from the base class means the view was already built, so the cached
        // rootView is returned without inflating or wiring listeners again.
        if (null != result)
            return rootView;
        rootView = LayoutInflater.from(activity).inflate(R.layout.activity_location, container, false);
        // ======== TITLE ======== //
        rl_title = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        ll_app_back = (LinearLayout) rootView.findViewById(R.id.ll_app_back);
        // Back passes a null Intent to closeActivity, unlike a list pick, which passes the chosen
        // POI.
        ll_app_back.setOnClickListener(mOnBackClick);

        // ======== TITLE ======== //

        // title下面的可点击输入框
        ll_search = (LinearLayout) rootView.findViewById(R.id.ll_search);
        // Tapping the bar does not search here; it is forwarded to the listener's clickSearch.
        ll_search.setOnClickListener(mOnSearchClickListener);

        et_location_search = (EditText) rootView.findViewById(R.id.et_location_search);

        et_location_search.addTextChangedListener(mSearchTextWatcher);

        et_location_search.setVisibility(View.GONE);

        // 地图
        mv_mapview = (MapView) rootView.findViewById(R.id.mv_mapview);

        // 百度地图对象
        mBaiduMap = mv_mapview.getMap();

        // The touch listener starts a new nearby search when a drag ends; see mOnMapTouchListener.
        mBaiduMap.setOnMapTouchListener(mOnMapTouchListener);
        iv_location_center = (ImageView) rootView.findViewById(R.id.iv_location_center);

        // Must run after mBaiduMap is obtained, since it sets the map type and UI settings on it.
        setBaiduMapStyle();
        iv_location = (ImageView) rootView.findViewById(R.id.iv_location);
        iv_location.setOnClickListener(onLocationClickListener);

        lv_address = (ListView) rootView.findViewById(R.id.lv_address);

        // Starts in nearby-POI mode, matching the initial true value of isLocation.
        lv_address.setAdapter(mLocationAddressadapter);

        ll_async = (LinearLayout) rootView.findViewById(R.id.ll_async);

        ll_activity_location_empty = (LinearLayout) rootView.findViewById(R.id.ll_activity_location_empty);

        // Runs last, after every view the async tasks touch (ll_async, lv_address, the empty view,
        // tv_title) has been found.
        initControl();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases the map view's resources before the fragment goes away.
        if (mv_mapview != null)
            mv_mapview.onDestroy();
        if(mHandler !=null){
            // Removing every pending callback stops a debounced keyword search from starting after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        super.onDestroy();

    }

    // ===========================================================
    // 判断
    // ===========================================================
    /** 判断某个点是否在当前联通的合作药房里 */
    private boolean isInArea(LocationItem locationItem) {
        // Ray-casting test: for each delivery polygon it counts edges crossed by a ray from the
        // point towards increasing x, and an odd count means inside; the first containing polygon
        // returns true, and with no polygons the result is false. Example with square
        // (0,0),(2,0),(2,2),(0,2) and point (1,1): both horizontal edges are skipped, edge
        // (2,0)-(2,2) gives x=2, which is >= 1, edge (0,2)-(0,0) gives x=0, which is not, so
        // nCross=1 and the point is inside.
        List<PharmacyLocationItem> list = mPharmacyItem.pharmacy_arr;
        for (int i = 0; i < list.size(); i++) {
            List<String> array = list.get(i).area_pos_arr;
            int nCount = array.size();
            int nCross = 0;
            for (int k = 0; k < nCount; k++) {
                // Built as "lng,lat", so x is longitude and y latitude, the same order as the
                // polygon vertex strings.
                MyPoint p = new MyPoint(locationItem.lng + "," + locationItem.lat);// 自己的经纬度
                MyPoint p1 = new MyPoint(array.get(k));
                // The modulo closes the polygon by pairing the last vertex with the first.
                MyPoint p2 = new MyPoint(array.get((k + 1) % nCount));// 多边形的点
                // 求解 y=p.y 与 p1p2 的交点
                if (p1.y == p2.y)
                    // p1p2 与 y=p0.y平行
                    continue;
                // The half-open range, y >= min and y < max, counts a vertex shared by two edges
                // only once.
                if (p.y < Math.min(p1.y, p2.y))
                    // 交点在p1p2延长线上
                    continue;
                if (p.y >= Math.max(p1.y, p2.y))
                    // 交点在p1p2延长线上
                    continue;
                // 求交点的 X 坐标
                double x = (double) (p.y - p1.y) * (double) (p2.x - p1.x) / (double) (p2.y - p1.y) + p1.x;
                // Only crossings at or to the right of the point count, which makes the ray
                // one-directional.
                if (x >= p.x)
                    nCross++;
            }
            if (nCross % 2 == 1) {
                return true;
            }
        }
        return false;
    }

    // ===========================================================
    // 设置逻辑
    // ===========================================================

    /**
     * @throw 在地图显示合作药房的
     */
    private void showPharmacyLocation(PharmacyItem pharmacyItem) {
        // 药房Item遍历
        for (int i = 0; i < pharmacyItem.pharmacy_arr.size(); i++) {
            PharmacyLocationItem pharmacyLocationItem = pharmacyItem.pharmacy_arr.get(i);
            List<LatLng> pts = new ArrayList<LatLng>();
            // 药房单独配送点遍历
            for (int j = 0; j < pharmacyLocationItem.area_pos_arr.size(); j++) {
                String locationStr = pharmacyLocationItem.area_pos_arr.get(j);
                // Each vertex string is "lng,lat": index 1 becomes the latitude and index 0 the
                // longitude of the LatLng.
                pts.add(new LatLng(Double.parseDouble(locationStr.split(",")[1]), Double.parseDouble(locationStr.split(",")[0])));
            }
            // A polygon needs at least three vertices, so areas with fewer are not drawn.
            if (!pts.isEmpty() && pts.size() >= 3) {
                LogUtils.i(TAG, "==showPharmacyLocation绘制药店配送范围");
                showPharmacyLocation(pts);
            }
        }
    }

    /**
     * @throw 显示药店覆盖范围
     */
    private void showPharmacyLocation(List<LatLng> pts) {

        // 绘制多边形
        PolygonOptions polygonOption = new PolygonOptions().points(pts)
                .stroke(new Stroke(1, Color.parseColor("#334db6f8"))).fillColor(Color.parseColor("#334db6f8"));
        // 在地图上添加多边形Option，用于显示
        if (mBaiduMap == null) {
            // Nothing is drawn while the map object is not available.
            return;
        }
        // The polygon is added as a new overlay alongside any drawn earlier.
        mBaiduMap.addOverlay(polygonOption);
        for (int i = 0; i < pts.size(); i++) {
            // Each vertex gets a white circle of radius 40 with a blue outline on top of the
            // filled polygon.
            CircleOptions ooCircle = new CircleOptions().fillColor(Color.parseColor("#ffffff")).center(pts.get(i))
                    .stroke(new Stroke(3, Color.parseColor("#1eaeff"))).radius(40);
            mBaiduMap.addOverlay(ooCircle);
        }

    }

    /**
     * @throw 设置百度地图的样式
     */
    private void setBaiduMapStyle() {

        // 正常地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // 获取比例尺的那个View
        View child = mv_mapview.getChildAt(1);
        // The child at index 1 is hidden only if it is a ZoomControls or ImageView; the
        // removeViewAt(1) below removes whatever view sits at that index.
        if (child != null && (child instanceof ZoomControls || child instanceof ImageView)) {
            // 将比例尺隐藏
            child.setVisibility(View.GONE);
        }

        // 设置地图没有比例尺
        mv_mapview.showScaleControl(false);

        // Zoom buttons are switched off through the MapView API as well.
        mv_mapview.showZoomControls(false);

        // 指南针设置继xml后可用
        mBaiduMap.getUiSettings().setCompassEnabled(true);
        // 将地图上多余的View去掉
        mv_mapview.removeViewAt(1);
    }

    /**
     * @throw 地图位置定位
     */
    private void changeMapLocation() {
        // Animates to mLatLng at the map's maximum zoom level, so the view opens on the closest
        // detail around the starting location.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(mLatLng)
                .zoom(mBaiduMap.getMaxZoomLevel()).build());
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * @throw 关闭当前页
     */
    private void closeActivity(Intent intent) {
        // With no listener, closing does nothing; the host decides what to do with the Intent.
        if (mOnSelectLocationListener != null) {
            mOnSelectLocationListener.clickLocation(intent);
        }
    }

    /**
     * @throw 定位到当前位置，加载配送范围和周边POI
     */
    private void initControl() {
        // Recentres first, then loads data: for a cached city the polygons are redrawn and the
        // nearby search starts at once; otherwise PharmacyLocationAsyncTask runs with is_first
        // true, so the search only starts once areas exist for isInArea to test against.
        changeMapLocation();
        if (mPharmacyItemMap.get(city_name) != null) {
            showPharmacyLocation(mPharmacyItemMap.get(city_name));
            PoiSearchAsyncTask mPoiSearchAsyncTask = new PoiSearchAsyncTask(activity, true, false,
                    mBaiduLocation.getLatLon());
            exeAsyncTask(mPoiSearchAsyncTask, ll_async, mOnClickRefreshListener);
        } else {
            PharmacyLocationAsyncTask mPharmacyLocationAsyncTask = new PharmacyLocationAsyncTask(activity, false, false,
                    city_name, true);
            exeAsyncTask(mPharmacyLocationAsyncTask);
        }
    }

    // ===========================================================
    // 控件事件和业务事件
    // ===========================================================

    /**
     * @throw 输入时，
     */
    private TextWatcher mSearchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // All mode switching happens here, after the text is final, so the programmatic
        // setText("") takes the same path as user edits.
        @Override
        public void afterTextChanged(final Editable s) {
            // Empty text restores nearby-POI mode: search markers are removed, the centre pin
            // returns and the nearby adapter is put back.
            if (s.toString().equals("")) {
                iv_location_center.setVisibility(View.VISIBLE);
                for (int i = 0; i < mMarkerList.size(); i++) {
                    mMarkerList.get(i).remove();
                }
                mMarkerList.clear();

                // isLocation must be true before performClick, otherwise the locate handler would
                // call setText("") again instead of initControl.
                isLocation = true;
                lv_address.setAdapter(mLocationAddressadapter);
                // The simulated click recentres and reloads nearby POIs through initControl.
                iv_location.performClick();
                // Cancels a keyword search still waiting, so it cannot refill the search list
                // after the switch back.
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                    mRunnable = null;
                }

            } else {
                // Non-empty text enters search mode: the centre pin is hidden and the list shows
                // search results.
                iv_location_center.setVisibility(View.GONE);
                isLocation = false;
                lv_address.setAdapter(mSearchAddressadapter);
                // Debounce: each change cancels the pending search, so only text left untouched
                // for 300 ms is searched. Example: three characters typed 100 ms apart cancel the
                // first two runnables and search once, 300 ms after the third.
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                    mRunnable = null;
                }
                mRunnable = new Runnable() {
                    public void run() {
                        // The search is skipped until a nearby search has set the current city and
                        // district.
                        if (mCurrentMySuggestionInfo != null) {
                            LogUtils.i(TAG, "==onTextChanged,city-->" + mBaiduLocation.city + ",quyu-->" + mBaiduLocation.district);
                            LogUtils.i(TAG, "==onTextChanged,mCurrentMySuggestionInfo-->" + mCurrentMySuggestionInfo.city + "mCurrentMySuggestionInfo,quyu-->" + mCurrentMySuggestionInfo.district);
                            // The keyword is written into the shared current-suggestion object,
                            // which PlaceBaiduUrlAsyncTask2 reads for city, district and key.
                            mCurrentMySuggestionInfo.setBaiduKey(s == null ? "" : s.toString());
                            PlaceBaiduUrlAsyncTask2 mPlaceBaiduUrlAsyncTask2 = new PlaceBaiduUrlAsyncTask2(activity, false, false, mCurrentMySuggestionInfo);
                            exeAsyncTask(mPlaceBaiduUrlAsyncTask2);
                        }
                    }
                };
                mHandler.postDelayed(mRunnable, 300);

            }
        }
    };

    /**
     * @throw 点击刷新
     */
    private NetWorkAsyncTask.OnClickRefreshListener mOnClickRefreshListener = new NetWorkAsyncTask.OnClickRefreshListener() {

        @Override
        public void refreshOnClick(String error) {
            // Retry repeats the nearby search at the starting location, not at the last dragged
            // map point.
            PoiSearchAsyncTask mPoiSearchAsyncTask = new PoiSearchAsyncTask(activity, true, false,
                    mBaiduLocation.getLatLon());
            exeAsyncTask(mPoiSearchAsyncTask, ll_async, mOnClickRefreshListener);
        }
    };

    /**
     * @throw 点击搜索框，跳转到下个界面
     */
    private View.OnClickListener mOnSearchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnSelectLocationListener != null) {
                mOnSelectLocationListener.clickSearch();
            }
        }
    };

    /**
     * @throw 返回键
     */
    private View.OnClickListener mOnBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeActivity(null);
        }
    };

    /**
     * @throw 定位按钮
     */
    private View.OnClickListener onLocationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the keyboard and logs an analytics event before acting.
            MyUtils.hideSoftKeyBoard(activity);
            mUmengAnalyticsManager.onEvent(activity, "location_poi_selected");
            // In search mode clearing the text is enough: afterTextChanged then restores nearby
            // mode and clicks this button again, which now takes the initControl branch.
            if (!isLocation) {
                et_location_search.setText("");
            } else {
                initControl();
            }
        }
    };

    /**
     * @throw 监听地图的触摸事件
     */
    private BaiduMap.OnMapTouchListener mOnMapTouchListener = new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            // Only the end of a gesture triggers a search, so one drag gives one request instead
            // of one per move event.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {// 移动完毕重新定位
                // Drags during a keyword search leave the search results untouched.
                if (!isLocation) {
                    return;
                }

                int widthPixels = MyUtils.getScreenWidth(activity);// 屏幕宽度
                // Height left below the status bar, title and search bar, taken from the measured
                // heights of those views.
                int heightPixels = MyUtils.getScreenHeight(activity) - ((BaseActivity) activity).getStatusBarHeight() - rl_title.getMeasuredHeight() - ll_search.getMeasuredHeight();// 地图中间点最好的高度

                LogUtils.i(TAG, "==heightPixels,状态栏："+ ((BaseActivity) activity).getStatusBarHeight() +",标题栏："+rl_title.getMeasuredHeight()+",搜索栏："+ll_search.getMeasuredHeight()+",地图："+ mv_mapview.getMeasuredHeight()+",列表："+ lv_address.getMeasuredHeight()+",总高度：" + MyUtils.getScreenHeight(activity) +",计算出的地图高度" + heightPixels/2);
                // 地图中心点在屏幕的的经纬度
                LatLng point = mBaiduMap.getProjection().fromScreenLocation(new Point(widthPixels / 2, heightPixels / 4));
                // Example: width 1080 and height 1920 with status bar 60, title 120 and search bar
                // 100 give heightPixels 1640, so the sampled screen point is (540, 410), which the
                // projection converts to map coordinates.
                double lat = point.latitude;
                double lng = point.longitude;

                // Joined as "lat,lng", the order placed into the location parameter of the POI
                // request.
                String latlon = lat + "," + lng;
                LocationItem locationItem = new LocationItem();
                locationItem.lat = lat + "";
                locationItem.lng = lng + "";

                // ll_async and the refresh listener let a failed search be retried.
                PoiSearchAsyncTask mPoiSearchAsyncTask = new PoiSearchAsyncTask(activity, true, false, latlon);
                exeAsyncTask(mPoiSearchAsyncTask, ll_async, mOnClickRefreshListener);
            }
        }
    };

    // ===========================================================
    // 内部类，抽象类和Listener
    // ===========================================================

    /**
     * 传递信息，接口Listener
     */
    public interface OnSelectLocationListener {

        /** 点击定位 */
        public void clickLocation(Intent intent);

        /** 点击搜索框 */
        public void clickSearch();
    }

    /** 点的坐标内部类 */
    class MyPoint {
        /**
         * x holds the first value of the string and y the second; both stay 0.0 when the input is
         * null or does not split into exactly two parts.
         */
        public double x, y;

        public MyPoint(String string) {
            if (null == string) {
                return;
            }
            // The pattern is a character class matching a single comma, so "116.4,39.9" gives two
            // parts.
            String str[] = string.split("[,]");
            if (str == null || str.length != 2) {
                return;
            }
            // A non-numeric part throws NumberFormatException out of the constructor.
            x = Double.parseDouble(str[0]);
            y = Double.parseDouble(str[1]);
        }

        /**
         * Produces the same "x,y" form the constructor parses.
         */
        public String toString() {
            return x + "," + y;
        }
    }

    /** 配送范围异步检索 */
    class PharmacyLocationAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * Shadows the fragment's city_name; the response is cached under this key.
         */
        String city_name = "";
        /**
         * True only for the call from initControl, where the nearby search waits for the areas.
         */
        boolean is_first = false;

        public PharmacyLocationAsyncTask(Context context, Boolean isLoading, Boolean isLock, String city_name, boolean is_first) {
            super(context, isLoading, isLock);
            this.city_name = city_name;
            this.is_first = is_first;
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            PharmacyLocationRequest mPharmacyLocationRequest = new PharmacyLocationRequest();
            mPharmacyLocationRequest.city_name = city_name;
            mPharmacyLocationRequest.type = "1";
            // Posts the request under the name "pharmacy_location" through the app object,
            // expecting a PharmacyLocationResponse.
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "pharmacy_location",
                    mPharmacyLocationRequest, PharmacyLocationResponse.class);
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // isSuccess is read after the base onPostExecute call just above; a failed request
            // leaves the cache and the drawn areas as they were.
            if (isSuccess && result instanceof PharmacyLocationResponse) {
                PharmacyLocationResponse mPharmacyLocationResponse = (PharmacyLocationResponse) result;
                // Replaces the area data that isInArea uses for all later filtering.
                mPharmacyItem = mPharmacyLocationResponse.result_json;
                mPharmacyItemMap.put(city_name, mPharmacyItem);
                showPharmacyLocation(mPharmacyItem);
                // 首次加载配送范围后再检索周边POI
                if (is_first) {
                    // Searches around the starting location, not the current map centre.
                    PoiSearchAsyncTask mPoiSearchAsyncTask = new PoiSearchAsyncTask(activity, true, false,
                            mBaiduLocation.getLatLon());
                    exeAsyncTask(mPoiSearchAsyncTask, ll_async, mOnClickRefreshListener);
                }
            }
        }
    }

    /** Poi搜索异步检索 */
    class PoiSearchAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        /**
         * Location as a "lat,lng" string, placed directly into the request URL.
         */
        private String mLatLon;

        public PoiSearchAsyncTask(Context context, Boolean isLoading, Boolean isLock, String latlon) {
            super(context, isLoading, isLock);
            mLatLon = latlon;
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            LogUtils.i(TAG, "==doInBackground start");
            // A GET to the POI search URL with the access key and location query parameters
            // appended.
            return HttpClientUtils.doGetBaiDuPoi(MyConstants.MyPath.POI_SEARCH_URL + "ak=YOUR_BAIDU_AK&location=" + mLatLon);
        }

        protected void onPostExecute(Object result) {
            // The base hook used here is onPostExecuteOriginal, and this method never reads
            // isSuccess; the type and status checks decide what happens.
            super.onPostExecuteOriginal(result);
            if (result != null && result instanceof BaiduPoiResponse) {
                BaiduPoiResponse baiduPoiResponse = (BaiduPoiResponse) result;
                // Only status "0" is processed; any other status leaves mBaiduPoiInfoList with its
                // previous entries.
                if (baiduPoiResponse.status.equals("0")) {
                    // Cleared only once a usable response arrives, so a failed search keeps the
                    // old list.
                    mBaiduPoiInfoList.clear();
                    for (int i = 0; i < baiduPoiResponse.result.pois.size(); i++) {
                        PoiDataItem mPoiDataItem = baiduPoiResponse.result.pois.get(i);
                        BaiduPoiInfo mBaiduPoiInfo = new BaiduPoiInfo();
                        mBaiduPoiInfo.address = mPoiDataItem.addr;
                        mBaiduPoiInfo.name = mPoiDataItem.name;
                        mBaiduPoiInfo.mLonLat = mPoiDataItem.point.getLonLat();
                        mBaiduPoiInfo.addressComponent = baiduPoiResponse.result.addressComponent;

                        // The POI point's y is latitude and x longitude, matching the lng,lat
                        // order isInArea builds.
                        LocationItem mLocationItem = new LocationItem();
                        mLocationItem.lat = mPoiDataItem.point.y;
                        mLocationItem.lng = mPoiDataItem.point.x;
                        // POIs outside every delivery polygon are left out of the list.
                        if (isInArea(mLocationItem)) {
                            mBaiduPoiInfoList.add(mBaiduPoiInfo);
                        }

                        // The first POI decides the current city and district even when it lies
                        // outside the delivery areas.
                        if (i == 0) {
                            // The host activity is cast to AddressActivity to look up the area
                            // entry for this city and district.
                            mCurrentMySuggestionInfo = ((AddressActivity) activity).mNewAreaListItem.getMySuggestionInfo(mBaiduPoiInfo.addressComponent.city, mBaiduPoiInfo.addressComponent.district, "1");
                            tv_title.setText(mCurrentMySuggestionInfo.district);
                            // When the POI's city differs from the saved location city, the new
                            // city is saved so later comparisons use it.
                            if (!mBaiduPoiInfo.addressComponent.city.equals(((BaseActivity) activity).myApp.getSettingManager().getLocationCity())) {
                                LogUtils.i(TAG, "==getLocationDistrict区域发生变换");
                                ((BaseActivity) activity).myApp.getSettingManager().saveLocationCity(mBaiduPoiInfo.addressComponent.city);
                                // Delivery areas are drawn only for cities listed with pharmacies;
                                // cached areas are redrawn, otherwise they are fetched with
                                // is_first false, so no second nearby search follows.
                                if (((AddressActivity) activity).mNewAreaListItem.isContainCity(mCurrentMySuggestionInfo.city)) {// 城市是否有药店
                                    LogUtils.i(TAG, "==getLocationDistrict城市发生变换,且区域内有药店");
                                    tv_title.setText(mCurrentMySuggestionInfo.district);
                                    if (mPharmacyItemMap.get(mBaiduPoiInfo.addressComponent.city) != null) {
                                        showPharmacyLocation(mPharmacyItemMap.get(mBaiduPoiInfo.addressComponent.city));
                                    } else {
                                        PharmacyLocationAsyncTask mPharmacyLocationAsyncTask = new PharmacyLocationAsyncTask(activity, false, false, mBaiduPoiInfo.addressComponent.city, false);
                                        exeAsyncTask(mPharmacyLocationAsyncTask);
                                    }
                                } else {
                                    // A city without pharmacies shows the POI's own district in
                                    // the title.
                                    tv_title.setText(mBaiduPoiInfo.addressComponent.district);
                                }
                            }
                        }

                    }
                    // Notified once, after the whole list is rebuilt.
                    mLocationAddressadapter.notifyDataSetChanged();
                }
            }

            // Runs for every result, including failures, so the empty view reflects whatever the
            // list holds at this point.
            if (mBaiduPoiInfoList.size() == 0) {
                ll_activity_location_empty.setVisibility(View.VISIBLE);
                lv_address.setVisibility(View.GONE);
            } else {
                ll_activity_location_empty.setVisibility(View.GONE);
                lv_address.setVisibility(View.VISIBLE);
            }

        }

    }

    /** 百度地图搜索类 */
    public class PlaceBaiduUrlAsyncTask2 extends NetWorkAsyncTask<Object, Void, Object> {

        /**
         * Takes the current city and district suggestion whose key holds the typed text.
         */
        public PlaceBaiduUrlAsyncTask2(Context context, Boolean isLoading, Boolean isLock,
                                       BaiduBaseManager.MySuggestionInfo mySuggestionInfo) {
            super(context, isLoading, isLock);
            cityQuInfo = mySuggestionInfo;
        }

        BaiduBaseManager.MySuggestionInfo cityQuInfo;

        @Override
        protected Object doInBackground(Object... arg0) {
            // An empty URL means the request could not be built; then no network call is made and
            // onPostExecute exits early.
            String URL = "";
            try {
                BaiduPlaceSearchRequest mBaiduPlaceSearchRequest = new BaiduPlaceSearchRequest();
                mBaiduPlaceSearchRequest.region = cityQuInfo.getBaiduCity();
                // The city goes in region and the district is prefixed to the keyword, narrowing
                // results to the current district. Example: district "A" and key "B" give query
                // "AB".
                mBaiduPlaceSearchRequest.query = cityQuInfo.getBaiduDistrict() + cityQuInfo.getBaiduKey();
                LogUtils.i(TAG, "==onPostExecute,mBaiduPlaceSearchRequest-->" + mBaiduPlaceSearchRequest.region + ",,,," + mBaiduPlaceSearchRequest.query);
                URL = mBaiduPlaceSearchRequest.getUrl();
                LogUtils.i(TAG, "==url" + URL);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (TextUtils.isEmpty(URL)) {
                return null;
            }

            return HttpClientUtils.doGetBaiDuPlaceSearch(URL);
        }

        @Override
        protected void onPostExecute(Object ret) {
            super.onPostExecute(ret);
            // Null or unexpected results leave addressList and the markers unchanged.
            if (ret == null || !(ret instanceof BaiduPlaceSearchResponse)) {
                return;
            }
            BaiduPlaceSearchResponse baiduPlaceSearchResponse = (BaiduPlaceSearchResponse) ret;
            // Cleared before filtering so each response replaces the previous results.
            addressList.clear();
            for (int i = 0; i < baiduPlaceSearchResponse.result.size(); i++) {
                BaiduPlaceSearchInfo mBaiduPlaceSearchInfo = baiduPlaceSearchResponse.result.get(i);
                LogUtils.i(TAG, "==onPostExecute,mBaiduPlaceSearchInfo-->" + mBaiduPlaceSearchInfo);
                // 过滤模拟位置定位范围的点通过
                if ((TextUtils.isEmpty(mBaiduPlaceSearchInfo.city) || mBaiduPlaceSearchInfo.city.equals(cityQuInfo.getBaiduCity()))
                        && (TextUtils.isEmpty(mBaiduPlaceSearchInfo.district) || mBaiduPlaceSearchInfo.district.equals(cityQuInfo.getBaiduDistrict()) || TextUtils.isEmpty(cityQuInfo.getBaiduDistrict()))
                        && (!TextUtils.isEmpty(mBaiduPlaceSearchInfo.location.lat) && !TextUtils.isEmpty(mBaiduPlaceSearchInfo.location.lng) && !TextUtils.equals(mBaiduPlaceSearchInfo.district, mBaiduPlaceSearchInfo.name))) {
                    // A result is kept only when its city is empty or equals the search city, its
                    // district is empty, equals the search district or the search had no district,
                    // it has both latitude and longitude, and its name differs from its district;
                    // each kept result becomes an area entry carrying its name as key and its
                    // location, and nothing is kept when the activity has no area list.
                    if (((AddressActivity) activity).mNewAreaListItem != null) {
                        BaiduBaseManager.MySuggestionInfo mMySuggestionInfo = ((AddressActivity) activity).mNewAreaListItem.getMySuggestionInfo(mBaiduPlaceSearchInfo.city, mBaiduPlaceSearchInfo.district, "1");
                        mMySuggestionInfo.setBaiduKey(mBaiduPlaceSearchInfo.name);
                        mMySuggestionInfo.location = mBaiduPlaceSearchInfo.location;
                        LogUtils.i(TAG, "==onPostExecute,mMySuggestionInfo.city -->" + mMySuggestionInfo.city + "mMySuggestionInfo.district -->" + mMySuggestionInfo.district + "cityQuInfo.getBaiduCity()-->" + cityQuInfo.getBaiduCity() + "cityQuInfo.getBaiduDistrict() -->" + cityQuInfo.getBaiduDistrict());
                        // 表示是区内的
                        addressList.add(mMySuggestionInfo);

                    }

                }
            }
            LogUtils.i(TAG, "==onPostExecute,addressList.size -->" + addressList.size());

            // Runs before the adapter update because it removes out-of-area entries from
            // addressList.
            showHongQi(); // 红旗显示在地图上
            mSearchAddressadapter.notifyDataSetChanged();


        }

        /**
         * 在地图上为配送范围内的搜索结果添加标记，范围外的从列表移除
         */
        private void showHongQi()
        {
            // 先清空
            for (int i = 0; i < mMarkerList.size(); i++) {
                // Markers from the previous search are removed from the map first, so only the
                // current results are flagged.
                mMarkerList.get(i).remove();
            }
            mMarkerList.clear();
            // 在区域内的加上标记
            for (int i = 0; i < addressList.size(); i++) {
                // The same point-in-polygon test as for nearby POIs, applied to the result's
                // location.
                if (isInArea(addressList.get(i).location))// 判断是否在该区域
                {
                    MarkerOptions option;
                    Marker marker;
                    // Rebuilt through MyPoint from "lng,lat", so LatLng takes y as latitude and x
                    // as longitude.
                    MyPoint p = new MyPoint(addressList.get(i).location.lng + "," + addressList.get(i).location.lat);
                    // 定义Maker坐标点
                    LatLng point = new LatLng(p.y, p.x);
                    // 构建MarkerOption，用于在地图上添加Marker
                    option = new MarkerOptions().position(point).icon(bdAddressFlag);
                    // Each flag marker gets zIndex 9 and is made draggable.
                    option.zIndex(9).draggable(true);
                    marker = (Marker) mBaiduMap.addOverlay(option);
                    mMarkerList.add(marker);
                } else {
                    // Removing at i shifts the next entry into i, so i-- makes the loop check it.
                    // Example: [A in, B out, C in] flags A, removes B, then flags C, now at index
                    // 1.
                    addressList.remove(i);
                    i--;
                }
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /** 中间的配送点地址列表适合适配器 */
    class LocationAddressadapter extends BaseAdapter {
        /**
         * Caches row views so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView tv_name;
            TextView tv_detailed;
            TextView tv_current;
            TextView tv_recommend;
            LinearLayout ll_item_popwin;
        }

        @Override
        public int getCount() {
            // Backed by mBaiduPoiInfoList, the in-area nearby POIs.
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows get one shared click listener; the row's POI travels in the ll_item_popwin
            // tag set below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_location_address, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_detailed = (TextView) convertView.findViewById(R.id.tv_detailed);
                holder.tv_current = (TextView) convertView.findViewById(R.id.tv_current);
                holder.tv_recommend = (TextView) convertView.findViewById(R.id.tv_recommend);
                holder.ll_item_popwin = (LinearLayout) convertView.findViewById(R.id.ll_item_popwin);
                holder.ll_item_popwin.setOnClickListener(mOnClickListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both badges are reset first because a recycled row may carry them from another
            // position.
            holder.tv_current.setVisibility(View.GONE);
            holder.tv_recommend.setVisibility(View.GONE);
            // Row 0 is labelled current and coloured red, rows 1 and 2 get the recommend badge,
            // later rows use dark grey text.
            if (position == 0) {
                holder.tv_current.setVisibility(View.VISIBLE);
                holder.tv_name.setTextColor(Color.parseColor("#cd3636"));
            } else if (position == 1 || position == 2) {
                holder.tv_recommend.setVisibility(View.VISIBLE);
            } else {
                holder.tv_name.setTextColor(Color.parseColor("#3b3b3b"));
            }
            holder.tv_name.setText(mBaiduPoiInfoList.get(position).name);
            holder.tv_detailed.setText(mBaiduPoiInfoList.get(position).address);
            // The POI object itself is the tag that mOnClickListener reads back.
            holder.ll_item_popwin.setTag(mBaiduPoiInfoList.get(position));
            return convertView;
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mUmengAnalyticsManager.onEvent(activity, "location_location_click");
                BaiduPoiInfo baiduPoiInfo = (BaiduPoiInfo) v.getTag();
                Intent intent = new Intent();
                intent.putExtra("mBaiduPoiInfo", baiduPoiInfo);

                // History is kept at five: when full, the oldest entry at index 4 is dropped
                // before the new one goes to index 0. Example: five entries plus a new pick leave
                // the new one first, followed by the previous first four. Duplicates are not
                // filtered.
                if (mAddressSearchHistory.mOftenAddressItemList.size() == 5) {
                    mAddressSearchHistory.mOftenAddressItemList.remove(4);
                }
                OftenAddressItem mOftenAddressItem = new OftenAddressItem();
                mOftenAddressItem.area_pos = baiduPoiInfo.mLonLat;
                mOftenAddressItem.city_show = baiduPoiInfo.addressComponent.city;
                mOftenAddressItem.district_show = baiduPoiInfo.addressComponent.district;
                mOftenAddressItem.key = baiduPoiInfo.address;
                mAddressSearchHistory.mOftenAddressItemList.add(0, mOftenAddressItem);
                ((BaseActivity) activity).myApp.getSettingManager().saveHistorySearchAddress(mAddressSearchHistory);
                // The chosen POI goes back to the host in the Intent extra "mBaiduPoiInfo".
                closeActivity(intent);

            }
        };
    }

    /** 搜索结果地址列表适配器 */
    class AdressAdapter extends BaseAdapter {
        class ViewHolder {
            TextView tv_pop_text_name;
            TextView tv_pop_text_add;
            LinearLayout ll_item_popwin;
            LinearLayout tv_first_hint;
        }

        @Override
        public int getCount() {
            // Backed by addressList after showHongQi has filtered it.
            return addressList.size();
        }

        @Override
        public Object getItem(int position) {
            return addressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_popwin_list_address, parent,false);
                holder.tv_pop_text_add = (TextView) convertView.findViewById(R.id.tv_pop_text_add);
                holder.tv_pop_text_name = (TextView) convertView.findViewById(R.id.tv_pop_text_name);
                holder.ll_item_popwin = (LinearLayout) convertView.findViewById(R.id.ll_item_popwin);
                holder.ll_item_popwin.setOnClickListener(mOnClick);
                holder.tv_first_hint = (LinearLayout) convertView.findViewById(R.id.tv_first_hint);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the first row shows the hint view.
            if (position == 0) {
                holder.tv_first_hint.setVisibility(View.VISIBLE);
            } else {
                holder.tv_first_hint.setVisibility(View.GONE);
            }
            // The tag is the row position, resolved back to addressList on click.
            holder.ll_item_popwin.setTag(position);
            // The name line joins city and district without a separator; the second line shows the
            // result's key.
            holder.tv_pop_text_name.setText(addressList.get(position).city + addressList.get(position).district);
            holder.tv_pop_text_add.setText(addressList.get(position).getBaiduKey());
            return convertView;
        }

        private View.OnClickListener mOnClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Defaults to 0 if the tag cannot be read as an Integer, so an unreadable tag
                // selects the first result.
                int positionclick = 0;
                try {
                    positionclick = ((Integer) v.getTag()).intValue();
                } catch (Exception e) {
                    LogUtils.i(TAG, "设置失败");
                }
                // Guards against a position that no longer exists after addressList was refilled.
                if (positionclick >= addressList.size() || positionclick < 0) {
                    return;
                }

                // Same five-entry history rule as the nearby list.
                if (mAddressSearchHistory.mOftenAddressItemList.size() == 5) {
                    mAddressSearchHistory.mOftenAddressItemList.remove(4);
                }
                OftenAddressItem mOftenAddressItem = new OftenAddressItem();
                mOftenAddressItem.area_pos = addressList.get(positionclick).getLication();
                mOftenAddressItem.city_show = addressList.get(positionclick).city;
                mOftenAddressItem.district_show = addressList.get(positionclick).district;
                mOftenAddressItem.key = addressList.get(positionclick).getBaiduKey();
                mAddressSearchHistory.mOftenAddressItemList.add(0, mOftenAddressItem);
                ((BaseActivity) activity).myApp.getSettingManager().saveHistorySearchAddress(mAddressSearchHistory);

                // 网络请求选择收货地址
                DefaultAddressAsyncTask mDefaultAddressAsyncTask = new DefaultAddressAsyncTask(activity, true, true,
                        false, addressList.get(positionclick).getBaiduKey(),
                        addressList.get(positionclick).getLication(), addressList.get(positionclick).city + "-" + addressList.get(positionclick).district);
                // Saves the pick as the default address with isHasToken false, the key as detail,
                // the location as pos_index and "city-district" as area; executed directly rather
                // than through exeAsyncTask, so no ll_async retry view is attached.
                mDefaultAddressAsyncTask.execute();

            }
        };
    }

    /** 选择收货地址带网络请求适合异步 */
    class DefaultAddressAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * Values written into the response when isHasToken is false.
         */
        private String detail_add = "";
        private String pos_index = "";
        public String area = "";
        /**
         * Passed to doPostSubmit, and decides whether the local values overwrite the response
         * fields.
         */
        Boolean isHasToken;

        public DefaultAddressAsyncTask(Context context, Boolean isLoading, Boolean isLock, Boolean isHasToken,
                                       String detail_add, String pos_index, String area) {
            super(context, isLoading, isLock);
            this.isHasToken = isHasToken;
            this.detail_add = detail_add;
            this.pos_index = pos_index;
            this.area = area;
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            super.doInBackground(arg0);
            DefaultAddressRequest mDefaultAddressRequest = new DefaultAddressRequest();
            // The request object is sent without fields set here; the location travels as the
            // pos_index argument together with the token flag.
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp,
                    "default_address", mDefaultAddressRequest, DefaultAddressResponse.class,
                    isHasToken.booleanValue(), pos_index);
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof DefaultAddressResponse) {
                DefaultAddressResponse mDefaultAddressResponse = (DefaultAddressResponse) result;
                LogUtils.i(TAG, "==mDefaultAddress，onPostExecute.isHasToken-->" + isHasToken);
                // Without a token, the returned address takes the locally chosen position, detail
                // and area before it is saved.
                if (!isHasToken) {
                    mDefaultAddressResponse.result_json.pos_index = pos_index;
                    mDefaultAddressResponse.result_json.detail_add = detail_add;
                    mDefaultAddressResponse.result_json.area = area;
                }
                ((BaseActivity) activity).myApp.getSettingManager().saveDeliveryAddress
                        (mDefaultAddressResponse.result_json);
                // A non-empty pharmacy id is copied into the shared base request model and the
                // area is saved; an empty id goes to onCancelled.
                if (!TextUtils.isEmpty(mDefaultAddressResponse.result_json.pharmacy_id)) {
                    ((BaseActivity) activity).myApp.getBaseModelRequest().pharmacy_id = mDefaultAddressResponse.result_json.pharmacy_id;
                    LogUtils.i(TAG, "==saveLastQu -->" + mDefaultAddressResponse.result_json.getAreaRight());
                    ((BaseActivity) activity).myApp.getSettingManager().saveLastQu
                            (mDefaultAddressResponse.result_json.getAreaRight());
                } else {
                    onCancelled();
                }

            } else {
                onCancelled();
            }
            // The activity finishes on every path; paths that call onCancelled also finish it
            // there, so finish() runs twice on them.
            activity.finish();
        }

        @Override
        protected void onCancelled() {
            // Cancellation closes the activity too, so a cancelled or unsuccessful save still
            // leaves the screen.
            super.onCancelled();
            activity.finish();
        }
    }


}
