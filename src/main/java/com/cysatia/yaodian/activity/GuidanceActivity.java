/*
 * Runs the first-launch guide: four fragments in a ViewPager, with a row of radio-button dots that
 * follows the current page. initData marks the app as no longer on its first launch and builds the
 * fragment list and adapter, and initView wires them to the pager and builds the dots. The back
 * key is swallowed, so this screen is left through GoToNextActivity, which opens the main tab and
 * finishes the guide.
 */
package com.cysatia.yaodian.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.adapter.MainFragmentPagerAdapter;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.fragment.Guidance1Fragment;
import com.cysatia.yaodian.fragment.Guidance2Fragment;
import com.cysatia.yaodian.fragment.Guidance3Fragment;
import com.cysatia.yaodian.utils.GoToActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class GuidanceActivity extends BaseActivity {
    private MainFragmentPagerAdapter mainFragmentPagerAdapter;
    private RadioGroup rg_guidance;
    private ViewPager viewPager;
    private List<Fragment> list = null;
    /**
     * Keeps the dots in sync with swipes: page 2, for example, clicks child 4 of the group, which
     * is that page's dot.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // indicator buttons are interleaved with spacer buttons
            GuidanceActivity.this.rg_guidance.getChildAt(position * 2).performClick();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; returning true consumes it, so back cannot close the guide.
        if (keyCode == 4) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, which hides the status bar while the
        // guide shows.
        getWindow().addFlags(1024);
        // initData must run first, because initView sets the adapter it creates and sizes the dots
        // from its list.
        initData();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        setContentView(R.layout.activity_guidance);
        this.viewPager = (ViewPager) findViewById(R.id.vp_introduct);
        this.viewPager.setAdapter(this.mainFragmentPagerAdapter);
        this.viewPager.addOnPageChangeListener(this.mOnPageChangeListener);
        this.viewPager.setCurrentItem(0);
        this.rg_guidance = (RadioGroup) findViewById(R.id.rg_guidance);
        // For four pages the group ends up as dot0, spacer, dot1, spacer, dot2, spacer, dot3
        // (seven children), so page p's dot sits at index 2p. Spacers get no background and a
        // transparent button, so they only add a 20-by-20-pixel gap.
        for (int i = 0; i < this.list.size(); i++) {
            if (i != 0) {
                RadioButton node_rb = new RadioButton(this);
                node_rb.setTag(Integer.valueOf(i));
                node_rb.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
                node_rb.setButtonDrawable(new ColorDrawable(0));
                this.rg_guidance.addView(node_rb);
            }
            RadioButton rb = new RadioButton(this);
            rb.setTag(Integer.valueOf(i));
            rb.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
            rb.setBackgroundResource(R.drawable.rb_select_white_bg);
            rb.setButtonDrawable(new ColorDrawable(0));
            this.rg_guidance.addView(rb);
        }
        // Clicking the first child checks page 0's dot at start; the guard skips this when no dots
        // were added.
        if (this.rg_guidance.getChildCount() != 0) {
            this.rg_guidance.getChildAt(0).performClick();
        }
    }

    private void initData() {
        // The first-launch flag is saved as soon as the guide is created, before any page is
        // viewed.
        this.myApp.getSettingManager().saveNoFirstApp();
        this.list = new ArrayList();
        // Two Guidance1Fragment instances are used here, told apart by the argument given to
        // newInstance.
        this.list.add(Guidance1Fragment.newInstance("1"));
        this.list.add(Guidance1Fragment.newInstance("2"));
        this.list.add(new Guidance2Fragment());
        this.list.add(new Guidance3Fragment());
        this.mainFragmentPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), this.list);
    }

    /**
     * finish() after starting the main tab removes the guide, so it cannot be returned to from
     * there.
     */
    public void GoToNextActivity() {
        GoToActivityUtils.gotoMainTab(this.mContext);
        finish();
    }

    private void startFragmentAnim(int position) {
        Fragment fragment = this.list.get(position);
        if (fragment instanceof Guidance1Fragment) {
            Guidance1Fragment vf = (Guidance1Fragment) fragment;
            vf.startAnim();
        } else if (fragment instanceof Guidance2Fragment) {
            Guidance2Fragment vf2 = (Guidance2Fragment) fragment;
            vf2.startAnim();
        } else if (fragment instanceof Guidance3Fragment) {
            Guidance3Fragment vf3 = (Guidance3Fragment) fragment;
            vf3.startAnim();
        }
    }
}
