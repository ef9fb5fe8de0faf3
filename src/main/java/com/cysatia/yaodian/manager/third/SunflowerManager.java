/*
 * Connects an Activity to the iFlytek speech SDK so that spoken input is dictated into an
 * EditText, either through the SDK's RecognizerDialog or through a SpeechRecognizer with no UI.
 * The constructor builds both engines with one shared InitListener and opens the
 * "com.iflytek.setting" preferences that setParam later reads. showIatDialog and noShowIatDialog
 * store the target EditText in a shared field, and the matching listener appends each parsed
 * result to it. Only the dialog path strips punctuation and can call OnGoToGoodsListListener. All
 * status messages go through showTip, which posts a toast to the UI thread.
 */
package com.cysatia.yaodian.manager.third;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.EditText;

import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.utils.voice.JsonParser;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;


public class SunflowerManager {
   
    public SpeechRecognizer mSpeechRecognizer;
    public RecognizerDialog iatDialog;
    public Activity mActivity;
    /**
     * The EditText that the most recent showIatDialog or noShowIatDialog call received; both
     * listeners write to this field, so a later call sends results to the new field.
     */
    private EditText et_first_add_input;
    private SharedPreferences mSharedPreferences;

    /**
     * Both engines and the preferences are set up here, so setParam and the two start methods
     * depend on an object built by this constructor.
     */
    public SunflowerManager(Activity activity) {
        mActivity = activity;
        iatDialog = new RecognizerDialog(mActivity, mInitListener);
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(mActivity, mInitListener);
        mSharedPreferences = mActivity.getSharedPreferences("com.iflytek.setting",
                Activity.MODE_PRIVATE);
    }


    /**
     * Static and needs no instance; it builds the SDK init string by joining "appid=" with the
     * app_id string resource of the given context.
     */
    public static void setAppId(Context context) {
        SpeechUtility.createUtility(context, "appid=" + context.getString(R.string.app_id));
    }

    /**
     * Ignores the init code, so an engine that fails to initialise shows no tip here.
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
        }
    };
    /**
     * Callbacks for the headless noShowIatDialog path. Unlike the dialog listener, it keeps
     * punctuation and never triggers goods-list navigation.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            showTip("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            showTip("结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            String text = JsonParser.parseIatResult(results.getResultString());
            et_first_add_input.append(text);
            // Placing the cursor at the new length keeps further appends and typing after the
            // inserted text.
            et_first_add_input.setSelection(et_first_add_input.length());
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Sends a toast on every volume callback, so tips follow each other quickly while the
            // user speaks.
            showTip("当前正在说话，音量大小：" + volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Stores the target field before showing, because recognizerDialogListener writes to
     * et_first_add_input as soon as results arrive.
     */
    public void showIatDialog(EditText et_first_add_input) {
        this.et_first_add_input = et_first_add_input;
        iatDialog.setListener(recognizerDialogListener);
        iatDialog.show();
        showTip("请开始说话");
    }

    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            String ss = JsonParser.parseIatResult(results.getResultString());
            // Removes the full-width marks 。，！？ (none of them are regex metacharacters, so each
            // matches literally); for example "感冒药。" becomes "感冒药", while ASCII punctuation is
            // kept.
            String text = ss.replaceAll("。", "").replaceAll("，", "").replaceAll("！", "")
                    .replaceAll("？", "");
            et_first_add_input.append(text);
            et_first_add_input.setSelection(et_first_add_input.length());

            // Navigates only when text remains after stripping and a listener has been set; a
            // chunk of only "。" strips to "" and does nothing. isLast is not checked, so each
            // non-empty chunk fires gotoGoodsList.
            if (!TextUtils.isEmpty(text) && mOnGoToGoodsListListener != null){
                mOnGoToGoodsListListener.gotoGoodsList();
            }
        }

        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

    };


    /**
     * Starts headless dictation. A non-zero return code counts as failure and shows "听写失败"; zero
     * shows the prompt. It does not call setParam itself.
     */
    public void noShowIatDialog(EditText et_first_add_input) {
        this.et_first_add_input = et_first_add_input;
        int ret = mSpeechRecognizer.startListening(recognizerListener);
        if (ret != 0) {
            showTip("听写失败");
        } else {
            showTip("请开始说话");
        }
    }


    /**
     * Applies stored preferences to mSpeechRecognizer only; the dialog engine receives none of
     * these settings.
     */
    public void setParam() {
        // Clears earlier parameters first, so each key below is set from scratch and nothing left
        // over from a previous call remains.
        mSpeechRecognizer.setParameter("params", null);


        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        // "en_us" selects English with no accent. Any other value, including the default
        // "mandarin", selects zh_cn and passes the stored value on as the accent.
        if (lag.equals("en_us")) {
            mSpeechRecognizer.setParameter("language", "en_us");
        } else {
            mSpeechRecognizer.setParameter("language", "zh_cn");
            mSpeechRecognizer.setParameter("accent", lag);
        }
        // Values stay strings from preferences, with defaults "4000" for vad_bos and "1000" for
        // vad_eos.
        mSpeechRecognizer.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        mSpeechRecognizer.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));

        // Default "1" when the iat_punc_preference key is absent.
        mSpeechRecognizer.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));

        // Audio is saved to a fixed file under the external storage root, so each session replaces
        // the same file.
        mSpeechRecognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/iflytek/wavaudio.pcm");
    }


    /**
     * Callback that the dialog path uses to move on after recognition produces non-empty text.
     */
    public interface OnGoToGoodsListListener{
        void gotoGoodsList();
    }

    private OnGoToGoodsListListener mOnGoToGoodsListListener;

    public void setOnGoToGoodsListListener(OnGoToGoodsListListener onGoToGoodsListListener) {
        mOnGoToGoodsListListener = onGoToGoodsListListener;
    }

    /**
     * Wraps the toast in runOnUiThread so it can be called from SDK callbacks; ""+str turns a null
     * message into the text "null".
     */
    private void showTip(final String str) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyUtils.showToast(""+str);
            }
        });
    }
}
