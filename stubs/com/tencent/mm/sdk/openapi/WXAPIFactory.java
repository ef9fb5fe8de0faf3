// Stand-in for the WeChat SDK's WXAPIFactory and the WeChat app behind it (sign-in and billing).
// sendReq answers as WeChat does: an Intent to <package>.wxapi.WXEntryActivity (sign-in) or .wxapi.WXPayEntryActivity
// (pay) whose extras handleIntent turns back into the response. Sign-in answers "user cancelled" and pay answers
// unpaid (user cancelled), unless a test has called setNextAuthCode / setNextPayErrCode for the next request.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static String nextAuthCode;
    private static int nextPayErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    /** Tests only: the next sign-in is agreed to and answers this code. */
    public static synchronized void setNextAuthCode(String code) {
        nextAuthCode = code;
    }

    /** Tests only: the next payment answers this errCode (0 = paid). */
    public static synchronized void setNextPayErrCode(int errCode) {
        nextPayErrCode = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                BaseResp resp;
                String entry;
                synchronized (WXAPIFactory.class) {
                    if (req instanceof SendAuth.Req) {
                        SendAuth.Resp auth = new SendAuth.Resp();
                        auth.code = nextAuthCode;
                        auth.errCode = nextAuthCode != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                        auth.state = ((SendAuth.Req) req).state;
                        nextAuthCode = null;
                        resp = auth;
                        entry = ".wxapi.WXEntryActivity";
                    } else if (req instanceof PayReq) {
                        PayResp pay = new PayResp();
                        pay.errCode = nextPayErrCode;
                        pay.prepayId = ((PayReq) req).prepayId;
                        nextPayErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                        resp = pay;
                        entry = ".wxapi.WXPayEntryActivity";
                    } else {
                        return false;
                    }
                }
                Bundle extras = new Bundle();
                resp.toBundle(extras);
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + entry)
                        .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                int type = extras == null ? 0 : extras.getInt("_wxapi_command_type");
                BaseResp resp;
                if (type == ConstantsAPI.COMMAND_SENDAUTH)
                    resp = new SendAuth.Resp();
                else if (type == ConstantsAPI.COMMAND_PAY_BY_WX)
                    resp = new PayResp();
                else
                    return false;
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
