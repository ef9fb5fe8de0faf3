/*
 * Shows a launch screen that waits one second and then sends the user on. On first launch it goes
 * to the guide. Otherwise it opens the main tab, passing along a push payload or a link from the
 * starting intent when one is present. When a stored splash ad has an id and its end time is still
 * ahead, the ad image is shown instead, with a countdown skip label. Tapping the lower third of
 * that image opens the main tab with the ad's link and title. The saved root URL is applied to the
 * shared constants before the layout is built.
 */
package com.cysatia.yaodian.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.model.PushModel;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainSplashActivity extends BaseActivity {

    /**
     * Runs the one-second routing step posted in initView; it is kept apart from mSkipHandler so
     * the skip actions can clear only the ad countdown.
     */
    Handler mHandler = new Handler();
    /**
     * Carries only the ad countdown ticks; the skip button and the ad tap clear it, so a pending
     * tick cannot open the main tab a second time after finish.
     */
    Handler mSkipHandler = new Handler();
    private ImageView iv_ad;
    private RelativeLayout rl_ad;
    private TextView tv_skip;

    /**
     * 点击back键按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the user cannot leave the splash before routing; every
        // other key takes the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs first so the root address is already switched before any view or later
        // screen uses it.
        initData();
        initView();
    }

    private void initData() {
        String mNameUrl = myApp.getSettingManager().getRootUrl();
        LogUtils.i(TAG, "==MyCons--->mNameUrl-->"+mNameUrl);
        // Rewrites the root address in MyConstants.MyPath from the saved setting, so requests
        // built afterwards go to the stored address.
        MyConstants.MyPath.changeRootUrl(mNameUrl);
        LogUtils.i(TAG, "==MyConstants.MyPath.ROOT_URL-->"+MyConstants.MyPath.ROOT_URL);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        setContentView(R.layout.activity_main_splash);
        rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        iv_ad.setOnTouchListener(new View.OnTouchListener() {
            float x;
            float y;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getRawX();
                        y = event.getRawY();
                        LogUtils.i(TAG, "==MotionEvent.ACTION_DOWN.x == >" + x + "MotionEvent.y -->" + y);
                        // Only presses in the bottom third count: on a 1920-pixel-tall screen the
                        // raw y must exceed 1280. Returning false below leaves the touch
                        // unconsumed.
                        if (y>MyUtils.getScreenHeight(mContext)*2.0/3.0){
                            mSkipHandler.removeCallbacksAndMessages(null);
                            // Unlike the skip and timeout paths, which pass no link, this opens
                            // the main tab with the ad's stored link and title.
                            GoToActivityUtils.gotoMainTab(mContext, 0,myApp.getSettingManager().getWindowSplashAd().window_url,myApp.getSettingManager().getWindowSplashAd().window_title);
                            finish();
                        }
                        break;
                }
                return false;
            }
        });
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSkipHandler.removeCallbacksAndMessages(null);
                GoToActivityUtils.gotoMainTab(mContext, 0);
                finish();
            }
        });
        // Routing runs one second after creation. The checks go in order: first launch, push
        // payload, data URI, stored ad. So a push extra wins over a link in the same intent.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On first launch the guide replaces the main tab, and neither the intent extras
                // nor the ad are looked at.
                if (myApp.getSettingManager().getFirstApp()) {
                    GoToActivityUtils.gotoGuidance(mContext);
                    finish();
                } else {
                    // A serialized payload under the extra mPushModel is checked first; the
                    // intent's data URI is passed on as a plain string.
                    PushModel mPushModel = (PushModel) getIntent().getSerializableExtra("mPushModel");
                    LogUtils.i(TAG, "==mPushModel-->" + mPushModel);
                    Uri uri = getIntent().getData();
                    if (mPushModel != null) {
                        GoToActivityUtils.gotoMainTab(mContext, 0, mPushModel);
                        finish();
                    } else if (uri != null) {
                        LogUtils.i(TAG, "==uri-->" + uri.toString());
                        GoToActivityUtils.gotoMainTab(mContext,  0,uri.toString());
                        finish();
                    } else if (!TextUtils.isEmpty(myApp.getSettingManager().getWindowSplashAd().window_id)) {
                        Date date1 = new Date();
                        //获取当前时间
                        long time1 = date1.getTime();
                        //获取截止的时间
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date2 = new Date();
                        // If window_time does not parse as yyyy-MM-dd HH:mm:ss, the deadline falls
                        // back to a fresh current time. That time is no more than a moment past
                        // time1, so a bad value leads to the main tab in practice.
                        try {
                            date2 = sdf.parse(myApp.getSettingManager().getWindowSplashAd().window_time);
                        } catch (Exception e) {
                            date2 = new Date();
                            e.printStackTrace();
                        }
                        //与截至时间比较
                        if (date2.getTime() > time1){
                            // The ad area becomes visible only on this path, so an expired or
                            // absent ad never appears.
                            rl_ad.setVisibility(View.VISIBLE);
                            iv_ad.setScaleType(ImageView.ScaleType.FIT_XY);
                            mImageLoaderUtils.displayImage(myApp.getSettingManager().getWindowSplashAd().window_image_and, iv_ad);
                            // Each tick reads the skip label. Text containing 3 becomes the
                            // two-second label, text containing 2 becomes the one-second label,
                            // and anything else opens the main tab. Starting from a label with 3,
                            // this keeps the ad up for about three more seconds.
                            mSkipHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (tv_skip.getText().toString().contains("3")){
                                        tv_skip.setText("2秒跳过");
                                        mSkipHandler.postDelayed(this, 1000);
                                    }else if (tv_skip.getText().toString().contains("2")){
                                        tv_skip.setText("1秒跳过");
                                        mSkipHandler.postDelayed(this, 1000);
                                    }else {
                                        GoToActivityUtils.gotoMainTab(mContext, 0);
                                        finish();
                                    }
                                }
                            }, 1000);
                        }else {
                            // The ad's end time has already passed, so the app goes straight to
                            // the main tab.
                            GoToActivityUtils.gotoMainTab(mContext, 0);
                            finish();
                        }
                    } else {
                        GoToActivityUtils.gotoMainTab(mContext, 0);
                        finish();
                    }
                }
            }
        }, 1000);
    }
}
