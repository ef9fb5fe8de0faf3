// Stand-in for the iFlytek MSC SDK's SpeechRecognizer: the microphone and the dictation service. What the microphone
// hears is what a test or run has fed it (feed, one utterance per listening); startListening delivers it on the main
// thread as a final RecognizerResult in iFlytek's iat JSON ({"ws":[{"cw":[{"w":text}]}],"ls":true}), or, when nothing
// was fed, the SpeechError the real service gives for silence (10118).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.LinkedList;

public class SpeechRecognizer {
    private static final LinkedList<String> heard = new LinkedList<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** What the microphone hears at the next listening. */
    public static synchronized void feed(String text) {
        heard.add(text);
    }

    private static synchronized String take() {
        return heard.poll();
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null)
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        return recognizer;
    }

    // The dictation here is the text fed in, so no parameter changes it.
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        final String text = take();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                if (text == null) {
                    listener.onError(new SpeechError(10118, "您好像没有说话哦."));
                    return;
                }
                listener.onEndOfSpeech();
                listener.onResult(new RecognizerResult(
                        "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(text) + "}]}]}"), true);
            }
        });
        return 0;
    }
}
