/*
 * Provides a customer-service hub with three options: online chat agents, a hotline, and a
 * leave-a-message form. onCreate takes an optional Commodity from the Intent, binds views, shows
 * any cached hotline, and then loads the agent list. Each agent row keeps its RongInfo as the view
 * tag. One shared listener dispatches all clicks by view id. Tapping an online agent opens a Sobot
 * chat that carries the user's name and phone, plus the consulted drug and delivery address as
 * JSON custom fields when a Commodity was passed in. An offline agent, or the message entry, swaps
 * the list for a LeaveFragment. Back first closes that message pane, and only a second press
 * finishes the activity.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.fragment.LeaveFragment;
import com.cysatia.yaodian.manager.third.GsonManager;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.CustomDrug;
import com.cysatia.yaodian.model.CustomSecretInfo;
import com.cysatia.yaodian.model.DefaultAddress;
import com.cysatia.yaodian.model.LoginModel;
import com.cysatia.yaodian.model.RongInfo;
import com.cysatia.yaodian.model.ZhiChiList;
import com.cysatia.yaodian.model.request.ZhiChiListRequest;
import com.cysatia.yaodian.model.response.ZhiChiListResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:客服列表：在线客服（智齿）、客服电话、留言
 */
public class CustomServiceListActivity extends BaseActivity {
    private LinearLayout ll_app_back;
    private LinearLayout ll_custom_service;
    private TextView tv_alert_text;
    private LinearLayout ll_service_list;
    private LinearLayout ll_online_phone;
    private TextView tv_online_phone;
    private LinearLayout ll_leave_message;
    private FrameLayout fl_leave;

    /**
     * This is null when the screen is opened without a drug. In that case startChat sends only
     * customer_id in its custom fields.
     */
    private Commodity mCommodity;//从药品详情咨询时带入的药品

    /**
     * The listener is shared by the back button, the phone row, the message row and every agent
     * row. Any clicked view whose id matches none of the three fixed ones is treated as an agent
     * row, so it must carry a RongInfo tag.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ll_app_back.getId() == v.getId()) {
                // While the message pane is visible, back restores the agent list instead of
                // closing the screen, which gives back two levels.
                if (fl_leave.getVisibility() == View.VISIBLE) {
                    fl_leave.setVisibility(View.GONE);
                    ll_custom_service.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            } else if (ll_online_phone.getId() == v.getId()) {//客服电话
                MyUtils.showCallDialog(CustomServiceListActivity.this, myApp.getSettingManager().getOnLinePhone(), "拨打客服电话");
            } else if (ll_leave_message.getId() == v.getId()) {//留言
                showLeave();
            } else {//客服
                // The tag was attached to the row in ZhiChiListAsyncTask.onPostExecute.
                RongInfo mRongInfo = (RongInfo) v.getTag();
                // 客服在线状态 0:在线 1:不在线
                if ("0".equals(mRongInfo.cus_state)) {
                    startChat(mRongInfo);
                } else {
                    MyUtils.showToast(mContext, "客服不在线，请给我们留言");
                    showLeave();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra returns null when the extra is absent, which leaves the chat
        // without drug details.
        mCommodity = (Commodity) getIntent().getSerializableExtra("mCommodity");
        initView();
        new ZhiChiListAsyncTask(mContext, true, true).execute();
    }

    private void initView() {
        setContentView(R.layout.activity_custom_service_list);
        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(mOnClickListener);
        ll_custom_service = (LinearLayout) findViewById(R.id.ll_custom_service);
        tv_alert_text = (TextView) findViewById(R.id.tv_alert_text);
        ll_service_list = (LinearLayout) findViewById(R.id.ll_service_list);
        ll_online_phone = (LinearLayout) findViewById(R.id.ll_online_phone);
        ll_online_phone.setOnClickListener(mOnClickListener);
        tv_online_phone = (TextView) findViewById(R.id.tv_online_phone);
        ll_leave_message = (LinearLayout) findViewById(R.id.ll_leave_message);
        ll_leave_message.setOnClickListener(mOnClickListener);
        fl_leave = (FrameLayout) findViewById(R.id.fl_leave);
        // The cached hotline is shown straight away. It is refreshed after the agent list loads,
        // if that response provides a phone number.
        showOnLinePhone();
    }

    private void showOnLinePhone() {
        String phone = myApp.getSettingManager().getOnLinePhone();
        tv_online_phone.setText(phone);
        // The row is hidden when no number is stored, so the call dialog can never open with an
        // empty number.
        ll_online_phone.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
    }

    // 显示留言
    private void showLeave() {
        ll_custom_service.setVisibility(View.GONE);
        fl_leave.setVisibility(View.VISIBLE);
        // The tag lookup stops repeated opens from stacking a second LeaveFragment.
        // commitAllowingStateLoss lets this commit run even when it is reached after the activity
        // state has been saved.
        if (getSupportFragmentManager().findFragmentByTag("leave") == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_leave, new LeaveFragment(), "leave").commitAllowingStateLoss();
        }
    }

    // 进入智齿在线客服，带上用户信息和咨询的药品
    private void startChat(RongInfo mRongInfo) {
        // The login model's phone number is used as both the chat user id and the telephone.
        LoginModel loginModel = myApp.getSettingManager().getLoginModel();
        Information info = new Information();
        info.setAppkey("YOUR_SOBOT_APP_KEY");
        info.setUid(loginModel.user_phone);
        info.setUname(loginModel.user_name);
        info.setTel(loginModel.user_phone);
        // customer_id comes from the tapped row, so the chat is tied to the chosen agent. The
        // drug-related keys are added only when a Commodity is present.
        Map<String, String> customInfo = new HashMap<String, String>();
        customInfo.put("customer_id", mRongInfo.customer_id);
        if (mCommodity != null) {
            CustomDrug mCustomDrug = new CustomDrug();
            mCustomDrug.type = "1";
            mCustomDrug.durg_id = mCommodity.drug_id;
            mCustomDrug.drug_title = mCommodity.show_name;
            mCustomDrug.drug_describe = mCommodity.indication;
            mCustomDrug.drug_standard = mCommodity.standard;
            mCustomDrug.drug_img_url = mCommodity.pic_path;
            customInfo.put("custom_drug", GsonManager.toJson(mCustomDrug));
            CustomSecretInfo mCustomSecretInfo = new CustomSecretInfo();
            mCustomSecretInfo.drug_id = mCommodity.drug_id;
            DefaultAddress address = myApp.getSettingManager().getDeliveryAddress();
            // The three address parts are joined with no separator. For example, "Area" + "Road 5"
            // + "Room 2" becomes "AreaRoad 5Room 2", the same format showDeliveryAddress uses in
            // the order screen.
            mCustomSecretInfo.detailed_address = address.getArea() + address.getDetailAdd() + address.house_number;
            customInfo.put("custom_secret_info", GsonManager.toJson(mCustomSecretInfo));
        }
        info.setCustomInfo(customInfo);
        // The stored online red-dot flag is cleared as the chat is opened.
        myApp.getSettingManager().saveOnLineRedDot(false);
        SobotApi.startSobotChat(mContext, info);
    }

    /**
     * @Description:客服列表
     */
    class ZhiChiListAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public ZhiChiListAsyncTask(Context context, Boolean isDialog, Boolean isChceckSuccess) {
            super(context, isDialog, isChceckSuccess);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            ZhiChiListRequest request = new ZhiChiListRequest();
            // The request is sent without setting any of its own fields.
            return HttpClientUtils.doPostSubmit(myApp, "zhi_chi_list", request, ZhiChiListResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);//zhi_chi_list
            if (isSuccess && result instanceof ZhiChiListResponse) {
                ZhiChiList mZhiChiList = ((ZhiChiListResponse) result).result_json;
                tv_alert_text.setText(mZhiChiList.alert_text);
                tv_alert_text.setVisibility(TextUtils.isEmpty(mZhiChiList.alert_text) ? View.GONE : View.VISIBLE);
                ll_service_list.removeAllViews();
                // phone ends up holding the first non-empty customer_phone in list order. For the
                // values "", "A", "B" it becomes "A".
                String phone = "";
                for (RongInfo mRongInfo : mZhiChiList.rong_info_list) {
                    if (TextUtils.isEmpty(phone)) {
                        phone = mRongInfo.customer_phone;
                    }
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_custom_service, ll_service_list, false);
                    mImageLoaderUtils.displayImage(mRongInfo.cus_img, (ImageView) view.findViewById(R.id.iv_cus_img));
                    ((TextView) view.findViewById(R.id.tv_cus_name)).setText(TextUtils.isEmpty(mRongInfo.btn_name) ? mRongInfo.cus_name : mRongInfo.btn_name);
                    ((TextView) view.findViewById(R.id.tv_cus_label)).setText(mRongInfo.cus_label);
                    ((TextView) view.findViewById(R.id.tv_cus_state)).setText("0".equals(mRongInfo.cus_state) ? "在线" : "离线");
                    view.setTag(mRongInfo);
                    view.setOnClickListener(mOnClickListener);
                    ll_service_list.addView(view);
                }
                // The cached hotline is overwritten only when some agent supplied a number, so an
                // empty list keeps the previously saved one.
                if (!TextUtils.isEmpty(phone)) {
                    myApp.getSettingManager().saveOnLinePhone(phone);
                    showOnLinePhone();
                }
            }
        }
    }
}
