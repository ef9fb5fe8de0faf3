/*
 * Runs the settings screen: it shows the app version, opens the terms, privacy and introduction
 * web pages, binds or unbinds a WeChat account, and logs the user out. Every row click goes
 * through one listener that branches on the clicked view's id. Binding takes two steps. The click
 * sends a WeChat auth request, and the code later comes back on a local broadcast to
 * WXEntryReceiver, which stores it in mWechatCode and starts WechatBindAsyncTask. The saved
 * LoginModel's ykd_bind_state ("1" means bound) is read by initView and the click handler and
 * rewritten by the bind task. Logout runs ExitPharmacyAsyncTask, which clears session data and
 * closes the activity.
 */
package com.cysatia.yaodian.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseDialog;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.LoginModel;
import com.cysatia.yaodian.model.WechatBind;
import com.cysatia.yaodian.model.request.ExitPharmacyRequest;
import com.cysatia.yaodian.model.request.WechatBindRequest;
import com.cysatia.yaodian.model.request.YkdBriefRequest;
import com.cysatia.yaodian.model.response.ExitPharmacyResponse;
import com.cysatia.yaodian.model.response.WechatBindResponse;
import com.cysatia.yaodian.model.response.YkdBriefResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.sobot.chat.SobotApi;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @Description:设置界面
 *
 */
public class SettingActivity extends BaseActivity {
    private LinearLayout ll_app_back;

    private TextView tv_version;

    private RelativeLayout rl_setting_info;
    private RelativeLayout rl_setting_privacy;
    private RelativeLayout rl_setting_protocol;

    private RelativeLayout rl_wx_bind;
    private TextView tv_wx_bind;
    private TextView tv_wx_name;

    private Button btn_exit;

    /**
     * Confirmation dialogs for logout and unbinding. Each is dismissed and replaced before it is
     * shown again, and onDestroy cancels any that are still showing so none outlives the activity
     * window.
     */
    private Dialog exitDialog;
    private Dialog disfindDialog;

    /**
     * Auth code from the latest WeChat broadcast. WXEntryReceiver sets it just before it starts a
     * bind task, which reads it on the background thread. It stays empty until a broadcast
     * arrives.
     */
    private String mWechatCode = "";

    /**
     * Receiver and manager are created in onCreate and kept in fields so that onDestroy
     * unregisters the same receiver instance.
     */
    private WXEntryReceiver mWXEntryReceiver = null;
    private LocalBroadcastManager lbm = null;

    /**
     * Confirm action of the logout dialog. The task shows a progress dialog and checks success,
     * but it ends the local session whether or not the request succeeds.
     */
    private OnClickListener mOnExitClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            new ExitPharmacyAsyncTask(mContext, true, true).execute();
        }
    };

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (ll_app_back.getId() == v.getId()) {
                finish();
            } else if (rl_setting_protocol.getId() == v.getId()) {//服务协议
                // Records the click with page tracking before the terms page opens in the in-app
                // web view.
                getOnResumePage().addPageKeyClick("药访服务条款", MyConstants.MyPath.SERVICE_CLAUSE_URL,
                        "4");
                GoToActivityUtils.gotoWeb(mContext, MyConstants.MyPath.SERVICE_CLAUSE_URL, "用户协议");
            } else if (rl_setting_info.getId() == v.getId()) {//药快到简介
                mUmengAnalyticsManager.onEvent(mContext, "personage_platform");
                // The introduction URL is fetched from the server first. The task opens the page
                // only after a successful response, so nothing opens on failure.
                new YkdBriefAsyncTask(mContext, false, true).execute();
            } else if (rl_setting_privacy.getId() == v.getId()) {//隐私政策
                GoToActivityUtils.gotoWeb(mContext, MyConstants.MyPath.YKD_PRIVACY, "用户隐私政策");
            } else if (btn_exit.getId() == v.getId()) {//退出登录
                mUmengAnalyticsManager.onEvent(mContext, "personage_exit");
                // The earlier dialog is dismissed first so that repeated taps do not stack dialog
                // windows.
                if (exitDialog != null) {
                    exitDialog.dismiss();
                    exitDialog = null;
                }
                exitDialog = MyUtils.showExitDialog(SettingActivity.this, mOnExitClick);
            } else if (rl_wx_bind.getId() == v.getId()) {//绑定/解绑微信
                // A stored value of "1" means an account is already bound, so this tap offers to
                // unbind. Any other value, including null, starts a new bind.
                if ("1".equals(myApp.getSettingManager().getLoginModel().ykd_bind_state)) {
                    if (disfindDialog != null) {
                        disfindDialog.dismiss();
                        disfindDialog = null;
                    }
                    disfindDialog = BaseDialog.getDialog(SettingActivity.this, R.layout.dialog_remove);
                    ((TextView) disfindDialog.findViewById(R.id.tv_dialog_title)).setText("解绑微信");
                    ((TextView) disfindDialog.findViewById(R.id.tv_dialog_content)).setText("确定要解绑微信号吗？");
                    // Confirm closes the dialog, then sends request type "1" (unbind) with a
                    // progress dialog. The result is applied in WechatBindAsyncTask.onPostExecute.
                    disfindDialog.findViewById(R.id.tv_dialog_remove_submit).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (disfindDialog != null && disfindDialog.isShowing()) {
                                disfindDialog.dismiss();
                            }
                            new WechatBindAsyncTask(mContext, false, true, "1").execute();
                        }
                    });
                    disfindDialog.findViewById(R.id.tv_dialog_remove_cancel).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (disfindDialog != null && disfindDialog.isShowing()) {
                                disfindDialog.dismiss();
                            }
                        }
                    });
                    disfindDialog.show();
                } else {
                    // 判断微信是否安装
                    if (MyUtils.checkApkExist(mContext, "com.tencent.mm")) {
                        mWxAuthType = 102;// 微信绑定授权类型
                        final IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        // The auth reply does not return to this listener. The activity expects it
                        // as the "com.cysatia.activity.wxbind" local broadcast handled by
                        // WXEntryReceiver.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_camoreykd";
                        api.sendReq(req);
                    } else {
                        MyUtils.showToast("请安装微信");
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered before the layout is built, so a bind result can arrive at
        // any point while the activity is alive. It is unregistered in onDestroy.
        mWXEntryReceiver = new WXEntryReceiver();
        lbm = LocalBroadcastManager.getInstance(this);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.cysatia.activity.wxbind");
        lbm.registerReceiver(mWXEntryReceiver, mFilter);

        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_setting);

        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(mOnClickListener);

        tv_version = (TextView) findViewById(R.id.tv_version);
        // The version name comes from the package manager. If the lookup fails, a toast appears
        // and the label reads as unknown instead of staying blank.
        PackageManager pm = getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            tv_version.setText("当前版本" + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            MyUtils.showToast("版本获取出错");
            tv_version.setText("未知版本");
            e.printStackTrace();
        }

        rl_wx_bind = (RelativeLayout) findViewById(R.id.rl_wx_bind);
        tv_wx_bind = (TextView) findViewById(R.id.tv_wx_bind);
        tv_wx_name = (TextView) findViewById(R.id.tv_wx_name);

        rl_setting_info = (RelativeLayout) findViewById(R.id.rl_setting_info);
        rl_setting_info.setOnClickListener(mOnClickListener);
        rl_setting_privacy = (RelativeLayout) findViewById(R.id.rl_setting_privacy);
        rl_setting_privacy.setOnClickListener(mOnClickListener);
        rl_setting_protocol = (RelativeLayout) findViewById(R.id.rl_setting_protocol);
        rl_setting_protocol.setOnClickListener(mOnClickListener);

        btn_exit = (Button) findViewById(R.id.btn_exit);
        // An empty user_token means nobody is logged in. The logout and WeChat rows are then
        // hidden and get no click listener, so their branches in mOnClickListener only run for a
        // logged-in user.
        if (TextUtils.isEmpty(myApp.getBaseModelRequest().user_token)) {
            btn_exit.setVisibility(View.GONE);
            rl_wx_bind.setVisibility(View.GONE);
        } else {
            btn_exit.setVisibility(View.VISIBLE);
            btn_exit.setOnClickListener(mOnClickListener);
            rl_wx_bind.setVisibility(View.VISIBLE);

            // The label and name show the stored bind state as it was when the screen opened.
            // WechatBindAsyncTask updates both after a successful change.
            if ("1".equals(myApp.getSettingManager().getLoginModel().ykd_bind_state)) {
                tv_wx_bind.setText("解绑微信号");
                tv_wx_name.setText(myApp.getSettingManager().getLoginModel().user_name);
            } else {
                tv_wx_bind.setText("绑定微信号");
                tv_wx_name.setText("");
            }

            rl_wx_bind.setOnClickListener(mOnClickListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Showing dialogs are cancelled before the window goes away.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.cancel();
        }
        if (disfindDialog != null && disfindDialog.isShowing()) {
            disfindDialog.cancel();
        }

        // Both null checks matter because onCreate may not have reached registration.
        if (lbm != null && mWXEntryReceiver != null) {
            lbm.unregisterReceiver(mWXEntryReceiver);
        }

        super.onDestroy();
    }

    /**
     * 微信绑定结果广播
     */
    private class WXEntryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i(TAG, "接收微信绑定广播");
            // Only the wxbind action is handled. Any errCode other than the two ignored values is
            // taken as carrying an auth code, and it starts a bind request (type "0") with no
            // progress dialog and no success check.
            if (intent.getAction().equals("com.cysatia.activity.wxbind")) {
                int errCode = intent.getExtras().getInt("errCode");
                // -2: 用户取消, -4: 用户拒绝授权
                if (errCode == -2 || errCode == -4) {
                    // do nothing
                } else {
                    String code = intent.getExtras().getString("code");
                    mWechatCode = code;
                    new WechatBindAsyncTask(mContext, false, false, "0").execute();
                }
            }
        }
    }

    /**
     * @Description:微信绑定/解绑
     */
    class WechatBindAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        /**
         * A value of "1" means unbind and anything else means bind. It decides both the request
         * fields and how the result is written back.
         */
        String bindType = "";

        public WechatBindAsyncTask(Context context, Boolean isDialog, Boolean isChceckSuccess, String bindType2) {
            super(context, isDialog, isChceckSuccess);
            bindType = bindType2;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            // Both types send the stored phone number. Only a bind also sends the code that
            // WXEntryReceiver captured.
            WechatBindRequest request = new WechatBindRequest();
            request.request_type = bindType;
            if ("1".equals(request.request_type)) {
                request.user_phone = myApp.getSettingManager().getLoginModel().user_phone;
            } else {
                request.user_phone = myApp.getSettingManager().getLoginModel().user_phone;
                request.code = mWechatCode;
            }
            return HttpClientUtils.doPostSubmit(myApp, "wechat_bind", request, WechatBindResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);//wechat_bind
            // The profile returned by the server overwrites the saved login model, and the bind
            // flag flips: after an unbind ("1") it becomes "0", after a bind it becomes "1".
            // Saving it means the next click or initView sees the new state.
            if (isSuccess && result instanceof WechatBindResponse) {
                WechatBind result_json = ((WechatBindResponse) result).result_json;
                LoginModel mLoginModel = myApp.getSettingManager().getLoginModel();
                mLoginModel.user_name = result_json.user_name;
                mLoginModel.user_img = result_json.user_img;
                mLoginModel.user_img_id = result_json.user_img_id;
                mLoginModel.user_sex = result_json.user_sex;
                mLoginModel.user_birthday = result_json.user_birthday;
                mLoginModel.user_area = result_json.user_area;
                mLoginModel.ykd_bind_state = "1".equals(bindType) ? "0" : "1";
                myApp.getSettingManager().saveLoginModel(mLoginModel);

                // The row label now offers the opposite action. After a bind it shows the user
                // name returned by the server.
                if ("1".equals(bindType)) {
                    MyUtils.showToast("解绑成功");
                    tv_wx_bind.setText("绑定微信号");
                    tv_wx_name.setText("");
                } else {
                    MyUtils.showToast("绑定成功");
                    tv_wx_bind.setText("解绑微信号");
                    tv_wx_name.setText(mLoginModel.user_name);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * @Description:退出药店
     */
    class ExitPharmacyAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public ExitPharmacyAsyncTask(Context context, Boolean isDialog, Boolean isChceckSuccess) {
            super(context, isDialog, isChceckSuccess);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);

            // The user's phone is removed from the message manager before the exit request is
            // posted. This happens even if the request then fails.
            mUmengMessageManager.removeUserPhone(mContext);

            ExitPharmacyRequest request = new ExitPharmacyRequest();
            return HttpClientUtils.doPostSubmit(myApp, "exit_pharmacy", request, ExitPharmacyResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);//exit_pharmacy
            // The dialog is dismissed on success. In every case onCancelled is called next, so the
            // local logout always runs.
            if (isSuccess && result instanceof ExitPharmacyResponse) {
                if (exitDialog != null) {
                    exitDialog.dismiss();
                }
            }

            onCancelled();
        }

        @Override
        protected void onCancelled() {
            // Clears the session: it disconnects the Sobot channel and deletes the saved login
            // model and delivery address. It also blanks the token and pharmacy id in the shared
            // base request, so later requests go out without them. Then it closes this screen.
            super.onCancelled();
            SobotApi.disSobotChannel(mContext);
            myApp.getSettingManager().saveLoginModel(null);
            myApp.getBaseModelRequest().user_token = "";
            myApp.getBaseModelRequest().pharmacy_id = "";
            myApp.getSettingManager().saveDeliveryAddress(null);

            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.cancel();
            }

            finish();
        }
    }

    /**
     * @Description:药快到简介
     *
     */
    class YkdBriefAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public YkdBriefAsyncTask(Context context, Boolean isDialog, Boolean isChceckSuccess) {
            super(context, isDialog, isChceckSuccess);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            YkdBriefRequest request = new YkdBriefRequest();
            return HttpClientUtils.doPostSubmit(myApp, "ykd_brief", request, YkdBriefResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);//ykd_brief
            // The server-supplied URL opens only for a successful response of the expected type.
            if (isSuccess && result instanceof YkdBriefResponse) {
                GoToActivityUtils.gotoWeb(mContext, ((YkdBriefResponse) result).result_json.ykd_brief_url, "药快到简介");
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
