/*
 * Builds the order confirmation screen and submits the order. The server calculates all amounts.
 * OrderContentAsyncTask posts mOrderContentRequest, which holds the obtain type, the coupon choice
 * and the delivery date and hour. It runs on every resume, on each switch between delivery and
 * pickup, and after a delivery time is picked. showOrderContent then redraws the prices, images,
 * coupon line, reminder and default payment type. The delivery address lives in the setting
 * manager and is re-read by showAddress, so choices made on other screens appear on return.
 * Submission runs as a chain: local checks in submit, then a server check in
 * IsSubmitOrderAsyncTask, then SubmitOrderAsyncTask, which builds its request from the current
 * state. Coupon choices and remarks come back through onNewIntent and onActivityResult.
 */
package com.cysatia.yaodian.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.DefaultAddress;
import com.cysatia.yaodian.model.DeliveryDate;
import com.cysatia.yaodian.model.DeliveryHour;
import com.cysatia.yaodian.model.IsOrderInfo;
import com.cysatia.yaodian.model.OrderContent;
import com.cysatia.yaodian.model.RemarkInfo;
import com.cysatia.yaodian.model.SubmitOrder;
import com.cysatia.yaodian.model.request.IsSubmitOrderRequest;
import com.cysatia.yaodian.model.request.OrderContentRequest;
import com.cysatia.yaodian.model.request.SubmitOrderRequest;
import com.cysatia.yaodian.model.response.IsSubmitOrderResponse;
import com.cysatia.yaodian.model.response.OrderContentResponse;
import com.cysatia.yaodian.model.response.SubmitOrderResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写清单（订单）页面：收货地址或自取、配送时间、商品、优惠、支付方式、备注，提交订单
 */
public class OrderWriteNewActivity extends BaseActivity {
    private LinearLayout ll_app_back, ll_order_obtain, ll_order_obtain_info, ll_order_address, ll_order_drugs;
    private LinearLayout ll_order_drug_imgs;
    private TextView tv_order_delivery, tv_order_pickup, tv_order_address_name, tv_order_address_detail;
    private TextView tv_order_time, tv_order_time_tip, tv_order_drug_count, tv_order_coupon, tv_order_pay_type, tv_order_remark;
    private TextView tv_order_drug_price, tv_order_freight, tv_order_discount, tv_order_remind, tv_order_reality_price;
    private EditText et_order_obtain_name, et_order_obtain_phone;
    private Button btn_order_submit;

    /**
     * This object lives for the whole screen and is filled in from several places. initData sets
     * the coupon fields, showAddress sets obtain_type, and showOrderContent and the time dialog
     * set the delivery date and hour.
     */
    private OrderContentRequest mOrderContentRequest = new OrderContentRequest(); // 获取订单内容的参数
    /**
     * Each successful response replaces this. The payment-type check, the delivery-time dialog and
     * the submit request all read the latest one.
     */
    private OrderContent mOrderContent = new OrderContent(); // 服务器返回的订单内容
    /**
     * Re-read from the setting manager on every resume, so an address chosen on the address screen
     * is picked up here.
     */
    private DefaultAddress mDeliveryAddress; // 当前收货地址
    /**
     * Empty means no method is chosen, and submit stops there. showOrderContent resets it whenever
     * the new content no longer supports it.
     */
    private String mPayType = ""; // 支付方式 1货到付款 2微信支付 3支付宝支付
    /**
     * mRemarkSelect followed by mRemarkInput forms both the displayed remark and the submitted
     * remarks string.
     */
    private String mRemarkInput = ""; // 备注输入内容
    private String mRemarkSelect = ""; // 备注选项内容
    /**
     * Both dialogs are kept so onDestroy can dismiss whichever one is still showing.
     */
    private Dialog mPayTypeDialog, mSubmitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(getIntent());
        initView();
    }

    /**
     * 从优惠券页、商品清单页返回（singleTask）
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After setIntent, later getIntent calls return this new Intent instead of the one that
        // first started the activity.
        setIntent(intent);
        // Only the coupon fields change here. The order content is re-fetched in onResume, which
        // runs after onNewIntent when the activity comes back to the front.
        initData(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showAddress runs before the task so that obtain_type in the request matches the address
        // currently stored.
        showAddress();
        exeAsyncTask(new OrderContentAsyncTask(mContext, true, true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 备注页返回
        if (requestCode == 1 && resultCode == 1 && data != null) {
            mRemarkInput = data.getStringExtra("inputText");
            mRemarkSelect = data.getStringExtra("selectText");
            tv_order_remark.setText(mRemarkSelect + mRemarkInput);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are dismissed when the activity is destroyed, so no dialog window
        // is left attached to it.
        if (mPayTypeDialog != null && mPayTypeDialog.isShowing()) {
            mPayTypeDialog.dismiss();
        }
        if (mSubmitDialog != null && mSubmitDialog.isShowing()) {
            mSubmitDialog.dismiss();
        }
    }

    /**
     * 优惠券页带回的优惠选择（type 1优惠券 2优惠码 3不使用）
     */
    private void initData(Intent intent) {
        // When the extra is absent, the earlier coupon choice is kept. Only type and
        // preferential_str are copied, and the other request fields stay untouched.
        OrderContentRequest request = (OrderContentRequest) intent.getSerializableExtra("mOrderContentRequest");
        if (request != null) {
            mOrderContentRequest.type = request.type;
            mOrderContentRequest.preferential_str = request.preferential_str;
        }
    }

    private void initView() {
        setContentView(R.layout.activity_order_write_new);
        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_order_obtain = (LinearLayout) findViewById(R.id.ll_order_obtain);
        tv_order_delivery = (TextView) findViewById(R.id.tv_order_delivery);
        tv_order_pickup = (TextView) findViewById(R.id.tv_order_pickup);
        ll_order_address = (LinearLayout) findViewById(R.id.ll_order_address);
        tv_order_address_name = (TextView) findViewById(R.id.tv_order_address_name);
        tv_order_address_detail = (TextView) findViewById(R.id.tv_order_address_detail);
        ll_order_obtain_info = (LinearLayout) findViewById(R.id.ll_order_obtain_info);
        et_order_obtain_name = (EditText) findViewById(R.id.et_order_obtain_name);
        et_order_obtain_phone = (EditText) findViewById(R.id.et_order_obtain_phone);
        // The pickup name and phone are prefilled from the login model. They are sent only when
        // the order is a pickup.
        et_order_obtain_name.setText(myApp.getSettingManager().getLoginModel().user_name);
        et_order_obtain_phone.setText(myApp.getSettingManager().getLoginModel().user_phone);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_time_tip = (TextView) findViewById(R.id.tv_order_time_tip);
        ll_order_drugs = (LinearLayout) findViewById(R.id.ll_order_drugs);
        ll_order_drug_imgs = (LinearLayout) findViewById(R.id.ll_order_drug_imgs);
        tv_order_drug_count = (TextView) findViewById(R.id.tv_order_drug_count);
        tv_order_coupon = (TextView) findViewById(R.id.tv_order_coupon);
        tv_order_pay_type = (TextView) findViewById(R.id.tv_order_pay_type);
        tv_order_remark = (TextView) findViewById(R.id.tv_order_remark);
        tv_order_drug_price = (TextView) findViewById(R.id.tv_order_drug_price);
        tv_order_freight = (TextView) findViewById(R.id.tv_order_freight);
        tv_order_discount = (TextView) findViewById(R.id.tv_order_discount);
        tv_order_remind = (TextView) findViewById(R.id.tv_order_remind);
        tv_order_reality_price = (TextView) findViewById(R.id.tv_order_reality_price);
        btn_order_submit = (Button) findViewById(R.id.btn_order_submit);
        // All ten views share mOnClickListener, which tells them apart by id.
        View[] clickViews = {ll_app_back, tv_order_delivery, tv_order_pickup, ll_order_address, tv_order_time,
                ll_order_drugs, tv_order_coupon, tv_order_pay_type, tv_order_remark, btn_order_submit};
        for (View view : clickViews) {
            view.setOnClickListener(mOnClickListener);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ll_app_back.getId()) {
                finish();
            } else if (v.getId() == tv_order_delivery.getId()) {
                changeObtainType("0");
            } else if (v.getId() == tv_order_pickup.getId()) {
                changeObtainType("1");
            } else if (v.getId() == ll_order_address.getId()) {
                // The address picker opens only in delivery mode. In pickup mode the row shows the
                // pharmacy and does nothing when tapped.
                if (!"1".equals(mDeliveryAddress.getCurrent_obtain_type())) {
                    GoToActivityUtils.gotoSelectAddress(mContext, mDeliveryAddress.add_id);
                }
            } else if (v.getId() == tv_order_time.getId()) {
                showDeliveryTimeDialog();
            } else if (v.getId() == ll_order_drugs.getId()) {
                // The drug list is copied into a new ArrayList before being passed on.
                GoToActivityUtils.gotoDrugListActivity(OrderWriteNewActivity.this, new ArrayList<Commodity>(mOrderContent.drug_arr));
            } else if (v.getId() == tv_order_coupon.getId()) {
                GoToActivityUtils.gotoDiscountCoupon(mContext, mOrderContent);
            } else if (v.getId() == tv_order_pay_type.getId()) {
                // The callback is registered before the dialog is shown. When a method is picked
                // it updates mPayType and then refreshes the label.
                MyUtils.setOnPayType(new MyUtils.OnPayType() {
                    @Override
                    public void setPayType(String name) {
                        mPayType = name;
                        showPayType();
                    }
                });
                mPayTypeDialog = MyUtils.showPayTypeDialog(OrderWriteNewActivity.this, mPayType, mOrderContent);
            } else if (v.getId() == tv_order_remark.getId()) {
                GoToActivityUtils.gotoRemarkActivity(mContext, new ArrayList<RemarkInfo>(mOrderContent.remark_arr), mRemarkInput);
            } else if (v.getId() == btn_order_submit.getId()) {
                submit();
            }
        }
    };

    /**
     * 显示收货地址或自取药店
     */
    private void showAddress() {
        mDeliveryAddress = myApp.getSettingManager().getDeliveryAddress();
        // A current obtain type of "1" means pickup. Any other value, including the "0" set by
        // changeObtainType, means delivery.
        boolean isPickup = "1".equals(mDeliveryAddress.getCurrent_obtain_type());
        // 药店支持自取时可切换
        ll_order_obtain.setVisibility("1".equals(mDeliveryAddress.support_collect) ? View.VISIBLE : View.GONE);
        tv_order_delivery.setTextColor(getResources().getColor(isPickup ? R.color.text_black : R.color.text_red));
        tv_order_pickup.setTextColor(getResources().getColor(isPickup ? R.color.text_red : R.color.text_black));
        ll_order_obtain_info.setVisibility(isPickup ? View.VISIBLE : View.GONE);
        if (isPickup) {
            tv_order_address_name.setText("自取药店：" + mDeliveryAddress.pharmacy_name);
            tv_order_address_detail.setText(mDeliveryAddress.pharmacy_add + " " + mDeliveryAddress.pharmacy_time);
        } else {
            showDeliveryAddress(mDeliveryAddress, tv_order_address_name, tv_order_address_detail);
        }
        // 1：快递 2：自提
        mOrderContentRequest.obtain_type = isPickup ? "2" : "1";
    }

    /**
     * 收货地址栏（提交需求页也用）：未选地址时提示选择，否则为收货人、电话和地址
     */
    static void showDeliveryAddress(DefaultAddress address, TextView tv_name, TextView tv_detail) {
        // An empty add_id means no address has been chosen. submit relies on the same test to
        // block delivery orders.
        if (TextUtils.isEmpty(address.add_id)) {
            tv_name.setText("请选择收货地址");
            tv_detail.setText("");
        } else {
            tv_name.setText(address.user_name + "  " + address.user_phone);
            tv_detail.setText(address.getArea() + address.getDetailAdd() + address.house_number);
        }
    }

    /**
     * 切换配送/自取
     *
     * @param current_obtain_type 0配送 1自取
     */
    private void changeObtainType(String current_obtain_type) {
        // The choice is saved so that showAddress, and every later resume, reads the same obtain
        // type.
        mDeliveryAddress.setCurrent_obtain_type(current_obtain_type);
        myApp.getSettingManager().saveDeliveryAddress(mDeliveryAddress);
        showAddress();
        // Totals depend on the obtain type, so the content is fetched again after switching.
        exeAsyncTask(new OrderContentAsyncTask(mContext, true, true));
    }

    /**
     * 显示订单内容（金额均由服务器计算）
     */
    private void showOrderContent(OrderContent orderContent) {
        mOrderContent = orderContent;
        // The server's delivery date and hour are copied back into the request, so the next
        // refresh keeps the same time.
        mOrderContentRequest.delivery_date = orderContent.delivery_date;
        mOrderContentRequest.delivery_hour = orderContent.delivery_hour;
        tv_order_time.setText(orderContent.delivery_info);
        tv_order_time_tip.setText(orderContent.delivery_tip);

        ll_order_drug_imgs.removeAllViews();
        // At most three thumbnails are shown, each 50dp square with an 8dp right margin. A list of
        // five drugs shows the first three, and the count text shows all five.
        for (int i = 0; i < orderContent.drug_arr.size() && i < 3; i++) {
            ImageView iv = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MyUtils.dip2px(mContext, 50), MyUtils.dip2px(mContext, 50));
            params.rightMargin = MyUtils.dip2px(mContext, 8);
            iv.setLayoutParams(params);
            mImageLoaderUtils.displayImage(orderContent.drug_arr.get(i).pic_path, iv);
            ll_order_drug_imgs.addView(iv);
        }
        tv_order_drug_count.setText("共" + orderContent.drug_count + "件");

        // youhui_type "1" shows a coupon amount and "2" shows a code amount. Any other value shows
        // voucher_tip, or "N张可用" from voucher_count when the tip is empty.
        if ("1".equals(orderContent.youhui_type)) {
            tv_order_coupon.setText("优惠券 -￥" + orderContent.getVoucherPrice());
        } else if ("2".equals(orderContent.youhui_type)) {
            tv_order_coupon.setText("优惠码 -￥" + orderContent.getVoucherPrice());
        } else {
            tv_order_coupon.setText(TextUtils.isEmpty(orderContent.voucher_tip) ? orderContent.voucher_count + "张可用" : orderContent.voucher_tip);
        }
        tv_order_drug_price.setText("￥" + orderContent.getDrugPrice());
        // fromHtml renders any markup inside distribution_info instead of showing it as literal
        // text.
        tv_order_freight.setText(Html.fromHtml("￥" + orderContent.getDistributionPrice() + " " + orderContent.distribution_info));
        tv_order_discount.setText("-￥" + orderContent.getDiscountPrice());
        tv_order_reality_price.setText("实付：￥" + orderContent.getRealityPrice());
        // trim removes the joining newline, so when the title and text are both empty the result
        // is "" and the reminder is hidden.
        String remind = (orderContent.submit_order_remind_title + "\n" + orderContent.submit_order_remind).trim();
        tv_order_remind.setVisibility(TextUtils.isEmpty(remind) ? View.GONE : View.VISIBLE);
        tv_order_remind.setText(remind);

        // 默认支付方式：货到付款、支付宝、微信中第一个可用的
        if (!isPayTypeSupported(mPayType)) {
            mPayType = "";
            for (String payType : new String[]{"1", "3", "2"}) {
                if (isPayTypeSupported(payType)) {
                    mPayType = payType;
                    break;
                }
            }
        }
        showPayType();
    }

    /**
     * Each code is checked against the matching support flag of the latest order content. Any
     * unknown code, or an empty one, returns false.
     */
    private boolean isPayTypeSupported(String payType) {
        return ("1".equals(payType) && mOrderContent.isSupportDelivery())
                || ("2".equals(payType) && mOrderContent.isSupportWx())
                || ("3".equals(payType) && mOrderContent.isSupportAliPay());
    }

    private void showPayType() {
        if ("1".equals(mPayType)) {
            tv_order_pay_type.setText("货到付款");
        } else if ("2".equals(mPayType)) {
            tv_order_pay_type.setText("微信支付");
        } else if ("3".equals(mPayType)) {
            tv_order_pay_type.setText("支付宝支付");
        } else {
            tv_order_pay_type.setText("请选择支付方式");
        }
    }

    /**
     * 选择配送时间
     */
    private void showDeliveryTimeDialog() {
        final List<String[]> timeList = new ArrayList<String[]>(); // {配送日期, 配送时间}
        List<String> names = new ArrayList<String>();
        // A non-empty immediate option goes first with an empty date and hour. The empty hour
        // later makes submit send time_type "1".
        if (!TextUtils.isEmpty(mOrderContent.delivery_time_entity.is_immediate)) {
            timeList.add(new String[]{"", ""});
            names.add(mOrderContent.delivery_time_entity.is_immediate);
        }
        for (DeliveryDate deliveryDate : mOrderContent.delivery_time_entity.delivery_date_arr) {
            for (DeliveryHour deliveryHour : deliveryDate.delivery_hour_arr) {
                timeList.add(new String[]{deliveryDate.delivery_date, deliveryHour.delivery_hour});
                // Each date is combined with each of its hours, so two dates with three hours
                // each, plus the immediate option, give seven rows. timeList and names are
                // appended in the same order, so the dialog's which index finds the matching pair.
                names.add(deliveryDate.delivery_date + " " + deliveryHour.delivery_hour + " " + deliveryHour.delivery_cost_info);
            }
        }
        if (timeList.size() == 0) {
            MyUtils.showToast("暂无可选的配送时间");
            return;
        }
        new AlertDialog.Builder(this).setTitle("选择配送时间")
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picked date and hour are stored, and the content is fetched again so
                        // that the time text and prices follow the choice.
                        mOrderContentRequest.delivery_date = timeList.get(which)[0];
                        mOrderContentRequest.delivery_hour = timeList.get(which)[1];
                        exeAsyncTask(new OrderContentAsyncTask(mContext, true, true));
                    }
                }).show();
    }

    /**
     * 提交订单：先检查地址，再判断是否可以提交
     */
    private void submit() {
        // Delivery needs a chosen address, while pickup needs only a phone number. The pickup name
        // is not checked.
        if ("1".equals(mOrderContentRequest.obtain_type)) {
            if (TextUtils.isEmpty(mDeliveryAddress.add_id)) {
                MyUtils.showToast("请选择收货地址");
                return;
            }
        } else if (TextUtils.isEmpty(et_order_obtain_phone.getText().toString().trim())) {
            MyUtils.showToast("请填写取药人电话");
            return;
        }
        if (TextUtils.isEmpty(mPayType)) {
            MyUtils.showToast("请选择支付方式");
            return;
        }
        // The order is not sent directly. The server is asked first whether this user can order
        // now.
        exeAsyncTask(new IsSubmitOrderAsyncTask(mContext, true, true));
    }

    /**
     * 获取订单内容
     */
    class OrderContentAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public OrderContentAsyncTask(Context context, Boolean isToastShow, Boolean isDialogShow) {
            super(context, isToastShow, isDialogShow);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            return HttpClientUtils.doPostSubmit(myApp, "order_content", mOrderContentRequest, OrderContentResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof OrderContentResponse) {
                showOrderContent(((OrderContentResponse) result).result_json);
            }
        }
    }

    /**
     * 判断是否可以提交订单，不能提交时提示咨询在线客服
     */
    class IsSubmitOrderAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public IsSubmitOrderAsyncTask(Context context, Boolean isToastShow, Boolean isDialogShow) {
            super(context, isToastShow, isDialogShow);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            // The request is sent without setting any of its own fields.
            return HttpClientUtils.doPostSubmit(myApp, "is_submit_order", new IsSubmitOrderRequest(), IsSubmitOrderResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof IsSubmitOrderResponse) {
                IsOrderInfo mIsOrderInfo = ((IsSubmitOrderResponse) result).result_json;
                // "0" goes on to submit. Any other value shows the server's reason in a dialog
                // whose button leads to customer service.
                if ("0".equals(mIsOrderInfo.is_succ)) {
                    exeAsyncTask(new SubmitOrderAsyncTask(mContext, true, true));
                } else {
                    mSubmitDialog = MyUtils.showOrderWriteSubmitDialog(OrderWriteNewActivity.this, mIsOrderInfo.no_info,
                            mIsOrderInfo.no_info_key, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is dismissed before customer service opens, so it
                                    // does not remain on this screen.
                                    mSubmitDialog.dismiss();
                                    GoToActivityUtils.gotoCustomServiceListActivity(mContext);
                                }
                            });
                }
            }
        }
    }

    /**
     * 提交订单，在线支付去选择支付页，货到付款去下单成功页
     */
    class SubmitOrderAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * The constructor builds the request on the UI thread, so it captures the state at the
         * moment of submit. Changes made after that do not reach the request.
         */
        private SubmitOrderRequest request = new SubmitOrderRequest();

        public SubmitOrderAsyncTask(Context context, Boolean isToastShow, Boolean isDialogShow) {
            super(context, isToastShow, isDialogShow);
            request.address_id = mDeliveryAddress.add_id;
            request.pattern = mPayType;
            // voucher_id is used for both kinds of discount. For a coupon (type "1") it goes into
            // coupon_id and coupon_str is "". For a code (type "2") it goes into coupon_str and
            // coupon_id is "0". Otherwise the values are "0" and "".
            request.coupon_id = "1".equals(mOrderContent.youhui_type) ? mOrderContent.voucher_id : "0";
            request.coupon_str = "2".equals(mOrderContent.youhui_type) ? mOrderContent.voucher_id : "";
            request.remarks = mRemarkSelect + mRemarkInput;
            request.delivery_date = mOrderContentRequest.delivery_date;
            request.delivery_hour = mOrderContentRequest.delivery_hour;
            // An empty hour, as with the immediate option, gives "1". A scheduled slot gives "2".
            request.time_type = TextUtils.isEmpty(mOrderContentRequest.delivery_hour) ? "1" : "2";
            request.obtain_type = mOrderContentRequest.obtain_type;
            // The pickup name and phone are added only when obtain_type is "2" (pickup).
            if ("2".equals(request.obtain_type)) {
                request.obtain_name = et_order_obtain_name.getText().toString().trim();
                request.obtain_phone_num = et_order_obtain_phone.getText().toString().trim();
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            return HttpClientUtils.doPostSubmit(myApp, "submit_order", request, SubmitOrderResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof SubmitOrderResponse) {
                SubmitOrder mSubmitOrder = ((SubmitOrderResponse) result).result_json;
                // Cash on delivery ("1") goes to the order-success screen, and any other method
                // goes to payment selection. The screen finishes in both cases, so it cannot be
                // submitted twice from here.
                if ("1".equals(mPayType)) {
                    GoToActivityUtils.gotoOrderSucc(mContext, mSubmitOrder, false);
                } else {
                    GoToActivityUtils.gotoSelectPayTypeActivity(mContext, mSubmitOrder);
                }
                finish();
            }
        }
    }
}
