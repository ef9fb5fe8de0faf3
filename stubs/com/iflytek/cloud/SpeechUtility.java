// Stand-in for the iFlytek MSC SDK's SpeechUtility. The real one registers the app id with iFlytek's service;
// the stand-in service (SpeechRecognizer) needs no registration.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
