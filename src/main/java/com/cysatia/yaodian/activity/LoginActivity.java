/*
 * Signs a user in with a phone number and SMS code, registering new users in the same request, or
 * through WeChat authorization. The code button checks the phone length and requests an SMS. That
 * response says whether the phone is new, which decides whether the invite field shows, and it
 * starts a 60-second resend countdown. The login button goes straight to RegisterAsyncTask, or,
 * when an invite was typed into the visible field, first through InviteTestAsyncTask. WeChat login
 * sends an SDK auth request, and the result comes back as a local broadcast whose code drives the
 * same register task. A register response without a user_token leaves an access_token, which the
 * next phone login sends along. A response with a token goes to loginSucc, which saves it and
 * closes the screen.
 */
package com.cysatia.yaodian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.LoginModel;
import com.cysatia.yaodian.model.request.InviteTestRequest;
import com.cysatia.yaodian.model.request.RegisterRequest;
import com.cysatia.yaodian.model.request.TestCodeRequest;
import com.cysatia.yaodian.model.response.RegisterResponse;
import com.cysatia.yaodian.model.response.TestCodeResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @Description:登录界面，手机号+短信验证码登录（新用户同时注册），或微信登录
 */
public class LoginActivity extends BaseActivity {
    private LinearLayout ll_app_back;
    private EditText et_login_phone;
    private EditText et_login_code;
    private Button btn_login_code;
    private LinearLayout ll_login_invite;
    private EditText et_login_invite;
    private Button btn_login;
    private LinearLayout ll_login_wx;

    /**
     * The timer is created on each successful code request and cancelled in onDestroy, so its
     * callbacks stop touching the button after the screen is gone.
     */
    private CountDownTimer mCountDownTimer;//验证码重发倒计时
    /**
     * Empty until a WeChat register response arrives without a user_token. From then on, every
     * phone-path register request sends it.
     */
    private String mAccessToken = "";//微信登录但未绑定手机号时返回的用户标识，绑定手机号登录时带上

    /**
     * This is registered in onCreate and unregistered in onDestroy. Both steps use the same lbm
     * instance, so the pair must stay together.
     */
    private WXLoginReceiver mWXLoginReceiver = null;
    private LocalBroadcastManager lbm = null;

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ll_app_back.getId() == v.getId()) {
                finish();
            } else if (btn_login_code.getId() == v.getId()) {//获取验证码
                if (checkPhone()) {
                    new TestCodeAsyncTask(mContext, true, true).execute();
                }
            } else if (btn_login.getId() == v.getId()) {//登录
                if (!checkPhone()) {
                    return;
                }
                // The checks run in order: phone length, then a non-empty code, then the invite
                // branch. Each failure stops with a toast and no request is sent.
                if (TextUtils.isEmpty(et_login_code.getText().toString().trim())) {
                    MyUtils.showToast(mContext, "请输入验证码");
                } else if (ll_login_invite.getVisibility() == View.VISIBLE
                        && !TextUtils.isEmpty(et_login_invite.getText().toString().trim())) {
                    new InviteTestAsyncTask(mContext, true, true).execute();
                } else {
                    // An empty code string selects the phone path inside RegisterAsyncTask.
                    new RegisterAsyncTask(mContext, true, true, "").execute();
                }
            } else if (ll_login_wx.getId() == v.getId()) {//微信登录
                // The auth request is sent only when the WeChat package is installed. Otherwise
                // the user just sees a toast.
                if (MyUtils.checkApkExist(mContext, "com.tencent.mm")) {
                    mWxAuthType = 101;// 微信登录授权类型
                    final IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    SendAuth.Req req = new SendAuth.Req();
                    // The snsapi_userinfo scope asks to authorize access to the user's profile.
                    // WeChat returns the state value unchanged with its response.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_camoreykd";
                    api.sendReq(req);
                } else {
                    MyUtils.showToast("请安装微信");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWXLoginReceiver = new WXLoginReceiver();
        lbm = LocalBroadcastManager.getInstance(this);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.cysatia.activity.wxlogin");
        lbm.registerReceiver(mWXLoginReceiver, mFilter);

        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_login);
        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(mOnClickListener);
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_code = (EditText) findViewById(R.id.et_login_code);
        btn_login_code = (Button) findViewById(R.id.btn_login_code);
        btn_login_code.setOnClickListener(mOnClickListener);
        ll_login_invite = (LinearLayout) findViewById(R.id.ll_login_invite);
        et_login_invite = (EditText) findViewById(R.id.et_login_invite);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(mOnClickListener);
        ll_login_wx = (LinearLayout) findViewById(R.id.ll_login_wx);
        ll_login_wx.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (lbm != null && mWXLoginReceiver != null) {
            lbm.unregisterReceiver(mWXLoginReceiver);
        }
        super.onDestroy();
    }

    private String getPhone() {
        return et_login_phone.getText().toString().trim();
    }

    // 手机号须为11位
    private boolean checkPhone() {
        // Only the trimmed length is checked, so any 11-character input passes to the server.
        if (getPhone().length() != 11) {
            MyUtils.showToast(mContext, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    // 登录成功：保存用户信息、token、推送别名，返回来时的页面
    private void loginSucc(LoginModel loginModel) {
        myApp.getSettingManager().saveLoginModel(loginModel);
        // The token is written into the shared base request so that later network calls carry it.
        myApp.getBaseModelRequest().user_token = loginModel.user_token;
        mUmengMessageManager.initUMengAlias(mContext);
        MyUtils.showToast(mContext, "登录成功");
        // 在其它设备登录被挤下线时其它页面已全部关闭，登录后回到首页
        if (myApp.getListActivity().size() <= 1) {
            GoToActivityUtils.gotoMainTab(mContext);
        }
        finish();
    }

    /**
     * 微信登录授权结果广播
     */
    private class WXLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i(TAG, "接收微信登录广播");
            if ("com.cysatia.activity.wxlogin".equals(intent.getAction())) {
                // A missing errCode defaults to 0, which is treated as success.
                int errCode = intent.getIntExtra("errCode", 0);
                // -2: 用户取消, -4: 用户拒绝授权
                if (errCode != -2 && errCode != -4) {
                    new RegisterAsyncTask(mContext, true, true, intent.getStringExtra("code")).execute();
                }
            }
        }
    }

    /**
     * @Description:获取短信验证码
     */
    class TestCodeAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public TestCodeAsyncTask(Context context, Boolean isDialog, Boolean isChceckSuccess) {
            super(context, isDialog, isChceckSuccess);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            TestCodeRequest request = new TestCodeRequest();
            request.user_phone = getPhone();
            return HttpClientUtils.doPostSubmit(myApp, "test_code", request, TestCodeResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);//test_code
            if (isSuccess && result instanceof TestCodeResponse) {
                MyUtils.showToast(mContext, "验证码已发送");
                // 是否存在 0 存在 1不存在：新用户可填写邀请人
                ll_login_invite.setVisibility("1".equals(((TestCodeResponse) result).result_json.is_exist) ? View.VISIBLE : View.GONE);
                // The button stays disabled until the countdown's onFinish runs.
                btn_login_code.setEnabled(false);
                // The timer runs for 60,000 ms and ticks every 1,000 ms. Integer division gives
                // whole seconds, so 59,400 ms remaining shows as "59秒后重发".
                mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btn_login_code.setText(millisUntilFinished / 1000 + "秒后重发");
                    }

                    @Override
                    public void onFinish() {
                        btn_login_code.setEnabled(true);
                        btn_login_code.setText("重新获取");
                    }
                }.start();
            }
        }
    }

    /**
     * @Description:验证邀请码（邀请人手机号），通过后登录
     */
    class InviteTestAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public InviteTestAsyncTask(Context context, Boolean isDialog, Boolean isChceckSuccess) {
            super(context, isDialog, isChceckSuccess);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            InviteTestRequest request = new InviteTestRequest();
            request.user_invite = et_login_invite.getText().toString().trim();
            return HttpClientUtils.doPostSubmit(myApp, "invite_test", request, BaseModelResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);//invite_test
            if (isSuccess && result instanceof BaseModelResponse) {
                // Once the invite is accepted, the phone-path register starts. Without success, no
                // login request is sent.
                new RegisterAsyncTask(mContext, true, true, "").execute();
            }
        }
    }

    /**
     * @Description:登录（新用户注册）：手机号+验证码，或微信授权code
     */
    class RegisterAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        /**
         * An empty value means phone login. A non-empty value is the WeChat authorization code
         * from the broadcast.
         */
        String mWechatCode = "";

        public RegisterAsyncTask(Context context, Boolean isDialog, Boolean isChceckSuccess, String code) {
            super(context, isDialog, isChceckSuccess);
            mWechatCode = code;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            RegisterRequest request = new RegisterRequest();
            // The phone path sends the phone number, SMS code, optional invite and any stored
            // access_token. The WeChat path sends only the code.
            if (TextUtils.isEmpty(mWechatCode)) {
                request.user_phone = getPhone();
                request.user_test = et_login_code.getText().toString().trim();
                // The invite field's visibility was set by the code response, so its content is
                // sent only for new users.
                if (ll_login_invite.getVisibility() == View.VISIBLE) {
                    request.user_invite = et_login_invite.getText().toString().trim();
                }
                request.access_token = mAccessToken;
            } else {
                request.code = mWechatCode;
            }
            return HttpClientUtils.doPostSubmit(myApp, "register", request, RegisterResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);//register
            if (isSuccess && result instanceof RegisterResponse) {
                LoginModel loginModel = ((RegisterResponse) result).result_json;
                // An empty token means the WeChat account has no bound phone. The access_token is
                // kept for the next phone login, and the user stays on this screen.
                if (TextUtils.isEmpty(loginModel.user_token)) {
                    // 微信号未绑定手机号：填写手机号和验证码后绑定并登录
                    mAccessToken = loginModel.access_token;
                    MyUtils.showToast(mContext, "请绑定手机号完成登录");
                } else {
                    loginSucc(loginModel);
                }
            }
        }
    }
}
