/*
 * Collects a short feedback text, capped at 50 characters, and posts it to the "feedback" endpoint
 * through FeedbackAsyncTask, closing the screen on success. The submit button first checks for the
 * special text, which opens a dialog showing the app's version name, version code and
 * MyConstants.MyPath.URL instead of sending anything. It then rejects an empty field.
 */
package com.cysatia.yaodian.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.request.FeedbackRequest;
import com.cysatia.yaodian.model.response.FeedbackResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.MyUtils;

public class FeedbackActivity extends BaseActivity {
    private Button btn_feedback_next;
    private EditText et_feedback_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The activity finishes on the first touch event of any kind, including the initial press.
        // Returning false leaves the event unconsumed. The switch only matches this view because
        // the listener is attached to no other.
        findViewById(R.id.ll_feedback_back).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.ll_feedback_back:
                        FeedbackActivity.this.finish();
                        break;
                }
                return false;
            }
        });
        this.et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        this.et_feedback_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: pasting 60 characters keeps the first 50 and puts the cursor at the
                // end. The setText call fires this watcher again, but the text is then exactly 50
                // long, so it does not repeat. Length counts Java chars, not visible characters.
                if (s.toString().length() > 50) {
                    MyUtils.showToast(FeedbackActivity.this.mContext, "抱歉，反馈内容不能超过50个字。");
                    FeedbackActivity.this.et_feedback_content.setText(s.toString().substring(0, 50));
                    FeedbackActivity.this.et_feedback_content.setSelection(50);
                }
            }
        });
        this.btn_feedback_next = (Button) findViewById(R.id.btn_feedback_next);
        this.btn_feedback_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before any check, so it is recorded even for the special
                // text or an empty field.
                FeedbackActivity.this.getOnResumePage().addPageKeyClick("提交意见");
                // typing the magic text shows build information instead of sending feedback
                if (FeedbackActivity.this.et_feedback_content.getText().toString().equals("版本信息")) {
                    PackageManager manager = FeedbackActivity.this.getPackageManager();
                    try {
                        PackageInfo packInfo = manager.getPackageInfo(FeedbackActivity.this.getPackageName(), 0);
                        String version = packInfo.versionName;
                        int versionCode = packInfo.versionCode;
                        String URLString = MyConstants.MyPath.URL;
                        new AlertDialog.Builder(FeedbackActivity.this).setTitle("版本信息").setMessage("版本名：" + version + "\n版本号：" + versionCode + "\nURL接口：" + URLString).setPositiveButton("确定", null).show();
                        return;
                    } catch (PackageManager.NameNotFoundException e) {
                        // Every path through the special-text branch returns, so this text is
                        // never sent as feedback.
                        MyUtils.showToast("您输入的内容有误！");
                        e.printStackTrace();
                        return;
                    }
                }
                // Only a completely empty field is rejected; text made only of spaces passes and
                // is sent.
                if (FeedbackActivity.this.et_feedback_content.getText().toString().equals("")) {
                    MyUtils.showToast(FeedbackActivity.this.mContext, "反馈意见不能为空！");
                } else {
                    new FeedbackAsyncTask(FeedbackActivity.this.mContext, true, true).execute(new Object[0]);
                }
            }
        });
    }

    class FeedbackAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        public FeedbackAsyncTask(Context context, Boolean isshowdialog, Boolean iscancel) {
            // Passes a fourth argument, true, to NetWorkAsyncTask, along with the dialog and
            // cancel flags from the caller.
            super(context, isshowdialog, iscancel, true);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            FeedbackRequest request = new FeedbackRequest();
            // The content is read when the task runs, so it is whatever the field holds at that
            // moment.
            request.content = FeedbackActivity.this.et_feedback_content.getText().toString();
            return HttpClientUtils.doPostSubmit(FeedbackActivity.this.myApp, "feedback", request, FeedbackResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // On failure the screen stays open with the text intact, so the user can submit again.
            if (this.isSuccess && (result instanceof FeedbackResponse)) {
                MyUtils.showToast(FeedbackActivity.this.mContext, "发表成功！谢谢您的宝贵意见，我们会尽快查看您的反馈！");
                FeedbackActivity.this.finish();
            }
        }
    }
}
