/*
 * Shows a window that finishes when touched outside it, or when its cancel icon receives any
 * touch. Its title is the "webName" string from the launching intent.
 */
package com.cysatia.yaodian.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cysatia.yaodian.base.BaseActivity;

public class DingGouButtomActivity extends BaseActivity {

    @SuppressLint("ShowToast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setFinishOnTouchOutside(true);

        setContentView(R.layout.activity_dinggou_web);

        // finish runs on the first touch event, the press itself; returning false does not consume
        // it.
        findViewById(R.id.iv_cancel).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
        TextView tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(getIntent().getStringExtra("webName"));
    }

}
