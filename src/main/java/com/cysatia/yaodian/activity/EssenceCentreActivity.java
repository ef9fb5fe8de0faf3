/*
 * Shows essence activities as swipeable tabs, one EssenceFragment per activity, with an added
 * first tab "全部" that gathers the drugs of all activities. initData reads the activity list and
 * sale_id from the intent, builds the "全部" item, the fragments and the start page index; initView
 * attaches the adapter and tab indicator to the pager; initControl then jumps to the page whose
 * activity_id equals sale_id. mEssenceActivityItemList and mFragmentList stay index-aligned,
 * supplying tab titles and pages, and selecting a page sets the title text.
 */
package com.cysatia.yaodian.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.fragment.EssenceFragment;
import com.cysatia.yaodian.model.EssenceActivityItem;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.weiget.wheel.TabPageIndicator;

import java.util.ArrayList;

/**
 * 精品活动专区界面
 */
public class EssenceCentreActivity extends BaseActivity {
    private LinearLayout ll_app_back;
    private TextView tv_title;


    private TabPageIndicator tpi_essence_activity;
    private ViewPager vp_essence_activity;
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    private EssencePagerAdapter mEssencePagerAdapter;

    private String sale_id;//默认显示的活动id
    /**
     * Index of the page to open, chosen from sale_id in initData and updated on each page
     * selection.
     */
    private int vp_index_show = 0;

    /**
     * After initData, index 0 holds the "全部" item and each index matches mFragmentList.
     */
    private ArrayList<EssenceActivityItem> mEssenceActivityItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initControl();
    }

    private void initData() {
        //多个精品活动实体类列表
        LogUtils.i(TAG, "==initData,1");
        mEssenceActivityItemList = (ArrayList<EssenceActivityItem>) getIntent().getSerializableExtra("mEssenceActivityItemList");
        mEssenceActivityItemList = mEssenceActivityItemList == null ? new ArrayList<EssenceActivityItem>() : mEssenceActivityItemList;

        LogUtils.i(TAG, "==initData,2");
        sale_id = getIntent().getStringExtra("sale_id");
        // A missing sale_id becomes "", so the match below compares against a non-null value.
        sale_id = sale_id == null ? "" : sale_id;

        LogUtils.i(TAG, "==initData,3");
        // 第一页为“全部”，汇总所有活动的药品
        EssenceActivityItem allItem = new EssenceActivityItem();
        allItem.activity_name = "全部";
        // Concatenates every activity's drugs in list order; a drug in two activities appears
        // twice.
        for (int i = 0; i < mEssenceActivityItemList.size(); i++) {
            allItem.activity_drug_arr.addAll(mEssenceActivityItemList.get(i).activity_drug_arr);
        }
        // Inserted after the loop, so the aggregate sums only the original activities and shifts
        // them all up by one.
        mEssenceActivityItemList.add(0, allItem);


        for (int i = 0; i < mEssenceActivityItemList.size(); i++) {

            EssenceActivityItem essenceActivityItem = mEssenceActivityItemList.get(i);
            // If several activities match, the last one wins; if none match, the start page stays
            // 0, the "全部" tab.
            if(essenceActivityItem.activity_id.equals(sale_id)){
                vp_index_show = i;
            }
            mFragmentList.add(new EssenceFragment(essenceActivityItem));
        }

        LogUtils.i(TAG, "==initData,4");
        mEssencePagerAdapter = new EssencePagerAdapter(getSupportFragmentManager());
        LogUtils.i(TAG, "==initData,5");
    }

    private void initView() {
        setContentView(R.layout.activity_essence_activity);

        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(mOnBackClickListener);

        tv_title = (TextView) findViewById(R.id.tv_title);


        tpi_essence_activity = (TabPageIndicator) findViewById(R.id.tpi_essence_activity);
        vp_essence_activity = (ViewPager) findViewById(R.id.vp_essence_activity);
        vp_essence_activity.setAdapter(mEssencePagerAdapter);
        // The indicator is attached after the adapter is set, so it can read tab titles from
        // getPageTitle.
        tpi_essence_activity.setViewPager(vp_essence_activity);

        setTabPagerIndicator();
    }

    class EssencePagerAdapter extends FragmentStatePagerAdapter {

        public EssencePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            LogUtils.i(TAG, "==getItem" + position);

            // Returns the fragments built in initData instead of creating new ones.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the item list, which shares indices with mFragmentList.
            return mEssenceActivityItemList.get(position).activity_name;
        }

    }

    private void setTabPagerIndicator() {
        //设置其他参数,主要是设置滑动的indicator
        tpi_essence_activity.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);//设置模式
        tpi_essence_activity.setDividerColor(Color.TRANSPARENT);//分割线颜色
        tpi_essence_activity.setDividerPadding(20);//分割线上下的间距
        tpi_essence_activity.setIndicatorColor(Color.parseColor("#cd3636"));//设置滑动的指示线的颜色
        tpi_essence_activity.setTextColorSelected(Color.parseColor("#cd3636"));//设置高亮的颜色
        tpi_essence_activity.setTextColor(Color.parseColor("#3b3b3b"));//设置非高亮颜色
        tpi_essence_activity.setTextSize(40);
        tpi_essence_activity.setOnPageChangeListener(mOnPageChangeListener);
    }

    private void initControl() {
        // Needs the pager from initView; false jumps to the page without a scroll animation.
        vp_essence_activity.setCurrentItem(vp_index_show, false);
    }

    /**
     * 返回
     */
    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ll_app_back.getId()) {
                finish();
            }
        }
    };

    /*指示条滑动监听*/
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            vp_index_show = position;
            // Shows the selected activity's name in the header, "全部" for page 0.
            tv_title.setText(mEssenceActivityItemList.get(position).activity_name);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


}
