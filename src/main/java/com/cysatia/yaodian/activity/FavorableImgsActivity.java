/*
 * Full-screen promotional popup that pages through images passed in the "mFavorableImgsUrlList"
 * extra, with a row of dots marking the current page; the panel drops in with a bouncing
 * animation. initData computes sizes, builds the animation, reads the list and creates the adapter
 * before initView uses them. Tapping an image dispatches on the entry's type string: request a
 * coupon, open the discount-coupon screen or the login screen, open a web page, or check for an
 * app update. The result is set to RESULT_CANCELED at startup, and a coupon response closes the
 * popup.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.manager.UpdateManager;
import com.cysatia.yaodian.model.FavorableImgsUrl;
import com.cysatia.yaodian.model.GetCouponMessage;
import com.cysatia.yaodian.model.request.CheckAppRequest;
import com.cysatia.yaodian.model.request.GetCouponRequest;
import com.cysatia.yaodian.model.response.CheckAppResponse;
import com.cysatia.yaodian.model.response.GetCouponResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.RatioImageView;

import java.util.ArrayList;

public class FavorableImgsActivity extends BaseActivity {

	/**
	 * Built in initData, started on the image panel in initView, and cancelled in onDestroy in
	 * case it is still running.
	 */
	private TranslateAnimation mTranslateAnimation;
	/** 广告轮播LinearLayout */
	private LinearLayout rl_favorable_imgs;
	private ViewPager vp_favorable_imgs;
	private LinearLayout ll_dot;
	private ArrayList<FavorableImgsUrl> mFavorableImgsUrlList = null;
	private FavorableImgsPagerAdapter mFavorableImgsPagerAdapter = null;
	private int vp_width = 0;
	private ImageView iv_cancle;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initData();
        initView();
        initControl();
    }
    
    @Override
	protected void onStop() {
		super.onStop();
		LogUtils.i(TAG, "====>onAct onStop执行");
	}
	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.i(TAG, "====>onAct onPause执行");
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(mTranslateAnimation!=null){
    		mTranslateAnimation.cancel();
    	}
    	LogUtils.i(TAG, "====>onAct onDestroy执行");
    }
    
    private void initControl() {
    	LogUtils.i(TAG, "====>onAct setResult执行前");
    	 /* 
		 * 启动关闭setResult
		 */ 
    	setResult(RESULT_CANCELED);
    	LogUtils.i(TAG, "====>onAct setResult执行后");
		
	}
	
	private void initView() {
		setContentView(R.layout.activity_favorable_imgs);
		rl_favorable_imgs=(LinearLayout) findViewById(R.id.rl_favorable_imgs);
		rl_favorable_imgs.startAnimation(mTranslateAnimation);
		vp_favorable_imgs=(ViewPager) findViewById(R.id.vp_favorable_imgs);
		// The pager is sized to a 3:4 portrait box from the screen width. For example, a width of
		// 1080 gives a height of 1080 * 4 / 3.0 = 1440; dividing by 3.0 keeps the fraction until
		// the int cast.
		vp_favorable_imgs.setLayoutParams(new LinearLayout.LayoutParams(vp_width, (int) (vp_width * 4 / 3.0)));
		vp_favorable_imgs.addOnPageChangeListener(mOnPagerChangeListener);
		vp_favorable_imgs.setAdapter(mFavorableImgsPagerAdapter);
		ll_dot=(LinearLayout) findViewById(R.id.ll_dot);
		// One dot per list entry, with only the first activated; onPageSelected relies on child
		// index i of ll_dot matching page i.
		for (int i = 0; i < mFavorableImgsUrlList.size(); i++) {
			View item = View.inflate(mContext, R.layout.item_favorable_imgs_dot, null);
			View view_dot = item.findViewById(R.id.view_dot);
			if(i==0){
				view_dot.setActivated(true);
			}else{
				view_dot.setActivated(false);
			}
			ll_dot.addView(item);
		}
		iv_cancle=(ImageView) findViewById(R.id.iv_cancle);
		iv_cancle.setOnClickListener(mOnCancleClickListener);
	}

	private void initData() {
		vp_width = MyUtils.getScreenWidth(mContext);
		// The panel starts one full screen height above its place and bounces down over 1600 ms;
		// fillAfter keeps it at the end position.
		mTranslateAnimation = new TranslateAnimation(0f, 0f, -MyUtils.getScreenHeight(mContext), 0f);
		mTranslateAnimation.setInterpolator(new BounceInterpolator());
		mTranslateAnimation.setDuration(1600);
		mTranslateAnimation.setFillAfter(true);
		// getCount, the dot loop and the page listener all read this list, so it is filled here
		// before the adapter is attached.
		mFavorableImgsUrlList = (ArrayList<FavorableImgsUrl>) getIntent().getSerializableExtra("mFavorableImgsUrlList");
		mFavorableImgsPagerAdapter = new FavorableImgsPagerAdapter(mContext);
	}
	private View.OnClickListener mOnCancleClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	public class FavorableImgsPagerAdapter extends PagerAdapter {
		
		private LayoutInflater mInflater;

		public FavorableImgsPagerAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return mFavorableImgsUrlList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page is inflated unattached and added to the container by hand. destroyItem
			// removes that same view, and isViewFromObject works because the view itself is the
			// key object.
			View imageLayout = mInflater.inflate(R.layout.item_favorable_img, container, false);
			RatioImageView imageView = (RatioImageView) imageLayout.findViewById(R.id.iv_item);
			LogUtils.i(TAG, "==img_url-->"+mFavorableImgsUrlList.get(position).img_url);
			mImageLoaderUtils.displayImage(mFavorableImgsUrlList.get(position).img_url, imageView);

			// position is captured per page, so each click reads its own entry. Every click logs
			// an analytics event, and a type matching none of the branches does nothing further.
			imageLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mUmengAnalyticsManager.onEvent(mContext, "first_scrool_alert_click");
					
					/** 1:优惠券、2:折扣券、3:检查更新、0:WEB */
					if("1".equals(mFavorableImgsUrlList.get(position).type)){//1:优惠券
						/* 获取优惠券 */
						new GetCouponAsyncTask(mContext, false, true, mFavorableImgsUrlList.get(position).marketing_id).execute();
					}else if("2".equals(mFavorableImgsUrlList.get(position).type)){//2:折扣券
						// An empty user_token is treated as logged out, so the user is sent to
						// login first.
						if(TextUtils.isEmpty(myApp.getBaseModelRequest().user_token)){
							GoToActivityUtils.gotoLogin(mContext);
						}else{
							GoToActivityUtils.gotoDiscountCoupon(mContext, "type");
						}
					}else if("0".equals(mFavorableImgsUrlList.get(position).type)){//0:WEB
						GoToActivityUtils.gotoWeb(mContext, mFavorableImgsUrlList.get(position).web_url, 
								mFavorableImgsUrlList.get(position).web_title);
					}else if("3".equals(mFavorableImgsUrlList.get(position).type)){//3:检查更新
						/* 仅在使用该服务器地址时检查更新 */
						if(MyConstants.MyPath.ROOT_URL.equals("http://store.pharmacy.example")){
							 //检查更新
							new CheckAppAsyncTask(FavorableImgsActivity.this, true, false).execute();
						}
					}
				}
			});
			container.addView(imageLayout);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	private ViewPager.OnPageChangeListener mOnPagerChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < mFavorableImgsUrlList.size(); i++) {
				View item = ll_dot.getChildAt(i);
				View view_dot = item.findViewById(R.id.view_dot);
				if (i == position) {
					view_dot.setActivated(true);
				} else {
					view_dot.setActivated(false);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageScrollStateChanged(int arg0) {}
	};

	/**
	 * Posts a "check_app" request off the UI thread. On the UI thread it returns early when the
	 * inherited isSuccess flag is false, and otherwise handles only a CheckAppResponse.
	 */
	class CheckAppAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		
		public CheckAppAsyncTask(Context _context, Boolean _isShowProgress, Boolean _isCancelable) {
			super(_context, _isShowProgress, _isCancelable);
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			CheckAppRequest mCheckAppRequest = new CheckAppRequest();
			Object mCheckAppResponse = HttpClientUtils.doPostSubmit(myApp,"check_app", mCheckAppRequest, CheckAppResponse.class);
			return mCheckAppResponse;
		}

		@Override
		protected void onPostExecute(Object data) {
			super.onPostExecute(data);
			if (!isSuccess) {
				return;
			}
			if (data instanceof CheckAppResponse) {
				CheckAppResponse mCheckAppResponse = (CheckAppResponse) data;
				// Only the exact string "1" triggers the update dialog; any other value shows the
				// up-to-date toast.
				if (mCheckAppResponse.result_json.is_update.equals("1")) {
					/* 提示更新 */
					UpdateManager.showNoticeDialog(FavorableImgsActivity.this, mCheckAppResponse.result_json.message, mCheckAppResponse.result_json.update_url);
				} else {
					/* 不更新 */
					MyUtils.showToast("已是最新版本");
				}
			}

		}

		@Override
		protected void onCancelled() {
		}
	};
	/**
	 * Posts a "get_coupon" request for the marketing_id of the tapped entry.
	 */
	class GetCouponAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		
		String marketing_id = "";
		
		public GetCouponAsyncTask(Context _context, Boolean _isShowProgress, Boolean _isCancelable, String _marketing_id) {
			super(_context, _isShowProgress, _isCancelable);
			marketing_id =_marketing_id; 
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			GetCouponRequest mGetCouponRequest = new GetCouponRequest();
			mGetCouponRequest.marketing_id = marketing_id;
			Object mGetCouponResponse = HttpClientUtils.doPostSubmit(myApp,"get_coupon", mGetCouponRequest, GetCouponResponse.class);
			return mGetCouponResponse;
		}
		
		@Override
		protected void onPostExecute(Object data) {
			super.onPostExecute(data);
			if (!isSuccess) {
				return;
			}
			if (data instanceof GetCouponResponse) {
				GetCouponResponse mGetCouponResponse = (GetCouponResponse) data;
				GetCouponMessage mGetCouponMessage = mGetCouponResponse.result_json;
				// The server message is shown only when it is non-empty. The popup then closes
				// whenever a GetCouponResponse arrives, and the result stays RESULT_CANCELED.
				if(!TextUtils.isEmpty(mGetCouponMessage.get_message)){
					MyUtils.showToast(mGetCouponMessage.get_message);
				}
				finish();
				
			}
			
		}
		
	};
}
