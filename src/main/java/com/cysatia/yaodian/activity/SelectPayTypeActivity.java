/*
 * Shows the payment summary for an order passed in the intent, counts down to its deadline and
 * starts online payment. onCreate reads the SubmitOrder, then OrderAccountsAsyncTask fetches the
 * amounts and calls showAccount, which fills the views, starts MyCountDownTimer and then clicks
 * the pay button itself. The click picks WeChat or Alipay from the pay-type label text, and
 * PayOnLineAsyncTask requests payment parameters for that channel. It then hands them to
 * mPayOnLineManager or opens the order-success screen. mSubmitOrder is shared by every step and
 * must be set before either task runs.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.manager.third.PayOnLineManager;
import com.cysatia.yaodian.model.OrderAccounts;
import com.cysatia.yaodian.model.PayOnlineInfo;
import com.cysatia.yaodian.model.PurchasingOrder;
import com.cysatia.yaodian.model.SubmitOrder;
import com.cysatia.yaodian.model.request.OrderAccountsRequest;
import com.cysatia.yaodian.model.request.PayOnlineRequest;
import com.cysatia.yaodian.model.response.OrderAccountsResponse;
import com.cysatia.yaodian.model.response.PayOnlineResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: SelectPayTypeActivity
 * @Description: 支付
 */
public class SelectPayTypeActivity extends BaseActivity {

    private TextView tv_order_id;
    private TextView tv_order_state, tv_order_info;
    private LinearLayout ll_time;
    private TextView tv_order_time_min;
    private TextView tv_order_time_sec;
    private TextView tv_order_pay_type;
    private TextView tv_order_price;
    private Button btn_order_pay;

    /* region 传递的值 */
    private SubmitOrder mSubmitOrder;

    /**
     * The deadline countdown. It is created in showAccount and cancelled in onDestroy.
     */
    private MyCountDownTimer mMyCountDownTimer;

    public void back(View view) {
        finish();
    }

    /* region 微信支付 */
    public void wx() {
        //友盟统计-支付页面-选择微信支付（计算数量）
        mUmengAnalyticsManager.onEvent(mContext, "pay_wechat_selected");
        // Starts a payment request on the "wx" channel. The flags passed here differ from the ones
        // the accounts task uses.
        new PayOnLineAsyncTask(mContext, false, true, "wx").execute();
    }

    /* region 支付宝支付 */
    public void alipay() {
        //友盟统计-支付页面-选择支付宝支付（计算数量）
        mUmengAnalyticsManager.onEvent(mContext, "pay_alipay_selected");
        new PayOnLineAsyncTask(mContext, false, true, "alipay").execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData sets mSubmitOrder, initView binds the views, and initControl
        // starts the task that reads both.
        initData();
        initView();
        initControl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick from writing to views of a destroyed activity.
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
            mMyCountDownTimer = null;
        }
    }

    /**
     * @Title: showAccount
     * @Description: 展示值
     */
    private void showAccount(OrderAccounts mOrderAccounts) {
        // The order number comes from the intent's SubmitOrder, not from the server response.
        tv_order_id.setText("NO." + mSubmitOrder.order_number);
        tv_order_state.setText(mOrderAccounts.order_state_info);
        tv_order_info.setText(mOrderAccounts.order_pay_info);;
        tv_order_price.setText("￥" + mOrderAccounts.getOrderPrice());
        // A code of "0" shows WeChat and "1" shows Alipay. Any other value leaves the label as it
        // is, and then the pay button's click matches neither branch.
        if ("0".equals(mOrderAccounts.order_pay_type)) {
            tv_order_pay_type.setText("微信支付");
        } else if ("1".equals(mOrderAccounts.order_pay_type)) {
            tv_order_pay_type.setText("支付宝支付");
        }
        /* region 设置时间 */
        long nowTimes = new Date().getTime();
        // The deadline is parsed in the device's default time zone using this exact pattern.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date future;
        try {
            future = df.parse(mOrderAccounts.order_deadline_time);
        } catch (Exception e) {
            // An unparsable deadline falls back to the current time, so the countdown is about
            // zero and ends almost at once.
            future = new Date();
            e.printStackTrace();
        }
        long futureTimes = future.getTime();
        // The remaining time in milliseconds. For example, a deadline 15 minutes away gives
        // 900000, counted down in 1000 ms ticks.
        long chaTimes = futureTimes - nowTimes;
        mMyCountDownTimer = new MyCountDownTimer(chaTimes, 1000);
        mMyCountDownTimer.start();
        //启动计时器后直接按所选方式发起支付
        btn_order_pay.performClick();
    }

    /* region 初始化数据 */
    private void initData() {
        // The order is passed under the extra key "mSubmitOrder". A missing extra is replaced by
        // an empty order, so the tasks can read its fields.
        mSubmitOrder = (SubmitOrder) getIntent().getSerializableExtra("mSubmitOrder");
        mSubmitOrder = null == mSubmitOrder ? new SubmitOrder() : mSubmitOrder;
    }

    /* region 初始化View */
    private void initView() {
        setContentView(R.layout.activity_pay_type_select);
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_order_info = (TextView) findViewById(R.id.tv_order_info);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_order_time_min = (TextView) findViewById(R.id.tv_order_time_min);
        tv_order_time_sec = (TextView) findViewById(R.id.tv_order_time_sec);
        tv_order_pay_type = (TextView) findViewById(R.id.tv_order_pay_type);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        btn_order_pay = (Button) findViewById(R.id.btn_order_pay);
        btn_order_pay.setOnClickListener(mOnClickListener);
    }

    /* region 初始化数据 */
    private void initControl() {
        new OrderAccountsAsyncTask(SelectPayTypeActivity.this, true, true).execute();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the pay button is handled. The channel is chosen by comparing the label text
            // set in showAccount, so these strings must stay identical to the ones there.
            if (v.getId() == btn_order_pay.getId()) {
                if ("微信支付".equals(tv_order_pay_type.getText().toString())) {
                    wx();
                } else if ("支付宝支付".equals(tv_order_pay_type.getText().toString())) {
                    alipay();
                }
            }
        }
    };

    /**
     * @ClassName: MyCountDownTimer
     * @type MyCountDownTimer
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            //millisInFuture 表示以毫秒为单位 倒计时的总数
            //countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The timer ends on a display of 00:00.
            tv_order_time_min.setText("00");
            tv_order_time_sec.setText("00");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished < 0) {
                onFinish();
            } else {
                // For example, 754321 ms gives 754 s, then 12 minutes and 34 seconds, shown as
                // "12" and "34". Minutes are taken modulo 60, so 3700 s shows as "01".
                long time = millisUntilFinished / 1000;
                long minutes = (time / 60) % 60;
                String minutesStr = minutes < 10 ? "0" + minutes : "" + minutes;
                long seconds = time % 60;
                String secondsStr = seconds < 10 ? "0" + seconds : "" + seconds;
                tv_order_time_min.setText(minutesStr);
                tv_order_time_sec.setText(secondsStr);

            }
        }
    }

    /**
     * @ClassName: OrderAccountsAsyncTask
     * @Description: 获取订单支付信息
     */
    class OrderAccountsAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public OrderAccountsAsyncTask(Context context, Boolean flag, Boolean flag1) {
            super(context, flag, flag1);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            OrderAccountsRequest mOrderAccountsRequest = new OrderAccountsRequest();
            // The order ids are the single order number, if there is one, followed by every
            // purchasing order number, in list order.
            mOrderAccountsRequest.order_type = mSubmitOrder.order_type;
            if (!TextUtils.isEmpty(mSubmitOrder.order_number)) {
                mOrderAccountsRequest.order_id_arr.add(mSubmitOrder.order_number);
            }
            if (null == mSubmitOrder.purchasing_order_arr
                    || 0 == mSubmitOrder.purchasing_order_arr.size()) {
            } else { // 采购单
                for (PurchasingOrder mPurchasingOrder : mSubmitOrder.purchasing_order_arr) {
                    mOrderAccountsRequest.order_id_arr.add(mPurchasingOrder.purchasing_number);
                }
            }
            return HttpClientUtils.doPostSubmit(myApp, "order_accounts", mOrderAccountsRequest, OrderAccountsResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof OrderAccountsResponse) {
                OrderAccountsResponse mOrderAccountsResponse = (OrderAccountsResponse) result;
                showAccount(mOrderAccountsResponse.result_json);
            }
        }

        /**
         * Cancellation is ignored here, and the base onCancelled is not called.
         */
        @Override
        protected void onCancelled() {

        }
    }

    /* region 支付走起啦 */
    class PayOnLineAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * This is "wx" or "alipay", as set by wx() and alipay(), and it is sent as the request
         * channel.
         */
        private String pay_type = "";

        public PayOnLineAsyncTask(Context context, Boolean flag, Boolean flag1, String pay_type) {
            super(context, flag, flag1);
            this.pay_type = pay_type;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            PayOnlineRequest mPayOnlineRequest = new PayOnlineRequest();
            mPayOnlineRequest.channel = pay_type;
            // 先立即赋值“订单类型”
            mPayOnlineRequest.order_type = mSubmitOrder.order_type;
            // The ids are built the same way as in OrderAccountsAsyncTask, so the payment covers
            // the same orders that were shown.
            if (!TextUtils.isEmpty(mSubmitOrder.order_number)) {
                mPayOnlineRequest.order_number_arr.add(mSubmitOrder.order_number);
            }
            if (null == mSubmitOrder.purchasing_order_arr
                    || 0 == mSubmitOrder.purchasing_order_arr.size()) {
            } else { // 采购单
                for (PurchasingOrder mPurchasingOrder : mSubmitOrder.purchasing_order_arr) {
                    mPayOnlineRequest.order_number_arr.add(mPurchasingOrder.purchasing_number);
                }
            }
            return HttpClientUtils.doPostSubmit(myApp, "pay_online", mPayOnlineRequest, PayOnlineResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof PayOnlineResponse) {
                PayOnlineResponse mPayOnlineResponse = (PayOnlineResponse) result;
                PayOnlineInfo mPayParamsData = mPayOnlineResponse.result_json;
                // 没有支付信息时按成功处理
                if (null == mPayParamsData || TextUtils.isEmpty(mPayParamsData.pay_id)) {
                    GoToActivityUtils.gotoOrderSucc(mContext, mSubmitOrder, false, false);
                    finish();
                } else {
                    // The order type is copied onto the payment info before it is handed to the
                    // payment manager.
                    mPayParamsData.order_type = mSubmitOrder.order_type;
                    if ("wx".equals(pay_type)) { // 微信
                        // The manager's activity, order and flag are set before payWx or payALi is
                        // called. The order's pattern is set to "2" for WeChat and "3" for Alipay.
                        mSubmitOrder.pattern = "2";
                        mPayOnLineManager.activity = SelectPayTypeActivity.this;// 传递Activity进去
                        mPayOnLineManager.mSubmitOrder = mSubmitOrder;//传递值进去
                        mPayOnLineManager.isSelectSaveAddr = false;
                        mPayOnLineManager.payWx(mPayParamsData);
                    } else if ("alipay".equals(pay_type)) { // 支付宝
                        mSubmitOrder.pattern = "3";
                        mPayOnLineManager.activity = SelectPayTypeActivity.this;// 传递Activity进去
                        mPayOnLineManager.mSubmitOrder = mSubmitOrder;//传递值进去
                        mPayOnLineManager.isSelectSaveAddr = false;
                        mPayOnLineManager.payALi(mPayParamsData);
                    }
                }
            } else {
                // 请求失败时同样按成功处理
                GoToActivityUtils.gotoOrderSucc(mContext, mSubmitOrder, false, false);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            // Cancellation only runs the base handling. Nothing is navigated or closed.
            super.onCancelled();
        }
    }
}
