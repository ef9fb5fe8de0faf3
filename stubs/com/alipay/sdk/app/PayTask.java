// Stand-in for the Alipay SDK's PayTask and the cashier behind it (billing). payV2 answers as the real one does,
// a Map with resultStatus/result/memo: unpaid ("6001", the user cancelled) unless a test has called
// setNextResultStatus (e.g. "9000", paid) for the next payment. A paid result echoes the order's biz_content.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextResultStatus = "6001";

    /** Tests only: the next payment answers this resultStatus ("9000" = paid). */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus;
        nextResultStatus = "6001";
        return status;
    }

    // The real cashier shows over this activity; there is none to show here.
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        result.put("result", "9000".equals(status) ? paidResult(orderInfo) : "");
        return result;
    }

    private static String paidResult(String orderInfo) {
        try {
            JSONObject response = new JSONObject();
            for (String param : orderInfo.split("&"))
                if (param.startsWith("biz_content="))
                    response = new JSONObject(URLDecoder.decode(param.substring(12), "UTF-8"));
            response.put("code", "10000").put("msg", "Success");
            return new JSONObject().put("alipay_trade_app_pay_response", response).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
