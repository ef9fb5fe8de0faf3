/*
 * Receives WeChat SDK callbacks after an authorization request and routes the returned auth code
 * by the inherited mWxAuthType. For login (101) and bind (102) flows, the code and error code go
 * out as a local broadcast whose action picks the listening screen, and then the activity closes.
 * For type 103, WechatBindAsyncTask posts the code to wechat_bind. On success it copies the
 * returned profile into the stored login model and starts FirstSharedAsyncTask, which opens the
 * invite-friends page for the first entry with shared_type "4". Failure or cancellation of either
 * task also finishes the activity.
 */
package com.cysatia.yaodian.activity.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.FirstShared;
import com.cysatia.yaodian.model.LoginModel;
import com.cysatia.yaodian.model.WechatBind;
import com.cysatia.yaodian.model.request.FirstSharedRequest;
import com.cysatia.yaodian.model.request.WechatBindRequest;
import com.cysatia.yaodian.model.response.FirstSharedResponse;
import com.cysatia.yaodian.model.response.WechatBindResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private IWXAPI wxAPI;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxAPI.registerApp("YOUR_WECHAT_APP_ID");
		// handleIntent reads the launching intent and calls back onReq or onResp on this handler.
		wxAPI.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes getIntent return the new one; otherwise handleIntent
		// would parse the original launch intent again.
		setIntent(intent);
		wxAPI.handleIntent(this.getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String code = null;
		// The action stays empty unless type 101 or 102 sets it.
		String action = "";
		// 1: COMMAND_SENDAUTH
		if (resp.getType() == 1) {
			LogUtils.i(TAG, "==COMMAND_SENDAUTH,errCode -->" + resp.errCode);
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {// 登录成功后，callback会返回来code
				// The cast holds because type 1 responses are SendAuth.Resp.
				code = ((SendAuth.Resp) resp).code;
				LogUtils.i(TAG, "==COMMAND_SENDAUTH,code -->" + code + ",errCode -- >" + resp.errCode);
				LogUtils.i(TAG, "==COMMAND_SENDAUTH,action -->" + action);
				LogUtils.i(TAG, "==COMMAND_SENDAUTH,mWxAuthType -->" + mWxAuthType);
				if (mWxAuthType == 101) {
					// 登录页面跳转过来的
					action = "com.cysatia.activity.wxlogin";

				} else if (mWxAuthType == 102) {
					// 个人中心绑定页面跳转过来的
					action = "com.cysatia.activity.wxbind";

				}else if(mWxAuthType == 103){
					// 先绑定微信，再进入邀请好友
					new WechatBindAsyncTask(mContext,false,false,code).execute();
					// Returning skips the broadcast and the finish below, so the activity stays
					// open until the bind task ends it.
					return;
				} else if (mWxAuthType == -1) {
					this.finish();
				}
				// Receivers registered for the chosen action read "code" and "errCode" from this
				// intent.
				Intent intent = new Intent();
				intent.putExtra("code", code);
				intent.putExtra("errCode", resp.errCode);
				intent.setAction(action);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			} else {
				// Any non-OK errCode, such as a denied or cancelled authorization, shows this
				// toast and falls through to finish.
				MyUtils.showToast("登录失败");
			}
		}
		// Responses of any type other than 1 reach here directly and only close the activity.
		this.finish();
	}
	class WechatBindAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		String mWechatCode = "";

		public WechatBindAsyncTask(Context context, Boolean isStartLoadding, Boolean iscanble, String code) {
			super(context, isStartLoadding, iscanble);
			this.mWechatCode = code;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			WechatBindRequest request = new WechatBindRequest();
			request.request_type = "0";
			// The bind request needs a saved login model, since it reads the user's phone from it.
			request.user_phone = WXEntryActivity.this.myApp.getSettingManager().getLoginModel().user_phone;
			request.code = mWechatCode;
			return HttpClientUtils.doPostSubmit(WXEntryActivity.this.myApp, "wechat_bind", request, WechatBindResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// isSuccess comes from NetWorkAsyncTask. Both it and the response type must hold
			// before result_json is used.
			if (isSuccess && result instanceof WechatBindResponse) {
				WechatBindResponse resp = (WechatBindResponse) result;
				WechatBind wechatBind = resp.result_json;

				LoginModel loginModel = WXEntryActivity.this.myApp.getSettingManager().getLoginModel();
				loginModel.user_name = wechatBind.user_name;
				loginModel.user_img = wechatBind.user_img;
				loginModel.user_img_id = wechatBind.user_img_id;
				loginModel.user_sex = wechatBind.user_sex;
				loginModel.user_birthday = wechatBind.user_birthday;
				loginModel.user_area = wechatBind.user_area;
				// The bind state is written to the saved model in the same step as the profile
				// fields, so later reads see the account as bound.
				loginModel.ykd_bind_state = "1";
				WXEntryActivity.this.myApp.getSettingManager().saveLoginModel(loginModel);	
				
				// The first_shared request is chained here so the invite page opens only after a
				// successful bind.
				new FirstSharedAsyncTask(WXEntryActivity.this.mContext,false,false).execute();
			} else {
				// On failure the task reuses onCancelled so the activity still closes.
				onCancelled();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			WXEntryActivity.this.finish();
		}
	}
	
	class FirstSharedAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		
		public FirstSharedAsyncTask(Context context, Boolean isStartLoadding, Boolean iscanble) {
			super(context, isStartLoadding, iscanble);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			FirstSharedRequest request = new FirstSharedRequest();
			return HttpClientUtils.doPostSubmit(WXEntryActivity.this.myApp,"first_shared", request, FirstSharedResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isSuccess && result instanceof FirstSharedResponse) {
				FirstSharedResponse resp = (FirstSharedResponse) result;
				if (resp.result_json == null)
					return;
				// Only the first entry with shared_type "4" is used; the loop breaks after opening
				// it.
				for(int i = 0; i < resp.result_json.size(); i++){
					FirstShared model = resp.result_json.get(i);
					if (model.shared_type.equals("4")) {
						WXEntryActivity.this.getOnResumePage().addPageKeyClick("邀请好友", model.shared_url,"4");
						// The whole shared list is passed to the web page along with the selected
						// URL.
						GoToActivityUtils.gotoWeb(WXEntryActivity.this.mContext,model.shared_url,"邀请好友",(Serializable)resp.result_json);
						break;
					}
				}
			}
			// The activity closes whether or not a type "4" entry was found, after any web page
			// has been started.
			WXEntryActivity.this.finish();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			WXEntryActivity.this.finish();
		}
	}

}
