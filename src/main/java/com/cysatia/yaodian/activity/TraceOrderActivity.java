/*
 * Shows one order's delivery progress as a timeline and keeps it fresh by fetching again every 10
 * seconds while the screen is in the foreground. onCreate reads the order id and builds the views.
 * onResume fetches at once and starts a self-reposting Runnable on the main Handler; onPause
 * cancels both that Runnable and any fetch still running. Each fetch is an
 * OrderTraceDetailsAsyncTask: its onPostExecute fills a fixed row for each stage the server has
 * reached, lights that many progress dots, and switches between the loading, success and failure
 * panels. mOrderTraceDetailsResponse is the shared state; while it is null, the next fetch shows
 * the loading panel.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.OrderTraceDetails;
import com.cysatia.yaodian.model.request.OrderTraceDetailsRequest;
import com.cysatia.yaodian.model.response.OrderTraceDetailsResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.MyScrollView;
import com.cysatia.yaodian.weiget.pullscroll.PullToRefreshBase;
import com.cysatia.yaodian.weiget.pullscroll.PullToRefreshScrollView;

public class TraceOrderActivity extends BaseActivity {
    private Button btn_trace_order_finish;
    private LinearLayout ll_trace_order_title;
    private LinearLayout ll_trace_order_zhongtai;
    private Button btn_cata_search;
    private View ll_trace_order_back;
    private LinearLayout ll_trace_order_minute;
    private TextView tv_trace_order_minute;
    private TextView tv_trace_order_end;
    private TextView tv_kdy_name;
    private LinearLayout ll_trace_order_child;
    private LinearLayout ll_trace_order_loading;
    private LinearLayout ll_trace_order_fail;

    private LinearLayout ll_trace_order_shoudan;
    private LinearLayout ll_trace_order_chuhuo;
    private LinearLayout ll_trace_order_beihuo;
    private LinearLayout ll_trace_order_kuaidi;
    private LinearLayout ll_trace_order_qianshou;

    private PullToRefreshScrollView prsv_trace_order_content;
    private MyScrollView sv_trace_order_content;

    /**
     * Set once in initData and never null after it, because a missing or empty extra becomes "".
     * It is sent in every request and used in every navigation target.
     */
    private String order_id;
    /**
     * Courier name and phone are overwritten by each successful response. Both are read later by
     * the courier-tracking screen and the call dialog.
     */
    private String kdy_name;
    private String kdy_phone;
    /**
     * Created on the thread that builds the activity, so posted runnables run on the main thread
     * and may touch views.
     */
    private Handler mRequestHandler = new Handler();
    /**
     * Non-null only while polling is active. exitHandler sets it back to null.
     */
    private Runnable mRequestRunnable = null;
    /**
     * At most one fetch is kept. initControl cancels the previous one before starting a new one,
     * so only the newest result reaches the views.
     */
    private OrderTraceDetailsAsyncTask mOrderTraceDetailsAsyncTask = null;
    /**
     * Last successful response. It stays null until the first success and is cleared again by
     * showFail. The task constructor reads it to decide whether to show the loading panel, and the
     * sign-off row's click handler reads is_comment from it.
     */
    private OrderTraceDetailsResponse mOrderTraceDetailsResponse;

    /**
     * Four connector lines for the five dots below. Line i joins dot i and dot i+1, which is why
     * showXianDian shows line i-1 together with dot i.
     */
    private int[] view_trace_xian_id_arr = {R.id.iv_trace_xian_1,
            R.id.iv_trace_xian_2, R.id.iv_trace_xian_3, R.id.iv_trace_xian_4};
    private int[] iv_trace_dian_id_arr = {R.id.iv_trace_dian_1,
            R.id.iv_trace_dian_2, R.id.iv_trace_dian_3, R.id.iv_trace_dian_4,
            R.id.iv_trace_dian_5};

    /**
     * Five animated courier images. initView makes only the first one visible.
     */
    private int[] iv_trace_kdy_id_arr = {R.id.iv_trace_kdy_1,
            R.id.iv_trace_kdy_2, R.id.iv_trace_kdy_3, R.id.iv_trace_kdy_4,
            R.id.iv_trace_kdy_5};

    /**
     * Filled in initView, in the same order as the id arrays above, so index i always pairs a view
     * with its id.
     */
    private View[] view_trace_xian_arr = new View[view_trace_xian_id_arr.length];
    private ImageView[] iv_trace_dian_arr = new ImageView[iv_trace_dian_id_arr.length];
    private ImageView[] iv_trace_kdy_arr = new ImageView[iv_trace_kdy_id_arr.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches as soon as the screen is resumed, without waiting for the first timer tick.
        initControl();
        // Removes any earlier chain, so a second onResume cannot leave two timers each fetching
        // every 10 seconds.
        if (mRequestRunnable != null) {
            mRequestHandler.removeCallbacks(mRequestRunnable);
        }
        mRequestRunnable = new Runnable() {
            @Override
            public void run() {
                initControl();
                // Reposts whatever Runnable the field holds at that moment. This keeps one fetch
                // every 10000 ms until exitHandler removes it.
                mRequestHandler.postDelayed(mRequestRunnable, 10000);
            }
        };
        mRequestHandler.postDelayed(mRequestRunnable, 10000);
    }

    @Override
    protected void onPause() {
        // Called before super so that polling and the running request both stop while the screen
        // is hidden. onResume restarts them.
        exitHandler();
        super.onPause();
    }

    private void showXianDian(int index) {
        if (index > 5) {
            index = 5;
        }
        LogUtils.i(TAG, "==showXianDian -- >num " + index);
        // Hides everything first, because a later response may report fewer stages than an earlier
        // one.
        for (int i = 0; i < view_trace_xian_arr.length; i++) {
            view_trace_xian_arr[i].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < iv_trace_dian_arr.length; i++) {
            iv_trace_dian_arr[i].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < index; i++) {
            if (i > 0) {
                view_trace_xian_arr[i - 1].setVisibility(View.VISIBLE);
            }
            iv_trace_dian_arr[i].setVisibility(View.VISIBLE);
        }
    }

    private void callToKDYDialog() {
        // A null or empty phone shows a toast. Otherwise the click is recorded and the call dialog
        // opens.
        if (TextUtils.isEmpty(kdy_phone)) {
            MyUtils.showToast(mContext, "没找到电话号");
        } else {
            getOnResumePage().addPageKeyClick("拨打电话", kdy_phone,
                    "6");
            MyUtils.showCallDialog(TraceOrderActivity.this, kdy_phone,
                    "拨打快递员电话");
        }
    }

    /**
     * Stops both the running task and the timer. Nothing refreshes again until onResume, a
     * pull-down, or the retry button.
     */
    private void exitHandler() {
        if (mOrderTraceDetailsAsyncTask != null) {
            mOrderTraceDetailsAsyncTask.cancelAsyncTask();
            mOrderTraceDetailsAsyncTask = null;
        }
        mRequestHandler.removeCallbacks(mRequestRunnable);
        mRequestRunnable = null;
    }

    private void initControl() {
        // Cancels the previous task first, so a slower older request cannot overwrite newer data.
        // The new task's constructor may switch to the loading panel.
        if (mOrderTraceDetailsAsyncTask != null) {
            mOrderTraceDetailsAsyncTask.cancelAsyncTask();
            mOrderTraceDetailsAsyncTask = null;
        }
        mOrderTraceDetailsAsyncTask = new OrderTraceDetailsAsyncTask(mContext,
                true, false);
        mOrderTraceDetailsAsyncTask.execute();
    }

    /**
     * Pulling down fetches again. The pull-up handler stays empty because initView disables
     * pull-to-load.
     */
    private PullToRefreshBase.OnRefreshListener<MyScrollView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<MyScrollView>() {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<MyScrollView> refreshView) {
            initControl();
        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<MyScrollView> refreshView) {
        }
    };

    private void initView() {
        // Content views are found with findViewById on the activity only after the inflated
        // content is added into the scroll view below. Any lookup of those ids must therefore come
        // after the addView call.
        setContentView(R.layout.activity_trace_order);
        btn_trace_order_finish = (Button) findViewById(R.id.btn_trace_order_finish);
        btn_trace_order_finish.setOnClickListener(mOnClickListener);
        prsv_trace_order_content = (PullToRefreshScrollView) findViewById(R.id.prsv_trace_order_content);
        prsv_trace_order_content.setPullLoadEnabled(false);
        prsv_trace_order_content.setOnRefreshListener(mOnRefreshListener);
        // The scroll view is cast only after an instanceof check against the refreshable view
        // type.
        if (prsv_trace_order_content.getRefreshableView() instanceof MyScrollView) {
            LogUtils.i(TAG, "==onScroll 转化正确");
            sv_trace_order_content = (MyScrollView) prsv_trace_order_content
                    .getRefreshableView();
        }
        sv_trace_order_content.addView(LayoutInflater.from(mContext).inflate(
                R.layout.activity_trace_order_content, null));

        ll_trace_order_title = (LinearLayout) findViewById(R.id.ll_trace_order_title);
        ll_trace_order_zhongtai = (LinearLayout) findViewById(R.id.ll_trace_order_zhongtai);
        btn_cata_search = (Button) findViewById(R.id.btn_cata_search);
        btn_cata_search.setOnClickListener(mOnClickListener);
        ll_trace_order_back = findViewById(R.id.ll_trace_order_back);
        ll_trace_order_back.setOnTouchListener(mOnTouchListener);
        ll_trace_order_minute = (LinearLayout) findViewById(R.id.ll_trace_order_minute);
        tv_trace_order_minute = (TextView) findViewById(R.id.tv_trace_order_minute);
        tv_trace_order_end = (TextView) findViewById(R.id.tv_trace_order_end);
        // The end-of-order text and all five stage rows start hidden. onPostExecute reveals them
        // per stage. The sign-up and sign-off rows get no listener here; setLayoutDataByLine
        // attaches one when the stage says it is clickable.
        tv_trace_order_end.setVisibility(View.GONE);
        tv_kdy_name = (TextView) findViewById(R.id.tv_kdy_name);
        tv_kdy_name.setOnClickListener(mOnClickListener);
        ll_trace_order_chuhuo = (LinearLayout) findViewById(R.id.ll_trace_order_chuhuo);
        ll_trace_order_chuhuo.setVisibility(View.GONE);
        ll_trace_order_chuhuo.setOnClickListener(mOnClickListener);
        ll_trace_order_beihuo = (LinearLayout) findViewById(R.id.ll_trace_order_beihuo);
        ll_trace_order_beihuo.setVisibility(View.GONE);
        ll_trace_order_beihuo.setOnClickListener(mOnClickListener);
        ll_trace_order_kuaidi = (LinearLayout) findViewById(R.id.ll_trace_order_kuaidi);
        ll_trace_order_kuaidi.setVisibility(View.GONE);
        ll_trace_order_kuaidi.setOnClickListener(mOnClickListener);
        ll_trace_order_shoudan = (LinearLayout) findViewById(R.id.ll_trace_order_shoudan);
        ll_trace_order_shoudan.setVisibility(View.GONE);
        ll_trace_order_qianshou = (LinearLayout) findViewById(R.id.ll_trace_order_qianshou);
        ll_trace_order_qianshou.setVisibility(View.GONE);

        ll_trace_order_child = (LinearLayout) findViewById(R.id.ll_trace_order_child);
        ll_trace_order_loading = (LinearLayout) findViewById(R.id.ll_trace_order_loading);
        ll_trace_order_fail = (LinearLayout) findViewById(R.id.ll_trace_order_fail);
        for (int i = 0; i < view_trace_xian_id_arr.length; i++) {
            view_trace_xian_arr[i] = findViewById(view_trace_xian_id_arr[i]);
        }

        for (int i = 0; i < iv_trace_dian_id_arr.length; i++) {
            iv_trace_dian_arr[i] = (ImageView) findViewById(iv_trace_dian_id_arr[i]);
        }

        // Each courier image gets the running animation and starts it, even while it is invisible.
        // Only index 0 is shown.
        for (int i = 0; i < iv_trace_kdy_id_arr.length; i++) {
            iv_trace_kdy_arr[i] = (ImageView) findViewById(iv_trace_kdy_id_arr[i]);
            iv_trace_kdy_arr[i].setImageResource(R.drawable.anim_kdy_run);
            if (i == 0) {
                iv_trace_kdy_arr[i].setVisibility(View.VISIBLE);
            } else {
                iv_trace_kdy_arr[i].setVisibility(View.INVISIBLE);
            }
            AnimationDrawable anim = (AnimationDrawable) iv_trace_kdy_arr[i].getDrawable();
            anim.start();
        }
    }

    /**
     * Fills one stage row and stores the stage on it as a tag. Each LinearLayout child must
     * contain TextViews tagged "title", "describe" and "time". For states "0" and "2" the time
     * shows an estimate: minute "15" gives "预计耗时 15 分钟". Other states show predict_time. When flag
     * is true, state "1" gets a red title and every other state is greyed out. Every caller passes
     * true.
     */
    private void setLayoutDataByLine(LinearLayout view, Object obj, boolean flag) {
        if (obj == null || !(obj instanceof OrderTraceDetails)) {
            return;
        }
        OrderTraceDetails mOrderTraceDetails = (OrderTraceDetails) obj;
        view.setTag(mOrderTraceDetails);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof LinearLayout) {
                LinearLayout line = (LinearLayout) view.getChildAt(i);
                TextView trace_title = (TextView) line.findViewWithTag("title");
                trace_title.setText(mOrderTraceDetails.trace_title);
                TextView trace_describe = (TextView) line
                        .findViewWithTag("describe");
                trace_describe.setText(mOrderTraceDetails.trace_describe);
                TextView trace_time = (TextView) line.findViewWithTag("time");
                // onPostExecute never passes state "0" here, so in practice only state "2" reaches
                // the estimate branch.
                if (mOrderTraceDetails.is_over_stace.equals("0") || mOrderTraceDetails.is_over_stace.equals("2")) {
                    trace_time.setText("预计耗时 " + mOrderTraceDetails.minute + " 分钟");
                } else {
                    trace_time.setText(mOrderTraceDetails.predict_time);
                }
                if (flag) {
                    if (mOrderTraceDetails.is_over_stace.equals("1")) {
                        trace_title.setTextColor(Color.parseColor("#fe0004"));
                    } else {
                        trace_title.setTextColor(Color.parseColor("#9c9893"));
                        trace_describe.setTextColor(Color.parseColor("#9c9893"));
                        trace_time.setTextColor(Color.parseColor("#9c9893"));
                    }
                }
            } else if (view.getChildAt(i) instanceof ImageView) {
                ImageView line = (ImageView) view.getChildAt(i);
                if (mOrderTraceDetails.is_click.equals("1")) {
                    line.setVisibility(View.VISIBLE);
                    view.setOnClickListener(mOnClickListener);
                } else {
                    line.setVisibility(View.INVISIBLE);
                    view.setOnClickListener(null);
                }
            }
        }
    }

    private void initData() {
        // Turns a missing extra into "" so that requests and URLs never carry null.
        order_id = getIntent().getStringExtra("order_id");
        order_id = TextUtils.isEmpty(order_id) ? "" : order_id;
    }

    private void showLoading() {
        // The loading state keeps the title bar visible and hides the content, failure and
        // zhongtai panels.
        ll_trace_order_child.setVisibility(View.GONE);
        ll_trace_order_loading.setVisibility(View.VISIBLE);
        ll_trace_order_fail.setVisibility(View.GONE);
        ll_trace_order_zhongtai.setVisibility(View.GONE);
        ll_trace_order_title.setVisibility(View.VISIBLE);

    }

    private void showSucc() {
        // Hides every panel first, then shows only the title and the timeline content.
        ll_trace_order_title.setVisibility(View.GONE);
        ll_trace_order_child.setVisibility(View.GONE);
        ll_trace_order_loading.setVisibility(View.GONE);
        ll_trace_order_fail.setVisibility(View.GONE);
        ll_trace_order_zhongtai.setVisibility(View.GONE);

        ll_trace_order_title.setVisibility(View.VISIBLE);
        ll_trace_order_child.setVisibility(View.VISIBLE);
    }

    private void showFail() {
        ll_trace_order_child.setVisibility(View.GONE);
        ll_trace_order_loading.setVisibility(View.GONE);
        ll_trace_order_fail.setVisibility(View.VISIBLE);
        ll_trace_order_zhongtai.setVisibility(View.GONE);
        ll_trace_order_title.setVisibility(View.VISIBLE);
        // Clearing the response makes the next fetch show the loading panel again instead of
        // keeping stale content.
        mOrderTraceDetailsResponse = null;
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Finishes on the first touch event of any kind on the back area. Returning false
            // leaves the event unconsumed.
            if (ll_trace_order_back.getId() == v.getId()) {
                TraceOrderActivity.this.finish();
            }
            return false;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The receipt page is opened as web content: the receipt path plus
            // "token=...&orderId=...". The same URL is recorded as a page-key click.
            if (v.getId() == ll_trace_order_chuhuo.getId()) {
                String parmas = "token="
                        + myApp.getBaseModelRequest().user_token + "&orderId="
                        + order_id;
                GoToActivityUtils.gotoWeb(mContext, MyConstants.MyPath.TRACE_ORDER_RECEIPT
                        + parmas, "出货小票");
                getOnResumePage().addPageKeyClick("跳转网页",
                        MyConstants.MyPath.TRACE_ORDER_RECEIPT + parmas,
                        "4", order_id,
                        "5");
            } else if (v.getId() == ll_trace_order_beihuo.getId()) {
                getOnResumePage().addPageKeyClick("跳转备货照片", order_id,
                        "5");
                GoToActivityUtils.gotoTraceGoods(mContext, order_id);
            } else if (v.getId() == ll_trace_order_kuaidi.getId()) {
                getOnResumePage().addPageKeyClick("跳转跟踪快递", order_id,
                        "5");
                GoToActivityUtils.gotoTraceLoaction(mContext, order_id,
                        kdy_name, kdy_phone);
            } else if (v.getId() == ll_trace_order_qianshou.getId()) {
                // is_comment "1" opens the existing evaluation. Any other value records an
                // analytics event and opens the evaluation form.
                if ("1"
                        .equals(mOrderTraceDetailsResponse.result_json.is_comment)) {
                    GoToActivityUtils.gotoCheckEvaluateActivity(mContext,
                            order_id);
                } else {
                    mUmengAnalyticsManager
                            .onEvent(mContext, "order_assess");
                    GoToActivityUtils.gotoOrderEvaluate(mContext, order_id);
                }
            } else if (v.getId() == btn_cata_search.getId()) {
                // The search button retries the fetch. It is shown as part of the failure flow.
                initControl();
            } else if (btn_trace_order_finish.getId() == v.getId()) {
                onBackPressed();
            } else if (tv_kdy_name.getId() == v.getId()) {
                callToKDYDialog();
            }
        }
    };

    class OrderTraceDetailsAsyncTask extends
            NetWorkAsyncTask<Object, Void, Object> {
        /**
         * Runs on the calling main thread. Periodic refreshes therefore update silently while data
         * already exists, and only the first load or a load after a failure shows the loading
         * panel. The two booleans are passed straight to the base task.
         */
        public OrderTraceDetailsAsyncTask(Context context,
                                          Boolean isShowProgress, Boolean cancelable) {
            super(context, isShowProgress, cancelable);
            LogUtils.i(TAG, "==OrderTraceDetailsAsyncTask-->mOrderTraceDetailsResponse "+mOrderTraceDetailsResponse);
            if (mOrderTraceDetailsResponse == null) {
                showLoading();
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Posts an "order_trace_details" request carrying only the order id. Any return that
            // is not an OrderTraceDetailsResponse is handled as a failure in onPostExecute.
            super.doInBackground(params);
            OrderTraceDetailsRequest mRequest = new OrderTraceDetailsRequest();
            mRequest.order_id = order_id;
            return HttpClientUtils.doPostSubmit(myApp,
                    "order_trace_details", mRequest,
                    OrderTraceDetailsResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Both the base task's isSuccess flag and the result type must hold before the
            // response is used.
            if (isSuccess && result instanceof OrderTraceDetailsResponse) {
                // Hides every stage row first, so stages missing from this response disappear.
                ll_trace_order_shoudan.setVisibility(View.GONE);
                ll_trace_order_chuhuo.setVisibility(View.GONE);
                ll_trace_order_beihuo.setVisibility(View.GONE);
                ll_trace_order_kuaidi.setVisibility(View.GONE);
                ll_trace_order_qianshou.setVisibility(View.GONE);
                mOrderTraceDetailsResponse = (OrderTraceDetailsResponse) result;
                // When result_json is null, the method returns after storing the response. The
                // panels keep their previous state, and the refresh-complete call at the end is
                // skipped.
                if (mOrderTraceDetailsResponse.result_json == null) {
                    return;
                }
                tv_trace_order_minute
                        .setText(mOrderTraceDetailsResponse.result_json.minute);
                kdy_name = mOrderTraceDetailsResponse.result_json.kdy_name;
                // The courier name is underlined through HTML to show it can be tapped to call.
                tv_kdy_name.setText(Html.fromHtml("<u>" + kdy_name + "</u>"));
                LogUtils.e(TAG, "==>mOrderTraceDetailsResponse.result_json.kdy_name"+mOrderTraceDetailsResponse.result_json.kdy_name);
                kdy_phone = mOrderTraceDetailsResponse.result_json.kdy_phone;
                // index starts at the number of stages and drops by one for each stage in state
                // "0", leaving the count of stages reached. For example, five stages with two in
                // state "0" gives index 3, which lights three dots.
                int index = mOrderTraceDetailsResponse.result_json.trace_stace_arr
                        .size();
                for (int i = 0; i < mOrderTraceDetailsResponse.result_json.trace_stace_arr
                        .size(); i++) {
                    OrderTraceDetails mOrderTraceDetails = mOrderTraceDetailsResponse.result_json.trace_stace_arr
                            .get(i);
                    // Unreached stages are only counted down. Their rows stay hidden.
                    if ("0"
                            .equals(mOrderTraceDetails.is_over_stace)) {
                        index--;
                    } else if (mOrderTraceDetails.trace_stace
                            .equals("1")) {
                        ll_trace_order_shoudan.setVisibility(View.VISIBLE);
                        setLayoutDataByLine(ll_trace_order_shoudan,
                                mOrderTraceDetails, true);
                    } else if (mOrderTraceDetails.trace_stace
                            .equals("2")) {
                        ll_trace_order_chuhuo.setVisibility(View.VISIBLE);
                        setLayoutDataByLine(ll_trace_order_chuhuo,
                                mOrderTraceDetails, true);
                    } else if (mOrderTraceDetails.trace_stace
                            .equals("3")) {
                        ll_trace_order_beihuo.setVisibility(View.VISIBLE);
                        setLayoutDataByLine(ll_trace_order_beihuo,
                                mOrderTraceDetails, true);
                    } else if (mOrderTraceDetails.trace_stace
                            .equals("4")) {
                        ll_trace_order_kuaidi.setVisibility(View.VISIBLE);
                        setLayoutDataByLine(ll_trace_order_kuaidi,
                                mOrderTraceDetails, true);
                    } else if (mOrderTraceDetails.trace_stace
                            .equals("5")) {
                        ll_trace_order_qianshou.setVisibility(View.VISIBLE);
                        setLayoutDataByLine(ll_trace_order_qianshou,
                                mOrderTraceDetails, true);

                        // Once the order is signed for, cancelled or refused, the
                        // remaining-minutes line gives way to the end text.
                        ll_trace_order_minute.setVisibility(View.GONE);
                        tv_trace_order_end.setVisibility(View.VISIBLE);
                        tv_trace_order_end.setText("您的订单已签收");
                    } else if (mOrderTraceDetails.trace_stace
                            .equals("6")) {
                        ll_trace_order_qianshou.setVisibility(View.VISIBLE);
                        setLayoutDataByLine(ll_trace_order_qianshou,
                                mOrderTraceDetails, true);

                        ll_trace_order_minute.setVisibility(View.GONE);
                        tv_trace_order_end.setVisibility(View.VISIBLE);
                        tv_trace_order_end.setText("您的订单已取消");
                    } else if (mOrderTraceDetails.trace_stace
                            .equals("7")) {
                        ll_trace_order_qianshou.setVisibility(View.VISIBLE);
                        setLayoutDataByLine(ll_trace_order_qianshou,
                                mOrderTraceDetails, true);

                        ll_trace_order_minute.setVisibility(View.GONE);
                        tv_trace_order_end.setVisibility(View.VISIBLE);
                        tv_trace_order_end.setText("您的订单已拒收");
                    }
                }
                showXianDian(index);
                showSucc();
            } else {
                showFail();
            }

            // Stops the pull-down indicator on both success and failure.
            if (prsv_trace_order_content != null) {
                prsv_trace_order_content.onPullDownRefreshComplete();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (prsv_trace_order_content != null) {
                prsv_trace_order_content.onPullDownRefreshComplete();
            }
        }
    }

}
