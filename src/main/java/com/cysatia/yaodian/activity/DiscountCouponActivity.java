/*
 * Shows a paged list of coupons from the server and works in two modes chosen by the "type" intent
 * extra: with no type the user picks one coupon for an order and can enter a promo code, and with
 * a type set tapping a coupon opens the drug it applies to and an exchange-code entry is offered.
 * initData reads the intent before initView builds the views, and onResume loads page 1 through
 * CouponListAsyncTask, whose onPostExecute fills couponItemList for FavorableAdapter. Refresh,
 * load-more and the failure rollback all share the page counter in mCouponListRequest. The adapter
 * and onBackPressed both read the current selection in mCouponItemNoState. Exchange codes go from
 * a dialog (typed or scanned) to FavorableCodeAsyncTask and then a list reload, and promo codes go
 * from the input dialog to GetPromoCodeAsyncTask and then the order screen.
 */
package com.cysatia.yaodian.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.CouponItem;
import com.cysatia.yaodian.model.FavorableCodeType;
import com.cysatia.yaodian.model.GetPromoCodeMessage;
import com.cysatia.yaodian.model.OrderContent;
import com.cysatia.yaodian.model.request.CouponListRequest;
import com.cysatia.yaodian.model.request.DrugRequest;
import com.cysatia.yaodian.model.request.FavorableCodeRequest;
import com.cysatia.yaodian.model.request.GetPromoCodeRequest;
import com.cysatia.yaodian.model.request.OrderContentRequest;
import com.cysatia.yaodian.model.response.CouponListResponse;
import com.cysatia.yaodian.model.response.DrugResponse;
import com.cysatia.yaodian.model.response.FavorableCodeResponse;
import com.cysatia.yaodian.model.response.GetPromoCodeResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠管理
 */
public class DiscountCouponActivity extends BaseActivity {
    /**
     * Created by MyUtils.showDiscountInputDialog only when no such dialog is already showing;
     * dismissed in the input callback and in onDestroy.
     */
    private Dialog mDiscountInputDialog; // 输入兑换码的弹框
    /**
     * Null or empty (getStringExtra may give null, and TextUtils.isEmpty covers both) means
     * selection mode; any non-empty value means browse mode.
     */
    private String pageType = "";
    /**
     * Never null after initData; youhui_type "1" makes voucher_id the preselected coupon, and "2"
     * makes onBackPressed pass voucher_id back as type "2".
     */
    private OrderContent mOrderContent; // 页面跳转过来带的数据
    /**
     * When non-empty it forces coupon_type "2" and is sent with the list request; it also turns
     * off the jump to drug details on item click.
     */
    private String drug_id = "";
    /**
     * One request object is reused for every list call; page_index is a string page counter that
     * the callbacks change, and page is read as the page size.
     */
    private CouponListRequest mCouponListRequest = new CouponListRequest(); // 优惠列表请求体
    private List<CouponItem> couponItemList = new ArrayList<CouponItem>(); // 优惠列表
    /**
     * Current selection, null meaning none; compared by coupon_id in getView and onItemClick, and
     * turned into the order parameters in onBackPressed.
     */
    private CouponItem mCouponItemNoState = null; // 当前选中的优惠券
    private XListView lv_discount; // 优惠列表
    private FavorableAdapter mAdapter; // 优惠的适配器
    /**
     * Starts as a placeholder built in initData and is swapped for the list item with the same
     * coupon_id after each load, so the default selection points at a real list object.
     */
    private CouponItem selectedCouponItem; // 默认选中的优惠券,即一开始带过来的
    /**
     * Lets the default selection be applied only after the first successful load, so later
     * refreshes don't overwrite what the user picked.
     */
    private boolean isDefaultCouponShown = false; // 默认优惠券是否已显示选中
    private View ll_select_add_no_find;
    private Button btn_cata_search;
    private ImageView iv_no_search;
    private TextView tv_save;
    private TextView tv_save_sum;
    private TextView tv_input_discount;
    private TextView tv_discount_exchangeCode;
    /**
     * Passed back into MyUtils.showExchangeCodeDialog, which returns the dialog to keep here for
     * dismissal.
     */
    private Dialog exchageCodeDialog;

    /**
     * 被输入优惠码的回调
     */
    private MyUtils.OnDiscountInputOk mOnDiscountInputOk = new MyUtils.OnDiscountInputOk() {
        @Override
        public void checkFavorableCode(String favorable_code) {
            // The entered code is echoed as a toast and the dialog closed before the empty check,
            // so an empty code still closes the dialog.
            MyUtils.showToast(favorable_code);
            mDiscountInputDialog.dismiss();
            if (TextUtils.isEmpty(favorable_code)) {
                MyUtils.showToast("输入的兑换码为空");
            } else {
                // Runs without a progress dialog and cancelable; the result is handled in
                // GetPromoCodeAsyncTask.onPostExecute.
                exeAsyncTask(new GetPromoCodeAsyncTask(mContext, false, true, favorable_code));
            }
        }
    };

    /**
     * 刷新回调监听
     */
    private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh restarts at page 1 and re-enables load-more, because an earlier
            // short page may have switched it off.
            mCouponListRequest.page_index = "1";
            lv_discount.setPullLoadEnable(true);
            new CouponListAsyncTask(mContext, true, false).execute();
        }

        @Override
        public void onLoadMore() {
            // Moves the string counter forward, e.g. "2" becomes "3"; if that request fails,
            // onPostExecute moves it back so the next pull asks for the same page again.
            mCouponListRequest.page_index = (Integer.parseInt(mCouponListRequest.page_index) + 1) + "";
            new CouponListAsyncTask(mContext, true, false).execute();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        // Every resume reloads from page 1, including returns from the scanner and the drug detail
        // page.
        mCouponListRequest.page_index = "1";
        new CouponListAsyncTask(mContext, true, true).execute();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the "result" extra is checked, not requestCode or resultCode; a non-empty value
        // reopens the exchange dialog filled in with the scanned code.
        if (data != null) {
            String scanCode = data.getStringExtra("result");
            if (!TextUtils.isEmpty(scanCode)) { // 显示兑换码弹框
                exchageCodeDialog = MyUtils.showExchangeCodeDialog((DiscountCouponActivity) mContext, exchageCodeDialog, onSubmitClick, onScanClick, scanCode);
            }
        }
    }

    /**
     * 兑换码
     */
    class FavorableCodeAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * Code to redeem, sent as favorable_code in the request.
         */
        private String favorable_code;

        public FavorableCodeAsyncTask(Context context, Boolean isShowProgress, Boolean isCancelable, String favorable_code) {
            super(context, isShowProgress, isCancelable);
            this.favorable_code = favorable_code;
        }

        @Override
        protected Object doInBackground(Object... params) {
            FavorableCodeRequest mFavorableCodeRequest = new FavorableCodeRequest();
            mFavorableCodeRequest.favorable_code = favorable_code;
            // POSTs to the "favorable_code" action; any result that isn't a FavorableCodeResponse
            // is ignored in onPostExecute.
            return HttpClientUtils.doPostSubmit(myApp, "favorable_code", mFavorableCodeRequest, FavorableCodeResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof FavorableCodeResponse) {
                LogUtils.i(TAG, "==>FavorableCodeResponse成功");
                FavorableCodeType result_json = ((FavorableCodeResponse) result).result_json;
                // code_type "1" reloads the list so the redeemed coupon appears and shows the
                // success dialog, "0" shows the failure dialog, and any other value does nothing.
                if ("1".equals(result_json.code_type)) { // 成功
                    // Resetting to page 1 first makes the reload replace couponItemList instead of
                    // appending to it.
                    mCouponListRequest.page_index = "1";
                    new CouponListAsyncTask(mContext, true, true).execute();
                    MyUtils.showExchangeSuccDialog(DiscountCouponActivity.this, result_json.message);
                } else if ("0".equals(result_json.code_type)) { // 失败
                    MyUtils.showExchangeFailDialog(DiscountCouponActivity.this, result_json.message);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed when the activity is destroyed so no dialog window outlives
        // it.
        if (exchageCodeDialog != null && exchageCodeDialog.isShowing()) {
            exchageCodeDialog.dismiss();
            exchageCodeDialog = null;
        }
        if (mDiscountInputDialog != null && mDiscountInputDialog.isShowing()) {
            mDiscountInputDialog.dismiss();
            mDiscountInputDialog = null;
        }
    }

    /**
     * 优惠列表
     */
    class CouponListAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        public CouponListAsyncTask(Context context, Boolean isShowProgress, Boolean isCancelable) {
            super(context, isShowProgress, isCancelable, true);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            // Chooses coupon_type: empty pageType gives "1", otherwise "0", and a non-empty
            // drug_id overrides both with "2". Example: type "x" and drug_id "5" send coupon_type
            // "2" with drug_id "5".
            if (TextUtils.isEmpty(pageType)) {
                mCouponListRequest.coupon_type = "1";
            } else {
                mCouponListRequest.coupon_type = "0";
            }
            if (!TextUtils.isEmpty(drug_id)) {
                mCouponListRequest.coupon_type = "2";
                mCouponListRequest.drug_id = drug_id;
            }
            return HttpClientUtils.doPostSubmit(myApp, "coupon_list", mCouponListRequest, CouponListResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof CouponListResponse) {
                CouponListResponse mCouponListResponse = (CouponListResponse) result;
                // A missing coupon_arr is replaced by an empty list so the size and addAll calls
                // below work on every response.
                mCouponListResponse.result_json.coupon_arr = (mCouponListResponse.result_json.coupon_arr == null) ? (new ArrayList<CouponItem>()) : mCouponListResponse.result_json.coupon_arr;

                // The savings summary appears only in browse mode with non-empty coupon_info;
                // MyUtils.getContentKey picks the part to highlight.
                if (!TextUtils.isEmpty(pageType) && !TextUtils.isEmpty(mCouponListResponse.result_json.coupon_info)) {
                    tv_save_sum.setVisibility(View.VISIBLE);
                    tv_save_sum.setText(mCouponListResponse.result_json.coupon_info);
                    MyUtils.setHighlightTextView(tv_save_sum, mCouponListResponse.result_json.coupon_info, MyUtils.getContentKey(mCouponListResponse.result_json.coupon_info));
                } else {
                    tv_save_sum.setVisibility(View.GONE);
                }

                // Page 1 replaces the list and any later page is appended.
                if (mCouponListRequest.page_index.equals("1")) {
                    couponItemList.clear();
                    couponItemList.addAll(mCouponListResponse.result_json.coupon_arr);
                    mAdapter.notifyDataSetChanged();
                } else {
                    couponItemList.addAll(mCouponListResponse.result_json.coupon_arr);
                    mAdapter.notifyDataSetChanged();
                }

                // Matches by coupon_id; when nothing matches, selectedCouponItem stays the
                // placeholder with the voucher id or an empty id.
                for (int i = 0; i < couponItemList.size(); i++) {
                    CouponItem mCouponItem = couponItemList.get(i);
                    if (mCouponItem.coupon_id.equals(selectedCouponItem.coupon_id)) {
                        selectedCouponItem = mCouponItem;
                    }
                }
                // 显示选中默认优惠券
                if (!isDefaultCouponShown) {
                    isDefaultCouponShown = true;
                    showDefauleCoupon();
                }
                // A page shorter than the page size is the last one. Example: page "10" with 7
                // items returned turns load-more off, while 10 items keep it on.
                if (mCouponListResponse.result_json.coupon_arr.size() < Integer.parseInt(mCouponListRequest.page)) {
                    lv_discount.setPullLoadEnable(false);
                } else {
                    lv_discount.setPullLoadEnable(true);
                }
                // An empty list shows the no-coupon view; tv_save comes back only in selection
                // mode.
                if (couponItemList.size() == 0) {
                    lv_discount.setVisibility(View.GONE);
                    tv_save.setVisibility(View.GONE);
                    ll_select_add_no_find.setVisibility(View.VISIBLE);
                } else {
                    lv_discount.setVisibility(View.VISIBLE);
                    ll_select_add_no_find.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(pageType)) {
                        tv_save.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // On failure a page above 1 is rolled back, e.g. "3" becomes "2", so the next
                // load-more asks for page 3 again.
                if (!"1".equals(mCouponListRequest.page_index)) {
                    mCouponListRequest.page_index = (Integer.parseInt(mCouponListRequest.page_index) - 1) + "";
                }
                // Items already loaded stay visible after a failed request; the empty view appears
                // only when nothing is loaded.
                if (couponItemList.size() == 0) {
                    tv_save.setVisibility(View.GONE);
                    ll_select_add_no_find.setVisibility(View.VISIBLE);
                    lv_discount.setVisibility(View.GONE);
                }
            }
            // Called on both branches so the refresh and load-more indicators always stop.
            onLoad();
        }

        @Override
        protected void onCancelled() {
            // On cancel the indicators stop and load-more is switched off until the next refresh
            // re-enables it.
            super.onCancelled();
            if (couponItemList.size() == 0) {
                ll_select_add_no_find.setVisibility(View.VISIBLE);
                lv_discount.setVisibility(View.GONE);
            }
            onLoad();
            lv_discount.setPullLoadEnable(false);
        }
    }

    /**
     * XListView刷新完毕后调用,停止刷新,重新设置刷新时间
     */
    private void onLoad() {
        lv_discount.stopRefresh();
        lv_discount.stopLoadMore();
        lv_discount.setRefreshTime(true);
    }

    @Override
    public void onBackPressed() {
        // Selection mode reopens the order screen with the choice: a selected coupon with a
        // non-empty id sends type "1" and its coupon_id; otherwise youhui_type "2" sends type "2"
        // with voucher_id; otherwise type "3" with no preferential_str. The save button also comes
        // through here.
        if (TextUtils.isEmpty(pageType)) {
            OrderContentRequest mOrderContentRequest = new OrderContentRequest();
            if (mCouponItemNoState != null && !TextUtils.isEmpty(mCouponItemNoState.coupon_id)) { // 选择了优惠卷
                mOrderContentRequest.type = "1";
                mOrderContentRequest.preferential_str = mCouponItemNoState.coupon_id;
            } else if ("2".equals(mOrderContent.youhui_type)) { // 没有选择优惠卷
                mOrderContentRequest.type = "2";
                mOrderContentRequest.preferential_str = mOrderContent.voucher_id;
            } else { // 没有选择优惠卷
                mOrderContentRequest.type = "3";
            }
            GoToActivityUtils.gotoNewOrderWriteActivity(mContext, mOrderContentRequest);
        }
        // Browse mode only closes the screen.
        finish();
        super.onBackPressed();
    }

    /**
     * 显示选中默认优惠
     */
    private void showDefauleCoupon() {
        // When the default id is empty and nothing in the list matches it, the selection becomes
        // the empty-id placeholder, which onBackPressed treats as no selection because of its
        // isEmpty check.
        mCouponItemNoState = selectedCouponItem;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 列表的条目被点击监听
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions are shifted by one row, so tapping position 1 reads index 0; any position
            // outside the list throws from get() and ends in the catch toast.
            int position_real = position - 1;
            try {
                if (TextUtils.isEmpty(pageType)) { // 选择优惠券
                    // Only coupons with coupon_is_use "1" can be chosen, and others are silently
                    // ignored; tapping the selected coupon again clears the selection.
                    if (couponItemList.get(position_real).coupon_is_use.equals("1")) {
                        if (mCouponItemNoState != null && couponItemList.get(position_real).coupon_id.equals(mCouponItemNoState.coupon_id)) { // 再次点击已选中的优惠卷,取消选择
                            mCouponItemNoState = null;
                        } else { // 没有选择过优惠卷或者与之前选择的不同
                            mCouponItemNoState = couponItemList.get(position_real);
                            // Logs an analytics click with the chosen coupon_id.
                            getOnResumePage().addPageKeyClick("选择优惠券", mCouponItemNoState.coupon_id, "7");
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // 单个商品的跳转
                    if (TextUtils.isEmpty(drug_id)) {
                        // In browse mode without a drug filter, a coupon tied to a drug loads that
                        // drug's details and then opens its page.
                        if (!TextUtils.isEmpty(couponItemList.get(position_real).coupon_drug_id)) {
                            new DrugDetailAsyncTask(mContext, false, true, couponItemList.get(position_real).coupon_drug_id).execute();
                        }
                    }
                }
            } catch (Exception e) {
                MyUtils.showToast("无法使用该优惠券！");
            }
        }
    };

    /**
     * 根据商品ID查询商品详情
     */
    class DrugDetailAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * Shadows the activity's drug_id, so the request uses the coupon's drug id passed to the
         * constructor.
         */
        private String drug_id = "";

        public DrugDetailAsyncTask(Context context, Boolean isShowProgress, Boolean isCancelable, String drug_id) {
            super(context, isShowProgress, isCancelable);
            this.drug_id = drug_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            DrugRequest mDrugRequest = new DrugRequest();
            mDrugRequest.drug_id = drug_id;
            return HttpClientUtils.doPostSubmit(myApp, "drug", mDrugRequest, DrugResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof DrugResponse) {
                DrugResponse mDrugResponse = (DrugResponse) result;
                // The detail page opens only for a successful DrugResponse; other results are
                // dropped.
                GoToActivityUtils.gotoDrugDetails(mContext, mDrugResponse.result_json);
            }
        }
    }

    /**
     * Must run before initView, which reads pageType and hands mAdapter to the list.
     */
    private void initData() {
        pageType = getIntent().getStringExtra("type");
        // A missing extra gives an empty OrderContent, so later reads of its fields don't hit a
        // null object.
        mOrderContent = getIntent().getSerializableExtra("mOrderContent") == null ? (new OrderContent()) : (OrderContent) getIntent().getSerializableExtra("mOrderContent");
        drug_id = getIntent().getStringExtra("drug_id");
        selectedCouponItem = new CouponItem();
        // A default coupon id is set only when youhui_type is "1"; otherwise it is "".
        selectedCouponItem.coupon_id = "1".equals(mOrderContent.youhui_type) ? mOrderContent.voucher_id : "";

        mAdapter = new FavorableAdapter();
    }

    private void initView() {
        setContentView(R.layout.activity_discount_coupon);
        tv_save_sum = (TextView) findViewById(R.id.tv_save_sum);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(mOnClickListener);
        tv_input_discount = (TextView) findViewById(R.id.tv_input_discount);
        tv_input_discount.setOnClickListener(mOnClickListener);
        // Selection mode shows the promo input and save button and hides the summary; browse mode
        // hides the promo input.
        if (TextUtils.isEmpty(pageType)) {
            tv_input_discount.setVisibility(View.VISIBLE);
            tv_save_sum.setVisibility(View.GONE);
            tv_save.setVisibility(View.VISIBLE);
        } else {
            tv_input_discount.setVisibility(View.GONE);
        }
        ll_select_add_no_find = (View) findViewById(R.id.ll_select_add_no_find);
        ll_select_add_no_find.setVisibility(View.GONE);
        iv_no_search = (ImageView) findViewById(R.id.iv_no_search);
        iv_no_search.setImageResource(R.drawable.ic_no_coupon);
        // The empty view's button is restyled as plain gray text reading "您暂无优惠券"; tapping it
        // still reloads the list through mOnClickListener.
        btn_cata_search = (Button) ll_select_add_no_find.findViewById(R.id.btn_cata_search);
        btn_cata_search.setText("您暂无优惠券");
        btn_cata_search.setBackgroundResource(R.color.transparent);
        btn_cata_search.setTextColor(getResources().getColor(R.color.text_gray_666));
        btn_cata_search.setOnClickListener(mOnClickListener);

        tv_discount_exchangeCode = (TextView) findViewById(R.id.tv_discount_exchangeCode);
        // The exchange-code entry is hidden in selection mode and shown in browse mode.
        if (TextUtils.isEmpty(pageType)) {
            tv_discount_exchangeCode.setVisibility(View.GONE);
        }
        tv_discount_exchangeCode.setOnClickListener(mOnClickListener);
        lv_discount = (XListView) findViewById(R.id.lv_discount);
        lv_discount.setPullLoadEnable(true);
        lv_discount.setPullRefreshEnable(true);
        lv_discount.setXListViewListener(mIXListViewListener);
        lv_discount.setAdapter(mAdapter);
        lv_discount.setOnItemClickListener(mOnItemClickListener);
        // The first touch event of any kind finishes the activity without going through
        // onBackPressed, so the order screen isn't reopened from here.
        findViewById(R.id.ll_app_back).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
    }

    /**
     * 优惠适配器
     */
    class FavorableAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return couponItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return couponItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Views of one row, looked up once and stored as the row view's tag for reuse.
         */
        class ViewHolder {
            public RelativeLayout rl_bg_out;// 外圆
            public RelativeLayout rl_bg_in;// 内圆
            public TextView tv_discount_price_1; // 文字优惠
            public TextView tv_discount_price_2; // 数字大的优惠
            public TextView tv_discount_name; // 名字
            public TextView tv_discount_time; // 有效期
            public ImageView iv_rule_arrow; // 箭头
            public TextView tv_discount_rule_tip; // 使用规则
            public TextView tv_discount_rule; // 规则详情
            public ImageView iv_discount_tubiao_state; // 勾选状态
        }

        /**
         * @param position    The position of the item within the adapter's data set whose view
         *                    we want.
         * @param convertView The old view to reuse, if possible. Note: You should check that this view
         *                    is non-null and of an appropriate type before using. If it is not possible to convert
         *                    this view to display the correct data, this method can create a new view.
         * @param parent      The parent that this view will eventually be attached to
         * @return 优惠券条目的视图
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder mHolder;
            View mView;
            final CouponItem mCouponItem = couponItemList.get(position);
            if (convertView == null) // 判断是否有缓存
            {
                mHolder = new ViewHolder();
                // A new row is inflated only when no recycled view is offered; otherwise the
                // holder comes from the view's tag.
                mView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_discount, null);
                mHolder.rl_bg_out = (RelativeLayout) mView.findViewById(R.id.rl_bg_out);
                mHolder.rl_bg_in = (RelativeLayout) mView.findViewById(R.id.rl_bg_in);
                mHolder.tv_discount_price_1 = (TextView) mView.findViewById(R.id.tv_discount_price_1);
                mHolder.tv_discount_price_2 = (TextView) mView.findViewById(R.id.tv_discount_price_2);
                mHolder.tv_discount_name = (TextView) mView.findViewById(R.id.tv_discount_name);
                mHolder.tv_discount_time = (TextView) mView.findViewById(R.id.tv_discount_time);
                mHolder.iv_rule_arrow = (ImageView) mView.findViewById(R.id.iv_rule_arrow);
                mHolder.tv_discount_rule_tip = (TextView) mView.findViewById(R.id.tv_discount_rule_tip);
                mHolder.tv_discount_rule = (TextView) mView.findViewById(R.id.tv_discount_rule);
                mHolder.iv_discount_tubiao_state = (ImageView) mView.findViewById(R.id.iv_discount_tubiao_state);
                mView.setTag(mHolder);
            } else {
                mView = convertView;
                mHolder = (ViewHolder) convertView.getTag();
            }

            // Colors come from the server as strings and go through Color.parseColor, so they must
            // be in a form it accepts, such as "#RRGGBB".
            mHolder.tv_discount_price_1.setTextColor(Color.parseColor(mCouponItem.coupon_text_color));
            mHolder.tv_discount_price_2.setTextColor(Color.parseColor(mCouponItem.coupon_text_color));
            mHolder.tv_discount_price_1.setText(mCouponItem.coupon_price_first);
            mHolder.tv_discount_price_2.setText(mCouponItem.coupon_price_second);
            // Each bind builds a fresh 1dp stroke drawable in the coupon's border color for the
            // outer frame.
            GradientDrawable mGradientDrawable = new GradientDrawable();
            mGradientDrawable.setStroke(MyUtils.dip2px(mContext, 1), Color.parseColor(mCouponItem.coupon_border_color));
            mHolder.rl_bg_out.setBackgroundDrawable(mGradientDrawable);
            mHolder.rl_bg_in.setBackgroundColor(Color.parseColor(mCouponItem.coupon_bg_color)); // 内圆颜色
            mHolder.tv_discount_name.setText(mCouponItem.coupon_name);
            mHolder.tv_discount_time.setText(mCouponItem.coupon_time);
            mHolder.tv_discount_rule.setText(mCouponItem.coupon_rule);
            // The check mark shows only on the row whose coupon_id equals the current selection's.
            if (mCouponItemNoState != null && mCouponItem.coupon_id.equals(mCouponItemNoState.coupon_id)) { // 选中
                mHolder.iv_discount_tubiao_state.setVisibility(View.VISIBLE);
            } else {
                mHolder.iv_discount_tubiao_state.setVisibility(View.GONE);
            }

            // 点击使用规则的
            mHolder.tv_discount_rule_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.arrow_rotate);
                    if (mHolder.tv_discount_rule.getVisibility() == View.VISIBLE) {
                        // 箭头恢复初始状态
                        mHolder.iv_rule_arrow.clearAnimation();
                        mHolder.tv_discount_rule.setVisibility(View.GONE);
                    } else {
                        // 保持动画结束后的状态
                        mAnimation.setFillAfter(true);
                        mHolder.iv_rule_arrow.startAnimation(mAnimation); // 开始动画
                        mHolder.tv_discount_rule.setVisibility(View.VISIBLE);
                    }
                }
            });

            return mView;
        }

    }

    /**
     * Logs the scan event and opens the scanner; the scanned code comes back through
     * onActivityResult.
     */
    private View.OnClickListener onScanClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mUmengAnalyticsManager.onEvent(mContext, "coupon_scan");
            GoToActivityUtils.gotoCaptureActivity(DiscountCouponActivity.this);
        }
    };

    private View.OnClickListener onSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog must store its EditText as the submit view's tag, because the code is
            // read from there.
            EditText mEditText = (EditText) v.getTag();
            String mPromoCode = mEditText.getText().toString().trim();
            if (TextUtils.isEmpty(mPromoCode)) {
                MyUtils.showToast("输入兑换码为空");
                // An empty code closes the dialog and sends no request.
                exchageCodeDialog.dismiss();
            } else {
                if (exchageCodeDialog != null && exchageCodeDialog.isShowing()) {
                    exchageCodeDialog.dismiss();
                }
                // 兑换码
                new FavorableCodeAsyncTask(mContext, true, true, mPromoCode).execute();
            }
        }
    };

    /**
     * 按钮监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener handles all four controls by comparing view ids.
            if (btn_cata_search.getId() == v.getId()) { // 重新请求代金卷
                // Reloads without resetting page_index, so it asks for whatever page the counter
                // holds.
                new CouponListAsyncTask(mContext, true, true).execute();
            } else if (tv_discount_exchangeCode.getId() == v.getId()) { // 兑换码
                exchageCodeDialog = MyUtils.showExchangeCodeDialog((DiscountCouponActivity) mContext, exchageCodeDialog, onSubmitClick, onScanClick, "");
            } else if (tv_input_discount.getId() == v.getId()) { // 优惠码
                // A dialog already showing is reused; the OK callback is registered again on every
                // tap.
                if (mDiscountInputDialog == null || !mDiscountInputDialog.isShowing()) {
                    mDiscountInputDialog = MyUtils.showDiscountInputDialog((DiscountCouponActivity) mContext);
                }
                // The callback is handed to MyUtils separately from showing the dialog, so each
                // tap registers it again.
                MyUtils.setOnDiscountInputOk(mOnDiscountInputOk);
            } else if (tv_save.getId() == v.getId()) { // 保存
                onBackPressed();
            }
        }
    };

    /**
     * Get优惠码
     */
    class GetPromoCodeAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * Promo code entered by the user; also sent on as preferential_str when the code is
         * usable.
         */
        String promo_code;

        public GetPromoCodeAsyncTask(Context context, Boolean isShowProgress, Boolean isCancelable, String promo_code) {
            super(context, isShowProgress, isCancelable);
            this.promo_code = promo_code;
        }

        @Override
        protected Object doInBackground(Object... params) {
            GetPromoCodeRequest mGetPromoCodeRequest = new GetPromoCodeRequest();
            mGetPromoCodeRequest.promo_code = promo_code;
            return HttpClientUtils.doPostSubmit(myApp, "get_promo_code", mGetPromoCodeRequest, GetPromoCodeResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && (result instanceof GetPromoCodeResponse)) {
                GetPromoCodeMessage mGetPromoCodeMessage = ((GetPromoCodeResponse) result).result_json;
                // promo_type "1" only shows the message. Otherwise is_use "0" shows the
                // no_use_cause in a dialog, and any other value opens the order screen with type
                // "2" and this code.
                if ("1".equals(mGetPromoCodeMessage.promo_type)) { // 提示
                    MyUtils.showToast(mGetPromoCodeMessage.promo_message);
                } else {
                    if ("0".equals(mGetPromoCodeMessage.promo_information.is_use)) { // 不可用
                        MyUtils.showTipDialog((DiscountCouponActivity) mContext, "抱歉", mGetPromoCodeMessage.promo_information.no_use_cause);
                    } else { // 可用
                        MyUtils.showToast(mGetPromoCodeMessage.promo_message);
                        OrderContentRequest mOrderContentRequest = new OrderContentRequest();
                        mOrderContentRequest.type = "2";
                        mOrderContentRequest.preferential_str = promo_code;
                        // This activity is not finished here, unlike the path through
                        // onBackPressed.
                        GoToActivityUtils.gotoNewOrderWriteActivity(mContext, mOrderContentRequest);
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

}
