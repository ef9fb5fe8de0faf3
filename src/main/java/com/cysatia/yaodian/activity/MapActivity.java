/*
 * Shows a map centred on coordinates passed in by the caller. After the user touches the confirm
 * label and then taps the map, it returns the coordinates at the screen centre as a result string.
 * initData builds the map view and its listeners before initView places it in the layout, so the
 * order in onCreate must be kept. The map's own lifecycle calls follow the activity's pause,
 * resume and destroy.
 */
package com.cysatia.yaodian.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.utils.LogUtils;

public class MapActivity extends BaseActivity {

    private RelativeLayout rl_map_show;
    private TextView tv_is_this;
    /**
     * Set by a touch on tv_is_this and cleared after one map click, so only the first map click
     * after that touch returns a point.
     */
    private boolean isOnClick = false;

    private MapView mMapView = null;
    private BaiduMap mBaiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_map);

        // Any touch event on the back area, not just a completed tap, closes the screen; returning
        // false leaves the event unconsumed.
        findViewById(R.id.ll_feedback_back).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });

        rl_map_show = (RelativeLayout) findViewById(R.id.rl_map_show);
        // mMapView was created in initData; this adds it to the layout container.
        rl_map_show.addView(mMapView);
        tv_is_this = (TextView) findViewById(R.id.tv_is_this);
        tv_is_this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isOnClick =true;
                return false;
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        BaiduMapOptions baiduMapOptions ;
        // Both extras are needed to centre the map. x is read as longitude and y as latitude, so
        // LatLng receives y first. Without both extras the map starts from default options.
        if (intent.hasExtra("x")&& intent.hasExtra("y")){
            Bundle bundle = intent.getExtras();
            LatLng p = new LatLng(bundle.getDouble("y"), bundle.getDouble("x"));
            LogUtils.i(TAG, "==p:longitude-->"+p.longitude+",latitude-->"+p.latitude);
            baiduMapOptions = new BaiduMapOptions().mapStatus(new MapStatus.Builder().target(p).build());
            mMapView = new MapView(this, baiduMapOptions);
        }else{
            baiduMapOptions = new BaiduMapOptions();
            mMapView = new MapView(this, baiduMapOptions);
        }
        // Only logs each touch; returning false lets the map still handle its own gestures.
        mMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("TAG", "====event-->"+event);
                return false;
            }
        });
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The tapped latLng itself is not reported; showXY returns the point under the
                // screen centre instead.
                if (isOnClick){
                    showXY(latLng);
                    isOnClick = false;
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        // zoomBy applies a relative step, so adding the maximum zoom level pushes the view to its
        // closest zoom.
        MapStatusUpdate msuZoom = MapStatusUpdateFactory.zoomBy(mBaiduMap.getMaxZoomLevel());
        mBaiduMap.animateMapStatus(msuZoom); // 设置到事前最大
        // The child at index 1 is hidden if it is zoom controls or an image, and removeViewAt
        // below then removes it whatever its type.
        View zoomChild = mMapView.getChildAt(1);
        if (zoomChild != null) {
            if (zoomChild instanceof ZoomControls
                    || zoomChild instanceof ImageView) {
                zoomChild.setVisibility(View.GONE);
            }
        }
        mMapView.showScaleControl(false); // 隐藏地图比例尺控制器
        mMapView.showZoomControls(false);// 关闭缩放,截图按钮
        mBaiduMap.getUiSettings().setCompassEnabled(true);// 指南针打开
        mMapView.removeViewAt(1);

    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        if (mMapView != null)
            mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView. onDestroy()，实现地图生命周期管理
        if (mMapView != null)
            mMapView.onDestroy();
    }

    /**
     * Projects the middle of the display back to map coordinates, with the status bar height taken
     * off the screen height. On a 1080 by 1920 display with a 72-pixel status bar, the point used
     * is (540, 924).
     */
    private void showXY(LatLng latLng) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);//调用这个方法，将度量标准放入displayMetrics中

        int dm_width = displayMetrics.widthPixels;
        int dm_height = displayMetrics.heightPixels-getStatusBarHeight();

        LatLng pow  = mBaiduMap.getProjection().fromScreenLocation(new Point(dm_width/2,dm_height/2));
        LogUtils.i(TAG, "==pow:"+pow.longitude+","+pow.latitude);
        Intent intent = new Intent();
        // The extra point holds longitude then latitude joined by a comma, which is the reverse of
        // LatLng's order.
        intent.putExtra("point",pow.longitude+","+pow.latitude);
        MapActivity.this.setResult(RESULT_OK,intent);
        finish();
    }
}
