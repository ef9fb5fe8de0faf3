/*
 * Builds the personal-centre tab: a header with the user's name, area and avatar, a swipeable
 * strip of recent orders with page dots, a grid of menu rows, and a server-supplied column of
 * banner images. onCreateView finds and wires the views once. Each onResume reads the login state
 * from SettingManager, fills the header and starts PersonalDataAsyncTask, whose onPostExecute
 * feeds showCurrentPager, showRedDot and showPersonalPic in that order. Most taps go through one
 * id-dispatching listener that sends logged-out users to login for account-only features. The FAQ,
 * invite and update-check rows start their own network tasks. isLogin is the shared state every
 * click handler reads.
 */
package com.cysatia.yaodian.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.activity.MainTabActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.manager.SettingManager;
import com.cysatia.yaodian.manager.UpdateManager;
import com.cysatia.yaodian.model.CategoryCountOrder;
import com.cysatia.yaodian.model.FirstShared;
import com.cysatia.yaodian.model.PersonOrder;
import com.cysatia.yaodian.model.PersonalPicItem;
import com.cysatia.yaodian.model.request.CheckAppRequest;
import com.cysatia.yaodian.model.request.CommonProblemRequest;
import com.cysatia.yaodian.model.request.FirstSharedRequest;
import com.cysatia.yaodian.model.request.PersonalDataRequest;
import com.cysatia.yaodian.model.response.CheckAppResponse;
import com.cysatia.yaodian.model.response.CommonProblemResponse;
import com.cysatia.yaodian.model.response.FirstSharedResponse;
import com.cysatia.yaodian.model.response.PersonalDataResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends BaseFragment {

	private ImageView iv_personal_xiaoxi, iv_personal_setting,
			iv_personal_head;
	private TextView tv_personal_phone,tv_personal_phone2, tv_personal_area;
	
	private RelativeLayout rl_order_all;
	private TextView tv_more;
	private TextView tv_order_type_1, tv_order_type_2,tv_order_type_3;
	private View view_order_type_1_dot,view_order_type_2_dot;
	private ViewPager vp_order;
	private RadioGroup rg_dot;
	
	private RelativeLayout rl_p_address,rl_p_cang,rl_p_coupon,rl_p_share,rl_p_faq,
	rl_p_feedback,rl_p_good,rl_p_check;
	private ImageView iv_3;
	private ImageView iv_p_check_tag;
	/**
	 * Set only in onResume from whether the saved user token is non-empty; the click handlers
	 * trust this cached value and do not check again.
	 */
	private boolean isLogin;//是否已登录
	private LinearLayout ll_pic;
	
	/**
	 * Kept so that repeated taps on the rating row do not stack dialogs, and so that onDestroy can
	 * close a dialog that is still showing.
	 */
	private Dialog gotoMarketDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A non-null result from the base class means the view already exists. The existing
		// rootView is then returned as is, and none of the lookups or listener wiring below run
		// again.
		if (super.onCreateView(inflater, container, savedInstanceState) != null) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.fragment_personal, null);
		RelativeLayout rl_title=(RelativeLayout)rootView.findViewById(R.id.rl_title);
		
		// Only when hosted by MainTabActivity, the title bar is made 130dp plus the status-bar
		// height tall and padded down by that height, so its content starts below the status bar.
		// Example: a 72px status bar at density 3 gives a height of 72+390=462px with 72px top
		// padding.
		if (activity instanceof MainTabActivity) {
			LinearLayout.LayoutParams linear=new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
					((BaseActivity)activity).getStatusBarHeight()+MyUtils.dip2px(activity, 130));
			rl_title.setLayoutParams(linear);
			rl_title.setPadding(0, ((BaseActivity)activity).getStatusBarHeight(), 0, 0);
		}
		
		iv_personal_xiaoxi = (ImageView) rootView.findViewById(R.id.iv_personal_xiaoxi);
		iv_personal_xiaoxi.setOnClickListener(mOnClickListener);
		iv_personal_setting =(ImageView)rootView.findViewById(R.id.iv_personal_setting);
		iv_personal_setting.setOnClickListener(mOnClickListener);
		iv_personal_head =(ImageView)rootView.findViewById(R.id.iv_personal_head);
		iv_personal_head.setOnClickListener(mOnClickListener);
		
		tv_personal_phone = (TextView) rootView.findViewById(R.id.tv_personal_phone);
		tv_personal_phone.setOnClickListener(mOnClickListener);
		tv_personal_phone2 = (TextView) rootView.findViewById(R.id.tv_personal_phone2);
		tv_personal_phone2.setOnClickListener(mOnClickListener);
		tv_personal_area = (TextView) rootView.findViewById(R.id.tv_personal_area);
		
		rl_order_all = (RelativeLayout) rootView.findViewById(R.id.rl_order_all);
		rl_order_all.setOnClickListener(mOnClickListener);
		tv_more = (TextView) rootView.findViewById(R.id.tv_more);
		tv_order_type_1 = (TextView) rootView.findViewById(R.id.tv_order_type_1);
		tv_order_type_1.setOnClickListener(mOnClickListener);
		view_order_type_1_dot = rootView.findViewById(R.id.view_order_type_1_dot);
		tv_order_type_2 = (TextView) rootView.findViewById(R.id.tv_order_type_2);
		tv_order_type_2.setOnClickListener(mOnClickListener);
		view_order_type_2_dot = rootView.findViewById(R.id.view_order_type_2_dot);
		tv_order_type_3=(TextView)rootView.findViewById(R.id.tv_order_type_3);
		tv_order_type_3.setOnClickListener(mOnClickListener);
		vp_order = (ViewPager)rootView.findViewById(R.id.vp_order);
		rg_dot = (RadioGroup) rootView.findViewById(R.id.rg_dot);
		
		rl_p_address=(RelativeLayout)rootView.findViewById(R.id.rl_p_address);
		rl_p_address.setOnClickListener(mOnClickListener);
		rl_p_cang=(RelativeLayout)rootView.findViewById(R.id.rl_p_cang);
		rl_p_cang.setOnClickListener(mOnClickListener);
		rl_p_coupon=(RelativeLayout)rootView.findViewById(R.id.rl_p_coupon);
		rl_p_coupon.setOnClickListener(mOnClickListener);
		iv_3=(ImageView)rootView.findViewById(R.id.iv_3);
		rl_p_share=(RelativeLayout)rootView.findViewById(R.id.rl_p_share);
		rl_p_share.setOnClickListener(mOnClickListener);
		rl_p_faq=(RelativeLayout)rootView.findViewById(R.id.rl_p_faq);
		rl_p_faq.setOnClickListener(mOnClickListener);
		rl_p_feedback=(RelativeLayout)rootView.findViewById(R.id.rl_p_feedback);
		rl_p_feedback.setOnClickListener(mOnClickListener);
		rl_p_good=(RelativeLayout)rootView.findViewById(R.id.rl_p_good);
		rl_p_good.setOnClickListener(mOnClickListener);
		rl_p_check=(RelativeLayout)rootView.findViewById(R.id.rl_p_check);
		rl_p_check.setOnClickListener(mOnClickListener);
		iv_p_check_tag=(ImageView)rootView.findViewById(R.id.iv_p_check_tag);
		// Hidden until showRedDot sees a category of type "10" in the server response.
		iv_p_check_tag.setVisibility(View.GONE);
		
		// Container that showPersonalPic clears and refills with banner images.
		ll_pic = (LinearLayout) rootView.findViewById(R.id.ll_pic);
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		SettingManager settingManager = ((BaseActivity) activity).myApp
				.getSettingManager();
		// TextUtils.isEmpty treats both a null and an empty token as logged out.
		isLogin = !TextUtils.isEmpty(settingManager.getLoginModel().user_token);
		if (isLogin) {
			tv_personal_phone.setVisibility(View.VISIBLE);
			tv_personal_phone2.setVisibility(View.GONE);
			
			// The display name is preferred, and the phone number is shown only when the name is
			// empty.
			if (!TextUtils.isEmpty(settingManager.getLoginModel().user_name)) {
				tv_personal_phone.setText(settingManager.getLoginModel().user_name);
			} else {
				tv_personal_phone.setText(settingManager.getLoginModel().user_phone);
			}
			
			if (!TextUtils.isEmpty(settingManager.getLoginModel().user_area)) {
				tv_personal_area.setVisibility(View.VISIBLE);
				tv_personal_area.setText(settingManager.getLoginModel().user_area);	
			} else {
				tv_personal_area.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(settingManager.getLoginModel().user_img)) {
				((BaseActivity) activity).mImageLoaderUtils.displayImage(
						settingManager.getLoginModel().user_img, iv_personal_head);
			}else{
				iv_personal_head.setImageResource(R.drawable.ic_head_default);
			}
		} else {
			tv_personal_phone2.setVisibility(View.VISIBLE);
			tv_personal_phone.setVisibility(View.GONE);
			tv_personal_area.setVisibility(View.GONE);
			// Logged-out users get no order strip. A later showCurrentPager call can make the
			// pager visible again if the server still returns orders.
			vp_order.setVisibility(View.GONE);
			rg_dot.setVisibility(View.GONE);

			iv_personal_head.setImageResource(R.drawable.ic_head_default);
		}
		
		// Reset on every resume, so the update tag reappears only if the fresh response below
		// contains category "10". The personal-data request then starts with no progress dialog
		// and is not cancelable.
		iv_p_check_tag.setVisibility(View.GONE);
		
		//异步请求个人中心数据
		new PersonalDataAsyncTask(activity, false, false).execute();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (gotoMarketDialog!=null && gotoMarketDialog.isShowing()) {
			gotoMarketDialog.dismiss();
		}
	}

	/**
	 * Turns the order list into pager pages. Each order gets one item_vp_p_order view, tagged for
	 * the detail and trace clicks, plus one RadioButton dot in rg_dot. A new adapter is attached
	 * on every call. A null or empty list hides both the pager and the dots. The caller passes at
	 * most 10 orders.
	 */
	private void showCurrentPager(List<PersonOrder> list) {

		if (list != null && list.size() != 0) {
			vp_order.setVisibility(View.VISIBLE);
			List<View> pageViews = new ArrayList<View>();
			// Dots are rebuilt on every refresh, so the old ones must go first. Otherwise each
			// resume would append another set and the dot indexes would no longer match the pages.
			if (rg_dot.getChildCount() != 0) {
				rg_dot.removeAllViews();
			}
			// With a single order there is nothing to page through. The dots are hidden and the
			// pager gets a fixed 130dp height with 10dp side margins. These are FrameLayout
			// params, so the pager is expected to sit in a FrameLayout.
			if (list.size() == 1) {
				rg_dot.setVisibility(View.GONE);
				android.widget.FrameLayout.LayoutParams linear = new android.widget.FrameLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MyUtils.dip2px(activity, 130));
				linear.leftMargin = MyUtils.dip2px(activity, 10);
				linear.rightMargin = MyUtils.dip2px(activity, 10);
				vp_order.setLayoutParams(linear);
			}
			for (int i = 0; i < list.size(); i++) {
				View vPager = LayoutInflater.from(activity).inflate(
						R.layout.item_vp_p_order, null);
				PersonOrder personOrder = list.get(i);

				// The order id string is read back and cast to String by mOnOrderDetailClick.
				vPager.setTag(personOrder.order_id);
				vPager.setOnClickListener(mOnOrderDetailClick);

				ImageView iv_drug_1 = (ImageView) vPager.findViewById(R.id.iv_drug_1);
				ImageView iv_drug_2 = (ImageView) vPager.findViewById(R.id.iv_drug_2);

				// At most two product thumbnails are shown and any further images are ignored.
				// image_arr must be non-null, because size() is called on it directly.
				if (personOrder.image_arr.size()==0) {
					iv_drug_1.setVisibility(View.GONE);
					iv_drug_2.setVisibility(View.GONE);
				} else if (personOrder.image_arr.size()==1) {
					iv_drug_1.setVisibility(View.VISIBLE);
					iv_drug_2.setVisibility(View.GONE);
					((BaseActivity) activity).myApp.getImageLoaderUtils()
							.displayImage(
									personOrder.image_arr.get(0).image_url,
									iv_drug_1);
				} else {
					iv_drug_1.setVisibility(View.VISIBLE);
					iv_drug_2.setVisibility(View.VISIBLE);
					((BaseActivity) activity).myApp.getImageLoaderUtils()
							.displayImage(
									personOrder.image_arr.get(0).image_url,
									iv_drug_1);
					((BaseActivity) activity).myApp.getImageLoaderUtils()
							.displayImage(
									personOrder.image_arr.get(1).image_url,
									iv_drug_2);
				}
				RelativeLayout rl_horseman_state = (RelativeLayout) vPager.findViewById(R.id.rl_horseman_state);
				// The rider row appears only when there is a rider image. It is clickable only
				// when horseman_can_track is exactly "1", and it carries the whole PersonOrder for
				// mOnOrderTraceClick.
				if (TextUtils.isEmpty(personOrder.horseman_image)) {
					rl_horseman_state.setVisibility(View.GONE);
				} else {
					rl_horseman_state.setVisibility(View.VISIBLE);
					if ("1".equals(personOrder.horseman_can_track)) {
						rl_horseman_state.setTag(personOrder);
						rl_horseman_state.setOnClickListener(mOnOrderTraceClick);
					}
				}
				ImageView iv_horseman_img = (ImageView) vPager.findViewById(R.id.iv_horseman_img);
				((BaseActivity) activity).myApp.getImageLoaderUtils()
						.displayImage(personOrder.horseman_image,
								iv_horseman_img);
				TextView tv_horseman_state = (TextView) vPager.findViewById(R.id.tv_horseman_state);
				tv_horseman_state
						.setText(personOrder.horseman_state_info);
				// 送药状态
				TextView tv_delivery_state = (TextView) vPager.findViewById(R.id.tv_delivery_state);
				tv_delivery_state.setText(personOrder.order_state_show);
				
				// 剩余时间提示
				TextView tv_order_reside_time_info = (TextView) vPager.findViewById(R.id.tv_order_reside_time_info);
				TextView tv_order_reside_time = (TextView) vPager.findViewById(R.id.tv_order_reside_time);
				
				// INVISIBLE rather than GONE keeps the space reserved, so the card layout does not
				// shift when there is no remaining time.
				if (TextUtils.isEmpty(personOrder.residue_time_show)) {
					tv_order_reside_time_info.setVisibility(View.INVISIBLE);
					tv_order_reside_time.setVisibility(View.INVISIBLE);
				} else {
					tv_order_reside_time_info.setVisibility(View.VISIBLE);
					tv_order_reside_time.setVisibility(View.VISIBLE);
					
					tv_order_reside_time.setText(personOrder.residue_time_show);						
				}	

				// 下单时间
				TextView tv_order_time = (TextView) vPager.findViewById(R.id.tv_order_time);
				tv_order_time.setText(personOrder.place_order_time);
				pageViews.add(vPager);

				// 代表页卡的小点
				RadioButton radioButton = new RadioButton(getActivity());
				// The dots are 20x20 raw pixels with a 12px right margin, not dp, so they look
				// smaller on denser screens.
				radioButton.setLayoutParams(new RadioGroup.LayoutParams(20, 20));
				RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) radioButton
						.getLayoutParams();
				lp.rightMargin = 12;
				radioButton.setLayoutParams(lp);
				radioButton.setBackgroundResource(R.drawable.rb_select_gray);
				// A transparent button drawable removes the default radio circle, leaving only the
				// rb_select_gray background to show the checked state.
				radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

				rg_dot.addView(radioButton);
			}
			if (rg_dot.getChildCount() != 0) {
				// Clicking the first dot marks page 0 as current. onPageSelected is not fired for
				// the initial page, so without this no dot would be checked until the first swipe.
				rg_dot.getChildAt(0).performClick();
			}
			
			OrderPagerAdapter orderPagerAdapter = new OrderPagerAdapter(
					pageViews);
			// 25px gap between pages, and up to 3 pages kept attached on each side of the current
			// one.
			vp_order.setPageMargin(25);
			vp_order.setOffscreenPageLimit(3);
			vp_order.addOnPageChangeListener(mOnPageChangeListener);
			vp_order.setAdapter(orderPagerAdapter);
		} else {
			vp_order.setVisibility(View.GONE);
			rg_dot.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the server's per-category counts, all strings, onto badges. Types 1 and 7 toggle order
	 * dots, 5 sets the message icon, 6 the coupon icon, 9 the "more" label, and 10 shows the
	 * update tag. Types 5, 6 and 7 also decide the badge on MainTabActivity's tab. Example:
	 * [{5,"3"},{6,"0"}] gives the message icon with a dot, a plain coupon icon, and isShow=true,
	 * so the tab badge is shown. The list must be non-null, and the host must be a
	 * MainTabActivity.
	 */
	private void showRedDot(List<CategoryCountOrder> categoryCountOrder) {
		boolean isShow = false;
		for (int i = 0; i < categoryCountOrder.size(); i++) {
			CategoryCountOrder cco = categoryCountOrder.get(i);			
			switch (cco.order_type) {
			case "1":
				// An exact string compare: only "0" clears the badge, so "", "00" or any other
				// text counts as non-zero. order_count must be non-null here.
				if (cco.order_count.equals("0")) {
					view_order_type_1_dot.setVisibility(View.GONE);
				} else {
					view_order_type_1_dot.setVisibility(View.VISIBLE);
				}
				break;
			case "2":
				break;
			case "3":
				break;
			case "4":
				break;
			case "5":// 消息
				if (cco.order_count.equals("0")) {
					iv_personal_xiaoxi.setImageResource(R.drawable.ic_xiaoxi_no);
				} else {
					iv_personal_xiaoxi.setImageResource(R.drawable.ic_xiaoxi_yes);
					isShow = true;
				}
				break;
			case "6":// 优惠券
				if (cco.order_count.equals("0")) {
					iv_3.setImageResource(R.drawable.ic_p_coupon);
				} else {
					isShow = true;
					iv_3.setImageResource(R.drawable.ic_p_coupon_dot);
				}
				break;
			case "7":
				if (cco.order_count.equals("0")) {
					view_order_type_2_dot.setVisibility(View.GONE);
				} else {
					view_order_type_2_dot.setVisibility(View.VISIBLE);
					isShow = true;
				}
				break;
			case "8":
				break;
			case "9":
				// For type 9, the count text is shown verbatim in red. An empty value restores the
				// default gray "more" label.
				if (!TextUtils.isEmpty(cco.order_count)) {
					tv_more.setText(cco.order_count);	
					tv_more.setTextColor(getResources().getColor(R.color.text_red));
				} else {
					tv_more.setText("更多 >");
					tv_more.setTextColor(getResources().getColor(R.color.text_gray_999));
				}			
				break;
			// The entry's presence alone triggers the tag, and its count is ignored.
			case "10":
				// 显示检查更新标记
				iv_p_check_tag.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

		// Only types 5, 6 and 7 can set isShow. A non-zero type 1 lights its own dot but does not
		// light the tab badge.
		if (isShow) {
			((MainTabActivity) activity).tv_main_personal_red.setVisibility(View.VISIBLE);
		} else {
			((MainTabActivity) activity).tv_main_personal_red.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds one full-width banner per item. A null or empty list returns before clearing, so the
	 * previous banners stay on screen. Each image is screen width minus 30px wide and that width
	 * divided by the item's aspect ratio tall. Example: a 1080px screen and ratio 2.0 give
	 * 1050x525.
	 */
	private void showPersonalPic(List<PersonalPicItem> list) {
		if (list == null ||list.size() == 0) {
			return;
		}
		
		ll_pic.removeAllViews();
		
		for (int i = 0; i < list.size(); i++) {
			PersonalPicItem picItem = list.get(i);
			
			ImageView iv = new ImageView(activity);
			
			LinearLayout.LayoutParams linear=new LinearLayout.LayoutParams(
					MyUtils.getScreenWidth(activity) - 30,
					(int) ((double) (MyUtils.getScreenWidth(activity) - 30) / picItem.getAspectRatio()));				
			linear.topMargin = 15;
			linear.gravity = Gravity.CENTER_HORIZONTAL;
			iv.setLayoutParams(linear);
			
			// FIT_XY stretches the bitmap into the computed box, so the on-screen proportions come
			// from the server's aspect ratio, not from the downloaded image.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			((BaseActivity) activity).myApp.getImageLoaderUtils().displayImage(picItem.image_url, iv);
			// The item is read back by mOnPersonalPicClickListener to decide what the tap does.
			iv.setTag(picItem);
			iv.setOnClickListener(mOnPersonalPicClickListener);
			ll_pic.addView(iv);
		}
	}

	/**
	 * Pages are built up front and never recreated. instantiateItem attaches the prebuilt view and
	 * returns that same view as the page key, which is why isViewFromObject can compare by
	 * identity. destroyItem only detaches the view, so it can be added again later.
	 */
	class OrderPagerAdapter extends PagerAdapter {

		private List<View> mViewList;

		public OrderPagerAdapter(List<View> mViewList) {
			this.mViewList = mViewList;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView((View) mViewList.get(position));

			return mViewList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView(mViewList.get(position));

		}

		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * Keeps the checked dot in step with swipes. getChildAt(i) relies on showCurrentPager adding
	 * exactly one dot per page, in page order.
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int i) {

			rg_dot.getChildAt(i).performClick();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Banner taps branch on image_go_type. "0" runs the same invite flow as the share row, "1"
	 * opens the item's web page with its title, and any other value does nothing.
	 */
	private View.OnClickListener mOnPersonalPicClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			PersonalPicItem item = (PersonalPicItem) v.getTag();
			
			if ("0".equals(item.image_go_type)) {
				// A WeChat authorization is requested only when the user is logged in, the
				// account's ykd_bind_state is "0", and the WeChat package is installed. In every
				// other case the share data is fetched directly.
				if (isLogin
						&& "0".equals(((BaseActivity) activity).myApp
								.getSettingManager().getLoginModel().ykd_bind_state)
						&& MyUtils.checkApkExist(activity, "com.tencent.mm")) {
					BaseActivity.mWxAuthType = 103;
					
					IWXAPI api = WXAPIFactory.createWXAPI(activity,
							"YOUR_WECHAT_APP_ID", true);
					api.registerApp("YOUR_WECHAT_APP_ID");
					
					SendAuth.Req req = new SendAuth.Req();
					// Asks for the user-info scope. The SDK returns the state string with the
					// authorization reply.
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_camoreykd";
					api.sendReq(req);
				} else {
					exeAsyncTask(new FirstSharedAsyncTask(activity, true, true));
				}
			} else if ("1".equals(item.image_go_type)) {
				GoToActivityUtils.gotoWeb(activity, item.image_go_weburl,item.image_go_webname);
			}
		}

		
	};

	/**
	 * Reads the order id that showCurrentPager stored as the page's tag.
	 */
	private View.OnClickListener mOnOrderDetailClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String orderID = (String) v.getTag();
			GoToActivityUtils.gotoOrderDetails(activity, orderID);
		}
	};

	/**
	 * Reads the PersonOrder that showCurrentPager attached only to trackable rider rows.
	 */
	private View.OnClickListener mOnOrderTraceClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PersonOrder personOrder = (PersonOrder) v.getTag();
			GoToActivityUtils.gotoTraceLoaction(activity, personOrder.order_id, personOrder.horseman_name,personOrder.horseman_phone);
		}
	};
	
	/**
	 * Dispatches every wired view by comparing ids in turn, and an unmatched id does nothing.
	 * Account features log an analytics event where one is set, then open their screen only when
	 * isLogin is true. Otherwise they open login instead.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (iv_personal_xiaoxi.getId() == v.getId()) {// 消息列表
				if (isLogin) {
					mUmengAnalyticsManager.onEvent(activity, "personage_message");	
					GoToActivityUtils.gotoMassageList(activity);
				} else {
					GoToActivityUtils.gotoLogin(activity);
				}
				
			} else if (iv_personal_setting.getId() == v.getId()) {// 设置
				GoToActivityUtils.gotoSettingActivity(activity);
			} else if (iv_personal_head.getId() == v.getId() ||
					tv_personal_phone.getId() == v.getId()) {// 个人信息
				if (isLogin) {
					GoToActivityUtils.gotoPersonDataActivity(activity);				
				} else {
					GoToActivityUtils.gotoLogin(activity);	
				}
			} else if (tv_personal_phone2.getId() == v.getId()) {// 登录
				GoToActivityUtils.gotoLogin(activity);
			} else if (rl_order_all.getId() == v.getId()) {
				if (isLogin) {
					mUmengAnalyticsManager.onEvent(activity, "personage_all");	
					GoToActivityUtils.gotoSelectOrder(activity);	
				} else {
					GoToActivityUtils.gotoLogin(activity);	
				}
			} else if (tv_order_type_1.getId() == v.getId()) {
				if (isLogin) {
					GoToActivityUtils.gotoSelectOrder(activity, "1");
				} else {
					GoToActivityUtils.gotoLogin(activity);	
				}
			} else if (tv_order_type_2.getId() == v.getId()) {
				if (isLogin) {
					GoToActivityUtils.gotoSelectOrder(activity, "2");
				} else {
					GoToActivityUtils.gotoLogin(activity);	
				}
			} else if (tv_order_type_3.getId() == v.getId()) {
				if (isLogin) {
					GoToActivityUtils.gotoSelectOrder(activity, "3");
				} else {
					GoToActivityUtils.gotoLogin(activity);	
				}
			} else if (rl_p_address.getId() == v.getId()) {// 收货地址
				if (isLogin) {
					mUmengAnalyticsManager.onEvent(activity, "personage_address");	
					GoToActivityUtils.gotoSelectAddress(activity);
				} else {
					GoToActivityUtils.gotoLogin(activity);
				}
			} else if (rl_p_cang.getId() == v.getId()) {// 我的收藏
				if (isLogin) {
					mUmengAnalyticsManager.onEvent(activity, "personage_collect");	
					GoToActivityUtils.gotoSelectCollect(activity);	
				} else {
					GoToActivityUtils.gotoLogin(activity);
				}
			} else if (rl_p_coupon.getId() == v.getId()) {// 优惠券
				if (isLogin) {
					// The coupon tap is recorded on the current page's key-click log before the
					// analytics event is sent.
					getOnResumePage().addPageKeyClick("个人中心查看优惠卷");
					mUmengAnalyticsManager.onEvent(activity, "personage_gift_certificate");
					GoToActivityUtils.gotoDiscountCoupon(activity,"1");
				} else {
					GoToActivityUtils.gotoLogin(activity);	
					// Only the coupon row opens login with a custom transition.
					activity.overridePendingTransition( R.anim.address_up_in,R.anim.delay_out);
				}
			} else if (rl_p_share.getId() == v.getId()) {// 邀请好友
				mUmengAnalyticsManager.onEvent(activity, "first_invite_friend");
				// The same three-way check and fallback as the banner click with image_go_type
				// "0".
				if (isLogin
						&& "0".equals(((BaseActivity) activity).myApp
								.getSettingManager().getLoginModel().ykd_bind_state)
						&& MyUtils.checkApkExist(activity, "com.tencent.mm")) {
					BaseActivity.mWxAuthType = 103;
					
					IWXAPI api = WXAPIFactory.createWXAPI(activity,
							"YOUR_WECHAT_APP_ID", true);
					api.registerApp("YOUR_WECHAT_APP_ID");
					
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_camoreykd";
					api.sendReq(req);
				} else {
					exeAsyncTask(new FirstSharedAsyncTask(activity, true, true));
				}
			} else if (rl_p_faq.getId() == v.getId()) {// 常见问题
				mUmengAnalyticsManager.onEvent(activity, "personage_faq");
				// Runs with a cancelable progress dialog. The result opens the FAQ web page only
				// if the server returns a URL.
				new CommonProblemAsyncTask(activity, false, true).execute();
			} else if (rl_p_feedback.getId() == v.getId()) {// 意见反馈
				if (isLogin) {
					mUmengAnalyticsManager.onEvent(activity, "personage_feedback");
					GoToActivityUtils.gotoFeedback(activity);
				} else {
					GoToActivityUtils.gotoLogin(activity);
				}
				
			} else if (rl_p_good.getId() == v.getId()) {// 给我好评
				// Does nothing when no app store is installed. The null-or-not-showing check stops
				// a second dialog from opening over one already on screen.
				if (MyUtils.isContainMarket(activity)) {
					if (gotoMarketDialog == null||!gotoMarketDialog.isShowing()) {
						gotoMarketDialog = MyUtils.showGotoMarketDialog(activity);
					}
				}								
			} else if (rl_p_check.getId() == v.getId()) {// 检查更新
				mUmengAnalyticsManager.onEvent(activity, "personage_update");
				// The update check runs only when ROOT_URL equals this fixed server address.
				// Otherwise the tap only records the analytics event.
				if (MyConstants.MyPath.ROOT_URL
						.equals("http://shop.example")) {
					new CheckAppAsyncTask(activity, true, false).execute();
				}
			} 
		}
	};

	/**
	 * Returns false so touches on this fragment are never consumed here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	/**
	 * Posts the "personal_data" request and parses the reply into PersonalDataResponse. onResume
	 * runs it without a progress dialog.
	 */
	class PersonalDataAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		public PersonalDataAsyncTask(Context context, Boolean showDialog,
				Boolean cancelable) {
			super(context, showDialog, cancelable);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			
			PersonalDataRequest request = new PersonalDataRequest();
			
			return HttpClientUtils.doPostSubmit(
					((BaseActivity) activity).myApp, "personal_data", request,
					PersonalDataResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			// isSuccess is set by NetWorkAsyncTask. The instanceof check also filters out null or
			// error results before any field is read.
			if (isSuccess && result instanceof PersonalDataResponse) {
				PersonalDataResponse response = (PersonalDataResponse) result;
				
				List<PersonOrder> personOrderList = response.result_json.person_order;
				List<PersonOrder> newList = null;
				// Only the 10 newest-listed orders are paged. Example: 14 orders give subList(0,
				// 10), a view over the first ten. person_order must be non-null.
				if (personOrderList.size() > 10) {
					newList = personOrderList.subList(0, 10);
				} else {
					newList = personOrderList;
				}
				
				// The pager is built first, then the badges and the banners. Each step reads its
				// own part of result_json independently.
				showCurrentPager(newList);
				
				List<CategoryCountOrder> categoryCountOrder = response.result_json.category_count;
				showRedDot(categoryCountOrder);
				List<PersonalPicItem> person_pic = response.result_json.pic_arr;
				showPersonalPic(person_pic);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Posts "common_problem" and opens the returned FAQ page in the in-app web view.
	 */
	class CommonProblemAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		public CommonProblemAsyncTask(Context context, Boolean showDialog,
				Boolean cancelable) {
			super(context, showDialog, cancelable);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			
			CommonProblemRequest request = new CommonProblemRequest();
			
			return HttpClientUtils.doPostSubmit(
					((BaseActivity) activity).myApp, "common_problem", request,
					CommonProblemResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			if (isSuccess && result instanceof CommonProblemResponse) {
				CommonProblemResponse response = (CommonProblemResponse) result;

				// An empty or null cp_url means nothing opens and the tap has no visible result.
				if (!TextUtils.isEmpty(response.result_json.cp_url)) {
					GoToActivityUtils.gotoWeb(activity, response.result_json.cp_url, response.result_json.cp_title, null, "1", true);
				}
			}
		}

		@Override
		protected void onCancelled() {
		}
	}
	
	/**
	 * Posts "first_shared" to get the list of share entries for the invite-friends flow. It is
	 * started from the share row and from banners of type "0".
	 */
	class FirstSharedAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		public FirstSharedAsyncTask(Context context, Boolean showDialog,
				Boolean cancelable) {
			super(context, showDialog, cancelable);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			
			FirstSharedRequest request = new FirstSharedRequest();
			
			return HttpClientUtils.doPostSubmit(
					((BaseActivity) activity).myApp, "first_shared", request,
					FirstSharedResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			if (isSuccess && result instanceof FirstSharedResponse) {
				FirstSharedResponse response = (FirstSharedResponse) result;
				
				// A reply without a list is ignored.
				if (response.result_json == null) return;
				
				for (int i = 0, j = response.result_json.size(); i < j; i++) {
					FirstShared firstShared = response.result_json.get(i);
					// Only the first entry with shared_type "4" is used. Its URL is logged and
					// opened, and the full list is passed along as a Serializable for the web
					// page. If no entry has type "4", nothing happens. shared_type must be
					// non-null.
					if (firstShared.shared_type.equals("4")) {
						getOnResumePage().addPageKeyClick("邀请好友", firstShared.shared_url, "4");
						
						GoToActivityUtils.gotoWeb(activity, firstShared.shared_url, "邀请好友", (Serializable) response.result_json);
						break;
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Posts "check_app" and either offers an update or reports that the app is current.
	 */
	class CheckAppAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		public CheckAppAsyncTask(Context context, Boolean showDialog,
				Boolean cancelable) {
			super(context, showDialog, cancelable);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			
			CheckAppRequest request = new CheckAppRequest();
			
			return HttpClientUtils.doPostSubmit(
					((BaseActivity) activity).myApp, "check_app", request,
					CheckAppResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			if (isSuccess && result instanceof CheckAppResponse) {
				CheckAppResponse response = (CheckAppResponse) result;
				
				// Only an is_update of exactly "1" shows UpdateManager's dialog with the server
				// message and download URL. Any other value, including "0" or "", shows the
				// up-to-date toast.
				if (response.result_json.is_update.equals("1")) {
					// 需要更新
					UpdateManager.showNoticeDialog(activity,response.result_json.message, response.result_json.update_url);
					
				} else {
					MyUtils.showToast("已是最新版本");	
				}
			}
		}

		@Override
		protected void onCancelled() {
		}
	}
}
