/*
 * Blocking update prompt that the user cannot dismiss with the back key or by tapping outside.
 * Confirming sends the user to a store page for this app, either through an installed market app
 * or through a web page in the browser. Cancelling closes every activity of the app.
 */
package com.cysatia.yaodian.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.utils.MyUtils;

public class UpdateActivity extends BaseActivity {

    private TextView tv_dialog_update_submit,tv_dialog_update_cancel;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key means only the two buttons can leave this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_update);
        tv_dialog_update_submit = (TextView)findViewById(R.id.tv_dialog_update_submit);
        tv_dialog_update_submit.setOnClickListener(mOnClickListener);
        tv_dialog_update_cancel = (TextView)findViewById(R.id.tv_dialog_update_cancel);
        tv_dialog_update_cancel.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(tv_dialog_update_submit.getId() == v.getId()){
                // Opens the market page only when that specific store package is installed;
                // otherwise it falls back to a browser view of the same package's page.
                if (MyUtils.checkApkExist(mContext, "com.tencent.android.qqdownloader")) {
                    MyUtils.goToMarket(mContext, "com.cysatia.yaodian.activity");
                } else {
                    Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.cysatia.yaodian.activity");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }else if(tv_dialog_update_cancel.getId() == v.getId()){
                // Cancel closes the whole app rather than just this prompt, so skipping the update
                // is not possible.
                myApp.exitAllActivity();
            }
        }
    };
}
