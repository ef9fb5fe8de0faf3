/*
 * Shows the details of a commodity passed in the launching intent, on a two-page ViewPager under a
 * strip of three tab labels with a sliding underline cursor. onCreate reads the commodity and
 * builds both fragments and their adapter, then wires the views and starts a network task. The
 * task's result sizes the cursor, decides whether the middle tab and the first page's "upload
 * more" section show, and registers the page-change and scroll listeners. currIndex, mUploadY and
 * mCurrentScrollY are shared by page selection, tab clicks and first-page scrolling, which each
 * move the cursor. A touch on the share area fills share data and opens a share picker.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.adapter.MainFragmentPagerAdapter;
import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseModelRequest;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.fragment.DrugDetails1Fragment;
import com.cysatia.yaodian.fragment.DrugDetails3Fragment;
import com.cysatia.yaodian.manager.third.UmengSharedManager;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.FirstShared;
import com.cysatia.yaodian.model.request.DrugDetailsListRequest;
import com.cysatia.yaodian.model.response.DrugDetailsListResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.MyScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DrugDetailsActivity extends BaseActivity {
	private MainFragmentPagerAdapter mainFragmentPagerAdapter;
	private List<Fragment> listFragment = null;
	public ViewPager mPager;// 页卡内容
	private ImageButton cursor;
	private TextView t1, t2, t3;// 页卡头标
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Width in pixels of one tab slot. It stays 0 until the detail list arrives, and the cursor
	 * offsets are multiples of it.
	 */
	private int bmpW;// 页卡宽度
	private View refresh_pop;
	public LinearLayout ll_details_tab;
	private RelativeLayout rl_drug_share;
	/**
	 * Set when the middle label is clicked while the third is current, so the next onPageSelected
	 * lands on the middle tab rather than the first.
	 */
	private boolean isTemp1Selected;// 判断点击详情位置的上下

	private Commodity mCommodity;
	private FirstShared mFirstShared;
	/**
	 * Y position of the "upload more" section inside the first page's scroll view. Scrolling past
	 * it counts as being on the middle tab.
	 */
	public int mUploadY = 0;// uplad-no.y值
	public int mCurrentScrollY = 0;// 记录当前滚动距离y值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.i(TAG, "==onCreate()-->");
		super.onCreate(savedInstanceState);
		// initData must run before initView, because initView hands the adapter created here to
		// the ViewPager.
		initData();
		initView();
		initControl();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.i(TAG, "==onNewIntent()-->");
	}

	@Override
	protected void onResume() {
		LogUtils.i(TAG, "==onResume()-->");
		super.onResume();

	}

	@Override
	protected void onPause() {
		LogUtils.i(TAG, "==onPause()-->");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		LogUtils.i(TAG, "==onDestroy()-->");
		super.onDestroy();
	}

	private void initControl() {
		LogUtils.i(TAG, "==list.size()-->start");
		// Loads the detail list with cancelling enabled and a progress indicator shown.
		new DrugDetailsListAsyncTask(mContext, true, true).execute();
	}

	private void initView() {
		// 视图阶段
		setContentView(R.layout.activity_drug_details);

		ll_details_tab = (LinearLayout) findViewById(R.id.ll_details_tab);
		refresh_pop = LayoutInflater.from(mContext).inflate(R.layout.menu_popup_details2, null);
		refresh_pop.setVisibility(View.VISIBLE);
		rl_drug_share = (RelativeLayout) findViewById(R.id.rl_drug_share);
		rl_drug_share.setOnTouchListener(mOnTouchListener);

		findViewById(R.id.ll_drug_details_back).setOnTouchListener(mOnTouchListener);

		findViewById(R.id.ll_drug_details_back).setOnClickListener(mOnClickListener);
		t1 = (TextView) findViewById(R.id.text1);
		t1.setOnClickListener(mOnClickListener);
		t2 = (TextView) findViewById(R.id.text2);
		t2.setOnClickListener(mOnClickListener);
		t3 = (TextView) findViewById(R.id.text3);
		t3.setOnClickListener(mOnClickListener);
		
		mPager = (ViewPager) findViewById(R.id.vPager);
		// Both pages come from the adapter built in initData: index 0 is DrugDetails1Fragment and
		// index 1 is DrugDetails3Fragment.
		mPager.setAdapter(mainFragmentPagerAdapter);
		mPager.setCurrentItem(0);// 设置当前显示标签页为第一页

		cursor = (ImageButton) findViewById(R.id.cursor);
	}

	private void initData() {
		mUmengAnalyticsManager.openActivityDurationTrack(false);
		mCommodity = (Commodity) getIntent().getSerializableExtra("mCommodity");
		mCommodity = mCommodity == null ? new Commodity() : mCommodity;
		listFragment = new ArrayList<Fragment>();
		listFragment.add(new DrugDetails1Fragment());
		listFragment.add(new DrugDetails3Fragment());

		mainFragmentPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), listFragment);
	}

	public interface MyDrugDetails2FragmentListener {
		/*
		 * 设置示表数据
		 */
		public void setItemList(List<Map<String, String>> list);
	}

	/**
	 * Not assigned in this class. onPostExecute passes the detail list to it only when it is
	 * non-null.
	 */
	public MyDrugDetails2FragmentListener mMyDrugDetails2FragmentListener;// 监听器

	/**
	 * 选择监听事件
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * one and two are captured when the listener is built. That is why it is added only after
		 * onPostExecute has computed bmpW.
		 */
		int one = bmpW;
		int two = bmpW * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Maps a page to a cursor slot. Page 1 is slot 2 when the middle label shows and slot
			// 1 when it is hidden. Page 0 is slot 1 when scrolled past the upload section, e.g.
			// mUploadY 800 and mCurrentScrollY 900; otherwise it is slot 0.
			int countIndex = 0;

			if (position == 1 && t2.getVisibility() == View.VISIBLE) {
				countIndex = 2;
			} else if (position == 1 && t2.getVisibility() == View.GONE) {
				countIndex = 1;
			} else if (position == 0 && mCurrentScrollY != 0 && mCurrentScrollY > mUploadY) {
				countIndex = 1;
			} else {
				countIndex = 0;
			}
			
			if (isTemp1Selected)
				countIndex = 1;
			
			
			Animation animation = null;
			switch (countIndex) {
			case 0:
				rl_drug_share.setVisibility(View.VISIBLE);
				if (currIndex == 1) {
					// Offsets are relative to the cursor's laid-out position. setFillAfter keeps
					// it at the end point, so each move starts from the slot recorded in
					// currIndex.
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				if (mCurrentScrollY == 0 && t2.getVisibility() == View.VISIBLE) {
					DrugDetails1Fragment f = (DrugDetails1Fragment) listFragment.get(0);
					// Returning to the first tab also scrolls the first page back to its top.
					f.sv_drug_details_1.smoothScrollTo(0, 0);
				}
				break;
			case 1:
				if (t2.getVisibility() == View.GONE) {
					// With the middle label hidden there are only two slots, so slot 1 is the last
					// tab and the share area is hidden there.
					rl_drug_share.setVisibility(View.GONE);
				} else {
					rl_drug_share.setVisibility(View.VISIBLE);
				}
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
					DrugDetails1Fragment f = (DrugDetails1Fragment) listFragment.get(0);
					// Scrolling 10 px past mUploadY leaves t greater than mUploadY, so the scroll
					// listener keeps the cursor on the middle tab.
					f.sv_drug_details_1.smoothScrollTo(0, mUploadY+10);
				}
				break;
			case 2:
				rl_drug_share.setVisibility(View.GONE);
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			isTemp1Selected = false;
			currIndex = countIndex;
			LogUtils.d(TAG, "==currIndex -->" + currIndex);
			LogUtils.d(TAG, "==currIndex one-->" + one+"two -->" + two);
			
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	/**
	 * 选择分享点击事件
	 */
	private View.OnClickListener mOnSelectShareClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag of the chosen option carries the share type. mFirstShared was filled by the
			// touch handler before the picker was shown.
			mFirstShared.shared_type = (String) v.getTag();
			UmengSharedManager.sharedByType(DrugDetailsActivity.this, mFirstShared);
		}
	};

	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent arg1) {
			if (R.id.rl_drug_share == v.getId()) {
				// Records the share click, then builds the title and content. Content falls back
				// to the display name when the indication is empty.
				getOnResumePage().addPageKeyClick("商品详情分享",mCommodity.drug_id,"3");
				mUmengAnalyticsManager.onEvent(mContext, "details_share");
				String title = mCommodity.show_name;
				String content = TextUtils.isEmpty(mCommodity.indication) ? mCommodity.show_name : mCommodity.indication;
				BaseModelRequest baseModelRequest = myApp.getBaseModelRequest();
				try {
					mFirstShared = new FirstShared();
					mFirstShared.shared_content = content;
					mFirstShared.shared_img_url = mCommodity.pic_path;
					mFirstShared.shared_title = title;
					// Share link is the base URL followed by the drug id and the current pharmacy
					// id as a query parameter.
					mFirstShared.shared_url = MyConstants.MyPath.DRUG_SHARED_URL + mCommodity.drug_id + "&pharmacyId="+baseModelRequest.pharmacy_id;
					MyUtils.showSelectShareDialog(DrugDetailsActivity.this, mOnSelectShareClick);
				} catch (Exception e) {
					MyUtils.showToast("抱歉，无法分享");
					e.printStackTrace();
				}
			}else if(R.id.ll_drug_details_back== v.getId()){
				finish();
			}
			return false;
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.ll_drug_details_back:
				finish();
				break;
			case R.id.text1:
				// On the middle section of page 0, scrolling to the top is enough, because the
				// scroll listener moves the cursor back. Otherwise the scroll record is reset and
				// page 0 is selected.
				if (currIndex == 1 && t2.getVisibility() == View.VISIBLE) {
					DrugDetails1Fragment f = (DrugDetails1Fragment) listFragment.get(0);
					f.sv_drug_details_1.smoothScrollTo(0, 0);
				}else{
					mCurrentScrollY = 0;
					mPager.setCurrentItem(0);
				}
				break;
			case R.id.text2:

				if (currIndex == 0) {

					// Keeps the larger of the stored and the current position of the upload
					// section before scrolling just past it.
					if (mUploadY < ((DrugDetails1Fragment) listFragment.get(0)).rl_upload_more.getY()) {
						mUploadY = (int) ((DrugDetails1Fragment) listFragment.get(0)).rl_upload_more.getY();
					}
					DrugDetails1Fragment f = (DrugDetails1Fragment) listFragment.get(0);
					f.sv_drug_details_1.smoothScrollTo(0, mUploadY+10);
				}
				// From the third tab, the flag makes onPageSelected pick slot 1. Since currIndex
				// is 2, it also scrolls to the upload section.
				if (currIndex == 2) {
					isTemp1Selected = true;
					mPager.setCurrentItem(0);
				}
				break;
			case R.id.text3:
				mPager.setCurrentItem(1);
				break;
			}
		};
	};
	
	/**
	 * 拉取商品详情-主页
	 */
	class DrugDetailsListAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		public DrugDetailsListAsyncTask(Context mContext, Boolean isCancelEnable, Boolean isShowProgress) {
			super(mContext, isCancelEnable, isShowProgress, true);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			DrugDetailsListRequest mDrugDetailsListRequest = new DrugDetailsListRequest();
			mDrugDetailsListRequest.drug_id = mCommodity.drug_id;
			// Posts the request under the "drug_details_list" action. The parsed response, or
			// whatever else is returned, is checked in onPostExecute.
			return HttpClientUtils.doPostSubmit(myApp, "drug_details_list", mDrugDetailsListRequest, DrugDetailsListResponse.class);

		}

		@Override
		protected void onPostExecute(Object mObject) {
			super.onPostExecute(mObject);
			if (isSuccess && mObject instanceof DrugDetailsListResponse) {
				DrugDetailsListResponse mDrugDetailsListResponse = (DrugDetailsListResponse) mObject;
				if (mDrugDetailsListResponse.result_json != null) {
					List<Map<String, String>> list = mDrugDetailsListResponse.getDetailsList();
					LogUtils.i(TAG, "==list.size()-->" + list.size());

					// The cursor is as wide as the rendered label text, so it underlines the text
					// rather than the whole slot.
					float tabWidth = t1.getPaint().measureText("详情");
					if (list.size() > 0) {
						// A 200 dp strip is split into three slots, using integer division. For
						// example, at density 2 this gives 400/3 = 133 px; with text 48 px wide,
						// the leftMargin is (133-48)/2 = 42.
						bmpW = MyUtils.dip2px(mContext, 200) / 3;
						offset = (int) ((bmpW - tabWidth) / 2);
						LinearLayout.LayoutParams l = new LinearLayout.LayoutParams((int) tabWidth, MyUtils.dip2px(mContext, 2));
						l.leftMargin = offset;
						cursor.setLayoutParams(l);
						ll_details_tab.setVisibility(View.VISIBLE);
						
						// The fragment's views exist only once it has created its view, so they
						// are touched only when non-null.
						if (((DrugDetails1Fragment) listFragment.get(0)).rl_upload_more != null) {
							((DrugDetails1Fragment) listFragment.get(0)).rl_upload_more.setVisibility(View.VISIBLE);
							((DrugDetails1Fragment) listFragment.get(0)).sv_drug_details_1.setOnScrollListener(mOnScrollListener);
							// getTop is relative to the section's parent. The scroll listener
							// later replaces it with getY on every scroll.
							mUploadY = ((DrugDetails1Fragment) listFragment.get(0)).rl_upload_more.getTop();
							((DrugDetails1Fragment) listFragment.get(0)).lv_drug_details_down.setVisibility(View.VISIBLE);
						}
					} else {
						t2.setVisibility(View.GONE);
						// With no list entries the middle label is hidden and the strip has two
						// slots. At density 2 each is 200 px, giving an offset of (200-48)/2 = 76
						// for 48 px text.
						bmpW = MyUtils.dip2px(mContext, 200) / 2;
						offset = (int) ((bmpW - tabWidth) / 2);
						LinearLayout.LayoutParams l = new LinearLayout.LayoutParams((int) tabWidth, MyUtils.dip2px(mContext, 2));
						l.leftMargin = offset;
						cursor.setLayoutParams(l);
						
						if (((DrugDetails1Fragment) listFragment.get(0)).rl_upload_more != null) {
							((DrugDetails1Fragment) listFragment.get(0)).rl_upload_more.setVisibility(View.GONE);
							((DrugDetails1Fragment) listFragment.get(0)).lv_drug_details_down.setVisibility(View.GONE);
						}
					}
					// Until this runs, page changes do not move the cursor.
					mPager.addOnPageChangeListener(new MyOnPageChangeListener());

					if (mMyDrugDetails2FragmentListener != null) {
						mMyDrugDetails2FragmentListener.setItemList(list);
					}
				}
			}
		}
	}
	private MyScrollView.OnScrollViewListerner mOnScrollListener = new MyScrollView.OnScrollViewListerner() {
		
		@Override
		public void onScrollChanged(MyScrollView scrollView, int l, int t, int oldl, int oldt) {
			LogUtils.i(TAG, "==mMyScollView-->l=="+l+",t=="+t+",oldl=="+oldl+",oldt=="+oldt);
			LogUtils.i(TAG, "==mMyScollView-->mUploadY=="+((DrugDetails1Fragment) listFragment.get(0)).rl_upload_more.getY());
		
			// Re-read on each scroll so later layout changes in the first page are picked up.
			mUploadY = (int) ((DrugDetails1Fragment) listFragment.get(0)).rl_upload_more.getY();
			mCurrentScrollY = t;
			
			// Crossing below the upload section while on the first tab moves the cursor to the
			// middle tab. Crossing back above it while on the middle tab returns the cursor to the
			// first tab.
			if(currIndex ==0 && mUploadY<t){
				Animation animation;
				animation = new TranslateAnimation(0, bmpW, 0, 0);
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				cursor.startAnimation(animation);
				currIndex = 1;
			}else if 
			(currIndex ==1 && mUploadY>t){
				Animation animation;
				animation = new TranslateAnimation(offset + bmpW, 0, 0, 0);
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				cursor.startAnimation(animation);
				currIndex = 0;
			}
		}
	};
}
