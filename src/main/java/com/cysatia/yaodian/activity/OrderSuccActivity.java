/*
 * Shows the result screen after an order is submitted, built from a SubmitOrder and a
 * payment-success flag taken from the launching intent. initData reads that state and creates the
 * click listeners, and initView then binds the layout and calls showContent to fill in the header,
 * the purchasing-order rows and the common-order block. When payment succeeded,
 * OrderActivityAsyncTask posts every order number to "submit_order_activity" and uses the reply to
 * add banner images, a text or image popup and a floating corner icon. On resume,
 * OtherPopularGoodsAsyncTask loads at most six popular goods unless an adapter already exists.
 * showDrugTag and showDrugName lay out activity tags and icon prefixes for a commodity name.
 */
package com.cysatia.yaodian.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.adapter.CommodityListAdapter2;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseDialog;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.manager.third.UmengSharedManager;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.DrugActivityInfo;
import com.cysatia.yaodian.model.FirstShared;
import com.cysatia.yaodian.model.GoWebAlert;
import com.cysatia.yaodian.model.GoWebEntrance;
import com.cysatia.yaodian.model.GoWebFloatingWindow;
import com.cysatia.yaodian.model.GoWebImageInfo;
import com.cysatia.yaodian.model.PopularGoods;
import com.cysatia.yaodian.model.PurchasingOrder;
import com.cysatia.yaodian.model.SubmitOrder;
import com.cysatia.yaodian.model.SubmitOrderActivity;
import com.cysatia.yaodian.model.request.OtherPopularGoodsRequest;
import com.cysatia.yaodian.model.request.SubmitOrderActivityRequest;
import com.cysatia.yaodian.model.response.OtherPopularGoodsResponse;
import com.cysatia.yaodian.model.response.SubmitOrderActivityResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.ListViewForScrollView;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both onCreate and onNewIntent derive the same fields from an intent, so the two derivations have
 * to be kept in step.
 */
public class OrderSuccActivity extends BaseActivity {

	private Button btn_succ_quding;
	private TextView tv_pay_info, textView1, tv_pay_again;

	private LinearLayout ll_succ_order_dinggou, ll_succ_order_common,ll_other_goods_title, ll_pic;
	private SubmitOrder mSubmitOrder;
	/**
	 * True when purchasing_order_arr is non-empty and when order_number is non-empty,
	 * respectively; together they decide which blocks showContent fills and which ids the activity
	 * request sends.
	 */
	private boolean isContainsDingGouOrder, isContainsCommonOrder;
	/**
	 * Created in initData and null until then, so initView must run after initData or the views it
	 * binds get null listeners.
	 */
	private View.OnClickListener mQueDingClick, mOnClickListener;
	private TextView tv_order_succ_chakan, tv_order_succ_guangguang;
	private TextView tv_succ_dinggou_dingdanhao, tv_succ_dinggou_price,
			tv_succ_dinggou_pay_state;
	private TextView tv_succ_common_price, tv_succ_common_dingdanhao;
	private TextView tv_order_two,tv_succ_no_info,tv_succ_fangshi;
	private Dialog mTextDialog,mPicDialog;

	/**
	 * Overwritten from the "isPaySucc" intent extra in initData and onNewIntent; false switches
	 * the header to the failure state and suppresses the activity request.
	 */
	private boolean isPaySucc = true;
	private ImageView iv_pay_state;
	
	//热门商品
	private ListViewForScrollView lv_popular_goods;
	private List<Commodity> popular_goods_arr;
	/**
	 * Downloaded anniversary images keyed by their URL, written from the download threads in
	 * showDrugName and capped at five entries.
	 */
	private Map<String, Drawable> mImageMap = new HashMap<String, Drawable>();
	/**
	 * Non-null only after popular goods loaded with at least one item; onResume uses this as the
	 * "already loaded" marker.
	 */
	private CommodityListAdapter2 mCommodityListAdapter2;
	private ImageView iv_share;
	
	/**
	 * initData must come first: initView wires the listeners initData creates and calls
	 * showContent, which reads mSubmitOrder and the flags.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData();
		initView();
		initControl();
	}

	/**
	 * Re-reads the new intent into the same fields without calling setIntent, so getIntent() still
	 * returns the first intent; the activity request is fired again when the new order is paid.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.i(TAG, "==onNewIntent()执行");
		mSubmitOrder = (SubmitOrder) intent.getSerializableExtra("mSubmitOrder");
		this.mSubmitOrder = mSubmitOrder != null ? mSubmitOrder: new SubmitOrder();
		isPaySucc = (Boolean) intent.getSerializableExtra("isPaySucc");
		// Same derivations as initData; a missing SubmitOrder extra becomes an empty order, which
		// yields false for both flags.
		isContainsDingGouOrder = this.mSubmitOrder.purchasing_order_arr.size() != 0 ? true : false;
		isContainsCommonOrder = !TextUtils.isEmpty(this.mSubmitOrder.order_number) ? true : false;
		if (isPaySucc) {
			new OrderActivityAsyncTask(mContext, false, false).execute();
		}
		
		// Views left visible by the previous intent are not hidden again here; showDinggouOrder
		// clears its own rows first, so those rows are not duplicated.
		showContent();
	}
	
	/**
	 * The popular-goods task is built with no progress dialog and as cancelable; when data is
	 * already held, the adapter is reattached instead of fetching again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.i(TAG, "==onResume()执行");
		if (mCommodityListAdapter2 ==null) {
			new OtherPopularGoodsAsyncTask(mContext, false, true).execute();
		} else {
			lv_popular_goods.setVisibility(View.VISIBLE);
			ll_other_goods_title.setVisibility(View.VISIBLE);
			lv_popular_goods.setAdapter(mCommodityListAdapter2);
		}
		
	}
	
	/**
	 * Dismisses any showing dialog so its window is not left attached to the destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTextDialog !=null && mTextDialog.isShowing()) {
			mTextDialog.dismiss();
			mTextDialog = null;
		}
		if (mPicDialog !=null && mPicDialog.isShowing()) {
			mPicDialog.dismiss();
			mPicDialog = null;
		}
	}

	/**
	 * Each banner view's tag holds its GoWebImageInfo, set in showPic; a tap opens that page and
	 * closes this screen.
	 */
	private OnClickListener mOnPicClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
        	GoWebImageInfo image = (GoWebImageInfo) v.getTag();
            GoToActivityUtils.gotoWeb(mContext, image.image_go_web,image.image_go_name);
            finish();
        }
    };
    
	/**
	 * An empty entrance list returns before removeAllViews, so banners already shown stay in
	 * place.
	 */
	private void showPic(GoWebEntrance web_entrance) {
		
		if (web_entrance.go_web_entrance_arr.size() ==0) {
			return;
		}
		
		ll_pic.removeAllViews();
		LogUtils.i(TAG, "==showPic执行了");
		for (int i = 0; i < web_entrance.go_web_entrance_arr.size(); i++) {
			GoWebImageInfo info = web_entrance.go_web_entrance_arr.get(i);
			
			ImageView iv_pic = new ImageView(OrderSuccActivity.this);
			// Height is screen width divided by the image's aspect ratio, so a 1080 px wide screen
			// and a ratio of 2.0 give a full-width view 540 px tall; FIT_XY then stretches the
			// image to exactly that box.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(MyUtils.getScreenWidth(mContext)/info.getAspectRatio()));
			LogUtils.i(TAG, "==showPic执行了-->"+info.image_url);
			mImageLoaderUtils.displayImage(info.image_url,iv_pic);
			iv_pic.setLayoutParams(params);
			iv_pic.setScaleType(ScaleType.FIT_XY);
			iv_pic.setTag(info);
			iv_pic.setOnClickListener(mOnPicClickListener);
			ll_pic.addView(iv_pic);
		}
		
	}
	
	/**
	 * alert_type "1" builds a text dialog from a layout and "2" builds an image dialog by hand;
	 * any other value shows nothing. The dialog is stored in mTextDialog or mPicDialog so
	 * onDestroy can dismiss it.
	 */
	private void showAlertDialog(final GoWebAlert go_web_alert) {
		
		if ("1".equals(go_web_alert.alert_type)) {
			mTextDialog = BaseDialog.getDialog(this, R.layout.dialog_order_succ_text);
			TextView et_kefu = (TextView) mTextDialog.findViewById(R.id.tv_info);
			// Highlights the part of alert_content that MyUtils.getContentKey picks out.
			MyUtils.setHighlightTextView(et_kefu, go_web_alert.alert_content, MyUtils.getContentKey(go_web_alert.alert_content));
			Button btn_lucky = (Button)mTextDialog.findViewById(R.id.btn_lucky);
			btn_lucky.setText(go_web_alert.alert_btn_title);
			btn_lucky.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An empty or "0" click type opens the web page; any other value opens the
					// share picker for the same page.
					if (TextUtils.isEmpty(go_web_alert.alert_click_type) || "0".equals(go_web_alert.alert_click_type)) {
						GoToActivityUtils.gotoWeb(mContext,go_web_alert.go_web_url ,go_web_alert.go_web_name);
					} else {
						MyUtils.showShareDialog(OrderSuccActivity.this, new OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								FirstShared mFirstShared = new FirstShared();
								// The share picker is split by screen halves: with a 1080 px
								// screen, a touch at raw x 300 is below 540 and gives type "0",
								// and a touch at 800 gives "1". The char plus "" concatenation
								// yields the one-character string.
								if (event.getRawX() < MyUtils.getScreenWidth(mContext)/2) {
									mFirstShared.shared_type = '0'+"";
								} else {
									mFirstShared.shared_type = '1'+"";
								}
								mFirstShared.shared_title = go_web_alert.go_web_name;
								mFirstShared.shared_content = go_web_alert.go_web_share_describe;
								mFirstShared.shared_url = go_web_alert.go_web_url;
								mFirstShared.shared_img_url = go_web_alert.go_web_share_image;
								UmengSharedManager.sharedByType(OrderSuccActivity.this, mFirstShared);
								// Returning false leaves the touch unconsumed, so the picker's own
								// handling still runs.
								return false;
							}
						});
					}
					
					// Runs after either branch, so the alert closes whether it opened a page or
					// the share picker.
					mTextDialog.dismiss();
				}
			});
			
			ImageView iv_cancle = (ImageView) mTextDialog.findViewById(R.id.iv_cancle);
			iv_cancle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mTextDialog.dismiss();
				}
			});
			
			if (mTextDialog !=null && !mTextDialog.isShowing()) {
				mTextDialog.show();
			}
		} else if ("2".equals(go_web_alert.alert_type)) {
			// Built by hand with a translucent, title-less style, centered, and closed by a tap
			// outside its content.
			mPicDialog = new Dialog(mContext, R.style.Translucent_NoTitle);
			mPicDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    
			mPicDialog.setCanceledOnTouchOutside(true);
			mPicDialog.getWindow().setGravity(Gravity.CENTER);
			mPicDialog.setContentView(R.layout.dialog_order_succ_pic);
			// The image and its click handling mirror the text dialog: web page for an empty or
			// "0" click type, share picker otherwise.
			ImageView iv_lucky = (ImageView) mPicDialog.findViewById(R.id.iv_lucky);
			mImageLoaderUtils.displayImage(go_web_alert.image_url,iv_lucky);
			iv_lucky.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(go_web_alert.alert_click_type) || "0".equals(go_web_alert.alert_click_type)) {
						GoToActivityUtils.gotoWeb(mContext,go_web_alert.go_web_url ,go_web_alert.go_web_name);
					} else {
						MyUtils.showShareDialog(OrderSuccActivity.this, new OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								FirstShared mFirstShared = new FirstShared();
								if (event.getRawX() < MyUtils.getScreenWidth(mContext)/2) {
									mFirstShared.shared_type = '0'+"";
								} else {
									mFirstShared.shared_type = '1'+"";
								}
								mFirstShared.shared_title = go_web_alert.go_web_name;
								mFirstShared.shared_content = go_web_alert.go_web_share_describe;
								mFirstShared.shared_url = go_web_alert.go_web_url;
								mFirstShared.shared_img_url = go_web_alert.go_web_share_image;
								UmengSharedManager.sharedByType(OrderSuccActivity.this, mFirstShared);
								return false;
							}
						});
					}
					
					mPicDialog.dismiss();
				}
			});
			
			//左上角
			final ImageView iv_cancle_0 = (ImageView) mPicDialog.findViewById(R.id.iv_cancle_0);
			iv_cancle_0.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPicDialog.dismiss();
				}
			});
			//右上角
			final ImageView iv_cancle_1 = (ImageView) mPicDialog.findViewById(R.id.iv_cancle_1);
			iv_cancle_1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPicDialog.dismiss();
				}
			});
			//中间
			final ImageView iv_cancle_2 = (ImageView) mPicDialog.findViewById(R.id.iv_cancle_2);
			iv_cancle_2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPicDialog.dismiss();
				}
			});
			//左下角
			final ImageView iv_cancle_3 = (ImageView) mPicDialog.findViewById(R.id.iv_cancle_3);
			iv_cancle_3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPicDialog.dismiss();
				}
			});
			//右下角
			final ImageView iv_cancle_4 = (ImageView) mPicDialog.findViewById(R.id.iv_cancle_4);
			iv_cancle_4.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPicDialog.dismiss();
				}
			});

			// Only the close button matching cancle_position is made visible; "0", "1", "3" and
			// "4" pick a corner, and any other value, including "2" or null, falls through to the
			// middle button.
			if ("0".equals(go_web_alert.cancle_position)) {
				iv_cancle_0.setVisibility(View.VISIBLE);
			} else if ("1".equals(go_web_alert.cancle_position)) {
				iv_cancle_1.setVisibility(View.VISIBLE);
			} else if ("3".equals(go_web_alert.cancle_position)) {
				iv_cancle_3.setVisibility(View.VISIBLE);
			} else if ("4".equals(go_web_alert.cancle_position)) {
				iv_cancle_4.setVisibility(View.VISIBLE);
			}else {
				iv_cancle_2.setVisibility(View.VISIBLE);
			}
			
			if (mPicDialog !=null && !mPicDialog.isShowing()) {
				mPicDialog.show();
			}
		}
		
	}
	
	/**
	 * Clears the container, then inflates one row per PurchasingOrder showing its number, price
	 * and pay state.
	 */
	private void showDinggouOrder(List<PurchasingOrder> dinggou_list) {

		
		if (ll_succ_order_dinggou != null) {
			ll_succ_order_dinggou.removeAllViews();
		}
		for (int i = 0; i <  dinggou_list.size(); i++) {

			final PurchasingOrder purchasingOrder = dinggou_list.get(i);

			LinearLayout ll_dinggou = (LinearLayout) LayoutInflater.from(
					mContext).inflate(
					R.layout.item_activity_succ_order_dinggou, null);

			// The field is reassigned on every pass, so after the loop it refers to the last row's
			// view only.
			tv_succ_dinggou_dingdanhao = (TextView) ll_dinggou
					.findViewById(R.id.tv_succ_dinggou_dingdanhao);
			tv_succ_dinggou_dingdanhao.setText("清单编号:"
					+ purchasingOrder.purchasing_number);

			tv_succ_dinggou_price = (TextView) ll_dinggou
					.findViewById(R.id.tv_succ_dinggou_price);
			tv_succ_dinggou_price.setText("￥"
					+ purchasingOrder.getPurchasing_price());

			tv_succ_dinggou_pay_state = (TextView) ll_dinggou
					.findViewById(R.id.tv_succ_dinggou_pay_state);
			// The pay-state label reads as unpaid when payment failed or when pattern is "1", the
			// pattern showContent maps to its first payment-method label; otherwise it reads as
			// paid.
			if(!isPaySucc || mSubmitOrder.pattern.equals("1")){
				tv_succ_dinggou_pay_state.setText("等待支付定金");
			}else{
				tv_succ_dinggou_pay_state.setText("已支付定金");
			}

			ll_succ_order_dinggou.addView(ll_dinggou);

		}

	}

	/**
	 * Sets the header for success or failure, then the split-count note, then fills the
	 * purchasing-order and common-order blocks according to the two contains-flags.
	 */
	private void showContent() {
		if (!isPaySucc) {
			iv_pay_state.setImageResource(R.drawable.ic_pay_online_fail);
			textView1.setText("支付失败");
			tv_pay_info.setText("支付失败");
			tv_pay_again.setVisibility(View.VISIBLE);
			// Retry is wired only in the failure case; on success the retry view is hidden.
			tv_pay_again.setOnClickListener(mOnClickListener);
		} else {
			iv_pay_state.setImageResource(R.drawable.ic_order_complete);
			textView1.setText("清单成功");
			tv_pay_info.setText("清单成功");
			tv_pay_again.setVisibility(View.GONE);
		}
		// An order_type of "1" relabels the view button, and mOnClickListener sends that same
		// button to coupons instead of the order list.
		if ("1".equals(mSubmitOrder.order_type)) {
			tv_order_succ_chakan.setText("查看优惠券");
		}
		else {
			tv_order_succ_chakan.setText("查看清单");
		}
		// With both kinds present the count adds one for the common order: two purchasing orders
		// plus a common order shows 3. With only purchasing orders, the note appears only when
		// there are two or more.
		if (isContainsDingGouOrder && isContainsCommonOrder) {
			tv_order_two = (TextView) findViewById(R.id.tv_order_two);
			tv_order_two.setText("已拆分为"
					+ (mSubmitOrder.purchasing_order_arr.size() + 1) + "个订单");
			tv_order_two.setVisibility(View.VISIBLE);
		} else if (isContainsDingGouOrder && !isContainsCommonOrder) {
			if (mSubmitOrder.purchasing_order_arr.size() > 1) {
				tv_order_two = (TextView) findViewById(R.id.tv_order_two);
				tv_order_two.setText("已拆分为"
						+ mSubmitOrder.purchasing_order_arr.size() + "个订单");
				tv_order_two.setVisibility(View.VISIBLE);
			}
		}

		if (isContainsDingGouOrder) {
			ll_succ_order_dinggou.setVisibility(View.VISIBLE);
			showDinggouOrder(mSubmitOrder.purchasing_order_arr);
		}

		if (isContainsCommonOrder) {
			ll_succ_order_common.setVisibility(View.VISIBLE);

			tv_succ_no_info = (TextView) findViewById(R.id.tv_succ_no_info);
			tv_succ_no_info.setVisibility(View.GONE);
			// is_no_time "0" shows no_info; any other value keeps the note hidden, since it was
			// set GONE just above.
			if ("0".equals(mSubmitOrder.is_no_time)) {
				tv_succ_no_info.setVisibility(View.VISIBLE);
				tv_succ_no_info.setText(mSubmitOrder.no_info);
			}
			
			tv_succ_fangshi = (TextView) findViewById(R.id.tv_succ_fangshi);
			// pattern "1" and "2" choose the first two payment-method labels; every other value
			// shows the third.
			if (mSubmitOrder.pattern.equals("1")) {
				tv_succ_fangshi.setText("货到支付 :");
			}else if (mSubmitOrder.pattern.equals("2")) {
				tv_succ_fangshi.setText("微信支付 :");
			}else {
				tv_succ_fangshi.setText("支付宝支付 :");
			}
			
			tv_succ_common_price = (TextView) findViewById(R.id.tv_succ_common_price);
			tv_succ_common_price.setText("￥" + mSubmitOrder.getOrderMoney());
			tv_succ_common_dingdanhao = (TextView) findViewById(R.id.tv_succ_common_dingdanhao);
			tv_succ_common_dingdanhao.setText("清单编号:"+ mSubmitOrder.order_number);
		}

	}

	/**
	 * setContentView must precede every findViewById; optional sections start hidden and are
	 * revealed by showContent and the two tasks. showContent runs last, once all views are bound.
	 */
	private void initView() {

		setContentView(R.layout.activity_order_succ);
		textView1 = (TextView) findViewById(R.id.textView1);
		iv_pay_state = (ImageView) findViewById(R.id.iv_pay_state);
		tv_pay_info = (TextView) findViewById(R.id.tv_pay_info);
		tv_pay_again = (TextView) findViewById(R.id.tv_pay_again);
		tv_pay_again.setVisibility(View.GONE);

		ll_succ_order_dinggou = (LinearLayout) findViewById(R.id.ll_succ_order_dinggou);
		ll_succ_order_dinggou.setVisibility(View.GONE);

		ll_succ_order_common = (LinearLayout) findViewById(R.id.ll_succ_order_common);
		ll_succ_order_common.setVisibility(View.GONE);

		tv_order_succ_chakan = (TextView) findViewById(R.id.tv_order_succ_chakan);
		// mOnClickListener is already set because onCreate ran initData before this method.
		tv_order_succ_chakan.setOnClickListener(mOnClickListener);
		tv_order_succ_guangguang = (TextView) findViewById(R.id.tv_order_succ_guangguang);
		tv_order_succ_guangguang.setOnClickListener(mOnClickListener);
		btn_succ_quding = (Button) findViewById(R.id.btn_succ_quding);
		btn_succ_quding.setOnClickListener(mQueDingClick);
		ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
		lv_popular_goods = (ListViewForScrollView) findViewById(R.id.lv_popular_goods);
		lv_popular_goods.setVisibility(View.GONE);
		lv_popular_goods.setPullLoadHide();
		ll_other_goods_title = (LinearLayout) findViewById(R.id.ll_other_goods_title);
		ll_other_goods_title.setVisibility(View.GONE);
		
		iv_share = (ImageView) findViewById(R.id.iv_share);
		// Hidden until the activity response carries a floating window with an image URL.
		iv_share.setVisibility(View.GONE);
		
		showContent();

	}

	/**
	 * The activity task can start before the layout exists because onPostExecute runs on the main
	 * thread only after onCreate returns, when initView has bound the views.
	 */
	private void initData() {

		LogUtils.i(TAG, "==gotoSucc GoToActivityUtils跳转成功initData() ");
		mSubmitOrder = (SubmitOrder) getIntent().getSerializableExtra( "mSubmitOrder");
		mSubmitOrder = mSubmitOrder != null ? mSubmitOrder: new SubmitOrder();
		isPaySucc = (Boolean) getIntent().getSerializableExtra("isPaySucc");
		isContainsDingGouOrder = this.mSubmitOrder.purchasing_order_arr.size() != 0 ? true : false;
		isContainsCommonOrder = !TextUtils.isEmpty(this.mSubmitOrder.order_number) ? true : false;
		if (isPaySucc) {
			new OrderActivityAsyncTask(mContext, false, false).execute();
		}

		// The confirm button goes to the order list and closes this screen.
		mQueDingClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoToActivityUtils.gotoSelectOrder(mContext);
				finish();
			}
		};

		// One listener is shared by the retry text, the view button, the browse text and the
		// floating icon, and each click is dispatched by comparing view ids.
		mOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重新支付
				if (tv_pay_again.getId() == v.getId()) {
					// Retry opens payment-type selection with the same order and leaves this
					// screen open.
					GoToActivityUtils.gotoSelectPayTypeActivity( mContext,mSubmitOrder);
				}
				// 查看清单
				else if (tv_order_succ_chakan.getId() == v.getId()) {
					if ("1".equals(mSubmitOrder.order_type)) {
						GoToActivityUtils.gotoDiscountCoupon(mContext, "1");
					} else {
						// Logs an analytics event only on the order-list path, not the coupon
						// path.
						mUmengAnalyticsManager.onEvent(mContext, "order_succ_check");
						GoToActivityUtils.gotoSelectOrder(mContext);
					}
					finish();
				}
				// 去逛逛
				else if (tv_order_succ_guangguang.getId() == v.getId()) {
					mUmengAnalyticsManager.onEvent(mContext, "order_succ_goto_first");
					GoToActivityUtils.gotoMainTab(mContext);
					finish();
				}
				// 分享
				else if (iv_share.getId() == v.getId()) {
					// The tag is the GoWebFloatingWindow attached in
					// OrderActivityAsyncTask.onPostExecute; the click type chooses web page or
					// share picker as in the alerts.
					final GoWebFloatingWindow go_web_floating_window = (GoWebFloatingWindow) v.getTag();
					if (TextUtils.isEmpty(go_web_floating_window.alert_click_type) || "0".equals(go_web_floating_window.alert_click_type)) {
						GoToActivityUtils.gotoWeb(mContext, go_web_floating_window.go_web_url, go_web_floating_window.go_web_name);
					} else {
						MyUtils.showShareDialog(OrderSuccActivity.this, new OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								FirstShared mFirstShared = new FirstShared();
								if (event.getRawX() < MyUtils.getScreenWidth(mContext)/2) {
									mFirstShared.shared_type = '0'+"";
								} else {
									mFirstShared.shared_type = '1'+"";
								}
								mFirstShared.shared_title = go_web_floating_window.go_web_name;
								mFirstShared.shared_content = go_web_floating_window.go_web_share_describe;
								mFirstShared.shared_url = go_web_floating_window.go_web_url;
								mFirstShared.shared_img_url = go_web_floating_window.go_web_share_image;
								UmengSharedManager.sharedByType(OrderSuccActivity.this, mFirstShared);
								return false;
							}
						});
					}
					
				}
			}
		};

	}

	//SubmitOrderActivity
	class OrderActivityAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		/**
		 * isShowDialog and isCanCancel are passed straight to NetWorkAsyncTask.
		 */
		public OrderActivityAsyncTask(Context mContext, Boolean isShowDialog,
				Boolean isCanCancel) {
			super(mContext, isShowDialog, isCanCancel);
		}

		/**
		 * Builds the id list with the common order number first, then every purchasing number in
		 * order: common "A" plus purchasing "B" and "C" sends [A, B, C]. An order of neither kind
		 * sends an empty list.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			SubmitOrderActivityRequest requestReq = new SubmitOrderActivityRequest();
			
			requestReq.order_type = mSubmitOrder.order_type;
			List<String> order_id_arr = new ArrayList<String>();
			if (isContainsCommonOrder) {
				order_id_arr.add(mSubmitOrder.order_number);
			}
			if (isContainsDingGouOrder) {
				for (PurchasingOrder purchasingBean : mSubmitOrder.purchasing_order_arr) {
					order_id_arr.add(purchasingBean.purchasing_number);
				}
			}
			requestReq.order_id_arr = order_id_arr;
			
			return HttpClientUtils.doPostSubmit(myApp, "submit_order_activity",
					requestReq, SubmitOrderActivityResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Acts only when the base task reports success and the result is the expected response
			// type; on failure the screen keeps its plain content.
			if (isSuccess && result instanceof SubmitOrderActivityResponse) {
				SubmitOrderActivityResponse responseJBean = (SubmitOrderActivityResponse) result;
				SubmitOrderActivity mSubmitOrderActivity = responseJBean.result_json;
				// Banners are rendered before the popup, so they are in place behind the dialog.
				showPic(mSubmitOrderActivity.go_web_entrance);
				showAlertDialog(mSubmitOrderActivity.go_web_alert);
				
				if (mSubmitOrderActivity.go_web_floating_window !=null && !TextUtils.isEmpty(mSubmitOrderActivity.go_web_floating_window.image_url)) {
					iv_share.setVisibility(View.VISIBLE);
					// The icon is a square a quarter of the screen wide, pinned to the
					// bottom-right with 45 px margins; a 1080 px screen gives a 270 px square.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MyUtils.getScreenWidth(mContext)/4, MyUtils.getScreenWidth(mContext)/4);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.rightMargin = 45;
					params.bottomMargin = 45;
					iv_share.setLayoutParams(params);
					iv_share.setScaleType(ScaleType.FIT_XY);
					mImageLoaderUtils.displayImage(mSubmitOrderActivity.go_web_floating_window.image_url,iv_share);
					// The tag carries the window data that mOnClickListener reads back on a tap.
					iv_share.setTag(mSubmitOrderActivity.go_web_floating_window);
					iv_share.setOnClickListener(mOnClickListener);
				}
			}
		}

		/**
		 * Adds nothing on cancel beyond the base class handling.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

	}

	/**
	 * Fetches popular goods for the list under the order details; launched from onResume only
	 * while no adapter exists.
	 */
	class OtherPopularGoodsAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		public OtherPopularGoodsAsyncTask(Context mContext, Boolean isShowDialog,
				Boolean isCanCancel) {
			super(mContext, isShowDialog, isCanCancel);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			// Sends an empty request; the endpoint name alone selects the data.
			OtherPopularGoodsRequest requestReq = new OtherPopularGoodsRequest();

			return HttpClientUtils.doPostSubmit(myApp, "other_popular_goods",
					requestReq, OtherPopularGoodsResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isSuccess && result instanceof OtherPopularGoodsResponse) {
				OtherPopularGoodsResponse responseJBean = (OtherPopularGoodsResponse) result;
				PopularGoods mPopularGoods = responseJBean.result_json;
				popular_goods_arr = mPopularGoods.drug_list_arr;
				// A null or empty list hides both the title and the list, and the adapter stays
				// null, so the next resume fetches again.
				if (popular_goods_arr !=null && popular_goods_arr.size() !=0) {
					ll_other_goods_title.setVisibility(View.VISIBLE);
					lv_popular_goods.setVisibility(View.VISIBLE);
					// subList returns a view of the first six items of the response list, not a
					// copy.
					if(popular_goods_arr.size() > 6){
						popular_goods_arr = popular_goods_arr.subList(0, 6);
					}
					// Creating the adapter marks the goods as loaded, so later resumes only
					// reattach it.
					mCommodityListAdapter2 = new CommodityListAdapter2(mContext,
							popular_goods_arr,null,null);
					lv_popular_goods.setAdapter(mCommodityListAdapter2);
				} else {
					ll_other_goods_title.setVisibility(View.GONE);
					lv_popular_goods.setVisibility(View.GONE);
				}
				

			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

	}
	
	/**
	 * Called last in onCreate; it holds no steps, so work added here runs after the layout and
	 * first content are in place.
	 */
	private void initControl() {

	}

	/**
	 * Rebuilds ll_tag from drug_activity_arr, adding each tag only while a running width total
	 * stays under maxWidth_count. The total keeps growing even for skipped tags, so once one tag
	 * overflows, no later tag is added.
	 */
	public void showDrugTag(List<DrugActivityInfo> drug_activity_arr,LinearLayout ll_tag, int maxWidth_count) {
		LogUtils.i("CommodityListAdapter", "==drug_activity_arr-->"+drug_activity_arr.size());
		ll_tag.removeAllViews();
		int item_width_count = 0;
		for (int i = 0; i < drug_activity_arr.size(); i++) {
			DrugActivityInfo item_data = drug_activity_arr.get(i);
			
			if (TextUtils.isEmpty(item_data.activity_img)) {
				TextView tv_drug_tag = new TextView(mContext);
				tv_drug_tag.setTextColor(getResources().getColor(R.color.text_red));
				tv_drug_tag.setGravity(Gravity.CENTER);
				tv_drug_tag.setBackgroundResource(R.drawable.tv_biankuang_yuan_red_bg2);
				tv_drug_tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				tv_drug_tag.setSingleLine(true);
				// Padding and the 30 px right margin are in raw pixels; only the 10 sp text size
				// scales with the font setting.
				tv_drug_tag.setPadding(21, 9, 21, 9);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = 30;
				tv_drug_tag.setLayoutParams(params);
				tv_drug_tag.setText(item_data.activity_title);
				//判断宽度
				item_width_count = item_width_count + (int)(tv_drug_tag.getPaint().measureText(tv_drug_tag.getText().toString()) + 90);
				if (item_width_count < maxWidth_count ) {
					ll_tag.addView(tv_drug_tag);
				}
			}
			else{
				ImageView iv_drug_activity = new ImageView(mContext);

				// Image tags are 18 dp tall with width equal to that height times the image ratio,
				// so a ratio of 3 gives 54 dp wide.
				int width = (int) (item_data.getSctivityImgRatio() * MyUtils.dip2px(mContext, 18));
				int height = MyUtils.dip2px(mContext, 18);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
				params.rightMargin = 30;
				iv_drug_activity.setLayoutParams(params);
				iv_drug_activity.setScaleType(ScaleType.FIT_XY);
				
				mImageLoaderUtils.displayImage(item_data.activity_img, iv_drug_activity);
				
				// The budget charges an image tag its ratio times 13 dp plus 70, not its laid-out
				// 18 dp width.
				item_width_count = item_width_count + (int)(item_data.getSctivityImgRatio() * MyUtils.dip2px(mContext, 13) + 70);
				
				if (item_width_count < maxWidth_count ) {
					ll_tag.addView(iv_drug_activity);
				}
			}

		}

		
	}
	
	//带处方的商品，显示商品名称
	public void showDrugName(final Commodity mCommodity,final TextView tv_item_name) {

		// Sets a commodity name with an anniversary image, a prescription icon, both, or neither
		// placed in front of it as image spans over leading spaces. Icons are sized to the text's
		// line height.
		SpannableStringBuilder ss = new SpannableStringBuilder();
		TextPaint mTextPaint = tv_item_name.getPaint();
		final int textHeight;
		// Line height is descent minus ascent rounded up, e.g. descent 10.2 and ascent -38.5 give
		// 49 px.
		textHeight = (int) Math.ceil(mTextPaint.descent() - mTextPaint.ascent());
		//商品标签
		if ("1".equals(mCommodity.is_prescription) && !TextUtils.isEmpty(mCommodity.anniversary_image)) {
			// Two leading spaces give the anniversary image index 0 and the prescription icon
			// index 1.
			ss.append("  "+mCommodity.product_all_name);
			//缓存中有图片
			if (mImageMap.containsKey(mCommodity.anniversary_image)) {
				Drawable drawable = mImageMap.get(mCommodity.anniversary_image);
				// The anniversary image keeps its aspect ratio at line height, so a ratio of 2
				// with height 49 gives 98 px wide.
				drawable.setBounds(0, 0, (int)(mCommodity.getAspect_Ratio()*textHeight),textHeight);
				ImageSpan span = new ImageSpan(drawable);
				ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				
				Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.ic_drug_prescription);
				// The prescription icon is 1.78 line heights wide: 49 px high makes it 87 px wide.
				drawable1.setBounds(0, 0, (int)(textHeight*1.78),textHeight );
				ImageSpan span1 = new ImageSpan(drawable1);
				ss.setSpan(span1, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_item_name.setText(ss);
			} else {
				//去下载
				new Thread(new Runnable() {
					// Kept as a field so the posted UI runnable can read what the worker thread
					// downloaded.
					Drawable drawable = null;
					
					@Override
					public void run() {
						try {
							// Downloads on a worker thread; an IOException is swallowed and leaves
							// drawable null.
							drawable = Drawable.createFromStream(new URL(mCommodity.anniversary_image).openStream(), "image.jpg");
							LogUtils.i("CommodityListAdater", "==mImageMap.size()-->"+mImageMap.size());
							// Only the first five downloaded images are cached; later ones are
							// used once and fetched again next time.
							if(drawable != null && mImageMap.size() < 5){
								mImageMap
								.put(mCommodity.anniversary_image, drawable);	
							}
						} catch (IOException e) {
						}
						// Posting to the TextView moves span setup and setText onto the UI thread;
						// until then the view keeps whatever text it had.
						tv_item_name.post(new Runnable() {
							
							@Override
							public void run() {
								// A failed download leaves index 0 as a plain space, while the
								// prescription icon is still applied.
								if (drawable != null) {
									drawable.setBounds(0, 0, (int)(mCommodity.getAspect_Ratio()*textHeight),textHeight);
									ImageSpan span = new ImageSpan(drawable);
									ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
								
								Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.ic_drug_prescription);
								drawable1.setBounds(0, 0, (int)(textHeight*1.78),textHeight );
								ImageSpan span1 = new ImageSpan(drawable1);
								ss.setSpan(span1, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								tv_item_name.setText(ss);
							}
						});
					}
				}).start();
			}
		} 
		//只有处方标签
		else if ("1".equals(mCommodity.is_prescription)) {
			// One leading space holds the prescription icon at index 0.
			ss.append(" "+mCommodity.product_all_name);
			Drawable mDrawable1 = mContext.getResources().getDrawable(R.drawable.ic_drug_prescription);
			mDrawable1.setBounds(0, 0, (int)(textHeight*1.78),textHeight );
			ImageSpan span = new ImageSpan(mDrawable1);
			ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_item_name.setText(ss);
		}
		//只有周年庆标签
		else if (!TextUtils.isEmpty(mCommodity.anniversary_image)) {
			// One leading space holds the anniversary image at index 0, taken from the cache or
			// downloaded as in the combined case.
			ss.append(" "+mCommodity.product_all_name);
			//缓存中有图片
			if (mImageMap.containsKey(mCommodity.anniversary_image)) {
				Drawable drawable = mImageMap.get(mCommodity.anniversary_image);
				drawable.setBounds(0, 0, (int)(mCommodity.getAspect_Ratio()*textHeight),textHeight);
				ImageSpan span = new ImageSpan(drawable);
				ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_item_name.setText(ss);
			} else {
				//去下载
				new Thread(new Runnable() {
					Drawable drawable = null;
					
					@Override
					public void run() {
						try {
							drawable = Drawable.createFromStream(new URL(mCommodity.anniversary_image).openStream(), "image.jpg");
							LogUtils.i("CommodityListAdater", "==mImageMap.size()-->"+mImageMap.size());
							if(drawable != null && mImageMap.size() < 5){
								mImageMap
								.put(mCommodity.anniversary_image, drawable);	
							}
						} catch (IOException e) {
						}
						tv_item_name.post(new Runnable() {
							
							@Override
							public void run() {
								// Without an image the name is still shown, behind a blank leading
								// space.
								if (drawable != null) {
									drawable.setBounds(0, 0, (int)(mCommodity.getAspect_Ratio()*textHeight),textHeight);
									ImageSpan span = new ImageSpan(drawable);
									ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
								tv_item_name.setText(ss);
							}
						});
					}
				}).start();
			}
		}
		//没有标签
		else {
			// No tags apply, so the name is set with no leading space or spans.
			ss.append(mCommodity.product_all_name);
			tv_item_name.setText(ss);
		}
		
	}
	
	
	
}
