// Stand-in for the iFlytek MSC SDK's RecognizerDialog: a Dialog that, once shown, listens through a SpeechRecognizer,
// closes, and hands the result (or the error) to its listener.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog extends Dialog {
    private final SpeechRecognizer recognizer;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        TextView tip = new TextView(context);
        tip.setText("请说话");
        setContentView(tip);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        recognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                // Closes on the first result or error, and only when a listener is set; the stub
                // recognizer sends one final result, where the SDK's dialog may pass several
                // before isLast.
                if (isShowing() && listener != null) {
                    dismiss();
                    listener.onResult(results, isLast);
                }
            }

            @Override
            public void onError(SpeechError error) {
                if (isShowing() && listener != null) {
                    dismiss();
                    listener.onError(error);
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
    }
}
