/*
 * Shows two fragment pages in a ViewPager under two tab labels, with a red underline that slides
 * beneath the active tab. initData builds the underline layout params, the fragment list and the
 * adapter, and reads the "sort_id" extra; initView then inflates the layout and wires those
 * objects in, so initData must run first. Tab clicks switch pages, and page-scroll callbacks
 * recolor the labels and move the underline by editing the shared layout params. A non-empty
 * sort_id opens the second page instead of the first.
 */
package com.cysatia.yaodian.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.fragment.FastDrugFragment1;
import com.cysatia.yaodian.fragment.FastDrugFragment2;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class FastDrugActivity extends BaseActivity {
	
	private LinearLayout ll_feedback_back = null;
	private MyPagerAdapter mMyPagerAdapter;

	private ViewPager vp_activity_fast_drug;
	private TextView tv_tab_1;
	private TextView tv_tab_2;
	private View view_line_red;
	/**
	 * Shared, mutable layout params: created in initData and then edited on every scroll callback,
	 * which reapplies them to the underline.
	 */
	private RelativeLayout.LayoutParams lp_view_line_red;
	private List<Fragment> fragmentList;
	private String sort_id = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initView() {
		setContentView(R.layout.activity_fast_drug);
		
		/* 返回 */
		ll_feedback_back = (LinearLayout)findViewById(R.id.ll_feedback_back);
		ll_feedback_back.setOnTouchListener(mOnTouchListener);
		
		tv_tab_1=(TextView) findViewById(R.id.tv_tab_1);
		tv_tab_1.setOnClickListener(OnTabClickListener);
		tv_tab_2=(TextView) findViewById(R.id.tv_tab_2);
		tv_tab_2.setOnClickListener(OnTabClickListener);
		view_line_red=findViewById(R.id.view_line_red);
		view_line_red.setLayoutParams(lp_view_line_red);
		
		vp_activity_fast_drug=(ViewPager) findViewById(R.id.vp_activity_fast_drug);
		vp_activity_fast_drug.setAdapter(mMyPagerAdapter);
		vp_activity_fast_drug.addOnPageChangeListener(mOnPageChangeListener);
		if(TextUtils.isEmpty(sort_id)){
			vp_activity_fast_drug.setCurrentItem(0);
		}else{
			vp_activity_fast_drug.setCurrentItem(1);
		}
	}

	private void initData() {
		// The underline is half the screen width minus 50, and the 25 margin centers it in the
		// left half. For example, on a 1080 px screen it is 490 wide: 25 + 490 + 25 = 540.
		lp_view_line_red=new RelativeLayout.LayoutParams((MyUtils.getScreenWidth(mContext)/2)-50,RelativeLayout.LayoutParams.MATCH_PARENT);
		lp_view_line_red.leftMargin=25;
		fragmentList=new ArrayList<Fragment>();
		fragmentList.add(new FastDrugFragment1());
		fragmentList.add(new FastDrugFragment2());
		mMyPagerAdapter=new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
		
		sort_id = getIntent().getStringExtra("sort_id");
	}
	
	/**
	 * finish runs on any touch event that reaches the back area, not only a completed tap;
	 * returning false leaves the event unconsumed.
	 */
	View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View view, MotionEvent event) {
			if(view.getId()==ll_feedback_back.getId()){
				/* 返回 */
				finish();
			}
			return false;
		}
	};
	
	/**
	 * Tab点击事件
	 */
	private View.OnClickListener OnTabClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId()==tv_tab_1.getId()){
				vp_activity_fast_drug.setCurrentItem(0);
			}else if(v.getId()==tv_tab_2.getId()){
				vp_activity_fast_drug.setCurrentItem(1);
			}
		}
	};
	/**
	 * ViewPager滚动监听
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener=new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			LogUtils.i(TAG, "==onPageScrolled"+arg0+"--"+arg2);
			// arg0 is the leftmost visible page and arg2 its pixel offset, and the underline moves
			// at half the finger's speed. On a 1080 px screen, dragging page 0 halfway (offset
			// 540) gives a margin of 270 + 25 = 295, and resting on page 1 gives 0 + 25 + 540 =
			// 565.
			if(arg0==0){
				tv_tab_1.setTextColor(getResources().getColor(R.color.text_red));
				tv_tab_2.setTextColor(Color.BLACK);
				lp_view_line_red.leftMargin=(arg2/2)+25;
			}else if(arg0==1){
				tv_tab_1.setTextColor(Color.BLACK);
				tv_tab_2.setTextColor(getResources().getColor(R.color.text_red));
				lp_view_line_red.leftMargin=(arg2/2)+25+MyUtils.getScreenWidth(mContext)/2;
			}
			// Reapplying the edited params is what makes the new margin take effect in the layout.
			view_line_red.setLayoutParams(lp_view_line_red);
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		
		@Override
		public void onPageSelected(int arg0) {
		}
	};
	
	/**
	 * Serves the prebuilt fragments by index, so the page count and page order follow
	 * fragmentList.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter{
		
		private List<Fragment> list = null;

		public MyPagerAdapter(FragmentManager fm,List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
	}
	
	
}
