/*
 * Holds the web layout and sends share requests from the page to the sharing manager. The share
 * entries arrive in the intent extra "sharedDate" and are never null afterwards. sharedType picks
 * an entry by a type string, logs a tracking click when that entry exists, and then passes the
 * whole list and the type on. sharedTypeByJson shares a single entry directly. The lifecycle
 * overrides only log.
 */
package com.cysatia.yaodian.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.manager.third.UmengSharedManager;
import com.cysatia.yaodian.model.FirstShared;
import com.cysatia.yaodian.utils.LogUtils;

import java.util.ArrayList;

public class WebActivity extends BaseActivity {

    private ArrayList<FirstShared> mFirstSharedList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.i(TAG,"==onCreate()");
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void onRestart() {
        LogUtils.i(TAG,"==onRestart()");
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LogUtils.i(TAG,"==onStart()");
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.i(TAG,"==onNewIntent(),intent-->"+intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        LogUtils.i(TAG,"==onResume()-->");
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtils.i(TAG,"==onPause()-->");
        super.onPause();
    }

    @Override
    protected void onStop() {
        LogUtils.i(TAG,"==onStop()-->");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.i(TAG,"==onDestroy()-->");
        super.onDestroy();
    }

    private void initView() {
        setContentView(R.layout.activity_web);
    }

    private void initData() {
        mFirstSharedList = (ArrayList<FirstShared>)getIntent().getSerializableExtra("sharedDate");
        // Falls back to an empty list, so sharedType can index it without a null check.
        mFirstSharedList = mFirstSharedList == null?new ArrayList<FirstShared>():mFirstSharedList;
    }

    /**分享*/
    
    public void sharedTypeByJson(final FirstShared json){
        LogUtils.i(TAG,"==share-->"+"WebActivity");
        UmengSharedManager.sharedByType(this,json);
    }

    public void sharedType(String type){
        LogUtils.i(TAG,"==sharedType-->"+type);
        // A type outside "0", "1" and "3", or a list too short for the chosen index, skips the
        // tracking click but still reaches sharedByType. For example, type "1" with a one-entry
        // list logs nothing and then shares.
        if(mFirstSharedList != null && mFirstSharedList.size() >0 && type != null){
            if("0".equals(type) && mFirstSharedList.size()> 0){
                getOnResumePage().addPageKeyClick("微信分享好友",mFirstSharedList.get(0).shared_url,"4");
            }else if("1".equals(type) && mFirstSharedList.size()> 1){
                getOnResumePage().addPageKeyClick("朋友圈分享好友",mFirstSharedList.get(1).shared_url,"4");
            }else if("3".equals(type) && mFirstSharedList.size()> 3){
                // Type "3" logs the entry's shared_content with code "11", not its URL.
                getOnResumePage().addPageKeyClick("朋友圈分享好友",mFirstSharedList.get(3).shared_content,"11");
            }
            UmengSharedManager.sharedByType(this,mFirstSharedList,type);
        }
    }
}
