/*
 * Shared base for the app's screens: onCreate sets up the swipe-back helper, adds the activity to
 * the application's activity list, takes the shared managers from MyApplication, records a
 * statistics Page and tints the status bar. Later lifecycle hooks add more Page records to the
 * statistics manager's page_arr: code "3" in onResume, "4" in onPause and "2" in onStop, after the
 * "1" from onCreate. Each foreground onStart checks the location permission, and onResume may
 * query for an order waiting for evaluation. That query is throttled by a static timestamp shared
 * by every instance. Network tasks started through exeAsyncTask are tracked in mNetWorkList, and
 * onPause cancels all of them.
 */
package com.cysatia.yaodian.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.cysatia.yaodian.activity.CatalogueActivity;
import com.cysatia.yaodian.activity.DingGouActivity;
import com.cysatia.yaodian.activity.DrugDetailsActivity;
import com.cysatia.yaodian.activity.EssenceCentreActivity;
import com.cysatia.yaodian.activity.FastDrugActivity;
import com.cysatia.yaodian.activity.GuidanceActivity;
import com.cysatia.yaodian.activity.MainSplashActivity;
import com.cysatia.yaodian.activity.MainTabActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.activity.SeckillingDrugListActivity;
import com.cysatia.yaodian.activity.SelectOrderActivity;
import com.cysatia.yaodian.activity.UpdateActivity;
import com.cysatia.yaodian.app.MyApplication;
import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.manager.YkdStatisticsManager;
import com.cysatia.yaodian.manager.third.BaiduBaseManager;
import com.cysatia.yaodian.manager.third.ImageLoaderManager;
import com.cysatia.yaodian.manager.third.PayOnLineManager;
import com.cysatia.yaodian.manager.third.UmengAnalyticsManager;
import com.cysatia.yaodian.manager.third.UmengMessageManager;
import com.cysatia.yaodian.model.Page;
import com.cysatia.yaodian.model.request.OrderWaitingEvaluationRequest;
import com.cysatia.yaodian.model.response.OrderWaitingEvaluationResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.back.SwipeBackActivityBase;
import com.cysatia.yaodian.weiget.back.SwipeBackActivityHelper;
import com.cysatia.yaodian.weiget.back.SwipeBackLayout;
import com.cysatia.yaodian.weiget.back.Utils;
import com.gyf.barlibrary.ImmersionBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity implements MyConstants, SwipeBackActivityBase,
        EasyPermissions.PermissionCallbacks {
    public Context mContext;//当前Activity
    public MyApplication myApp;
    public ImageLoaderManager mImageLoaderUtils;//异步图片manager
    public BaiduBaseManager.BaiDuLocationManager baiduLocClient;//百度定位
    public PayOnLineManager mPayOnLineManager;//第三方支付支付
    public UmengAnalyticsManager mUmengAnalyticsManager;//友盟－应用
    public UmengMessageManager mUmengMessageManager;//友盟－推送
    public ImmersionBar mImmersionBar; //状态栏颜色
    public boolean isShowAuthorityDialog = true;
    /**
     * Uses the runtime class, so log lines name the concrete subclass rather than BaseActivity.
     */
    public final String TAG = getClass().getName();// 当前类名
    /**
     * Holds at most one task per simple class name, because exeAsyncTask removes same-named tasks
     * before adding; onPause empties it.
     */
    private List<NetWorkAsyncTask<Object, Void, Object>> mNetWorkList = new ArrayList<NetWorkAsyncTask<Object, Void, Object>>();
    public static int mWxAuthType = -1; //微信授权类型
    protected static final int VIBRATE_DURATION = 20;// 振动时间
    /**
     * Set by OrderWaitingEvaluationAsyncTask.onPostExecute and dismissed in cancelOrderListState,
     * so the prompt does not outlive a pause.
     */
    private Dialog goDialog;//立即前往弹框
    private OrderWaitingEvaluationAsyncTask mOrderWaitingEvaluationAsyncTask;//获取订单状态

    protected SwipeBackActivityHelper mHelper;
    protected SwipeBackLayout mSwipeBackLayout;
    /**
     * Latest Page carrying code "3"; getOnResumePage hands it out and may rebuild it.
     */
    private Page onResumePage;
    /**
     * Read once in onCreate, so every Page this instance records carries the values from creation
     * time, even if the settings change later.
     */
    private String pharmacy_id = "";
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //右滑关闭activity============start
        mContext = this;
        // The helper must exist before getSwipeBackLayout runs on the next lines, because that
        // method delegates to mHelper and would throw otherwise.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(1);// 左边缘
        // Splash, guidance, main tab and update screens cannot be closed by swiping; every other
        // subclass can.
        if (mContext instanceof MainSplashActivity || mContext instanceof GuidanceActivity || mContext instanceof MainTabActivity || mContext instanceof UpdateActivity) {
            setSwipeBackEnable(false);
        } else {
            setSwipeBackEnable(true);
        }
        //右滑关闭activity============end
        myApp = (MyApplication) this.getApplication();
        // Paired with the removal in onDestroy.
        myApp.getListActivity().add(this);
        mUmengAnalyticsManager = myApp.getUmengAnalyticsManager();
        mUmengAnalyticsManager.openActivityDurationTrack(true);
        mImageLoaderUtils = myApp.getImageLoaderUtils();
        baiduLocClient = myApp.getBaiDuLocationManager();
        mUmengMessageManager = myApp.getUmengMessageManager();
        mUmengMessageManager.onAppStart(mContext);
        // Assumes the settings manager returns non-null address and login models; a null would
        // throw here during onCreate.
        pharmacy_id = myApp.getSettingManager().getDeliveryAddress().pharmacy_id;
        phone = myApp.getSettingManager().getLoginModel().user_phone;

        LogUtils.i(TAG, "=====" + this.getClass().getSimpleName());
        // The statistics key is the subclass's simple name. SubclassActivity is split into two
        // labels by its "type_name" intent extra, and every other page gets an empty label.
        String page = this.getClass().getSimpleName();
        if (page.equals("SubclassActivity")) {
            if ("全部用药".equals(getIntent().getStringExtra("type_name"))) {
                str = YkdStatisticsManager.getPageInfo(page, "搜药");
            } else {
                str = YkdStatisticsManager.getPageInfo(page, "品牌");
            }
        } else {
            str = YkdStatisticsManager.getPageInfo(page, "");
        }
        // Only a two-element result counts as a known page; with null or any other length, none of
        // the lifecycle hooks records a Page.
        if (str != null && str.length == 2) {
            myApp.getYkdStatisticsManager().page_arr.add(new Page(pharmacy_id, phone, str[0],
                    str[1], null, "1"));
        }
        mPayOnLineManager = myApp.getPayOnLineManager();

        //修改statusBar 颜色
        mImmersionBar = ImmersionBar.with(this);
        // The main tab keeps its own bar color and only darkens the font. Every other screen gets
        // a white bar with dark font.
        if (this instanceof MainTabActivity) {
            mImmersionBar.statusBarDarkFont(true).init(); //设置首页
        } else {
            mImmersionBar.statusBarColor(R.color.color_white)
                    .statusBarDarkFont(true);
            mImmersionBar.init();   //初始化，状态栏字体为黑色
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The permission check runs only when MyUtils.isRunApp reports the app in the foreground,
        // so a start in the background does not prompt.
        if (MyUtils.isRunApp(mContext)) {
            LogUtils.i(TAG, "==111前台");
            isShowAuthorityDialog = true;
            methodRequiresLocationPermission();
        } else {
            LogUtils.i(TAG, "==111后台");
        }

    }

    // 页面统计信息
    private String[] str;

    /**
     * EasyPermissions calls this method again when request 101 is granted, which starts periodic
     * location without code in onPermissionsGranted.
     */
    @AfterPermissionGranted(101)
    private void methodRequiresLocationPermission() {
        // Below API 23 permissions are granted at install, so location starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] locationPermissions =
                    {
                            //获取手机位置
                            Manifest.permission.ACCESS_FINE_LOCATION,
                    };
            if (EasyPermissions.hasPermissions(this, locationPermissions)) {
                myApp.getBaiDuLocationManager().startZhouQiLocation();
            } else {
                // On MIUI no runtime request is made. The app-op state decides instead: if it is
                // not MODE_ALLOWED, a dialog offers MIUI's permission editor, and if it is allowed
                // nothing happens here.
                if (MyUtils.isMIUI()) {
                    AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                    int result = appOpsManager.checkOp("android:fine_location", android.os.Process.myUid(), getPackageName());
                    if (result != AppOpsManager.MODE_ALLOWED) {
                        new AlertDialog.Builder(this, com.gyf.barlibrary.R.style.Theme_AppCompat_Light_Dialog_Alert).setMessage("请求定位当前位置！")
                                .setPositiveButton("前往授权", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                        localIntent.putExtra("extra_pkgname", getPackageName());
                                        // The editor is started only if some activity resolves the
                                        // intent, which avoids ActivityNotFoundException. Its
                                        // result comes back to onActivityResult with code 101.
                                        if (getPackageManager().queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                                            startActivityForResult(localIntent, 101);
                                        }
                                    }
                                }).setNegativeButton("取消授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();

                    }
                } else {
                    // EasyPermissions shows the rationale and then asks. The outcome flows through
                    // onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied.
                    EasyPermissions.requestPermissions(
                            this,
                            getString(R.string.cysatia_permission_location_rationale),
                            101,
                            locationPermissions);
                }
            }
        } else {
            myApp.getBaiDuLocationManager().startZhouQiLocation();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (str != null && str.length == 2) {
            // Also stored in onResumePage, so getOnResumePage can return the record for this
            // resume.
            onResumePage = new Page(pharmacy_id, phone, str[0],
                    str[1], null, "3");
            myApp.getYkdStatisticsManager().page_arr.add(onResumePage);
        }

        // Screens listed in isHasFragment skip activity-level timing here. onPause applies the
        // same test, so Umeng onResume and onPause calls stay paired.
        if (!isHasFragment()) {
            mUmengAnalyticsManager.onResume(mContext);// 统计时长
        }
        //查询待评价订单
        if (!(this instanceof MainSplashActivity) && !(this instanceof GuidanceActivity)) {
            getOrderListState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (str != null && str.length == 2) {
            myApp.getYkdStatisticsManager().page_arr.add(new Page(pharmacy_id, phone, str[0],
                    str[1], null, "4"));
        }
        // Runs before the other teardown. If the query was still running, it resets the throttle
        // so the next resume asks again.
        cancelOrderListState();

        if (!isHasFragment()) {
            mUmengAnalyticsManager.onPause(mContext);//统计时长
        }
        if (mImageLoaderUtils != null) {
            mImageLoaderUtils.shopImageLoader();
        }
        // Location is stopped only when the client exists and isLocationNull is false. The handler
        // is cleared too, so the client keeps no reference to it after the pause.
        if (baiduLocClient != null && !(baiduLocClient.isLocationNull())) {
            baiduLocClient.stopLocation();
            baiduLocClient.locationHandler = null;
        }
        // Drains from the front with cancelAsyncTaskNoRefresh, so no tracked task of this screen
        // outlives the pause and the list ends empty.
        while (mNetWorkList.size() > 0) {
            mNetWorkList.get(0).cancelAsyncTaskNoRefresh();
            mNetWorkList.remove(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (str != null && str.length == 2) {
            myApp.getYkdStatisticsManager().page_arr.add(new Page(pharmacy_id, phone, str[0],
                    str[1], null, "2"));
        }

        // Resets the flag when the stop leaves the app in the background.
        if (!MyUtils.isRunApp(mContext)) {
            isShowAuthorityDialog = true;
        }
    }

    /**
     * If no record exists yet and the page is known, it builds a code "3" Page and appends it to
     * page_arr. If the page is unknown, it returns a Page with empty names that is not appended.
     * If the stored record is still in page_arr (compared through indexOf), it is returned
     * unchanged.
     */
    public Page getOnResumePage() {
        if (onResumePage == null) {
            if (str != null && str.length == 2) {
                onResumePage = new Page(pharmacy_id, phone, str[0],
                        str[1], null, "3");
                myApp.getYkdStatisticsManager().page_arr.add(onResumePage);
            } else {
                onResumePage = new Page(pharmacy_id, phone, "", "",
                        null, "3");
            }
        } else {
            if (myApp.getYkdStatisticsManager().page_arr.indexOf(onResumePage) == -1) {
                if (str != null && str.length == 2) {
                    onResumePage = new Page(pharmacy_id, phone, "", "", null, "3");
                    myApp.getYkdStatisticsManager().page_arr.add(onResumePage);
                }
            }
        }
        return onResumePage;
    }

    /**
     * Scans running processes for one named after the package with IMPORTANCE_FOREGROUND. If the
     * list is null or has no such process, the result is false.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any earlier task is cancelled and replaced first. The new task is built even when it is not
     * executed, and it executes only with a login token and after the ten-minute window.
     */
    private void getOrderListState() {
        if (mOrderWaitingEvaluationAsyncTask != null) {
            mOrderWaitingEvaluationAsyncTask.cancelAsyncTask();
            mOrderWaitingEvaluationAsyncTask = null;
        }
        mOrderWaitingEvaluationAsyncTask = new OrderWaitingEvaluationAsyncTask(mContext, true, false);
        if (TextUtils.isEmpty((myApp.getSettingManager().getLoginModel()).user_token)) {
            LogUtils.i(TAG, "==getOrderListState() 不存在token,用户未登录");
        } else {
            // Example: oldTime is set at class load time T. A resume at T+5 min gives 300000 <
            // 600000, so it is skipped. A resume at T+11 min runs the query and moves oldTime
            // forward. Because oldTime is static, a query from one screen blocks queries from
            // every screen.
            if (System.currentTimeMillis() - oldTime > 10 * 60 * 1000) {       //时间差10分钟以上
                oldTime = System.currentTimeMillis();
                mOrderWaitingEvaluationAsyncTask.execute();
            } else {
                LogUtils.i(TAG, "==getOrderListState() 防止单位时间内多次请求");
            }
        }

    }

    /**
     * Calls onResume directly, including any subclass override, so the statistics record, timing
     * and order query run again without a real lifecycle change.
     */
    public void handleOnResume() {
        this.onResume();
    }

    /**
     * Initialized when the class loads, so the first query can only happen ten minutes later,
     * unless a cancelled running query sets it to 0.
     */
    static long oldTime = System.currentTimeMillis();

    private void cancelOrderListState() {
        if (goDialog != null) {
            goDialog.dismiss();
            goDialog = null;
        }
        if (mOrderWaitingEvaluationAsyncTask != null) {
            // Only a RUNNING task resets oldTime to 0, which lets the next getOrderListState pass
            // the check at once. A finished task, or one that was never executed, leaves the
            // window in place.
            if (mOrderWaitingEvaluationAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                oldTime = 0;// 查询未完成就被取消，回到页面时重新查询
            }
            mOrderWaitingEvaluationAsyncTask.cancelAsyncTask();
            mOrderWaitingEvaluationAsyncTask = null;
        }

    }

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added in onCreate.
        myApp.getListActivity().remove(this);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // 重写以下 getResources方法 忽略字体大小
    @Override
    public Resources getResources() {
        // Every call applies a default Configuration, whose font scale is 1, so text sizes ignore
        // the user's system font setting.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what lets EasyPermissions dispatch onPermissionsGranted,
        // onPermissionsDenied and @AfterPermissionGranted methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        MyUtils.showToast("用户拒绝了权限");
        switch (requestCode) {
            case 101://定位权限
                // Only a permanent denial (don't ask again) opens the settings dialog. It reuses
                // the request code, so returning from settings lands in onActivityResult.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    MyUtils.showToast("不再提示");
                    new AppSettingsDialog.Builder(this).setTitle("请求定位权限").setRationale("请求定位当前位置才能进入药店").setRequestCode(101).build().show();
                }
                break;
            case 102: //通话权限
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    MyUtils.showToast("不再提示");
                    new AppSettingsDialog.Builder(this).setTitle("拨打电话").setRationale("请求拨打电话权限").setRequestCode(102).build().show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a toast appears here. Location is not restarted, but the foreground onStart after
        // returning runs the permission check again.
        switch (requestCode) {
            case 101:
                MyUtils.showToast("重新设置了定位权限");
                break;
            case 102:
                MyUtils.showToast("重新设置了拨打电话权限");
                break;
        }

    }

    protected void exeAsyncTask(NetWorkAsyncTask<Object, Void, Object> netWorkAsyncTask) {
        exeAsyncTask(netWorkAsyncTask, null, null);
    }

    protected void exeAsyncTask(NetWorkAsyncTask<Object, Void, Object> netWorkAsyncTask, View linearLayout) {
        exeAsyncTask(netWorkAsyncTask, linearLayout, null);
    }

    protected void exeAsyncTask(
            NetWorkAsyncTask<Object, Void, Object> netWorkAsyncTask,
            View linearLayout,
            NetWorkAsyncTask.OnClickRefreshListener onClickRefreshListener) {
        // Matches by simple name, so a same-named class elsewhere also replaces the task. Since
        // the list never holds two tasks with one name, skipping an index after remove misses
        // nothing.
        for (int i = 0; i < mNetWorkList.size(); i++) {
            if (mNetWorkList.get(i).getClass().getSimpleName().equals(netWorkAsyncTask.getClass().getSimpleName())) {
                mNetWorkList.get(i).cancelAsyncTask();
                mNetWorkList.remove(i);
            }
        }
        // Tracking the task lets onPause cancel it.
        mNetWorkList.add(netWorkAsyncTask);// 全部添加如List中
        // The view and listener are set before execute, so the task already has them when it
        // starts.
        netWorkAsyncTask.setLinearLayout(linearLayout);
        netWorkAsyncTask.setOnClickRefreshListener(onClickRefreshListener);
        netWorkAsyncTask.execute();
    }

    /**
     * Returns true for nine activity types, including their subclasses because instanceof is used.
     * The result decides whether Umeng activity timing is skipped in onResume and onPause.
     */
    private boolean isHasFragment() {
        if (this instanceof CatalogueActivity) {
            return true;
        } else if (this instanceof DrugDetailsActivity) {
            return true;
        } else if (this instanceof GuidanceActivity) {
            return true;
        } else if (this instanceof MainTabActivity) {
            return true;
        } else if (this instanceof SelectOrderActivity) {
            return true;
        } else if (this instanceof DingGouActivity) {
            return true;
        } else if (this instanceof EssenceCentreActivity) {
            return true;
        } else if (this instanceof FastDrugActivity) {
            return true;
        } else if (this instanceof SeckillingDrugListActivity) {
            return true;
        }
        return false;
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度（像素）
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Tries three sources in turn: the public "status_bar_height" identifier, then reflection
        // on the internal R$dimen class, then 20 dp. Each source is used only if it gives a
        // non-zero size.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = getResources().getDimensionPixelSize(resId);
        }

        if (result != 0) {
            return result;
        }
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
            if (result != 0) {
                return result;
            }
        } catch (Exception e1) {
            // A failed reflection is logged and falls through to the fixed 20 dp fallback.
            e1.printStackTrace();
        }

        return MyUtils.dip2px(mContext, 20);
    }

    /**
     * An inner class, because it needs the outer activity for myApp and for storing goDialog.
     */
    class OrderWaitingEvaluationAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public OrderWaitingEvaluationAsyncTask(Context context, Boolean showDialog, Boolean isCanClick) {
            super(context, showDialog, isCanClick);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            OrderWaitingEvaluationRequest request = new OrderWaitingEvaluationRequest();
            // Posts the request to the "order_waiting_evaluation" action and parses the reply into
            // OrderWaitingEvaluationResponse.
            return HttpClientUtils.doPostSubmit(
                    myApp, "order_waiting_evaluation",
                    request, OrderWaitingEvaluationResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The prompt appears only when isSuccess is set, the result has the expected type and
            // order_id is non-empty. The dialog is kept in goDialog so onPause can dismiss it.
            if (isSuccess && result instanceof OrderWaitingEvaluationResponse) {
                OrderWaitingEvaluationResponse response = (OrderWaitingEvaluationResponse) result;
                if (!TextUtils.isEmpty(response.result_json.order_id)) {
                    goDialog = MyUtils.showGoEvaluate(BaseActivity.this, response.result_json.order_id, response.result_json.order_alert_image);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * 打开右滑功能
     * ==================================================================
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper's post-create step runs after the platform's own onPostCreate.
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        // If the normal lookup finds nothing, the helper's lookup is tried next.
        View v = super.findViewById(id);
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }


    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent before sliding, so the activity underneath shows while
        // this one scrolls away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    // 开启震动
    protected void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern {0, ms} with repeat -1 plays once: no delay, then one pulse. VIBRATE_DURATION
        // gives a 20 ms pulse.
        long[] pattern = new long[]{0, milliseconds};// 立即开始振动 milliseconds 毫秒
        vibrator.vibrate(pattern, -1);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition override must follow finish, so every subclass exits with the common
        // animation.
        overridePendingTransition(0, R.anim.activity_common_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every subclass launch enters with the common animation, which is set right after the
        // start call.
        overridePendingTransition(R.anim.activity_common_in, 0);
    }

}
