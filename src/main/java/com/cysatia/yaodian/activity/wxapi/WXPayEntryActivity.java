/*
 * Receives WeChat SDK callbacks after a payment. onCreate and onNewIntent pass the incoming intent
 * to the SDK, which calls onResp. For pay responses, the error code is posted as WX_PAY_RESULT to
 * PayOnLineManager's handler. The activity then closes itself whatever the response type.
 */
package com.cysatia.yaodian.activity.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.manager.third.PayOnLineManager;
import com.cysatia.yaodian.utils.LogUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调，把结果码交给PayOnLineManager处理
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private IWXAPI wxAPI;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		wxAPI.registerApp("YOUR_WX_APP_ID");
		wxAPI.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it and not the one that
		// started the activity.
		setIntent(intent);
		wxAPI.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: COMMAND_PAY_BY_WX
		if (resp.getType() == 5) {
			LogUtils.i(TAG, "==COMMAND_PAY_BY_WX,errCode -->" + resp.errCode);
			PayOnLineManager mPayOnLineManager = myApp.getPayOnLineManager();
			// The errCode is sent as the message obj, so PayOnLineManager's handler receives the
			// raw SDK result code.
			mPayOnLineManager.mHandler.obtainMessage(PayOnLineManager.WX_PAY_RESULT, resp.errCode).sendToTarget();
		}
		// Finishes after every response, not only pay ones.
		this.finish();
	}
}
