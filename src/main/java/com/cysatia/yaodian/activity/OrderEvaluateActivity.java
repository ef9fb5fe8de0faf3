/*
 * Drives the screen where a user rates a delivered order: an overall score, a courier score with
 * optional text, and a star rating plus optional text for each drug. On creation the order id
 * comes from the launching intent. The list of orders awaiting a review is fetched first, and its
 * details request follows, which fills the header views and the drug list. Previous and next
 * controls step through that list by index and reload the details for each order. Submitting posts
 * every collected rating; on success the order leaves the list and a share entry may appear that
 * opens an invite web page.
 */
package com.cysatia.yaodian.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.DrugEvaluteItem;
import com.cysatia.yaodian.model.FirstShared;
import com.cysatia.yaodian.model.OrderCommentDetails;
import com.cysatia.yaodian.model.OrderCommentListItem;
import com.cysatia.yaodian.model.request.EvaluateOrderRequest;
import com.cysatia.yaodian.model.request.FirstSharedRequest;
import com.cysatia.yaodian.model.request.OrderCommentDetailsRequest;
import com.cysatia.yaodian.model.request.OrderCommentListRequest;
import com.cysatia.yaodian.model.response.EvaluateOrderResponse;
import com.cysatia.yaodian.model.response.FirstSharedResponse;
import com.cysatia.yaodian.model.response.OrderCommentDetailsResponse;
import com.cysatia.yaodian.model.response.OrderCommentListResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.ListViewForScrollView;
import com.cysatia.yaodian.weiget.MyRatingBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单评价
 */
public class OrderEvaluateActivity extends BaseActivity {

    private MyRatingBar rb_sum;
    private ListViewForScrollView lv_goods_evaluate;
    private TextView tv_order_kdy_name;
    private MyRatingBar rb_kdy;
    private EditText et_evaluate_kdy;
    /**
     * Id of the order on screen. Every details request and every submit uses it, and the previous
     * and next controls replace it as the user moves through the list.
     */
    private String order_evaluate_id = "";
    /**
     * Position of the current order in mOrderCommentListItemList. It stays at -1 until the list
     * request finds an item whose order_id matches order_evaluate_id.
     */
    private int order_index = -1;
    private TextView tv_order_id;
    private TextView tv_pharmacy_name;
    private TextView tv_pharmacy_address;
    private ImageView im_default_icon;
    private LinearLayout ll_app_back;
    private TextView tv_order_down_time, tv_order_give_time, tv_count_price;
    private Button btn_order_submit;
    /**
     * Holds only the orders whose order_state is "0", in server order. The previous and next
     * controls index into it, and a successful submit removes the submitted order from it.
     */
    private List<OrderCommentListItem> mOrderCommentListItemList = new ArrayList<>();
    //药品
    private DrugListAdapter mDrugListAdapter;
    /**
     * The list request and resetData rebind the adapter to this list. The details request replaces
     * it with the server's drug_arr. Rating and text listeners write the user's input into its
     * items, and the submit task sends the list as drug_evalute_arr.
     */
    private List<DrugEvaluteItem> mDrugEvaluateList = new ArrayList<>();
    //评星数据
    private String sum_rating = "5";
    private String kdy_rating = "5";
    /**
     * Latest details response. The adapter reads its hint and input flag for every row, and the
     * invite actions read its pharmacy id and share images, so these stay unavailable until a
     * details request succeeds.
     */
    private OrderCommentDetails mOrderCommentDetails;
    //邀请好友
    private Dialog inviteDialog;
    private ImageView iv_bottom_invite;
    private LinearLayout ll_order_up;
    private LinearLayout ll_order_down;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initView();
        initControl();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initControl() {
        requestOrderEvaluateByIndex();
    }

    /**
     * Loads the reviewable-order list when it is empty; otherwise it loads only the details of
     * order_evaluate_id. The list task then chains the details request itself, so either path ends
     * with the details on screen.
     */
    private void requestOrderEvaluateByIndex() {
        LogUtils.i(TAG, "==mOrderCommentListItemList-->" + mOrderCommentListItemList);
        LogUtils.i(TAG, "==order_index-->" + order_index);
        if(mOrderCommentListItemList.size() == 0){
            new OrderCommentListAsyncTask(mContext, true, true).execute();
        }else{
            new OrderCommentDetailsAsyncTask(mContext, true, true, order_evaluate_id).execute();
        }


    }


    /**
     * One watcher is attached to every drug EditText, so it cannot tell which row changed. It
     * writes into the row whose index the touch listeners last stored in mTouchItemPosition, which
     * makes a touch on the field a precondition for typing into the right item.
     */
    private TextWatcher mDrugTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mDrugEvaluateList.get(mTouchItemPosition).content = s.toString();

        }

        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Records which row the user touched, using the position tag set in getView. It returns false
     * so the touch still reaches the view's normal handling.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            int position = (int) v.getTag();
            mTouchItemPosition = position;
            LogUtils.i(TAG, "==position-->" + mTouchItemPosition);
            return false;
        }
    };
    private MyRatingBar.OnRatingChangeListener mOnSumRatingChange = new MyRatingBar.OnRatingChangeListener() {
        @Override
        public void onRatingChange(View view, float ratingCount) {
            LogUtils.i(TAG, "==ratingCount-->" + ratingCount);
            // The cast drops any fraction, so a bar reporting 3.5 stores "3".
            sum_rating = (int) ratingCount + "";
        }
    };
    private MyRatingBar.OnRatingChangeListener mOnKdyRatingChange = new MyRatingBar.OnRatingChangeListener() {
        @Override
        public void onRatingChange(View view, float ratingCount) {
            LogUtils.i(TAG, "==ratingCount-->" + ratingCount);
            kdy_rating = (int) ratingCount + "";
        }
    };


    /**
     * Each drug row's rating bar carries its position as a tag. The listener uses that tag to find
     * the matching item, writes the truncated star count into it, and updates mTouchItemPosition
     * as well.
     */
    private MyRatingBar.OnRatingChangeListener mOnDrugRatingChange = new MyRatingBar.OnRatingChangeListener() {
        @Override
        public void onRatingChange(View view, float ratingCount) {
            LogUtils.i(TAG, "==ratingCount-->" + ratingCount);
            int position = (int) view.getTag();
            mTouchItemPosition = position;
            LogUtils.i(TAG, "==position,onRatingChange-->" + mTouchItemPosition);
            mDrugEvaluateList.get(mTouchItemPosition).drug_level = (int) ratingCount + "";
            LogUtils.i(TAG, "==position,onRatingChange,Later-->" + mTouchItemPosition);
        }
    };


    /**
     * Row index shared by the touch listeners, the drug rating listener and mDrugTextWatcher. It
     * starts at 0, so text typed before any row is touched lands in the first item.
     */
    private int mTouchItemPosition = 0;

    /**
     * Handles a tap on the invite dialog's image: it closes the dialog first and then starts the
     * same share flow as the other invite entry points.
     */
    private View.OnClickListener mOnInviteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (inviteDialog != null) {
                inviteDialog.dismiss();
            }
            yaoQingHaoYou();
        }
    };

    /**
     * Single listener for the back area, the submit button, the previous and next controls, and
     * the invite image, told apart by comparing view ids.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ll_app_back.getId() == v.getId()) {
                OrderEvaluateActivity.this.finish();
            } else if (btn_order_submit.getId() == v.getId()) {
                // The button label picks the action. After a successful submit the label changes
                // to the invite text, so the same button would start the share flow instead of
                // submitting again.
                String text = btn_order_submit.getText().toString();
                if (text.equals("确认评价")) {
                    //确认评价
                    new EvaluateOrderAsyncTask(mContext, true, true, order_evaluate_id).execute();
                } else {
                    //邀请好友
                    yaoQingHaoYou();
                }

            } else if (ll_order_up.getId() == v.getId()) {
                //上一单
                int index = order_index - 1;
                // The bounds check keeps taps at either end harmless. With order_index 0, for
                // example, index becomes -1 and nothing happens. A valid index updates both the id
                // and the index before reloading, and the reload goes straight to the details
                // because the list is not empty.
                if (index >= 0 && index < mOrderCommentListItemList.size()) {
                    order_evaluate_id = mOrderCommentListItemList.get(index).order_id;
                    order_index = index;
                    requestOrderEvaluateByIndex();
                }
            } else if (ll_order_down.getId() == v.getId()) {
                //下一单
                int index = order_index + 1;
                if (index >= 0 && index < mOrderCommentListItemList.size()) {
                    order_evaluate_id = mOrderCommentListItemList.get(index).order_id;
                    order_index = index;
                    requestOrderEvaluateByIndex();
                }
            } else if (iv_bottom_invite.getId() == v.getId()) {
                yaoQingHaoYou();
            }
        }
    };

    //邀请好友
    protected void yaoQingHaoYou() {
        // Runs only when the shared base request holds a user token. The share request also needs
        // the pharmacy id from the loaded details, so nothing is sent before the details arrive.
        if (!TextUtils.isEmpty(myApp.getBaseModelRequest().user_token)) {
            mUmengAnalyticsManager.onEvent(this, "first_invite_friend");
            getOnResumePage().addPageKeyClick("邀请好友", "", "0");
            try {
                if (mOrderCommentDetails!=null) {
                    new FirstSharedAsyncTask(this, true, true,mOrderCommentDetails.pharmacy_id).execute();
                }
            } catch (Exception e) {
                MyUtils.showToast("邀请好友失败");
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        setContentView(R.layout.activity_order_evaluate);
        //综合评价
        rb_sum = (MyRatingBar) findViewById(R.id.rb_sum);
        rb_sum.setOnRatingChangeListener(mOnSumRatingChange);
        //药品评价
        lv_goods_evaluate = (ListViewForScrollView) findViewById(R.id.lv_goods_evaluate);
        //设置不可上拉加载
        lv_goods_evaluate.setPullLoadEnable(false);
        lv_goods_evaluate.setPullLoadHide();

        //快递员姓名
        tv_order_kdy_name = (TextView) findViewById(R.id.tv_order_kdy_name);
        //快递员评价
        rb_kdy = (MyRatingBar) findViewById(R.id.rb_kdy);
        rb_kdy.setOnRatingChangeListener(mOnKdyRatingChange);
        //快递员评价内容
        et_evaluate_kdy = (EditText) findViewById(R.id.et_evaluate_kdy);

        //订单id
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        // At this point the field already holds the intent value set by initData, which runs
        // before initView.
        tv_order_id.setText(order_evaluate_id);

        //tv_pharmacy_name
        tv_pharmacy_name = (TextView) findViewById(R.id.tv_pharmacy_name);
        //tv_pharmacy_address
        tv_pharmacy_address = (TextView) findViewById(R.id.tv_pharmacy_address);
        //im_default_icon
        im_default_icon = (ImageView) findViewById(R.id.im_default_icon);
        //ll_app_back
        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(mOnClickListener);
        //tv_order_down_time
        tv_order_down_time = (TextView) findViewById(R.id.tv_order_down_time);
        //tv_order_give_time
        tv_order_give_time = (TextView) findViewById(R.id.tv_order_give_time);
        //tv_count_price
        tv_count_price = (TextView) findViewById(R.id.tv_count_price);
        //btn_order_submit
        btn_order_submit = (Button) findViewById(R.id.btn_order_submit);
        btn_order_submit.setOnClickListener(mOnClickListener);
        //iv_bottom_invite
        iv_bottom_invite = (ImageView) findViewById(R.id.iv_bottom_invite);
        //ll_order_up
        ll_order_up = (LinearLayout) findViewById(R.id.ll_order_up);
        ll_order_up.setOnClickListener(mOnClickListener);
        //ll_order_down
        ll_order_down = (LinearLayout) findViewById(R.id.ll_order_down);
        ll_order_down.setOnClickListener(mOnClickListener);


    }

    private void initData() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Appending an empty string turns a missing extra into the text "null", so the field is
        // never null and the equals calls later do not throw.
        order_evaluate_id = getIntent().getStringExtra("order_id") + "";
    }

    /**
     * The adapter reads mDrugEvaluateList through the field on every call, so it follows a
     * replaced list. resetData still builds a new adapter after each load.
     */
    class DrugListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDrugEvaluateList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDrugEvaluateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through ViewHolder. The position tags and listeners are set again on
         * every bind, so a reused row reports its current position. Binding reads
         * mOrderCommentDetails, so rows may only exist after a details response has arrived.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            final DrugEvaluteItem mDrugEvaluteItem = mDrugEvaluateList.get(position);
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_order_evaluate, null);
                mViewHolder.ll_item_all = (LinearLayout) convertView.findViewById(R.id.ll_item_all);
                mViewHolder.tv_drug_name = (TextView) convertView.findViewById(R.id.tv_drug_name);
                mViewHolder.rb_drug = (MyRatingBar) convertView.findViewById(R.id.rb_drug);
                mViewHolder.et_drug = (EditText) convertView.findViewById(R.id.et_drug);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.ll_item_all.setTag(position);
            mViewHolder.ll_item_all.setOnTouchListener(mOnTouchListener);
            mViewHolder.tv_drug_name.setText(mDrugEvaluteItem.drug_name);
            mViewHolder.rb_drug.setTag(position);
            mViewHolder.rb_drug.setOnRatingChangeListener(mOnDrugRatingChange);
            mViewHolder.et_drug.setHint(mOrderCommentDetails.drug_input_hint);
            // Server flag: "0" turns text entry off for the drug fields. Any other value attaches
            // the watcher and the touch tracking that points it at this row.
            if("0".equals(mOrderCommentDetails.is_input)){
                mViewHolder.et_drug.setFocusable(false);
                mViewHolder.et_drug.setClickable(false);
                mViewHolder.et_drug.setEnabled(false);
            }else{
                mViewHolder.et_drug.addTextChangedListener(mDrugTextWatcher);
                mViewHolder.et_drug.setTag(position);
                // Besides storing the row index, this stops the enclosing scroll container from
                // intercepting the drag while the field itself can scroll. It gives control back
                // on ACTION_UP.
                mViewHolder.et_drug.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        int position = (int) v.getTag();
                        mTouchItemPosition = position;
                        LogUtils.i(TAG, "==position-->" + mTouchItemPosition);
                        if (v.getId() == R.id.et_drug) {
                            if (canVerticalScroll((EditText) v)) {
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    v.getParent().requestDisallowInterceptTouchEvent(false);
                                }
                            }
                        }
                        return false;
                    }
                });
            }

            return convertView;
        }

        class ViewHolder {
            LinearLayout ll_item_all;
            TextView tv_drug_name;
            MyRatingBar rb_drug;
            EditText et_drug;
        }

        /**
         * Decides whether the EditText has more text than it can show, by comparing the text
         * layout height with the visible height inside the compound padding.
         */
        private boolean canVerticalScroll(EditText editText) {
            //滚动的距离
            int scrollY = editText.getScrollY();
            //控件内容的总高度
            int scrollRange = editText.getLayout().getHeight();
            //控件实际显示的高度
            int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
            //控件内容总高度与实际显示高度的差值
            int scrollDifference = scrollRange - scrollExtent;

            // With equal heights there is nothing to scroll.
            if (scrollDifference == 0) {
                return false;
            }

            // Example: layout 300 and visible 200 give a difference of 100, so scrollY 0 returns
            // true (0 < 99). With a layout of 150 the difference is -50, so scrollY 0 gives false
            // on both tests.
            return (scrollY > 0) || (scrollY < scrollDifference - 1);
        }
    }


    /**
     * Resets the submit button to its submit label and makes it visible again, because a previous
     * submit hides it. It then binds a fresh adapter so the list redraws from mDrugEvaluateList.
     */
    private void resetData() {

        btn_order_submit.setText("确认评价");
        btn_order_submit.setVisibility(View.VISIBLE);
        //药品
        mDrugListAdapter = new DrugListAdapter();
        lv_goods_evaluate.setAdapter(mDrugListAdapter);
    }

    class FirstSharedAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        /**
         * Pharmacy id of the order on screen. It is sent in place of the app-wide value for this
         * one request.
         */
        private String old_pharmacy_id = "";

        public FirstSharedAsyncTask(Context context, Boolean showProgress, Boolean cancelable, String pharmacy_id) {
            super(context, showProgress, cancelable);
            this.old_pharmacy_id = pharmacy_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            FirstSharedRequest mBaseModelRequest = new FirstSharedRequest();
            //替换
            String old_pharmacy_id2 = myApp.getBaseModelRequest().pharmacy_id;
            myApp.getBaseModelRequest().pharmacy_id = old_pharmacy_id;
            Object obj = HttpClientUtils.doPostSubmit(myApp,
                    "first_shared", mBaseModelRequest, FirstSharedResponse.class);
            //使用后还原
            myApp.getBaseModelRequest().pharmacy_id = old_pharmacy_id2;
            return obj;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Opens the web page of the first entry whose shared_type is "4" and passes along the
            // whole shared list. A missing list or no matching entry does nothing.
            if (isSuccess && result instanceof FirstSharedResponse) {
                FirstSharedResponse mFirstSharedResponse = (FirstSharedResponse) result;
                if (mFirstSharedResponse.result_json == null) return;
                for (int i = 0; i < mFirstSharedResponse.result_json.size(); i++) {
                    FirstShared mFirstShared = mFirstSharedResponse.result_json.get(i);
                    if (mFirstShared.shared_type.equals("4")) {
                        GoToActivityUtils.gotoWeb(OrderEvaluateActivity.this, mFirstShared.shared_url, "邀请好友", (Serializable) mFirstSharedResponse.result_json);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 订单评价列表
     */
    class OrderCommentListAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public OrderCommentListAsyncTask(Context context, Boolean showProgress, Boolean cancelable) {
            super(context, showProgress, cancelable, true);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            OrderCommentListRequest mBaseModelRequest = new OrderCommentListRequest();
            return HttpClientUtils.doPostSubmit(myApp,
                    "order_comment_list", mBaseModelRequest, OrderCommentListResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // resetData runs before the list is rebuilt. Any drugs still held are shown again
            // until the details response replaces them.
            if (isSuccess && result instanceof OrderCommentListResponse) {
                resetData();
                OrderCommentListResponse mOrderCommentListResponse = (OrderCommentListResponse) result;
                mOrderCommentListItemList.clear();
                for (int i = 0; i < mOrderCommentListResponse.result_json.size(); i++) {
                    OrderCommentListItem mOrderCommentListItem = mOrderCommentListResponse.result_json.get(i);
                    // Only orders with state "0" are kept. When one of them matches the current
                    // id, order_index becomes its position in the filtered list. For example, the
                    // third kept item gives index 2.
                    if (mOrderCommentListItem.order_state.equals("0")) {
                        mOrderCommentListItemList.add(mOrderCommentListItem);
                        if (order_evaluate_id.equals(mOrderCommentListItem.order_id)) {
                            order_index = mOrderCommentListItemList.size() - 1;
                        }

                    }

                }
                // Both navigation controls stay hidden until the details response decides their
                // visibility from order_index.
                ll_order_up.setVisibility(View.INVISIBLE);
                ll_order_down.setVisibility(View.INVISIBLE);
                LogUtils.i(TAG, "==mOrderCommentListItemList-->" + mOrderCommentListItemList.size());
                // An empty id skips the details request, leaving the header and drug list
                // unfilled.
                if (!TextUtils.isEmpty(order_evaluate_id)) {
                    //确认评价详情
                    new OrderCommentDetailsAsyncTask(mContext, true, true, order_evaluate_id).execute();
                }
            }
        }
    }

    /**
     * 订单评价详情
     */
    class OrderCommentDetailsAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        private String order_id;

        public OrderCommentDetailsAsyncTask(Context context, Boolean showProgress, Boolean cancelable, String order_id) {
            super(context, showProgress, cancelable, true);
            this.order_id = order_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            OrderCommentDetailsRequest mBaseModelRequest = new OrderCommentDetailsRequest();
            mBaseModelRequest.order_id = order_id;
            return HttpClientUtils.doPostSubmit(myApp,
                    "order_comment_details", mBaseModelRequest, OrderCommentDetailsResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof OrderCommentDetailsResponse) {
                // The old list is cleared first, and its items are then replaced by the response's
                // drug_arr below.
                mDrugEvaluateList.clear();
                OrderCommentDetailsResponse mOrderCommentDetailsResponse = (OrderCommentDetailsResponse) result;
                mOrderCommentDetails = mOrderCommentDetailsResponse.result_json;
                //快递员
                tv_order_kdy_name.setText("（配送员：" + mOrderCommentDetails.kdy_name + "）");
                et_evaluate_kdy.setHint(mOrderCommentDetails.delivery_input_hint);
                // When the flag is "0", the courier text field is disabled, just like the drug
                // fields in getView.
                if("0".equals(mOrderCommentDetails.is_input)){
                    et_evaluate_kdy.setFocusable(false);
                    et_evaluate_kdy.setClickable(false);
                    et_evaluate_kdy.setEnabled(false);
                }
                //订单
                tv_order_id.setText(order_id);
                //商户名称
                tv_pharmacy_name.setText(mOrderCommentDetailsResponse.result_json.pharmacy_name);
                //商户地址
                tv_pharmacy_address.setText(mOrderCommentDetailsResponse.result_json.pharmacy_address);
                //tv_order_down_time
                tv_order_down_time.setText(mOrderCommentDetailsResponse.result_json.order_down_time);
                //tv_order_give_time
                tv_order_give_time.setText(mOrderCommentDetailsResponse.result_json.order_give_time);
                //tv_count_price
                tv_count_price.setText("￥" + mOrderCommentDetailsResponse.result_json.getCountPrice());
                myApp.getImageLoaderUtils().displayImage(mOrderCommentDetailsResponse.result_json.default_icon, im_default_icon);
                //药品
                mDrugEvaluateList = mOrderCommentDetailsResponse.result_json.drug_arr;
                LogUtils.i(TAG, "==mOrderCommentListItemList-->" + mOrderCommentListItemList.size());
                LogUtils.i(TAG, "==order_index-->" + order_index);
                // Shows the previous control unless the order is first in the list. For example,
                // an id that was never found leaves order_index at -1, which keeps "previous"
                // visible.
                if(order_index == 0){
                    ll_order_up.setVisibility(View.INVISIBLE);
                } else {
                    ll_order_up.setVisibility(View.VISIBLE);
                }
                // Hides the next control on the last order. An empty list gives -1 == -1, so it is
                // hidden then as well.
                if(order_index == mOrderCommentListItemList.size()-1){
                    ll_order_down.setVisibility(View.INVISIBLE);
                } else {
                    ll_order_down.setVisibility(View.VISIBLE);
                }
                // The new adapter is bound only after mOrderCommentDetails is set, because every
                // row reads its hint and input flag.
                resetData();
            }
        }
    }


    /**
     * 订单评价
     */
    class EvaluateOrderAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * Built per task instance. doInBackground fills it from the activity's current ratings,
         * drug items and courier text when the task runs.
         */
        private EvaluateOrderRequest mEvaluateOrderRequest = new EvaluateOrderRequest();
        String order_id;

        public EvaluateOrderAsyncTask(Context context, Boolean showProgress, Boolean cancelable, String order_id) {
            super(context, showProgress, cancelable, true);
            this.order_id = order_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            mEvaluateOrderRequest.order_id = order_id;
            mEvaluateOrderRequest.synthesize = sum_rating;
            mEvaluateOrderRequest.delivery_level = kdy_rating;
            // The drug items are sent as they are, each carrying whatever drug_level and content
            // the listeners stored. A row the user never touched keeps the values it arrived with.
            mEvaluateOrderRequest.drug_evalute_arr = mDrugEvaluateList;
            mEvaluateOrderRequest.delivery_content = et_evaluate_kdy.getText().toString();
            //评价等级
            if(mEvaluateOrderRequest.synthesize.equals("5")){
                mEvaluateOrderRequest.comment_level = "0";//好评
            }else if(mEvaluateOrderRequest.synthesize.equals("4") || mEvaluateOrderRequest.synthesize.equals("3")){
                mEvaluateOrderRequest.comment_level = "1";//中评
            }else if(mEvaluateOrderRequest.synthesize.equals("2") || mEvaluateOrderRequest.synthesize.equals("1")){
                mEvaluateOrderRequest.comment_level = "2";//差评
            }


            return HttpClientUtils.doPostSubmit(myApp,
                    "evaluate_order", mEvaluateOrderRequest, EvaluateOrderResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // On success the submit button is hidden. Sharing is reached through the bottom image
            // or the dialog instead.
            if (isSuccess && result instanceof EvaluateOrderResponse) {
                MyUtils.showToast("提交成功，感谢您的评价");
                btn_order_submit.setText("邀请好友");
                btn_order_submit.setVisibility(View.GONE);
                //邀请好友
                if (mOrderCommentDetails == null || TextUtils.isEmpty(mOrderCommentDetails.share_btn_image)) {
                    iv_bottom_invite.setVisibility(View.GONE);
                } else {
                    iv_bottom_invite.setVisibility(View.VISIBLE);
                    // The image spans the screen width, and its height is the width divided by
                    // getAspectRatio(). For example, 1080 px wide with a ratio of 4.0 gives 270
                    // px.
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (MyUtils.getScreenWidth(mContext) / mOrderCommentDetails.getAspectRatio()));
                    mImageLoaderUtils.displayImage(mOrderCommentDetails.share_btn_image, iv_bottom_invite);
                    iv_bottom_invite.setLayoutParams(mParams);
                    iv_bottom_invite.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv_bottom_invite.setOnClickListener(mOnClickListener);
                }
                // Removes the first entry with the submitted order_id, so later navigation skips
                // it. order_index is not changed here.
                for (int i = 0; i < mOrderCommentListItemList.size(); i++) {
                    if (mOrderCommentListItemList.get(i).order_id.equals(order_id)) {
                        mOrderCommentListItemList.remove(i);
                        break;
                    }
                }
                //弹出邀请好友
                if (myApp.getSettingManager().getInviteState()) {
                    if (inviteDialog == null || !inviteDialog.isShowing()) {
                        if (mOrderCommentDetails != null) {
                            if (!TextUtils.isEmpty(mOrderCommentDetails.share_alert_image)) {
                                inviteDialog = MyUtils.inviteDialog(OrderEvaluateActivity.this, mOrderCommentDetails.share_alert_image, mOnInviteClick);
                            }
                        }


                    }
                }
            }
        }
    }
}
