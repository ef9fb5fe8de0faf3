/*
 * Runs an online payment through either the Alipay or the WeChat SDK, then confirms the outcome
 * with the app's server. Callers set activity, mSubmitOrder and isSelectSaveAddr before calling
 * payALi or payWx. Each pay call stores pay_id and order_type, which the later pay_verify request
 * reads. Alipay results and WeChat result codes arrive at mHandler, which either starts
 * PayVerifyAsyncTask or opens the order result screen marked as failed. Every path that completes
 * opens that screen through GoToActivityUtils.gotoOrderSucc and closes activity.
 */
package com.cysatia.yaodian.manager.third;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.PayOnlineInfo;
import com.cysatia.yaodian.model.SubmitOrder;
import com.cysatia.yaodian.model.onlinepay.AliPayResult;
import com.cysatia.yaodian.model.request.PayVerifyRequest;
import com.cysatia.yaodian.model.response.PayVerifyResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayOnLineManager {

	public boolean isSelectSaveAddr;
	public SubmitOrder mSubmitOrder;
	/**
	 * 支付宝支付类型
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final String TAG = "PayOnLineManager";	/**
	 * 微信支付类型
	 */	
	public static final int WX_PAY_RESULT = 8;

	private String pay_id = "";
	private String order_type = "";

	public Activity activity;
	
	/**
	 * Created at field initialization, so it handles messages on the looper of the thread that
	 * constructs this manager; payALi posts to it from a worker thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Wraps the SDK result map that payALi posts, to read its status and result
				// strings.
				AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
				// 同步返回需要验证的信息
				
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				LogUtils.i(TAG, "==msg，支付宝状态码:"+resultStatus +"状态信息:"+resultInfo);

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")
						|| TextUtils.equals(resultStatus, "8000")
						|| TextUtils.equals(resultStatus, "6004")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					if(TextUtils.equals(resultStatus, "9000"))
					MyUtils.showToast("支付成功");
					// All three accepted status codes lead to this verification, and the server's
					// answer decides the final screen; only 9000 also shows a toast first.
					new PayVerifyAsyncTask(activity, false, true).execute();
				} else {
					LogUtils.i(TAG,"==json:支付结果" + resultStatus);
					//不是完全成功
					MyUtils.showToast("支付失败");
					// Any other status opens the result screen with the success flag false,
					// without asking the server.
					GoToActivityUtils.gotoOrderSucc(activity,mSubmitOrder,isSelectSaveAddr,false);
					activity.finish();
				}
				break;
			}
			// Expects msg.obj to be an Integer result code: 0 leads to verification and any other
			// code to the failure screen.
			case WX_PAY_RESULT:{
				//微信支付结果
				int wxPayResult = (Integer) msg.obj;
				if(wxPayResult==0){
					MyUtils.showToast("支付成功");
					new PayVerifyAsyncTask(activity, false, true).execute();
				}else{
					LogUtils.i(TAG, "==json:支付结果,code == "+wxPayResult);
					MyUtils.showToast("支付失败");
					GoToActivityUtils.gotoOrderSucc(activity,mSubmitOrder,isSelectSaveAddr,false);
					activity.finish();
				}
			}
			default:
				break;
			}
		};
	};

	class PayVerifyAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		public PayVerifyAsyncTask(Context context, Boolean showProgress,
				Boolean cancelable) {
			super(context, showProgress, cancelable);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);

			// Sends the pay_id and order_type saved by the most recent payALi or payWx call.
			PayVerifyRequest mPayVerifyRequest = new PayVerifyRequest();
			mPayVerifyRequest.pay_id = pay_id;
			mPayVerifyRequest.order_type = order_type;
			// Casts activity to BaseActivity to reach its application object, so activity must be
			// a BaseActivity.
			return HttpClientUtils.doPostSubmit(
					((BaseActivity) activity).myApp, "pay_verify", mPayVerifyRequest,
					PayVerifyResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Only an is_pay_success of "1" counts as paid. Any other value, or a non-null result
			// that is not a successful PayVerifyResponse, opens the failure screen, while a null
			// result leaves the activity open.
			if (this.isSuccess
					&& result instanceof PayVerifyResponse) {
				String is_pay_success = ((PayVerifyResponse)result).result_json.is_pay_success;
				if("1".equals(is_pay_success)){
					GoToActivityUtils.gotoOrderSucc(activity,mSubmitOrder,isSelectSaveAddr,true);
					activity.finish();
				}else{
					GoToActivityUtils.gotoOrderSucc(activity,mSubmitOrder,isSelectSaveAddr,false);
					activity.finish();
				}
				
			}else if(result != null){
				GoToActivityUtils.gotoOrderSucc(activity,mSubmitOrder,isSelectSaveAddr,false);
				activity.finish();
			}
		}

		@Override
		protected void onCancelled() {
			// A cancelled check is treated as an unpaid order.
			super.onCancelled();
			GoToActivityUtils.gotoOrderSucc(activity,mSubmitOrder,isSelectSaveAddr,false);
			activity.finish();
		}
	}
	/**
	 * Saves the ids for later verification, then runs the blocking payV2 call on a new thread and
	 * posts its result map to mHandler as SDK_PAY_FLAG.
	 */
	public void payALi(final PayOnlineInfo mPayOnlineInfo) {
		this.pay_id = mPayOnlineInfo.pay_id;
		this.order_type = mPayOnlineInfo.order_type;
		
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(mPayOnlineInfo.order_info, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		new Thread(payRunnable).start();
	}


	public void payWx(PayOnlineInfo mPayOnlineInfo){
		LogUtils.i(TAG, "==mPayOnlineInfo-->"+mPayOnlineInfo);
		this.pay_id = mPayOnlineInfo.pay_id;
		this.order_type = mPayOnlineInfo.order_type;
		
		// Registers with the WeChat API and sends the request; the final result is not returned
		// here and has to reach mHandler later as a WX_PAY_RESULT message.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
		msgApi.registerApp("YOUR_WX_APP_ID");
		boolean isSuccess = msgApi.sendReq(getPayReq(mPayOnlineInfo));
		// A false return from sendReq is treated as an immediate failure.
		if(!isSuccess){
			GoToActivityUtils.gotoOrderSucc(activity,mSubmitOrder,isSelectSaveAddr,false);
			activity.finish();	
		}
	}

	//组装支付请求数据
	private PayReq getPayReq(PayOnlineInfo mPayOnlineInfo) {
		// Copies the server-supplied partner, prepay, nonce, timestamp and signature values into
		// the request; packageValue is the fixed Sign=WXPay string.
		PayReq mPayReq=new PayReq();
		mPayReq.appId = "YOUR_WX_APP_ID";
		mPayReq.partnerId = mPayOnlineInfo.partnerid;		
		mPayReq.prepayId = mPayOnlineInfo.prepayid; 
		mPayReq.packageValue = "Sign=WXPay";
		mPayReq.nonceStr = mPayOnlineInfo.noncestr;
		mPayReq.timeStamp = mPayOnlineInfo.timestamp;
		mPayReq.sign = mPayOnlineInfo.sign;		
		return mPayReq;
	}
}
