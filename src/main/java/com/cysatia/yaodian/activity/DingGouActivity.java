/*
 * Hosts an ordering screen that swaps fragments in one container by string tag. onCreate sets the
 * layout and back control, then shows tag "1", the ordering fragment. Both fragments get the same
 * listener: its dingGouClick callback switches the container to tag "2", a search fragment, and
 * its list callbacks leave this screen for the catalogue screen.
 */
package com.cysatia.yaodian.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.fragment.CataListFragment;
import com.cysatia.yaodian.fragment.CommonSearchFragment;
import com.cysatia.yaodian.fragment.DingGouFragment;
import com.cysatia.yaodian.utils.GoToActivityUtils;

public class DingGouActivity extends BaseActivity {

    private LinearLayout ll_app_back;
    private String fragmentIndex = "1";

    /**
     * Closes the screen on the first touch event of any kind, including the initial press, rather
     * than waiting for a click; returning false leaves the event unconsumed.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            finish();
            return false;
        }
    };

    @SuppressLint("ShowToast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initControl();
    }

    private void initControl() {
        showFragment("1");
    }

    /**
     * Reuses a fragment already registered under the tag by detaching and re-attaching it in one
     * transaction. Otherwise it builds a new one wired to the shared listener and adds it under
     * that tag, so the next call finds it.
     */
    private void showFragment(String index) {
        fragmentIndex = index;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentIndex);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if(fragment != null){
            ft.detach(fragment);
        }
        if(fragment != null) {
            ft.attach(fragment);
        }else {
            if(fragmentIndex.equals("1")){
                fragment = new DingGouFragment();
                ((DingGouFragment) fragment).mCataFragmentLintener = mCataFragmentLintener;
            }else if(fragmentIndex.equals("2")){
                fragment = new CommonSearchFragment();
                ((CommonSearchFragment)fragment).isTitle = "2";
                ((CommonSearchFragment)fragment).default_key = "";
                ((CommonSearchFragment)fragment).default_yuyin = "0";
                ((CommonSearchFragment)fragment).mCataFragmentLintener = mCataFragmentLintener;
            }
            ft.add(R.id.fl_dinggou_content_search, fragment, fragmentIndex);
        }
        // Whenever the search fragment is shown, whether new or reused, its default key is cleared
        // and default_yuyin is reset to "0".
        if(fragment != null && fragment instanceof CataListFragment){
            //列表页
        }else if(fragment != null && fragment instanceof CommonSearchFragment){
            //搜索页
            ((CommonSearchFragment)fragment).default_key = "";
            ((CommonSearchFragment)fragment).default_yuyin = "0";
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of losing it on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Searches open the catalogue in "search" mode with the text as both content and title.
     * Category picks open it in "category" mode. Only dingGouClick changes this screen itself.
     */
    private CatalogueActivity.CataFragmentLintener mCataFragmentLintener = new CatalogueActivity.CataFragmentLintener() {

        @Override
        public void gotoListFragment(String content) {
            GoToActivityUtils.gotoCatalogue(mContext, content, "search", content, "1", null);
        }

        @Override
        public void gotoListFragment(String currentType, String category_name) {
            GoToActivityUtils.gotoCatalogue(mContext, currentType, "category", category_name, "1", null);
        }

        @Override
        public void exitSearchFragment() {
            ;
        }

        @Override
        public void gotoYuYin() {
            ;
        }

        @Override
        public void gotoSearchFragment(String type_id) {
            ;
        }

        @Override
        public void dingGouClick() {
            showFragment("2");
        }
    };

    private void initData() {
        ;
    }

    private void initView() {
        setContentView(R.layout.activity_dinggou);
        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnTouchListener(mOnTouchListener);
    }

}
