/*
 * Hosts the main screen: a bottom bar of tab buttons, each of which shows one of four fragments in
 * the tab content area, keyed by the button's view id. A click on a tab restyles the old and new
 * buttons, swaps the fragment, and schedules a cart-count request five seconds later that fills
 * the badge on the shop button. On creation it fills the shared request object from saved settings
 * and, against the production server, checks for an app update once per day. Each resume shows or
 * hides a test-environment banner and follows a pending push message. Location results are stored
 * and passed on to the first-tab fragment. Fragments and adapters also use two helpers that lay
 * out activity tags and prefix drug names with image spans.
 */
package com.cysatia.yaodian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.app.MyConstants.MyPath;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseModelRequest;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.fragment.FirstFragment;
import com.cysatia.yaodian.fragment.PersonalFragment;
import com.cysatia.yaodian.fragment.SalesFragment;
import com.cysatia.yaodian.fragment.ShopFragment;
import com.cysatia.yaodian.manager.UpdateManager;
import com.cysatia.yaodian.model.BaiduLocation;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.DrugActivityInfo;
import com.cysatia.yaodian.model.PushModel;
import com.cysatia.yaodian.model.request.CheckAppRequest;
import com.cysatia.yaodian.model.request.CountShoppingRequest;
import com.cysatia.yaodian.model.response.CheckAppResponse;
import com.cysatia.yaodian.model.response.CountShoppingResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.DragTextView;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the state the tabs share: the fragment manager, the id of the tab on screen, one pending
 * cart refresh and a small image cache used by showDrugName.
 */
public class MainTabActivity extends BaseActivity {
	public FragmentManager fragmentManager;
	public LinearLayout ll_main_pic, ll_main_kaiji2, ll_main_dibu;
	public TextView tv_main_personal, tv_main_shop,tv_main_personal_red;
	public ImageView iv_main_personal,iv_main_shop,iv_main_pic;
	/**
	 * Only one delayed cart refresh is kept, so repeated tab clicks restart the five-second wait
	 * instead of queuing several requests.
	 */
	private Runnable mRunnable;
	private Handler mHandler = new Handler();
	/**
	 * Activity images already downloaded, keyed by image URL and filled from worker threads; the
	 * size check before put stops it at five entries.
	 */
	private Map<String, Drawable> mImageMap = new HashMap<String, Drawable>();
	/**
	 * Set when the activity is created, so a back press within two seconds of creation exits at
	 * once without showing the hint.
	 */
	private long  oldTime = System.currentTimeMillis();
	/**
     * 内部类：底部按钮点击事件的响应回调
     */ 
	interface OnBottomFourButtomClickListener {
		/**
		 * Called only when a click really changes the tab, not when the current tab is clicked
		 * again.
		 */
		void onFourClick();
	}
	private OnBottomFourButtomClickListener mOnBottomFourButtomClickListener;
	/**
	 * Only one listener is held; a later call replaces the earlier one.
	 */
	public void setOnBottomFourButtomClickListener(OnBottomFourButtomClickListener mOnBottomFourButtomClickListener) {
		this.mOnBottomFourButtomClickListener = mOnBottomFourButtomClickListener;
	}

	/**
	 * The request object shared through myApp; initData fills it and locationHandle updates it, so
	 * initData must run before any location message arrives.
	 */
	private BaseModelRequest baseModelRequest;
	public TextView tv_main_shop_shuzi;

	/**
	 * Shows the environment banner that onResume fills in.
	 */
	public DragTextView dtv_main_appinfo;

	/**
	 * 底部按钮点击：切换fragment，并在5秒后刷新购物车数量
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A click on the tab already shown skips the restyle and fragment swap but still
			// reschedules the cart refresh below.
			if (v.getId() != fragmentId) {
				// false gives the clicked button the selected look (red text) and true gives the
				// old one the plain look; both calls use the old fragmentId, so they must come
				// before showFragment changes it.
				setButtonStyle(v.getId(), false);
				setButtonStyle(fragmentId, true);
				showFragment(v.getId());
				if (mOnBottomFourButtomClickListener != null) {
					mOnBottomFourButtomClickListener.onFourClick();
				}
			}
			// Drop any refresh still waiting, so after rapid clicks only one request runs, five
			// seconds after the last click.
			if (mRunnable != null) {
				mHandler.removeCallbacks(mRunnable);
				mRunnable = null;
			}
			mRunnable = new Runnable() {

				@Override
				public void run() {
					// Without a login token the badge is hidden and no request is made; with one,
					// the count is fetched with no progress dialog.
					if (!TextUtils.isEmpty(myApp.getBaseModelRequest().user_token)) {
						tv_main_shop_shuzi.setVisibility(View.VISIBLE);
						new CountShoppingAsyncTask(mContext, false, false).execute();
					} else {
						tv_main_shop_shuzi.setVisibility(View.GONE);
					}
				}
			};
			LogUtils.i(TAG, "==mRunnable-->" + String.valueOf(mRunnable));
			mHandler.postDelayed(mRunnable, 5000);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the search key so it has no effect on this screen.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {//屏蔽搜索键
			return true ;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An exit needs two presses within two seconds: a press more than 2000 ms after
			// oldTime only records the time and shows the hint. For example, presses at 10000 and
			// 11500 ms differ by 1500, so the second one exits.
			if(System.currentTimeMillis()-oldTime>2000){
				oldTime=System.currentTimeMillis();
				MyUtils.showToast("再按一次返回键退出药快到");
				return true ;
			}
			// Closes every activity, finishes this one and ends the process.
			myApp.exitAllActivity();
			finish();
			System.exit(0);
			return super.onKeyDown(keyCode, event);
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first, because the performClick in initView reaches showFragment,
		// which needs fragmentManager.
		initData();
		initView();
		mUmengMessageManager.initUMengAlias(mContext);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.i(TAG, "==onResume"+System.currentTimeMillis());

		try {
			// A null root URL hides the banner. The production URL also hides it. Any other URL
			// shows the URL and the versionCode. Any exception, such as a failed package lookup,
			// is only logged and leaves the banner as it was.
			if (MyPath.ROOT_URL != null) {
				PackageManager manager = getPackageManager();
				PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);

				if (MyPath.ROOT_URL.equals("http://store.shop.example")) {// 上线环境
					dtv_main_appinfo.setVisibility(View.GONE);
				} else if (MyPath.ROOT_URL.equals("http://deve.shop.example")) {// 测试接口
					dtv_main_appinfo.setVisibility(View.VISIBLE);
					dtv_main_appinfo.setText("(注：此信息在上线app中不显示)" + "\n当前app非上线app,仅为测试使用，测试接口：" + "\n" + MyPath.ROOT_URL
							+ "\n版本号为：" + info.versionCode);

				}else {//预上线环境
					dtv_main_appinfo.setVisibility(View.VISIBLE);
					dtv_main_appinfo.setText("(注：此信息在上线app中不显示)" + "\n当前app非上线app,仅为测试使用，测试接口：" + "\n" + MyPath.ROOT_URL
							+ "\n版本号为：" + info.versionCode);
				}

			} else {
				dtv_main_appinfo.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			LogUtils.i(TAG, "==获取版本信息出错");
		}
		//销毁所有存在的Activity
		myApp.exitAllActivity((Activity)mContext);
		LogUtils.i(TAG, "==mPushModel-->"+mPushModel);
		// A push model from the launch intent or from onNewIntent is handled once: the app
		// navigates only when is_goto is "1", then the model is cleared so a later resume does not
		// act on it again.
		if(mPushModel != null){
			if (mPushModel.is_goto.equals("1")) {
				GoToActivityUtils.gotoActivityByPushModel(mContext,mPushModel);
			}
			mPushModel = null;
		}


	}

	@Override
	protected void onPause() {
		super.onPause();//调用父类的onPause()方法
		LogUtils.i(TAG, "==onPause"+System.currentTimeMillis());
	}
	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.i(TAG, "==onStop"+System.currentTimeMillis());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 这里获取Intent中附加的参数,也有可能是其他参数.
		
		LogUtils.i(TAG, "==onNewIntent,index-->"+intent.getIntExtra("index", 0) +System.currentTimeMillis());
		
		// index picks the bottom-bar child to click (default 0); child 2 has no click listener, so
		// an index of 2 changes no tab.
		int index = intent.getIntExtra("index", 0);
		// Stored here so that the onResume which follows onNewIntent handles it.
		mPushModel = (PushModel) intent.getSerializableExtra("mPushModel");
		ll_main_dibu.getChildAt(index).performClick();
		//初始化别名
		mUmengMessageManager.initUMengAlias(mContext);
	}

	/**
	 * 显示药品活动标签（文字或图片），超出可用宽度的标签不再添加
	 * @param drug_activity_arr
	 * @param container
	 * @param mShWidth
	 */
	public void showDrugTag(final List<DrugActivityInfo> drug_activity_arr, LinearLayout container,int mShWidth) {
		LogUtils.i("CommodityListAdapter", "==drug_activity_arr-->"+drug_activity_arr.size());
		//每次使用前需要移除旧的视图条目
		container.removeAllViews();
		// Running width estimate in pixels for the tags seen so far. A text tag adds its measured
		// text width plus 90, and an image adds 13dp × ratio + 70. A tag is added only while the
		// total stays below mShWidth. Later tags still add to the total, so once it passes the
		// limit nothing further fits. For example, with mShWidth 300 and text widths 100 and 150,
		// the first tag brings the total to 190 and is added, while the second brings it to 430
		// and is skipped.
		int increase = 0;
		for (int i = 0; i < drug_activity_arr.size(); i++) {
			DrugActivityInfo drugActivityInfo = drug_activity_arr.get(i);

			if (TextUtils.isEmpty(drugActivityInfo.activity_img)) {
				TextView txView = new TextView(mContext);
				txView.setTextColor(getResources().getColor(R.color.text_red));
				txView.setGravity(Gravity.CENTER);
				txView.setBackgroundResource(R.drawable.tv_biankuang_yuan_red_bg2);
				txView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				txView.setSingleLine(true);
				txView.setPadding(21, 9, 21, 9);
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParam.rightMargin = 30;
				txView.setLayoutParams(layoutParam);
				txView.setText(drugActivityInfo.activity_title);
				TextPaint paint = txView.getPaint();
				increase += (int) (paint.measureText(txView.getText().toString()) + 90);
				
				if(increase < mShWidth){
					container.addView(txView);
				}
			} else {
				ImageView imageView = new ImageView(mContext);
				double sctivityImgRatio = drugActivityInfo.getSctivityImgRatio();
				// Image tags are 18dp tall, with a width of 18dp times the image's aspect ratio.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						(int) (MyUtils.dip2px(MainTabActivity.this.mContext, 18) * sctivityImgRatio),
						MyUtils.dip2px(MainTabActivity.this.mContext, 18));
				param.rightMargin = 30;

				imageView.setLayoutParams(param);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				this.mImageLoaderUtils.displayImage(drugActivityInfo.activity_img, imageView);

				increase += (int) (MyUtils.dip2px(MainTabActivity.this.mContext, 13) * sctivityImgRatio + 70);
				
				if(increase < mShWidth){
					container.addView(imageView);
				}
			}
		}
	}
	
	/**
	 * 设置药品名称，在药品名称前面追加活动图片和处方药标志，
	 * 					或者只是处方药标志，或者只是一个活动图片
	 * @param mCommodity
	 * @param tvItemName
	 */
	public void showDrugName(final Commodity mCommodity, final TextView tvItemName) {
		final SpannableStringBuilder ss = new SpannableStringBuilder();
		final TextPaint paint1 = tvItemName.getPaint();
		float mDescent = paint1.descent();
		float mAscent = paint1.ascent();

		// The line height from the font metrics; ascent is negative, so descent 8 and ascent -30.5
		// give ceil(38.5) = 39. Every icon span below is scaled to this height.
		final int textHeight = (int) Math.ceil(mDescent - mAscent);

		// There are four cases: prescription with an activity image, prescription only, image
		// only, and neither. Each leading space is a placeholder character that an ImageSpan
		// replaces, so two icons need two spaces at positions 0 and 1.
		if("1".equals(mCommodity.is_prescription) && !TextUtils.isEmpty(mCommodity.anniversary_image) ){

			ss.append("  "+mCommodity.product_all_name);
			// On a cache hit the spans are built at once; on a miss the image is downloaded on a
			// new thread and the text is set later.
			if(mImageMap.containsKey(mCommodity.anniversary_image)){
				Drawable drawable = mImageMap.get(mCommodity.anniversary_image);
				//注意此处的参数，这是Drawable的原始大小，这里我是从文字左边的x坐标和y坐标开始的TextView.left,TextView.below,即（0，0）点开始，draw(canvas)，
				drawable.setBounds(0, 0, (int) (mCommodity.getAspect_Ratio()*textHeight), textHeight);

				ss.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.ic_drug_prescription);
				// The prescription icon is 1.78 times as wide as it is tall, so a textHeight of 39
				// gives a width of 69.
				drawable2.setBounds(0, 0, (int) (1.78*textHeight), textHeight);
				ss.setSpan(new ImageSpan(drawable2), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				tvItemName.setText(ss);
			}else {
				//异步加载活动图片，加载完成后设置到药品名称前面的图片span
				new Thread(new Runnable() {

					@Override
					public void run() {
						Drawable dra = null;
						try {
							 dra = Drawable.createFromStream(
									new URL(mCommodity.anniversary_image).openStream(),
									"image.jpg");
							LogUtils.i("CommodityListAdater", "==mImageMap.size()-->"+mImageMap.size());
							// Once five images are cached, new images are still shown but are
							// downloaded again each time.
							if(dra != null && mImageMap.size() < 5){
								mImageMap.put(mCommodity.anniversary_image, dra);
							}
						} catch (IOException e) {

						}
						final Drawable drawable = dra;
						tvItemName.post(new Runnable() {

							@Override
							public void run() {
								// If the download failed, position 0 stays a plain space and only
								// the prescription icon is drawn.
								if (drawable != null) {
									//注意此处的参数，这是Drawable的原始大小，这里我是从文字左边的x坐标和y坐标开始的TextView.left,TextView.below,即（0，0）点开始，draw(canvas)，
									drawable.setBounds(0, 0, (int) (mCommodity.getAspect_Ratio()*textHeight), textHeight);
									ss.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}

								Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.ic_drug_prescription);
								drawable2.setBounds(0, 0, (int) (1.78*textHeight), textHeight);
								ss.setSpan(new ImageSpan(drawable2), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

								tvItemName.setText(ss);
							}
						});
					}
				}).start();
			}

		}else if("1".equals(mCommodity.is_prescription)){
			// One leading space serves as the placeholder for the prescription icon alone.
			ss.append(" "+mCommodity.product_all_name);
			Drawable dr = mContext.getResources().getDrawable(R.drawable.ic_drug_prescription);
			dr.setBounds(0, 0, (int) (1.78*textHeight), textHeight);
			ss.setSpan(new ImageSpan(dr), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvItemName.setText(ss);
		}else if(!TextUtils.isEmpty(mCommodity.anniversary_image)){
			// One leading space serves as the placeholder for the activity image alone.
			ss.append(" "+mCommodity.product_all_name);

			if(mImageMap.containsKey(mCommodity.anniversary_image)){
				Drawable drawable = mImageMap.get(mCommodity.anniversary_image);
				//注意此处的参数，这是Drawable的原始大小，这里我是从文字左边的x坐标和y坐标开始的TextView.left,TextView.below,即（0，0）点开始，draw(canvas)，
				drawable.setBounds(0, 0, (int) (mCommodity.getAspect_Ratio()*textHeight), textHeight);

				ss.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				tvItemName.setText(ss);
			}else {
				//异步加载活动图片，加载完成后设置到药品名称前面的图片span
				new Thread(new Runnable() {

					@Override
					public void run() {
						Drawable dra = null;
						try {
							 dra = Drawable.createFromStream(
									new URL(mCommodity.anniversary_image).openStream(),
									"image.jpg");
							LogUtils.i("CommodityListAdater", "==mImageMap.size()-->"+mImageMap.size());
							if(dra != null && mImageMap.size() < 5){
								mImageMap.put(mCommodity.anniversary_image, dra);
							}
						} catch (IOException e) {

						}
						final Drawable drawable = dra;
						tvItemName.post(new Runnable() {

							@Override
							public void run() {
								if (drawable != null) {
									//注意此处的参数，这是Drawable的原始大小，这里我是从文字左边的x坐标和y坐标开始的TextView.left,TextView.below,即（0，0）点开始，draw(canvas)，
									drawable.setBounds(0, 0, (int) (mCommodity.getAspect_Ratio()*textHeight), textHeight);

									ss.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}

								tvItemName.setText(ss);
							}
						});
					}
				}).start();
			}
		}else {
			// No image spans apply, so the name is shown as it is.
			ss.append(mCommodity.product_all_name);
			tvItemName.setText(ss);
		}

	}


	public void locationHandle2(Message msg) {
		Fragment frg = null;
		// Fragments are tagged with their tab's view id as a string in showFragment, so this finds
		// the first tab's fragment only after it has been added.
		frg = fragmentManager.findFragmentByTag(R.id.ll_main_first + "");
		LogUtils.i(TAG, "ent-->" + frg);
		
		if (frg != null&&frg instanceof FirstFragment) {
			
			((FirstFragment) frg).locationFirstHandle2(msg);
		}
		
	}
	public void locationHandle(Message msg) {
		LogUtils.i(TAG, "====msg.what-->"+msg.what);
		// what 0 (failure) clears pos_index and sets ispos to "0". what 1 with a BaiduLocation
		// sets pos_index to "lon,lat", so dLon 116.4 and dLat 39.9 give "116.4,39.9", and saves
		// the location. What 1 with any other obj returns without forwarding. Other what values
		// leave the request unchanged but are still forwarded.
		switch (msg.what) {
		case 0:
			LogUtils.i(TAG, "==定位失败");
			baseModelRequest.pos_index = "";
			baseModelRequest.ispos = "0";
			break;
		case 1:
			LogUtils.i("TAG", "==定位成功");
			if (msg.obj instanceof BaiduLocation) {
				BaiduLocation location=(BaiduLocation) msg.obj;
				LogUtils.i(TAG, "==dLat:"+location.dLat+"\ndLon:"+location.dLon+"\ncity:"+location.city+"\naddress:"+location.address);
				baseModelRequest.pos_index = location.dLon+","+location.dLat;
				baseModelRequest.ispos = "1";
				if (myApp!=null) {
					myApp.getSettingManager().saveLocation(location);
					myApp.getSettingManager().saveLastQu(location.district);
				}
			} else {
				return;
			}
			break;
		default:
			break;
		}
		Fragment frg = null;
		frg = fragmentManager.findFragmentByTag(R.id.ll_main_first + "");
		LogUtils.i(TAG, "ent-->" + frg);
		
		if (frg != null&&frg instanceof FirstFragment) {
			
			((FirstFragment) frg).locationFirstHandle(msg);
		}
	}
	private PushModel mPushModel;

	private void initData() {
		mPushModel = (PushModel) getIntent().getSerializableExtra("mPushModel");

		// The update check runs only against the production root URL and at most once for each
		// "MM-dd" date string. The date is saved before the request, so a failed request is not
		// retried that day.
		if (MyPath.ROOT_URL.equals("http://store.shop.example")) {//上线环境
			//检测app是否有更新新版本操作
			//获取当前的日期,每天提示一次,采用当前提示日期与系统日期匹配,相同则忽略，
			//不相同则弹出提示对话框，更改日期记录
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE,   0);    // number of days to add
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			String dateString = sdf.format(c.getTime());

			if(!myApp.getSettingManager().getCheckDate().equals(dateString)){
				//日期不相同再进行请求记录
				myApp.getSettingManager().saveCheckDate(dateString);
				new CheckAppAsyncTask(this, false, false).execute();
			}
		}


		mUmengAnalyticsManager.openActivityDurationTrack(false);
		fragmentManager = this.getSupportFragmentManager();
		baseModelRequest = myApp.getBaseModelRequest();
		// Copies the login token, pharmacy id and last location into the shared request before any
		// view or fragment is built.
		baseModelRequest.user_token=myApp.getSettingManager().getLoginModel().user_token;
		baseModelRequest.pharmacy_id=myApp.getSettingManager().getDeliveryAddress().pharmacy_id;
		baseModelRequest.pos_index=myApp.getSettingManager().getLocation().getLonLat();
		LogUtils.i(TAG, "==mBaseModelRequest-->"+baseModelRequest);
		LogUtils.i(TAG, "==mDeliveryAddress-->"+myApp.getSettingManager().getDeliveryAddress());
	}

	/* 提示用户更新app */
	class CheckAppAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		public CheckAppAsyncTask(Context context, Boolean isShowProgressDialog, Boolean isCanBackPress) {
			super(context, isShowProgressDialog, isCanBackPress);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			CheckAppRequest checkAppRequest = new CheckAppRequest();
			// Posts an empty CheckAppRequest to "check_app" and returns the parsed response
			// object.
			Object doPostSubmit = HttpClientUtils.doPostSubmit(myApp, "check_app",
					checkAppRequest, CheckAppResponse.class);
			return doPostSubmit;
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Acts only when the base task reports success: is_update "1" opens the update dialog,
			// and any other value shows the up-to-date toast.
			if (isSuccess) {
				if (result instanceof CheckAppResponse) {
					CheckAppResponse mLoginResponse = (CheckAppResponse) result;
					if (mLoginResponse.result_json.is_update.equals("1")) {
						//是否要更新
						UpdateManager.showNoticeDialog(MainTabActivity.this,mLoginResponse.result_json.message,mLoginResponse.result_json.update_url);
					}else {
						MyUtils.showToast("已是最新版本");
					}
				}
			}
		}

		/**
		 * Cancelling the update check does nothing.
		 */
		protected void onCancelled() {
		};
	}

	private void initView() {
		setContentView(R.layout.activity_main);

		dtv_main_appinfo = (DragTextView)findViewById(R.id.dtv_main_appinfo);

		tv_main_personal_red = (TextView) findViewById(R.id.tv_main_personal_red);
		tv_main_personal = (TextView) findViewById(R.id.tv_main_personal);
		iv_main_personal = (ImageView) findViewById(R.id.iv_main_personal);
		tv_main_shop = (TextView) findViewById(R.id.tv_main_shop);
		iv_main_shop = (ImageView) findViewById(R.id.iv_main_shop);
		tv_main_shop_shuzi = (TextView) findViewById(R.id.tv_main_shop_shuzi);
		tv_main_shop_shuzi.setVisibility(View.GONE);//默认将购物车数据显示隐藏
		ll_main_dibu = (LinearLayout) findViewById(R.id.ll_main_dibu);
		// Each bottom-bar child is tagged with its index. Every child except index 2 gets the tab
		// listener, and the child matching the intent's "index" is clicked at once to show the
		// first fragment. The listener is set before performClick in the same pass, which is why
		// that click works.
		for (int i = 0; i < ll_main_dibu.getChildCount(); i++) {
			ll_main_dibu.getChildAt(i).setTag(i);
			if (i != 2) {
				ll_main_dibu.getChildAt(i).setOnClickListener(mOnClickListener);
			}
			if (i == getIntent().getIntExtra("index", 0)) {//默认进入是显示index的fragment
				ll_main_dibu.getChildAt(i).performClick();
			}
		}
		// These overlay layouts start hidden.
		ll_main_kaiji2 = (LinearLayout) findViewById(R.id.ll_main_kaiji2);
		ll_main_kaiji2.setVisibility(View.GONE);
		ll_main_pic = (LinearLayout) findViewById(R.id.ll_main_pic);
		ll_main_pic.setVisibility(View.GONE);
		iv_main_pic = (ImageView) findViewById(R.id.iv_main_pic);
	}

	/**
	 * b true gives the plain look (grey #363636 text and "_no" icons) and b false the selected
	 * look (red #e5282d). Personal and shop are styled through their fields. The loop then
	 * restyles the button layout found by id, but only first and sort get their own icons there.
	 */
	private void setButtonStyle(int id, boolean b) {
		switch (id) {
		case R.id.ll_main_personal:
			iv_main_personal.setImageResource(b?R.drawable.ic_personal_no:R.drawable.ic_personal);
			tv_main_personal.setTextColor(Color.parseColor(b?"#363636":"#e5282d"));
			break;
		case R.id.ll_main_shop:
			iv_main_shop.setImageResource(b?R.drawable.ic_shop_no:R.drawable.ic_shop);
			tv_main_shop.setTextColor(Color.parseColor(b?"#363636":"#e5282d"));
			break;
		}
		LinearLayout ly_main_dibu2 = (LinearLayout) findViewById(id);
		if (ly_main_dibu2 != null) {
			for (int i = 0; i < ly_main_dibu2.getChildCount(); i++) {
				View cv = ly_main_dibu2.getChildAt(i);
				if (cv instanceof ImageView) {
					ImageView iv = (ImageView) cv;
					iv.setEnabled(b);
					int drawable = R.drawable.ic_first;
					switch (id) {
					case R.id.ll_main_first:
						drawable = b ? R.drawable.ic_first_no : R.drawable.ic_first;
						break;
					case R.id.ll_main_sort:
						drawable = b ? R.drawable.ic_sort_no : R.drawable.ic_sort;
						break;

					}
					iv.setImageResource(drawable);
				} else if (cv instanceof TextView) {
					TextView tv = (TextView) cv;
					tv.setTextColor(b?Color.parseColor("#363636"):Color.parseColor("#e5282d"));

				}
			}
		}
	}

	/**
	 * The id of the tab on screen, also used as its fragment tag. It stays 0 until the first
	 * click, so that click always counts as a change.
	 */
	public int fragmentId = 0;

	private void showFragment(int fragmentId) {

		this.fragmentId = fragmentId;
		// Looks the fragment up by the tab id as a string, the same tag used when it is added
		// below.
		Fragment fragment = fragmentManager.findFragmentByTag(this.fragmentId + "");
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		if (fragment != null) {
			// Detaching and then attaching in one transaction tears down and rebuilds the
			// fragment's view, so a tab that is shown again refreshes its content.
			transaction.detach(fragment);
		}
		if (fragment != null) {
			transaction.attach(fragment);
			switch (this.fragmentId) {
			
			case R.id.ll_main_first:
				LogUtils.i(TAG,"==fragmentId != null--> FirstFragment");
				break;
			case R.id.ll_main_sort:
				LogUtils.i(TAG,"==fragmentId != null-->SalesFragment");
				if (fragment instanceof SalesFragment) {
					((SalesFragment) fragment).mIsClickButton = true;
				}
				break;

			case R.id.ll_main_shop:
				LogUtils.i(TAG,"==fragmentId != null-->ShopFragment");
				break;

			case R.id.ll_main_personal:
				LogUtils.i(TAG, "==fragmentId != null-->PersonalFragment");
				break;
			}

		} else {
			switch (this.fragmentId) {
			case R.id.ll_main_first:
				fragment = new FirstFragment();
				LogUtils.i(TAG, "==fragmentId --> FirstFragment");
				break;
			case R.id.ll_main_sort:
				fragment = SalesFragment.newInstance(true);
				LogUtils.i(TAG,"==fragmentId -->SalesFragment");
				break;
			case R.id.ll_main_shop:
				fragment = new ShopFragment();
				LogUtils.i(TAG,"==fragmentId -->ShopFragment");
				break;
			case R.id.ll_main_personal:
				fragment = new PersonalFragment();
				LogUtils.i(TAG,"==fragmentId -->PersonalFragment");
				break;
			}

			// A new fragment is created only the first time a tab is shown, and it is tagged so
			// the lookup above finds it afterwards.
			transaction.add(R.id.tabcontent, fragment, this.fragmentId + "");

		}
		// commitAllowingStateLoss lets the swap go ahead even after the state has been saved, for
		// example on a click from onNewIntent; that change can then be lost if the state is
		// restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 主页面的数字角标显示数量<br>
	 */
	public class CountShoppingAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		public CountShoppingAsyncTask(Context context, Boolean isShowProgressDialog, Boolean isCanBackPress) {
			super(context, isShowProgressDialog, isCanBackPress);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			CountShoppingRequest mCountShoppingRequest = new CountShoppingRequest();
			try {
				// Posts an empty request to "count_shopping". An exception is logged and null is
				// returned, and onPostExecute then ignores the null result.
				Object countShoppingResponse = HttpClientUtils.doPostSubmit(myApp, "count_shopping",
						mCountShoppingRequest, CountShoppingResponse.class);
				return countShoppingResponse;
			} catch (Exception e) {
				LogUtils.i(TAG, "==网络请求异常");
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isSuccess) {
				if (result instanceof CountShoppingResponse) {
					CountShoppingResponse mLoginResponse = (CountShoppingResponse) result;
					String string =mLoginResponse.result_json;
					// A missing count shows as "0", and three or more characters show as "...":
					// "7" and "99" stay as they are, while "100" becomes "...".
					if(string == null) string = "0";
					//三位及以上的数量显示为省略号
					if(string.length()>=3){
						string = "...";
					}

					tv_main_shop_shuzi.setText(string);
				}
			}
		}

		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
