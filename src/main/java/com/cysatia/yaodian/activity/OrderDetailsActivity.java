/*
 * Shows one order's details, looked up by the id passed in the launching intent. onCreate reads
 * that id and binds the views; every onResume sends a details_order_new request. A successful
 * reply replaces mListOrder, and updateDrugData then redraws the whole screen, calling
 * showOrderState and showPayType along the way. The action buttons start cancel, trace, pay,
 * evaluate and pickup-code flows. Item rows fetch the drug and then open its detail page. The
 * bottom image and the floating icon open web pages or a share dialog. All handlers read the
 * shared mListOrder, so the views bound in initView must exist before any response is applied.
 */
package com.cysatia.yaodian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.manager.third.UmengSharedManager;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.FirstShared;
import com.cysatia.yaodian.model.GoWebFloatingWindow;
import com.cysatia.yaodian.model.ListOrder;
import com.cysatia.yaodian.model.PersonalPicItem;
import com.cysatia.yaodian.model.SubmitOrder;
import com.cysatia.yaodian.model.request.CancelOrderRequest;
import com.cysatia.yaodian.model.request.DetailsOrderNewRequest;
import com.cysatia.yaodian.model.request.DrugRequest;
import com.cysatia.yaodian.model.request.FirstSharedRequest;
import com.cysatia.yaodian.model.response.CancelOrderResponse;
import com.cysatia.yaodian.model.response.DetailsOrderNewResponse;
import com.cysatia.yaodian.model.response.DrugResponse;
import com.cysatia.yaodian.model.response.FirstSharedResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.io.Serializable;

public class OrderDetailsActivity extends BaseActivity {
	/**
	 * Read from the "order_id" intent extra. It is used as the details request key, as the
	 * displayed order number, and as the id handed to the evaluate, pickup-code and pay screens.
	 */
	private String order_id;
	/**
	 * Handed to exeAsyncTask together with mOnRefreshLicstener whenever the details request is
	 * sent.
	 */
	private LinearLayout ll_async;
	private TextView tv_order_state_title, tv_order_state_info,
			tv_item_state_cancle, tv_item_state_trace, tv_item_state_evaluate,
			tv_item_state_pickupcode, tv_item_state_pay, tv_order_detail_id,
			tv_order_detail_submit_time, tv_order_details_xangxidizhi,
			tv_order_details_dianhua, tv_order_details_tag,
			tv_order_details_name, tv_order_details_zonge, tv_order_drug_count,
			tv_order_details_yunfei, tv_order_details_heji,
			tv_item_order_details_xiandan_time,
			tv_item_order_details_peisong_time,
			tv_item_order_details_qianshou_time, tv_item_order_details_pharmacy,
			tv_item_order_details_remark, tv_item_order_details_refuse,
			tv_order_details_fanxian_price, tv_order_details_coupon_deduction,
			tv_order_details_pay_type, tv_obtain_pharmacy_name,
			tv_obtain_pharmacy_add, tv_refund_info;

	private RelativeLayout rl_order_details_drug_click, rl_obtain_pharmacy;
	private LinearLayout ll_order_other_info,
			ll_order_details_common_jiesuan, ll_order_combo_drug_donation,ll_app_back;
	private ImageView iv_order_details_img, iv_order_other_arrow, iv_botton,
			iv_share;
	private TextView tv_order_detail_open, tv_order_detail_close;
	private RelativeLayout rl_order_other, rl_order_address;

	/**
	 * Starts as an empty instance rather than null, and each successful details reply replaces it
	 * wholesale. onPostExecute never stores a null here, because it returns early when result_json
	 * is null.
	 */
	private ListOrder mListOrder = new ListOrder();
	/**
	 * Created by the cancel button. It is dismissed when a cancel request fails or when the
	 * activity is destroyed.
	 */
	private Dialog mCancelDialog;

	private ScrollView sv_content;

	/**
	 * Recomputed in updateDrugData from order_collect. showOrderState reads it to hide the trace
	 * button, so it must be set before showOrderState runs.
	 */
	private boolean is_obtain_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only reads the intent. The layout is bound next, and no request is sent until onResume.
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume sends a fresh details request, so changes made on the pay, cancel or
		// evaluate screens show up when the user comes back.
		initControl();
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when its activity is destroyed leaks its window, so it is closed
		// before the superclass teardown.
		if (mCancelDialog != null && mCancelDialog.isShowing()) {
			mCancelDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * This method only switches buttons on, apart from the trace and refund overrides below. It
	 * relies on updateDrugData having set all five action buttons to GONE first; called on its
	 * own, it would leave buttons from an earlier reply visible.
	 */
	private void showOrderState() {
		tv_order_state_title.setText(mListOrder.order_state_title);
		tv_order_state_info.setText(mListOrder.order_state_info);

		// Maps order_type to buttons. "1" shows cancel, plus trace for business orders. "2", "4"
		// and "5" show trace. "3" shows evaluate and trace. "6" to "10" show nothing. "11" shows
		// cancel and pickup code. "12" shows pickup code. Trace appears only while
		// show_order_track is empty or "0".
		if (mListOrder.order_type.equals("1")) {
			tv_item_state_cancle.setVisibility(View.VISIBLE);
			if ("1".equals(mListOrder.is_business)
					&& (TextUtils.isEmpty(mListOrder.show_order_track) || "0"
							.equals(mListOrder.show_order_track))) {
				tv_item_state_trace.setVisibility(View.VISIBLE);
			}
		} else if (mListOrder.order_type.equals("2")) {
			if (TextUtils.isEmpty(mListOrder.show_order_track)
					|| "0".equals(mListOrder.show_order_track)) {
				tv_item_state_trace.setVisibility(View.VISIBLE);
			}
		} else if (mListOrder.order_type.equals("3")) {
			tv_item_state_evaluate.setVisibility(View.VISIBLE);
			// This label is compared again in the click handler to choose between viewing and
			// writing an evaluation, so both places must use the same text.
			if (mListOrder.is_finish.equals("1")) {
				tv_item_state_evaluate.setText("查看评价");
			} else {
				tv_item_state_evaluate.setText("评价");
			}
			if (TextUtils.isEmpty(mListOrder.show_order_track)
					|| "0".equals(mListOrder.show_order_track)) {
				tv_item_state_trace.setVisibility(View.VISIBLE);
			}
		} else if (mListOrder.order_type.equals("4")) {
			if (TextUtils.isEmpty(mListOrder.show_order_track)
					|| "0".equals(mListOrder.show_order_track)) {
				tv_item_state_trace.setVisibility(View.VISIBLE);
			}
		} else if (mListOrder.order_type.equals("5")) {
			if (TextUtils.isEmpty(mListOrder.show_order_track)
					|| "0".equals(mListOrder.show_order_track)) {
				tv_item_state_trace.setVisibility(View.VISIBLE);
			}
		} else if (mListOrder.order_type.equals("6")) {
		} else if (mListOrder.order_type.equals("7")) {
		} else if (mListOrder.order_type.equals("8")) {
		} else if (mListOrder.order_type.equals("9")) {
		} else if (mListOrder.order_type.equals("10")) {
		} else if (mListOrder.order_type.equals("11")) {
			tv_item_state_cancle.setVisibility(View.VISIBLE);
			tv_item_state_pickupcode.setVisibility(View.VISIBLE);
		} else if (mListOrder.order_type.equals("12")) {
			tv_item_state_pickupcode.setVisibility(View.VISIBLE);
		}

		// 未付款且非在线已付时，显示取消和继续支付
		if ("0".equals(mListOrder.pay_state) && !"1".equals(mListOrder.pattern)) {
			// This overrides the type branches above. For example, a type "2" order with pay_state
			// "0" and pattern "3" loses trace and gains cancel and pay.
			tv_item_state_cancle.setVisibility(View.VISIBLE);
			tv_item_state_trace.setVisibility(View.GONE);
			tv_item_state_pay.setVisibility(View.VISIBLE);
		}

		// Applied last, so self-pickup orders hide trace whatever the type branches chose.
		if (is_obtain_order) {
			tv_item_state_trace.setVisibility(View.GONE);
		}

		// 显示退款信息
		if (TextUtils.isEmpty(mListOrder.refund_info)) {
			tv_refund_info.setVisibility(View.GONE);
		} else {
			tv_refund_info.setVisibility(View.VISIBLE);
			tv_refund_info.setText(mListOrder.refund_info);
		}

	}

	private void initControl() {
		// An empty or missing id sends no request, and the screen keeps its initial hidden
		// sections.
		if (!TextUtils.isEmpty(order_id)) {
			tv_item_state_evaluate.setVisibility(View.GONE);
			// The constructor arguments set cancelable to true and showLoading to false.
			exeAsyncTask(new DetailsOrderNewAsyncTask(mContext, true, false,
					order_id), ll_async, mOnRefreshLicstener);
		}
	}

	private void initData() {
		// This is null when the extra is absent, and initControl then skips loading.
		order_id = getIntent().getStringExtra("order_id");
	}

	private void initView() {
		// Must come before every findViewById call below, which search this layout.
		setContentView(R.layout.activity_order_details);

		sv_content = (ScrollView) findViewById(R.id.sv_content);

		ll_async = (LinearLayout) findViewById(R.id.ll_async);
		ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);

		// The listener calls finish on the first touch event it receives, not on a completed
		// click.
		ll_app_back.setOnTouchListener(mOnBackTouch);

		iv_order_details_img = (ImageView) findViewById(R.id.iv_order_details_img);

		tv_refund_info = (TextView) findViewById(R.id.tv_refund_info);

		tv_order_state_info = (TextView) findViewById(R.id.tv_order_state_info);
		tv_order_state_title = (TextView) findViewById(R.id.tv_order_state_title);

		tv_item_state_cancle = (TextView) findViewById(R.id.tv_item_state_cancle);
		tv_item_state_cancle.setOnClickListener(mOnClickListener);
		tv_item_state_trace = (TextView) findViewById(R.id.tv_item_state_trace);
		tv_item_state_trace.setOnClickListener(mOnClickListener);
		tv_item_state_evaluate = (TextView) findViewById(R.id.tv_item_state_evaluate);
		tv_item_state_evaluate.setOnClickListener(mOnClickListener);
		tv_item_state_pickupcode = (TextView) findViewById(R.id.tv_item_state_pickupcode);
		tv_item_state_pickupcode.setOnClickListener(mOnClickListener);
		tv_item_state_pay = (TextView) findViewById(R.id.tv_item_state_pay);
		tv_item_state_pay.setOnClickListener(mOnClickListener);

		rl_obtain_pharmacy = (RelativeLayout) findViewById(R.id.rl_obtain_pharmacy);
		// Hidden until data arrives. updateDrugData then shows either this pickup block or the
		// address block.
		rl_obtain_pharmacy.setVisibility(View.GONE);
		tv_obtain_pharmacy_name = (TextView) findViewById(R.id.tv_obtain_pharmacy_name);
		tv_obtain_pharmacy_add = (TextView) findViewById(R.id.tv_obtain_pharmacy_add);
		// 显示收货信息
		rl_order_address = (RelativeLayout) findViewById(R.id.rl_order_address);
		rl_order_address.setVisibility(View.GONE);
		tv_order_details_xangxidizhi = (TextView) findViewById(R.id.tv_order_details_xangxidizhi);
		tv_order_details_dianhua = (TextView) findViewById(R.id.tv_order_details_dianhua);
		tv_order_details_tag = (TextView) findViewById(R.id.tv_order_details_tag);
		tv_order_details_name = (TextView) findViewById(R.id.tv_order_details_name);
		tv_order_detail_id = (TextView) findViewById(R.id.tv_order_detail_id);
		tv_order_detail_submit_time = (TextView) findViewById(R.id.tv_order_detail_submit_time);
		// 展开开关
		rl_order_details_drug_click = (RelativeLayout) findViewById(R.id.rl_order_details_drug_click);
		rl_order_details_drug_click.setOnClickListener(mOnClickListener);
		tv_order_detail_open = (TextView) findViewById(R.id.tv_order_detail_open);
		tv_order_detail_close = (TextView) findViewById(R.id.tv_order_detail_close);

		rl_order_other = (RelativeLayout) findViewById(R.id.rl_order_other);
		rl_order_other.setOnClickListener(mOnClickListener);
		iv_order_other_arrow = (ImageView) findViewById(R.id.iv_order_other_arrow);
		ll_order_other_info = (LinearLayout) findViewById(R.id.ll_order_other_info);
		// 商品明细
		ll_order_combo_drug_donation = (LinearLayout) findViewById(R.id.ll_order_combo_drug_donation);
		// 提示
		tv_item_order_details_pharmacy = (TextView) findViewById(R.id.tv_item_order_details_pharmacy);
		tv_item_order_details_remark = (TextView) findViewById(R.id.tv_item_order_details_remark);
		tv_item_order_details_xiandan_time = (TextView) findViewById(R.id.tv_item_order_details_xiandan_time);
		tv_item_order_details_peisong_time = (TextView) findViewById(R.id.tv_item_order_details_peisong_time);
		tv_item_order_details_qianshou_time = (TextView) findViewById(R.id.tv_item_order_details_qianshou_time);
		tv_item_order_details_refuse = (TextView) findViewById(R.id.tv_item_order_details_refuse);
		// 结算信息
		ll_order_details_common_jiesuan = (LinearLayout) findViewById(R.id.ll_order_details_common_jiesuan);
		// Kept hidden until updateDrugData fills the amounts.
		ll_order_details_common_jiesuan.setVisibility(View.GONE);
		tv_order_details_yunfei = (TextView) findViewById(R.id.tv_order_details_yunfei);
		tv_order_details_heji = (TextView) findViewById(R.id.tv_order_details_heji);
		tv_order_details_coupon_deduction = (TextView) findViewById(R.id.tv_order_details_coupon_deduction);
		tv_order_details_fanxian_price = (TextView) findViewById(R.id.tv_order_details_fanxian_price);
		tv_order_details_pay_type = (TextView) findViewById(R.id.tv_order_details_pay_type);
		tv_order_details_zonge = (TextView) findViewById(R.id.tv_order_details_zonge);
		// 共x件商品
		tv_order_drug_count = (TextView) findViewById(R.id.tv_order_drug_count);

		// 图片
		iv_botton = (ImageView) findViewById(R.id.iv_botton);
		iv_share = (ImageView) findViewById(R.id.iv_share);

	}

	/**
	 * Called from the details task after mListOrder is replaced. It first resets the five action
	 * buttons and the header image to GONE, fills every section from mListOrder, and then lets
	 * showOrderState re-enable the buttons that apply.
	 */
	public void updateDrugData() {
		if (mListOrder == null) {
			return;
		}
		tv_item_state_cancle.setVisibility(View.GONE);
		tv_item_state_evaluate.setVisibility(View.GONE);
		tv_item_state_trace.setVisibility(View.GONE);
		tv_item_state_pay.setVisibility(View.GONE);
		tv_item_state_pickupcode.setVisibility(View.GONE);
		iv_order_details_img.setVisibility(View.GONE);
        // The pay button is styled active when either online channel is usable. The channel behind
        // isSupportWx also requires the app with that package id to be installed. The click
        // handler checks the same condition again before opening payment.
        if((mListOrder.isSupportWx()&&MyUtils.checkApkExist(mContext, "com.tencent.mm"))||mListOrder.isSupportAliPay()){
        	tv_item_state_pay.setBackgroundResource(R.drawable.tv_biankuang_bg_red);
        }else{
        	tv_item_state_pay.setBackgroundColor(Color.parseColor("#999999"));
        }
        // Only the exact value "1" marks a self-pickup order; empty, null or any other value means
        // delivery.
        if("1".equals(mListOrder.order_collect)){
        	is_obtain_order = true;
        }else{
        	is_obtain_order = false;
        }
        
		if (is_obtain_order) {
			rl_obtain_pharmacy.setVisibility(View.VISIBLE);
			tv_obtain_pharmacy_name.setText(mListOrder.pharmacy_name);
			tv_obtain_pharmacy_add.setText(mListOrder.pharmacy_address);
			// Pickup orders show the pharmacy in place of the address, and the number gets a
			// pickup prefix.
			tv_order_detail_id.setText("[自提]NO." + order_id);
		} else {
			rl_order_address.setVisibility(View.VISIBLE);
			tv_order_detail_id.setText("NO." + order_id);
			// 订单收货信息
			if (TextUtils.isEmpty(mListOrder.user_label)) {
				tv_order_details_tag.setVisibility(View.GONE);
			} else {
				tv_order_details_tag.setVisibility(View.VISIBLE);
				if ("1".equals(mListOrder.user_label)) {
					tv_order_details_tag.setText("公司");
				} else if ("2".equals(mListOrder.user_label)) {
					tv_order_details_tag.setText("学校");
				} else {
					tv_order_details_tag.setText("家");
				}
			}

			// user_sex "0" appends Mr and "1" appends Ms. Anything else, including null, shows the
			// bare name.
			if ("0".equals(mListOrder.user_sex)) {
				tv_order_details_name.setText(mListOrder.user_name + " 先生");
			} else {
				if ("1".equals(mListOrder.user_sex)) {
					tv_order_details_name.setText(mListOrder.user_name + " 女士");
				} else {
					tv_order_details_name.setText(mListOrder.user_name);
				}
			}

			tv_order_details_dianhua.setText(mListOrder.user_phone);
			// The three parts are joined with no separator.
			tv_order_details_xangxidizhi.setText(mListOrder.getArea()
					+ mListOrder.detail_add + mListOrder.house_number);
		}

		tv_order_detail_submit_time.setText(mListOrder.place_order_time);

		ll_order_details_common_jiesuan.setVisibility(View.VISIBLE);
		 // Amounts are shown as returned by the getters. Cashback and coupon deductions get a
		 // leading minus sign.
		 tv_order_details_zonge.setText("￥"+mListOrder.getOrderMoney());
		tv_order_details_fanxian_price.setText("-￥"
				+ mListOrder.getFanxianPrice());
		tv_order_details_yunfei.setText("￥" + mListOrder.getFreightPrice());
		tv_order_details_coupon_deduction.setText("-￥"
				+ mListOrder.getCouponDeduction());
		tv_order_details_heji.setText("￥" + mListOrder.getPriceCount());

		tv_order_drug_count.setText("共" + mListOrder.drug_count + "件商品");
		// Each resume rebuilds the list. Without clearing it first, rows from the previous reply
		// would pile up below the new ones.
		ll_order_combo_drug_donation.removeAllViews();
		for (int i = 0; i < mListOrder.all_good_arr.size(); i++) {
			Commodity commodity2 = mListOrder.all_good_arr.get(i);
			View mMinxiView;
			mMinxiView = LayoutInflater.from(mContext).inflate(
					R.layout.item_order_minxi_drug, null);
			// The tag carries the Commodity that mOnDrugClickListener reads to get drug_id.
			mMinxiView.setTag(commodity2);
			mMinxiView.setOnClickListener(mOnDrugClickListener);
			ImageView iv_minxi_drug_img = (ImageView) mMinxiView
					.findViewById(R.id.iv_minxi_drug_img);
			mImageLoaderUtils.displayImage(commodity2.pic_path,
					iv_minxi_drug_img);
			TextView tv_minxi_drug_name = (TextView) mMinxiView
					.findViewById(R.id.tv_minxi_drug_name);
			tv_minxi_drug_name.setText(commodity2.product_all_name);
			
			TextView standard = (TextView) mMinxiView
					.findViewById(R.id.tv_minxi_drug_standard);
			// The literal text "null" is treated as missing too. INVISIBLE, rather than GONE,
			// keeps the row's layout space.
			if (TextUtils.isEmpty(commodity2.standard)||"null".equals(commodity2.standard)) {
				standard.setVisibility(View.INVISIBLE);
			} else {
				standard.setVisibility(View.VISIBLE);
				standard.setText(commodity2.standard);
			}
			
			TextView tv_minxi_drug_price = (TextView) mMinxiView
					.findViewById(R.id.tv_minxi_drug_price);
			tv_minxi_drug_price.setText("￥" + commodity2.getPrice());
			// 数量
			TextView tv_minxi_drug_count = (TextView) mMinxiView
					.findViewById(R.id.tv_minxi_drug_count);
			tv_minxi_drug_count.setText("x" + commodity2.shop_count);

			// Only the first two rows start visible. With five items, indices 2, 3 and 4 stay GONE
			// until the expand toggle shows them.
			if (i >= 2) {
				mMinxiView.setVisibility(View.GONE);
			}

			ll_order_combo_drug_donation.addView(mMinxiView);
		}
		tv_order_detail_open.setText("共" + mListOrder.drug_count + "件");
		// 显示订单状态
		showOrderState();

		// 显示提示信息
		if (!TextUtils.isEmpty(mListOrder.place_order_time)) {
			// The submit time is filled only when non-empty, and this line is never hidden.
			tv_item_order_details_xiandan_time.setText("提交时间："
					+ mListOrder.place_order_time);
		}
		if (!TextUtils.isEmpty(mListOrder.delivery_time)) {
			tv_item_order_details_peisong_time.setText("配送时间："
					+ mListOrder.delivery_time);
			tv_item_order_details_peisong_time.setVisibility(View.VISIBLE);
		} else {
			tv_item_order_details_peisong_time.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mListOrder.sign_time)) {
			tv_item_order_details_qianshou_time.setText("签收时间："
					+ mListOrder.sign_time);
			tv_item_order_details_qianshou_time.setVisibility(View.VISIBLE);
		} else {
			tv_item_order_details_qianshou_time.setVisibility(View.GONE);
		}
		showPayType(tv_order_details_pay_type);

		if (!TextUtils.isEmpty(mListOrder.pharmacy_name)) {
			tv_item_order_details_pharmacy
					.setText("药店：" + mListOrder.pharmacy_name);
			tv_item_order_details_pharmacy.setVisibility(View.VISIBLE);
		} else {
			tv_item_order_details_pharmacy.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mListOrder.remark)) {
			tv_item_order_details_remark.setText("备注：" + mListOrder.remark);
			tv_item_order_details_remark.setVisibility(View.VISIBLE);
		} else {
			tv_item_order_details_remark.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mListOrder.refuse_reason)) {
			tv_item_order_details_refuse.setText("拒单原因："
					+ mListOrder.refuse_reason);
			tv_item_order_details_refuse.setVisibility(View.VISIBLE);
		} else {
			tv_item_order_details_refuse.setVisibility(View.GONE);
		}

		// The height keeps the image's aspect ratio at full width. For example, a 1080 px wide
		// screen and a ratio of 3.0 give 1080 / 3.0 = 360 px. The -1 width is MATCH_PARENT.
		if (TextUtils.isEmpty(mListOrder.bottom_pic.image_url)) {
			iv_botton.setVisibility(View.GONE);
		} else {
			iv_botton.setVisibility(View.VISIBLE);
			// 设置图片显示大小
			double windowIvWidth = MyUtils.getScreenWidth(mContext);
			double bottomWidth = mListOrder.bottom_pic.getAspectRatio();
			double windowIvHeight = windowIvWidth
					/ bottomWidth;
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					-1, (int) windowIvHeight);
			mImageLoaderUtils.displayImage(mListOrder.bottom_pic.image_url,
					iv_botton);
			iv_botton.setLayoutParams(mParams);
			iv_botton.setScaleType(ScaleType.FIT_XY); // 缩放类型
			// The tag carries the PersonalPicItem whose image_go_type the click handler dispatches
			// on.
			iv_botton.setTag(mListOrder.bottom_pic);
			iv_botton.setOnClickListener(mOnClickListener);
		}

		if (mListOrder.go_web_floating_window != null
				&& !TextUtils.isEmpty(mListOrder.go_web_floating_window.image_url)) {
			iv_share.setVisibility(View.VISIBLE);

			// The icon is a square of a quarter of the screen width. On a 1080 px screen that is
			// 270 × 270 px, pinned to the bottom-right corner with 45 px margins.
			int windowIvWidth = MyUtils.getScreenWidth(mContext) / 4;
			int windowIvHeight = MyUtils.getScreenWidth(mContext) / 4;
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					windowIvWidth, windowIvHeight);
			mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 靠父控件右侧
			mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// 靠父控件底部
			mParams.rightMargin = 45;
			mParams.bottomMargin = 45;

			iv_share.setLayoutParams(mParams);
			iv_share.setScaleType(ScaleType.FIT_XY); // 缩放类型
			mImageLoaderUtils.displayImage(
					mListOrder.go_web_floating_window.image_url, iv_share);
			// The tag carries the GoWebFloatingWindow the click handler uses to pick between
			// opening a web page and sharing.
			iv_share.setTag(mListOrder.go_web_floating_window);
			iv_share.setOnClickListener(mOnClickListener);
		}
	}

	/*
	 * 支付类型
	 */
	private void showPayType(TextView item_order_details_pay_type) {
		// pattern "2" and "3" name the two online channels. Every other value, including null, is
		// labelled cash on delivery.
		if ("2".equals(mListOrder.pattern)) {
			item_order_details_pay_type.setText("支付方式：微信支付");
		} else if ("3".equals(mListOrder.pattern)) {
			item_order_details_pay_type.setText("支付方式：支付宝支付");
		} else {
			item_order_details_pay_type.setText("支付方式：货到付款");
		}
	}

	/*************************************** 网络请求数据 ******************************************************/

	class DetailsOrderNewAsyncTask
			extends
				com.cysatia.yaodian.base.NetWorkAsyncTask<Object, Void, Object> {

		/**
		 * Posts "details_order_new" for one order id. On success it replaces mListOrder and
		 * redraws through updateDrugData.
		 */
		public String order_id = "";

		public DetailsOrderNewAsyncTask(Context mContext,
				Boolean cancelable, Boolean showLoading,
				String order_id) {
			super(mContext, cancelable, showLoading);
			this.order_id = order_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			DetailsOrderNewRequest request = new DetailsOrderNewRequest();
			request.order_id = order_id;
			return HttpClientUtils.doPostSubmit(myApp, "details_order_new",
					request, DetailsOrderNewResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// isSuccess is a base-class flag. A reply that fails, has the wrong type or has a null
			// result_json leaves the previous mListOrder and screen untouched.
			if (isSuccess) {
				if (result instanceof DetailsOrderNewResponse) {
					DetailsOrderNewResponse response = (DetailsOrderNewResponse) result;
					if (response.result_json == null) {
						return;
					}
					mListOrder = response.result_json;
					updateDrugData();
				}
			}
		}
	}

	/**
	 * 取消订单的网络请求类
	 * 
	 */
	class CancelOrderAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		/**
		 * Posts "cancel_order" with the order number and the reason chosen in the cancel dialog.
		 */
		String order_id = "";
		public String order_cancel_info = "";

		public CancelOrderAsyncTask(Context mContext, Boolean cancelable,
				Boolean showLoading, String order_id, String order_cancel_info) {
			super(mContext, cancelable, showLoading);
			this.order_id = order_id;
			this.order_cancel_info = order_cancel_info;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			CancelOrderRequest request = new CancelOrderRequest();
			request.order_id = order_id;
			request.order_cancel_info = order_cancel_info;
			return HttpClientUtils.doPostSubmit(myApp, "cancel_order", request,
					CancelOrderResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// On success it logs the click, shows a toast and finishes; onDestroy then closes the
			// still-open dialog. On failure it reloads the details and closes the dialog here.
			if (isSuccess && result instanceof CancelOrderResponse) {
				getOnResumePage().addPageKeyClick("取消订单", mListOrder.order_number, "5");
				MyUtils.showToast("清单取消成功！");
				OrderDetailsActivity.this.finish();
			} else {
				initControl();
				if (mCancelDialog != null) {
					mCancelDialog.dismiss();
				}
			}
		}
	}

	/**
	 * 获取商品的网络请求类
	 * 
	 */
	class DrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		/**
		 * Posts "drug" for one drug id and opens the drug detail page with the returned data.
		 */
		String drug_id;

		public DrugAsyncTask(Context mContext, Boolean cancelable,
				Boolean showLoading, String drug_id) {
			super(mContext, cancelable, showLoading);
			this.drug_id = drug_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			DrugRequest request = new DrugRequest();
			request.drug_id = drug_id;
			return HttpClientUtils.doPostSubmit(myApp, "drug", request,
					DrugResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The single & still evaluates both operands. The cast runs only when both are true.
			if (isSuccess
					& result instanceof DrugResponse) {
				DrugResponse response = (DrugResponse) result;
				// 跳转药品详情页
				GoToActivityUtils.gotoDrugDetails(mContext,
						response.result_json);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	
	class FirstSharedAsyncTask
			extends
				com.cysatia.yaodian.base.NetWorkAsyncTask<Object, Void, Object> {
		/**
		 * Holds the pharmacy of the order, which is sent in place of the app's current pharmacy.
		 */
		private String old_pharmacy_id = "";
		public FirstSharedAsyncTask(Context mContext,
				Boolean cancelable, Boolean showLoading,
				String old_pharmacy_id) {
			super(mContext, cancelable, showLoading);
			this.old_pharmacy_id = old_pharmacy_id ;
		}
		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			FirstSharedRequest request = new FirstSharedRequest();
			// 临时切换为订单所属药店再请求，完成后还原
			String t_pharmacy_id = myApp.getBaseModelRequest().pharmacy_id;
			myApp.getBaseModelRequest().pharmacy_id = old_pharmacy_id;
			Object result = HttpClientUtils.doPostSubmit(myApp, "first_shared",
					request, FirstSharedResponse.class);
			myApp.getBaseModelRequest().pharmacy_id = t_pharmacy_id;
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isSuccess) {
				if(result instanceof FirstSharedResponse){
					FirstSharedResponse response = (FirstSharedResponse) result;
					if (response.result_json == null) {
						return;
					}
					// Only the first entry with shared_type "4" is used. It opens a web page and
					// receives the whole list. If no entry matches, nothing happens.
					for (int i = 0; i < response.result_json.size(); i++) {
						FirstShared fs = response.result_json.get(i);
						if (fs.shared_type.equals("4")) {
							getOnResumePage().addPageKeyClick("邀请好友", fs.shared_url, "4");
							GoToActivityUtils
									.gotoWeb(mContext, fs.shared_url, "邀请好友",
											(Serializable) response.result_json);
							return;
						}
					}
					
				}
			}
			
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
	}
	/*************************************** 控件点击事件 ******************************************************/
	private NetWorkAsyncTask.OnClickRefreshListener mOnRefreshLicstener = new NetWorkAsyncTask.OnClickRefreshListener() {
		@Override
		public void refreshOnClick(String currentTabTag) {
			// A refresh click re-sends the same details request into the same container.
			exeAsyncTask(new DetailsOrderNewAsyncTask(mContext, true, false,
					order_id), ll_async, mOnRefreshLicstener);
		}
	};
	private OnTouchListener mOnBackTouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			finish();
			return false;
		}
	};

	/**
	 * 取消订单
	 */
	View.OnClickListener mOnCancelClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clicked dialog view carries the chosen reason as its tag. A null or empty tag
			// means no reason was picked, so no request is sent.
			if (v.getTag() != null
					&& !TextUtils.isEmpty(v.getTag().toString())) {
				String order_cancel_info = v.getTag().toString();
				// The cancel request is keyed by order_number from the loaded order, not by the
				// intent's order_id.
				new CancelOrderAsyncTask(mContext, true, true,
						mListOrder.order_number, order_cancel_info).execute();
			} else {
				MyUtils.showToast("请选择取消原因");
			}
		}
	};

	/**
	 * 跳转商品
	 */
	private OnClickListener mOnDrugClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				mUmengAnalyticsManager.onEvent(mContext, "order_drug");
				// The cast runs inside the try, so a view without a Commodity tag leads to the
				// failure toast and no request.
				String drug_id = ((Commodity) v.getTag()).drug_id;
				getOnResumePage().addPageKeyClick("跳转药品详情", drug_id, "3");
				new DrugAsyncTask(mContext, true, true, drug_id).execute();
			} catch (Exception e) {
				MyUtils.showToast("跳转商品详情页失败");
				e.printStackTrace();
			}

		}
	};
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves every clickable view and dispatches by comparing view ids.
			if (v.getId() == tv_item_state_cancle.getId()) {
				mUmengAnalyticsManager.onEvent(mContext, "order_cancel");
				if (mListOrder != null) {
					// The dialog is kept in mCancelDialog so that a failed cancel or onDestroy can
					// dismiss it.
					mCancelDialog = MyUtils.showCancelDialog(((Activity)mContext), mOnCancelClick);
				}
			} else if (v.getId() == tv_item_state_trace.getId()) {
				mUmengAnalyticsManager.onEvent(mContext, "order_tracking");
				getOnResumePage().addPageKeyClick("跟踪订单", mListOrder.order_number, "5");
				GoToActivityUtils.gotoTraceOrder(mContext,
						mListOrder.order_number);
			} else if (v.getId() == tv_item_state_pay.getId()) {
				mUmengAnalyticsManager.onEvent(mContext, "order_pay_click");
				// Same condition as the button styling in updateDrugData. price_count is sent as
				// both the order amount and the amount to pay.
				if((mListOrder.isSupportWx()&&MyUtils.checkApkExist(mContext, "com.tencent.mm"))||mListOrder.isSupportAliPay()){
					MyUtils.showToast("进行在线支付");
					SubmitOrder mSubmitOrder = new SubmitOrder();
					mSubmitOrder.order_number = order_id;
					mSubmitOrder.order_money = mListOrder.price_count;
					mSubmitOrder.pay_money = mListOrder.price_count;
					mSubmitOrder.online_pay_type = mListOrder.online_pay_type; 
					GoToActivityUtils.gotoSelectPayTypeActivity(mContext, mSubmitOrder);
				}else{
					MyUtils.showToast("当前不支持在线支付");
				}
			} else if (v.getId() == tv_item_state_evaluate.getId()) {
				getOnResumePage().addPageKeyClick("跳转评价订单", order_id, "5");
				// Relies on the label that showOrderState set from is_finish.
				if ("查看评价".equals(tv_item_state_evaluate.getText())) {
					mUmengAnalyticsManager.onEvent(mContext,
							"order_evaluation_show");
					GoToActivityUtils.gotoCheckEvaluateActivity(mContext,
							order_id);
				} else {
					mUmengAnalyticsManager
							.onEvent(mContext, "order_assess");
					GoToActivityUtils.gotoOrderEvaluate(mContext, order_id);
				}
			} else if (v.getId() == tv_item_state_pickupcode.getId()) {
				GoToActivityUtils.gotoPickUpCodeActivity(mContext, order_id);
			} else if (v.getId() == rl_order_details_drug_click.getId()) {

				// With two rows or fewer, nothing is ever hidden, so only the open and close
				// labels swap. With more rows, expanding shows every row and collapsing hides rows
				// from index 2 onward, matching the initial state.
				if (ll_order_combo_drug_donation.getChildCount() <= 2) {
					if (tv_order_detail_open.getVisibility() == View.VISIBLE) {
						tv_order_detail_open.setVisibility(View.GONE);
						tv_order_detail_close.setVisibility(View.VISIBLE);
					} else {
						tv_order_detail_open.setVisibility(View.VISIBLE);
						tv_order_detail_close.setVisibility(View.GONE);
					}
				} else {
					if (tv_order_detail_open.getVisibility() == View.VISIBLE) {
						tv_order_detail_open.setVisibility(View.GONE);
						tv_order_detail_close.setVisibility(View.VISIBLE);
						for (int i = 0; i < ll_order_combo_drug_donation
								.getChildCount(); i++) {
							ll_order_combo_drug_donation.getChildAt(i)
									.setVisibility(View.VISIBLE);
						}
					} else {
						tv_order_detail_open.setVisibility(View.VISIBLE);
						tv_order_detail_close.setVisibility(View.GONE);
						for (int i = 2; i < ll_order_combo_drug_donation
								.getChildCount(); i++) {
							ll_order_combo_drug_donation.getChildAt(i)
									.setVisibility(View.GONE);
						}
					}
				}
			} else if (v.getId() == rl_order_other.getId()) {
				if (ll_order_other_info.getVisibility() == View.VISIBLE) {
					ll_order_other_info.setVisibility(View.GONE);
					iv_order_other_arrow
							.setImageResource(R.drawable.ic_order_detail_arrow_up);
				} else {
					ll_order_other_info.setVisibility(View.VISIBLE);
					iv_order_other_arrow
							.setImageResource(R.drawable.ic_order_detail_arrow_down);
					// The scroll is posted so it runs after layout has measured the newly visible
					// block. Called directly, fullScroll would use the old content height.
					sv_content.post(new Runnable() {
						@Override
						public void run() {
							sv_content
									.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}
			} else if (v.getId() == iv_botton.getId()) {
				PersonalPicItem ppi = (PersonalPicItem) v.getTag();
				// image_go_type "0" requests share entries for the order's pharmacy, and "1" opens
				// the given web page. Other values do nothing.
				if ("0".equals(ppi.image_go_type)) {
					exeAsyncTask(new FirstSharedAsyncTask(mContext, true,
							true, mListOrder.pharmacy_id));
				} else if ("1".equals(ppi.image_go_type)) {
					// 打开网页
					GoToActivityUtils.gotoWeb(mContext, ppi.image_go_weburl,
							ppi.image_go_webname);
				}
			} else if (v.getId() == iv_share.getId()) {
				final GoWebFloatingWindow mGoWebFloatingWindow = (GoWebFloatingWindow) v.getTag();
				// An empty or "0" alert_click_type opens the web page. Any other value opens the
				// share dialog.
				if (TextUtils.isEmpty(mGoWebFloatingWindow.alert_click_type)
						|| "0".equals(mGoWebFloatingWindow.alert_click_type)) {
					// 跳转页面
					GoToActivityUtils.gotoWeb(mContext,
							mGoWebFloatingWindow.go_web_url,
							mGoWebFloatingWindow.go_web_name);
				} else {
					// 分享
					MyUtils.showShareDialog(OrderDetailsActivity.this, new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// The share target depends on which half of the screen is touched. On
							// a 1080 px wide screen, a touch at x = 400 is below 540, so
							// shared_type becomes "0".
							final FirstShared shareEntity = new FirstShared();
							// 触摸点在屏幕中的X坐标
							float x = event.getRawX();
							// 判断是左边还是右边分享
							if (x < MyUtils.getScreenWidth(mContext) / 2) {
								// 左边分享
								shareEntity.shared_type = "0";
							} else {
								// 右边分享
								shareEntity.shared_type = "1";
							}
								shareEntity.shared_title = mGoWebFloatingWindow.go_web_name;
								shareEntity.shared_content = mGoWebFloatingWindow.go_web_share_describe;
								shareEntity.shared_url = mGoWebFloatingWindow.go_web_url;
								shareEntity.shared_img_url = mGoWebFloatingWindow.go_web_share_image;
								UmengSharedManager.sharedByType(OrderDetailsActivity.this, shareEntity);
							
							// Returning false leaves the event unconsumed, so the touched view
							// still gets its default handling.
							return false;
						}
					});
				}

			}

		}
	};

}
