/*
 * Shows a full-screen pager of zoomable images; the list of image paths and the starting position
 * come from the intent extras "image_arr" and "index". The label shows the current position over
 * the total, and the page-change listener records the selected page in index2. Tapping a photo or
 * pressing back opens the drug details screen with index2 and finishes this screen.
 */
package com.cysatia.yaodian.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.weiget.zoomview.HackyViewPager;
import com.cysatia.yaodian.weiget.zoomview.PhotoView;
import com.cysatia.yaodian.weiget.zoomview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看详细图片的界面,支持手势缩放查看
 */
public class BigBrowseActivity extends BaseActivity {
	private HackyViewPager hvp_big_browse;
	TextView tv_big_browse_index;//指示图片的当前页/图片组的总页数
	private PicViewPagerAdapter adapter;
	private List<String> image_arr = new ArrayList<String>();
	/**
	 * Starting page from the intent, default 0; index2 holds the last selected page, and that
	 * value is what gets sent back.
	 */
	int index;
	int index2;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here and returns false; every other key returns true, which marks it as
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			resultDrugDetails();
			return false;
		}
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_big_browse);
		hvp_big_browse = (HackyViewPager) this.findViewById(R.id.hvp_big_browse);
		hvp_big_browse.setAdapter(adapter);
		hvp_big_browse.setOnPageChangeListener(mOnPageChangeListener);
		
		tv_big_browse_index = (TextView) findViewById(R.id.tv_big_browse_index);
		// With images, e.g. index 2 of 5 shows "3/5" and the pager jumps there without animation;
		// with none, the label reads "0/0".
		if(image_arr.size()>0){
			tv_big_browse_index.setText(index+1+"/"+image_arr.size());
			
			hvp_big_browse.setCurrentItem(index, false);
			
		}else{
			tv_big_browse_index.setText("0/"+image_arr.size());
		}
		
	}

	private void initData() {
		index =  getIntent().getIntExtra("index", 0);
		ArrayList<String> image_arr_temp = getIntent().getStringArrayListExtra("image_arr");
		// Without the extra, the empty list set at declaration is kept, so the adapter shows no
		// pages.
		if(image_arr_temp != null){
			image_arr = image_arr_temp;
		}
		adapter = new PicViewPagerAdapter();
	}

	public class PicViewPagerAdapter extends PagerAdapter {
		PhotoViewAttacher.OnPhotoTapListener mOnPhotoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View view, float x, float y) {
				LogUtils.i(TAG, "=====我是onBackPressed，我走了，并且index2等于"+index2);
				resultDrugDetails();
			}
		};
		@Override
		public int getCount() {
			return image_arr.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView((View) obj);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView pv = new PhotoView(container.getContext());
			pv.setOnPhotoTapListener(mOnPhotoTapListener);
			// The launcher icon is a placeholder until the loader fills the view; paths containing
			// "http" use displayImageOnLine, and others use the app-level loader's
			// loadImageOnLine.
			pv.setImageResource(R.drawable.ic_launcher);
			
			if(image_arr.get(position).contains("http")){
				mImageLoaderUtils.displayImageOnLine(image_arr.get(position), pv);
			}else{
				myApp.getImageLoaderUtils().loadImageOnLine(image_arr.get(position), pv);
			}
            container.addView(pv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return pv;
		}

		@Override
		public boolean isViewFromObject(View container, Object obj) {
			return container == obj;
		}
	}
	
	/**
	 * page滚动时自动回调该mOnPageChangeListener方法
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {//选中时回调
			tv_big_browse_index.setText((position+1)+"/"+image_arr.size());
			index2 = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {//  滚动时状态反复变化，为0时完成滚动
		
		}
	};
	
	/**
	 * 跳转至大图后结束掉自己时返回信息给药品详情页面
	 */
	private void resultDrugDetails() {
		GoToActivityUtils.gotoDrugDetails(mContext,index2);
		finish();
	}


	
	
}
