/*
 * Shows where a delivery courier is for one order on a map and refreshes it while the screen is
 * visible. The order id, courier name and phone come from the launching intent. Each refresh posts
 * the order id to "courier_location". The response fills an arrival-time line and a description in
 * which the courier's name becomes a tappable call link. The pharmacy and delivery-area
 * coordinates are then sent to a cycling route search, and when that result arrives the map is
 * cleared, the route is drawn and the courier marker built from the latest response is laid on
 * top.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.request.CourierLocationRequest;
import com.cysatia.yaodian.model.response.CourierLocationResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.utils.baiduoverlayutil.BikingRouteOverlay;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Polling runs from onResume to onPause; only one request task and one repeating runnable exist at
 * a time.
 */
public class TraceLocationActivity extends BaseActivity {

    private View ll_trace_back;
    private TextView tv_trace_yuji,tv_trace_maioshu;
    private String order_id = "";
    private String kdy_name = "";
    private String kdy_phone = "";

    /**
     * Built once per activity and reused for every courier marker, so each refresh does not decode
     * the drawable again.
     */
    private BitmapDescriptor courierIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_kdy_1);

    /**
     * Created in a field initializer, so it binds to the main thread's looper and runs the polling
     * runnable on the UI thread.
     */
    private Handler mHandler = new MyHandler(this);
    private Runnable mRequestRunnable = null;

    private CourierLocationAsyncTask mCourierLocationAsyncTask = null;

    private MapView mMapView = null;
    private BaiduMap mBaidumap = null;
    private RoutePlanSearch mSearch = null; // 搜索模块

    /**
     * Holds the courier marker from the latest response until the asynchronous biking route result
     * arrives and can add it after clearing the map.
     */
    private OverlayOptions overlayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initControl();
    }

    @Override
    protected void onResume() {
        // initControl here fires an immediate request, and the runnable below schedules the next
        // one ten seconds later.
        mMapView.onResume();
        initControl();
        if(mRequestRunnable != null){
            // Drops any runnable left from an earlier resume so two polling chains never run side
            // by side.
            mHandler.removeCallbacks(mRequestRunnable);
        }
        mRequestRunnable = new Runnable() {
            @Override
            public void run() {
                initControl();
                // The runnable reposts itself, so polling continues every ten seconds until
                // onPause removes it.
                mHandler.postDelayed(mRequestRunnable,10 * 1000);
            }
        };
        mHandler.postDelayed(mRequestRunnable,10 * 1000);
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        // Cancels an in-flight request so its onPostExecute cannot update views while paused.
        if(mCourierLocationAsyncTask != null){
            mCourierLocationAsyncTask.cancelAsyncTask();
            mCourierLocationAsyncTask = null;
        }
        // Must run before the field is nulled, because removeCallbacks only matches the same
        // Runnable instance.
        mHandler.removeCallbacks(mRequestRunnable);
        mRequestRunnable = null;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // mSearch and mMapView are created in initView, so this relies on onCreate having
        // completed.
        mSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Marks the courier's name inside the description text; it is drawn blue and underlined and
     * opens the call dialog when tapped.
     */
    private class MyTextViewSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_blue));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            //点击事件
            getOnResumePage().addPageKeyClick("拨打电话",kdy_phone,"6");
            showCallDialog();
        }
    }

    private void showCallDialog(){
        // kdy_phone is never null after initData, so an empty string is the only missing-number
        // case.
        if(TextUtils.isEmpty(kdy_phone)){
            MyUtils.showToast("没找到电话号");
        }else{
            MyUtils.showCallDialog(this,kdy_phone,"拨打快递员电话");
        }
    }

    /**
     * Ignores the message content and always triggers a fresh location request.
     */
    public void locationHandle(Message msg) {
        exeCourierLocation();
    }

    /**
     * 获取 快递员地址
     */

    private void exeCourierLocation() {
        // Cancelling the previous task first keeps at most one request in flight, so an older
        // response cannot overwrite a newer one.
        if(mCourierLocationAsyncTask != null){
            mCourierLocationAsyncTask.cancelAsyncTask();
            mCourierLocationAsyncTask = null;
        }
        // The two flags ask for a progress dialog that the user may cancel.
        mCourierLocationAsyncTask = new CourierLocationAsyncTask(mContext,true,true);
        mCourierLocationAsyncTask.execute();
    }

    class CourierLocationAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public CourierLocationAsyncTask(Context context, Boolean isShowDialog, Boolean isCancelable){
            super(context,isShowDialog,isCancelable,true);
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            super.doInBackground(arg0);
            CourierLocationRequest request = new CourierLocationRequest();
            request.order_id = order_id;
            // Returns the parsed response, or whatever the helper gives on failure; onPostExecute
            // checks the type before using it.
            return HttpClientUtils.doPostSubmit(myApp,"courier_location",request,CourierLocationResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Anything other than a successful CourierLocationResponse leaves the text and map as
            // they were.
            if(isSuccess && result instanceof CourierLocationResponse){
                CourierLocationResponse response = (CourierLocationResponse)result;
                String pharmacy_pos = response.result_json.pharmacy_pos;
                String area_pos = response.result_json.area_pos;
                String user_pos = response.result_json.user_pos;
                String predict_time = response.result_json.predict_time;
                String describe_info = response.result_json.describe_info;
                LogUtils.i(TAG,"==pharmacy_pos-->"+pharmacy_pos);

                SpannableStringBuilder builder = new SpannableStringBuilder("预计"+predict_time+"分钟后商品送达");
                // The red span starts at index 2, just after the two leading characters, and
                // covers predict_time. For example, "30" gives "预计30分钟后商品送达" with characters 2 to
                // 4 red.
                builder.setSpan(new ForegroundColorSpan(Color.RED), 2, predict_time.length() +2,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_trace_yuji.setText(builder);

                SpannableStringBuilder builder1 = new SpannableStringBuilder(describe_info);
                // Only the first occurrence of the courier name becomes clickable; if the name is
                // absent, the description shows as plain text.
                int switchIndex = describe_info.indexOf(kdy_name);
                if (switchIndex != -1) {
                    builder1.setSpan(new MyTextViewSpan(), switchIndex, switchIndex + kdy_name.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv_trace_maioshu.setText(builder1);
                tv_trace_maioshu.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
                // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the
                // name would be coloured but inert.
                tv_trace_maioshu.setMovementMethod(LinkMovementMethod.getInstance());

                // Each position must split into exactly two parts. A trailing comma, as in
                // "116.4,", yields one part, and "1,2,3" yields three, so both are rejected and no
                // route or marker is drawn.
                if(TextUtils.isEmpty(pharmacy_pos) || pharmacy_pos.split("[,]").length !=2){
                    MyUtils.showToast("药店经纬度未获取");
                    return;
                }
                if(TextUtils.isEmpty(area_pos) || area_pos.split("[,]").length !=2){
                    MyUtils.showToast("配送经纬度未获取");
                    return;
                }
                if(TextUtils.isEmpty(user_pos) || user_pos.split("[,]").length !=2){
                    MyUtils.showToast("快递经纬度未获取");
                    return;
                }

                /*** 定义起点 */
                PlanNode stNode = PlanNode.withLocation(new LatLng(Double.parseDouble(pharmacy_pos.split("[,]")[1]),Double.parseDouble(pharmacy_pos.split("[,]")[0])));
                /*** 定义终点 */
                PlanNode enNode = PlanNode.withLocation(new LatLng(Double.parseDouble(area_pos.split("[,]")[1]),Double.parseDouble(area_pos.split("[,]")[0])));
                LogUtils.i(TAG,"==stNode-->"+stNode+",enNode-->"+enNode);

                /*** 设置快递员*/
                LatLng point = new LatLng(Double.parseDouble(user_pos.split("[,]")[1]),Double.parseDouble(user_pos.split("[,]")[0]));
                // zIndex 9 is meant to place the courier above the route overlay that is added to
                // the map before it.
                overlayOptions = new MarkerOptions()
                        .position(point)
                        .icon(courierIcon)
                        .zIndex(9)
                        .draggable(false);

                mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));

                /*** 骑行 规划路线*/

                BikingRoutePlanOption bikingRoutePlanOption = new BikingRoutePlanOption();
                List<PlanNode> passList = new ArrayList<>();
                passList.add(PlanNode.withLocation(point));
                // The route runs from the pharmacy to the delivery area; the courier point does
                // not take part in the search.
                bikingRoutePlanOption.ridingType(1).from(stNode).to(enNode);
                mSearch.bikingSearch(bikingRoutePlanOption);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    private void initControl() {
        exeCourierLocation();
    }

    private void initData(){
        order_id = getIntent().getStringExtra("order_id");
        order_id = TextUtils.isEmpty(order_id)?"":order_id;
        kdy_name = getIntent().getStringExtra("kdy_name");
        kdy_name = TextUtils.isEmpty(kdy_name)?"":kdy_name;
        kdy_phone = getIntent().getStringExtra("kdy_phone");
        kdy_phone = TextUtils.isEmpty(kdy_phone)?"":kdy_phone;
    }

    private void initView() {
        // The view lookups and map setup below depend on this layout being set first.
        setContentView(R.layout.activity_trace_location);
        tv_trace_yuji = (TextView)findViewById(R.id.tv_trace_yuji);
        tv_trace_maioshu = (TextView)findViewById(R.id.tv_trace_maioshu);

        ll_trace_back = findViewById(R.id.ll_trace_back);
        // The listener returns false, and it finishes the activity on the first touch event it
        // receives, which is usually the press rather than the release.
        ll_trace_back.setOnTouchListener(mOnTouchListener);

        // 地图初始化
        mMapView = (MapView) findViewById(R.id.map);
        mBaidumap = mMapView.getMap();
        //设置地图类型：普通地图
        mBaidumap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaidumap.setOnMapClickListener(mOnMapClickListener);

        //隐藏地图上的缩放控件子视图
        View child = mMapView.getChildAt(1);
        // Index 1 is where the map view's zoom-button child is expected; it is hidden only if it
        // has one of these two types.
        if (child != null && (child instanceof ZoomControls || child instanceof ImageView)) {
            child.setVisibility(View.GONE);
        }
        //隐藏比例尺
        mMapView.showScaleControl(false);
        //隐藏缩放控件
        mMapView.showZoomControls(false);
        // 开启指南针
        mBaidumap.getUiSettings().setCompassEnabled(true);

        // Removes whatever child sits at index 1, whatever its type, after the hide attempt above.
        mMapView.removeViewAt(1);

        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        // The listener must be registered before any search is issued from a response.
        mSearch.setOnGetRoutePlanResultListener(mOnGetRoutePlanResultListener);
    }

    // 定制RouteOverly
    private class MyBikingRouteOverlay extends BikingRouteOverlay{

        public MyBikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return null;
        }
    }

    private OnGetRoutePlanResultListener mOnGetRoutePlanResultListener = new OnGetRoutePlanResultListener() {
        /**
         * 步行线路结果回调
         *
         * @param result 结果
         */
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
        }

        /**
         * 公交换乘路线结果回调
         *
         * @param result 结果
         */
        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

        }

        /**
         * 驾车路线结果回调
         *
         * @param result 结果
         */
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        }

        /**
         * 骑行路线结果回调
         *
         * @param result 结果
         */
        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            // A null result or any error code, ambiguous addresses included, shows the toast and
            // leaves the previous drawing in place.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                MyUtils.showToast("抱歉，未找到结果");
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Clearing first stops routes from earlier refreshes from piling up, and it is
                // also why the courier marker must be added again afterwards.
                mBaidumap.clear();
                MyBikingRouteOverlay overlay = new MyBikingRouteOverlay(mBaidumap);
                // Draws only the first of the returned route lines.
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                // Uses the marker from the most recent successful response; the map clear above
                // removed the previous one.
                mBaidumap.addOverlay(overlayOptions);
            }
        }
    };

    private BaiduMap.OnMapClickListener mOnMapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            mBaidumap.hideInfoWindow();
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            // Returning false leaves POI taps unhandled by this listener.
            return false;
        }
    };


    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(v.getId() == ll_trace_back.getId()){
                finish();
            }
            return false;
        }
    };

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive. If it is
     * constructed with anything other than a TraceLocationActivity, the reference stays null and
     * every message is ignored.
     */
    static class MyHandler extends Handler {
        private WeakReference<TraceLocationActivity> mTraceLocationActivity;

        public MyHandler(Context activity) {
            if(activity== null || !(activity instanceof TraceLocationActivity)){
                return;
            }
            mTraceLocationActivity = new WeakReference<>((TraceLocationActivity) activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Checks get() because the activity may have been collected once it is destroyed.
            if(mTraceLocationActivity != null && mTraceLocationActivity.get() != null){
                mTraceLocationActivity.get().locationHandle(msg);
            }
        }
    }
}
