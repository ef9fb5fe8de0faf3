/*
 * Shows a read-only view of how an order was rated. onCreate reads the order id from the launching
 * Intent, binds every view in initView, and then starts one network task. When that task returns a
 * parsed OrderCommentDetailsResponse, showEvaluate fills the screen on the UI thread: the store
 * header and times, the overall rating with its tags and text, one inflated row per drug rating,
 * and the courier rating. initView has to run before the task starts, because onPostExecute writes
 * into the views it binds.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.DrugEvaluteItem;
import com.cysatia.yaodian.model.OrderCommentDetails;
import com.cysatia.yaodian.model.request.OrderCommentDetailsRequest;
import com.cysatia.yaodian.model.response.OrderCommentDetailsResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.weiget.MyRatingBar;

/**
 * 查看订单评价（只读）
 */
public class CheckEvaluateActivity extends BaseActivity {

    private LinearLayout ll_app_back;
    private TextView tv_order_id;
    private TextView tv_pharmacy_name;
    private TextView tv_pharmacy_address;
    private ImageView im_default_icon;
    private TextView tv_order_down_time, tv_order_give_time, tv_count_price;
    private MyRatingBar rb_sum;
    private TextView tv_comment_content;
    private TextView tv_content;
    private LinearLayout ll_drug_evaluate;
    private TextView tv_order_kdy_name;
    private MyRatingBar rb_kdy;
    private TextView tv_evaluate_kdy;
    /**
     * Set once in onCreate and then used twice: it is sent as the request's order id and shown in
     * the header, because the response itself does not supply the order number.
     */
    private String order_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be read before the task is created, because doInBackground copies this field
        // into the request when it runs.
        order_id = getIntent().getStringExtra("order_id") + "";
        initView();
        // Per the parameter names, the progress display and cancellation are both turned on. The
        // task reads order_id, which is already set at this point.
        new OrderCommentDetailsAsyncTask(mContext, true, true).execute();
    }

    private void initView() {
        setContentView(R.layout.activity_check_evaluate);
        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_pharmacy_name = (TextView) findViewById(R.id.tv_pharmacy_name);
        tv_pharmacy_address = (TextView) findViewById(R.id.tv_pharmacy_address);
        im_default_icon = (ImageView) findViewById(R.id.im_default_icon);
        tv_order_down_time = (TextView) findViewById(R.id.tv_order_down_time);
        tv_order_give_time = (TextView) findViewById(R.id.tv_order_give_time);
        tv_count_price = (TextView) findViewById(R.id.tv_count_price);
        //综合评价
        rb_sum = (MyRatingBar) findViewById(R.id.rb_sum);
        tv_comment_content = (TextView) findViewById(R.id.tv_comment_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        //药品评价
        ll_drug_evaluate = (LinearLayout) findViewById(R.id.ll_drug_evaluate);
        //配送员评价
        tv_order_kdy_name = (TextView) findViewById(R.id.tv_order_kdy_name);
        rb_kdy = (MyRatingBar) findViewById(R.id.rb_kdy);
        tv_evaluate_kdy = (TextView) findViewById(R.id.tv_evaluate_kdy);
    }

    /**
     * Called only from onPostExecute, so it runs on the UI thread. Price and ratings go through
     * getter methods on details rather than raw fields, and setStar receives their results.
     */
    private void showEvaluate(OrderCommentDetails details) {
        tv_order_id.setText("订单号：" + order_id);
        tv_pharmacy_name.setText(details.pharmacy_name);
        tv_pharmacy_address.setText(details.pharmacy_address);
        tv_order_down_time.setText("下单时间：" + details.order_down_time);
        tv_order_give_time.setText("送达时间：" + details.order_give_time);
        tv_count_price.setText("合计：￥" + details.getCountPrice());
        mImageLoaderUtils.displayImage(details.default_icon, im_default_icon);
        rb_sum.setStar(details.getSynthesize());
        // The tag list is joined with two spaces between entries, so the tags "fast" and "polite"
        // display as "fast  polite".
        tv_comment_content.setText(TextUtils.join("  ", details.getCommentContent()));
        tv_content.setText(details.content);
        // The container is cleared first so that a second successful response replaces the drug
        // rows instead of adding a duplicate set.
        ll_drug_evaluate.removeAllViews();
        for (DrugEvaluteItem item : details.drug_arr) {
            // Inflating against ll_drug_evaluate with attach set to false applies the container's
            // layout params, and addView below then attaches the row exactly once.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_check_evaluate_drug, ll_drug_evaluate, false);
            ((TextView) view.findViewById(R.id.tv_drug_name)).setText(item.drug_name);
            ((MyRatingBar) view.findViewById(R.id.rb_drug)).setStar(item.getDrugLevel());
            ((TextView) view.findViewById(R.id.tv_drug_content)).setText(item.content);
            ll_drug_evaluate.addView(view);
        }
        tv_order_kdy_name.setText("配送员：" + details.kdy_name);
        rb_kdy.setStar(details.getDeliveryLevel());
        tv_evaluate_kdy.setText(details.delivery_content);
    }

    /**
     * 订单评价详情
     */
    class OrderCommentDetailsAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        /**
         * Unlike the other tasks in these activities, this constructor forwards a fourth argument,
         * true, to NetWorkAsyncTask.
         */
        public OrderCommentDetailsAsyncTask(Context context, Boolean showProgress, Boolean cancelable) {
            super(context, showProgress, cancelable, true);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            OrderCommentDetailsRequest mBaseModelRequest = new OrderCommentDetailsRequest();
            mBaseModelRequest.order_id = order_id;
            // This is a blocking POST on the background thread to the "order_comment_details"
            // action. The reply is parsed into OrderCommentDetailsResponse, or something else is
            // returned that the check in onPostExecute filters out.
            return HttpClientUtils.doPostSubmit(myApp,
                    "order_comment_details", mBaseModelRequest, OrderCommentDetailsResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // isSuccess is set by the base class. The instanceof test also rejects a null result,
            // so showEvaluate only ever receives a parsed response's result_json.
            if (isSuccess && result instanceof OrderCommentDetailsResponse) {
                showEvaluate(((OrderCommentDetailsResponse) result).result_json);
            }
        }
    }
}
