/*
 * Shows the logged-in user's cart as group and item rows that are built by hand into ll_shop_list,
 * with a list of recommended goods below it. onResume checks the user token and starts the cart
 * and recommendation requests, and a local broadcast starts a quiet reload. Every cart action
 * (list, select, change count, delete, submit swap) goes through ShoppingAsyncTask. Its response
 * carries the whole cart, so onPostExecute redraws everything with showShopping and then refreshes
 * the tab badge. mListShopping keeps the last cart drawn, and the settle and add-on buttons read
 * it.
 */
package com.cysatia.yaodian.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.activity.MainTabActivity;
import com.cysatia.yaodian.adapter.CommodityListAdapter2;
import com.cysatia.yaodian.app.MyApplication;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.BaseModelPostRequest;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.DrugActivity;
import com.cysatia.yaodian.model.ListShopping;
import com.cysatia.yaodian.model.SwopShopping;
import com.cysatia.yaodian.model.UpdateShoppingItem;
import com.cysatia.yaodian.model.request.DeleteShoppingRequest;
import com.cysatia.yaodian.model.request.ListShoppingRequest;
import com.cysatia.yaodian.model.request.OtherPopularGoodsRequest;
import com.cysatia.yaodian.model.request.PitchShoppingRequest;
import com.cysatia.yaodian.model.request.SubmitSwopShoppingRequest;
import com.cysatia.yaodian.model.request.SwopShoppingRequest;
import com.cysatia.yaodian.model.request.UpdateShoppingRequest;
import com.cysatia.yaodian.model.response.DeleteShoppingResponse;
import com.cysatia.yaodian.model.response.OtherPopularGoodsResponse;
import com.cysatia.yaodian.model.response.SubmitSwopShoppingResponse;
import com.cysatia.yaodian.model.response.SwopShoppingResponse;
import com.cysatia.yaodian.model.response.UpdateShoppingResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.util.List;

/**
 * 清单（购物车）页面：MainTabActivity的清单tab，ShopActivity的布局activity_shop也包含它
 */
public class ShopFragment extends BaseFragment {
	/**
	 * View references found in onCreateView; showShopping and the async tasks write into them.
	 */
	private LinearLayout ll_app_back, ll_shop_no_login, ll_shop_list, ll_shop_addon, ll_shop_bottom;
	private TextView tv_shop_login, tv_shop_empty, tv_shop_freight, tv_addon_title, tv_addon_subtitle, tv_addon_go;
	private TextView tv_shop_price, tv_shop_price_info, tv_shop_settle, tv_shop_recommend;
	private ListView lv_shop_recommend;
	private ScrollView sv_shop;

	/**
	 * Taken from the hosting BaseActivity in onCreate; it supplies the user token, the delivery
	 * address and the context for HTTP calls.
	 */
	private MyApplication myApp;
	/**
	 * Last cart drawn; it starts as an empty object, so clicks handled before the first response
	 * read an object rather than null.
	 */
	private ListShopping mListShopping = new ListShopping();
	/**
	 * Long-press delete dialog, kept so onDestroy can dismiss it if it is still showing.
	 */
	private Dialog mShopDialog;
	/**
	 * Activity-scope dialog, kept for the same reason as mShopDialog.
	 */
	private Dialog mUseFanweiDialog;
	/**
	 * Registration in onCreate and unregistration in onDestroy both go through this manager.
	 */
	private LocalBroadcastManager lbm;
	private ShopRefreshReceiver mShopRefreshReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a BaseActivity and throws otherwise; the receiver lives
		// from here until onDestroy, so it outlasts any recreation of the view.
		myApp = ((BaseActivity) activity).myApp;
		// 加入购物车后CommodityListAdapter2发送刷新广播
		mShopRefreshReceiver = new ShopRefreshReceiver();
		lbm = LocalBroadcastManager.getInstance(activity);
		// This action string must match the one the sender broadcasts.
		lbm.registerReceiver(mShopRefreshReceiver, new IntentFilter("com.cysatia.activity.shop.refresh"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the base call returns a view, the rootView built earlier is reused, so the views
		// and listeners below are not created twice.
		if (super.onCreateView(inflater, container, savedInstanceState) != null) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.fragment_shop, null);

		ll_app_back = (LinearLayout) rootView.findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(mOnClickListener);
		// 只有ShopActivity中显示返回
		ll_app_back.setVisibility(activity instanceof MainTabActivity ? View.GONE : View.VISIBLE);
		ll_shop_no_login = (LinearLayout) rootView.findViewById(R.id.ll_shop_no_login);
		tv_shop_login = (TextView) rootView.findViewById(R.id.tv_shop_login);
		tv_shop_login.setOnClickListener(mOnClickListener);
		sv_shop = (ScrollView) rootView.findViewById(R.id.sv_shop);
		tv_shop_empty = (TextView) rootView.findViewById(R.id.tv_shop_empty);
		tv_shop_freight = (TextView) rootView.findViewById(R.id.tv_shop_freight);
		ll_shop_addon = (LinearLayout) rootView.findViewById(R.id.ll_shop_addon);
		tv_addon_title = (TextView) rootView.findViewById(R.id.tv_addon_title);
		tv_addon_subtitle = (TextView) rootView.findViewById(R.id.tv_addon_subtitle);
		tv_addon_go = (TextView) rootView.findViewById(R.id.tv_addon_go);
		tv_addon_go.setOnClickListener(mOnClickListener);
		ll_shop_list = (LinearLayout) rootView.findViewById(R.id.ll_shop_list);
		tv_shop_recommend = (TextView) rootView.findViewById(R.id.tv_shop_recommend);
		lv_shop_recommend = (ListView) rootView.findViewById(R.id.lv_shop_recommend);
		ll_shop_bottom = (LinearLayout) rootView.findViewById(R.id.ll_shop_bottom);
		tv_shop_price = (TextView) rootView.findViewById(R.id.tv_shop_price);
		tv_shop_price_info = (TextView) rootView.findViewById(R.id.tv_shop_price_info);
		tv_shop_settle = (TextView) rootView.findViewById(R.id.tv_shop_settle);
		tv_shop_settle.setOnClickListener(mOnClickListener);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Login is judged only by a non-empty user token.
		boolean isLogin = !TextUtils.isEmpty(myApp.getBaseModelRequest().user_token);
		// 未登录时提示去登录
		ll_shop_no_login.setVisibility(isLogin ? View.GONE : View.VISIBLE);
		sv_shop.setVisibility(isLogin ? View.VISIBLE : View.GONE);
		// The bottom bar stays hidden until showShopping knows whether the cart has rows.
		ll_shop_bottom.setVisibility(View.GONE);
		if (isLogin) {
			// These run on every resume, so coming back from login or another page reloads the
			// cart; the cart shows a toast but no dialog, and the recommendations load silently.
			exeAsyncTask(new ShoppingAsyncTask(activity, true, false, "list_shopping", null));
			exeAsyncTask(new OtherPopularGoodsAsyncTask(activity, false, false));
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		lbm.unregisterReceiver(mShopRefreshReceiver);
		// Any dialog still open is dismissed so that it does not outlive the fragment.
		if (mShopDialog != null && mShopDialog.isShowing()) {
			mShopDialog.dismiss();
		}
		if (mUseFanweiDialog != null && mUseFanweiDialog.isShowing()) {
			mUseFanweiDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 刷新购物车广播
	 */
	private class ShopRefreshReceiver extends BroadcastReceiver {
		/**
		 * Reloads without a toast or dialog, and only while a user token exists.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.i(TAG, "==接收刷新购物车广播");
			if (!TextUtils.isEmpty(myApp.getBaseModelRequest().user_token)) {
				exeAsyncTask(new ShoppingAsyncTask(activity, false, false, "list_shopping", null));
			}
		}
	}

	/**
	 * One listener serves the four clickable views and tells them apart by view id.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == ll_app_back.getId()) {
				activity.finish();
			} else if (v.getId() == tv_shop_login.getId()) {
				GoToActivityUtils.gotoLogin(activity);
			} else if (v.getId() == tv_addon_go.getId()) {
				// 去凑单：有网页地址时打开网页，否则进入凑单专区
				if (TextUtils.isEmpty(mListShopping.addonitem_weburl)) {
					GoToActivityUtils.gotoAddonItemActivity(activity);
				} else {
					GoToActivityUtils.gotoWeb(activity, mListShopping.addonitem_weburl, mListShopping.addonitem_webname);
				}
			} else if (v.getId() == tv_shop_settle.getId()) {
				// count is a string from the response, so both an empty value and "0" block
				// settling.
				if (TextUtils.isEmpty(mListShopping.count) || "0".equals(mListShopping.count)) {
					MyUtils.showToast("请选择要结算的商品");
				} else {
					GoToActivityUtils.gotoNewOrderWriteActivity(activity);
				}
			}
		}
	};

	/**
	 * 显示购物车信息
	 */
	private void showShopping(ListShopping listShopping) {
		// A null cart is ignored and the previous rows stay on screen.
		if (listShopping == null) {
			return;
		}
		mListShopping = listShopping;
		// The list is rebuilt from scratch on every response; no single row is updated in place.
		ll_shop_list.removeAllViews();
		addGroups(listShopping.drug_activity_arr, false);
		// Pre-order groups get a plain header with their total. They are then added with
		// isPurchasing true, so their rows carry the pre-order tag and their select requests send
		// flag "1".
		if (listShopping.purchasing_arr.size() > 0) {
			TextView tv = new TextView(activity);
			tv.setPadding(30, 20, 30, 20);
			tv.setText("预约商品  ￥" + listShopping.getPurchasingCount());
			ll_shop_list.addView(tv);
			addGroups(listShopping.purchasing_arr, true);
		}
		// Emptiness is judged by child count, so a group header alone also counts as content.
		boolean isEmpty = ll_shop_list.getChildCount() == 0;
		tv_shop_empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		ll_shop_bottom.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

		// 凑单提示
		ll_shop_addon.setVisibility(TextUtils.isEmpty(listShopping.addonitem_title) ? View.GONE : View.VISIBLE);
		tv_addon_title.setText(listShopping.addonitem_title);
		tv_addon_subtitle.setText(listShopping.addonitem_subtitle);
		tv_addon_go.setText(listShopping.addonitem_goname);
		// 配送费提示
		String freight = (listShopping.saveorfreight_content + " " + listShopping.price_deliver_describe).trim();
		tv_shop_freight.setVisibility(TextUtils.isEmpty(freight) ? View.GONE : View.VISIBLE);
		tv_shop_freight.setText(freight);

		// The totals come from the ListShopping getters, which produce the displayed strings.
		tv_shop_price.setText("合计：￥" + listShopping.getPriceCount());
		tv_shop_price_info.setText("商品￥" + listShopping.getPrice() + "  配送费￥" + listShopping.getPriceDeliver()
				+ "  返现￥" + listShopping.getPriceBack());
		// When count is empty, the button shows "结算(0)".
		tv_shop_settle.setText("结算(" + (TextUtils.isEmpty(listShopping.count) ? "0" : listShopping.count) + ")");
	}

	/**
	 * 添加活动分组及其中的商品
	 */
	private void addGroups(List<DrugActivity> groups, final boolean isPurchasing) {
		// For each group, an optional header is added first, then its regular goods, then its
		// affiliated goods, all into ll_shop_list in that order.
		for (final DrugActivity group : groups) {
			// A group is a set when taocan_count is non-empty and not "0". For example, "2" makes
			// a set whose header reads "name x2".
			final boolean isTaocan = !TextUtils.isEmpty(group.taocan_count) && !"0".equals(group.taocan_count);
			// A header is drawn only for a named activity or a set; otherwise the group's goods
			// are added with no header.
			if (!TextUtils.isEmpty(group.activity_name) || isTaocan) {
				View vGroup = LayoutInflater.from(activity).inflate(R.layout.item_shop_group, null);
				ImageView iv_group_check = (ImageView) vGroup.findViewById(R.id.iv_group_check);
				// 套装整组选中
				iv_group_check.setVisibility(isTaocan ? View.VISIBLE : View.GONE);
				iv_group_check.setImageResource("1".equals(group.is_taocan_select) ? R.drawable.ic_check_gw_red_true : R.drawable.ic_check_gw_white);
				iv_group_check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// drug_type "1" selects or deselects the whole set, using the activity id
						// in place of a drug id.
						pitchShopping(group.activity_id, "1", isPurchasing);
					}
				});
				((TextView) vGroup.findViewById(R.id.tv_group_name)).setText(group.activity_name + (isTaocan ? " x" + group.taocan_count : ""));
				((TextView) vGroup.findViewById(R.id.tv_group_content)).setText(group.activity_content);
				((TextView) vGroup.findViewById(R.id.tv_group_subtotal)).setText("小计：￥" + group.getSubtotal()
						+ ("0.00".equals(group.getPriceBack()) ? "" : "  返现：￥" + group.getPriceBack()));
				TextView tv_group_swop = (TextView) vGroup.findViewById(R.id.tv_group_swop);
				// The swap link appears only when is_swop is "1"; tapping it loads the choices,
				// with the activity id as favorable_id.
				tv_group_swop.setVisibility("1".equals(group.is_swop) ? View.VISIBLE : View.GONE);
				tv_group_swop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exeAsyncTask(new SwopShoppingAsyncTask(activity, true, true, group.activity_id));
					}
				});
				// 活动说明：有网页时打开，否则弹出使用范围
				vGroup.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A web address takes precedence. Otherwise, non-empty content opens the
						// scope dialog, and with neither the tap does nothing.
						if (!TextUtils.isEmpty(group.sales_goto_url)) {
							GoToActivityUtils.gotoWeb(activity, group.sales_goto_url, group.sales_goto_title);
						} else if (!TextUtils.isEmpty(group.activity_content)) {
							mUseFanweiDialog = MyUtils.showUseFanweiDialog(activity, group.activity_name, group.activity_content);
						}
					}
				});
				// The header is added before the group's goods, so it sits above them.
				ll_shop_list.addView(vGroup);
			}
			// Regular goods are editable unless the group is a set.
			for (Commodity commodity : group.drug_arr) {
				addDrug(commodity, false, isTaocan, isPurchasing);
			}
			// Affiliated goods are passed as gifts, so they are neither editable nor deletable.
			for (Commodity commodity : group.affiliate_arr) {
				addDrug(commodity, true, isTaocan, isPurchasing);
			}
		}
	}

	/**
	 * 添加一个商品条目
	 *
	 * @param isGift 赠品/搭配商品，不能修改
	 */
	private void addDrug(final Commodity commodity, boolean isGift, boolean isTaocan, final boolean isPurchasing) {
		View vDrug = LayoutInflater.from(activity).inflate(R.layout.item_shop_drug, null);
		// A row can be selected or have its count changed only when it is neither a gift nor in a
		// set. A set item, for example, hides its check and +/- buttons and shows its count as
		// "x3".
		boolean isEdit = !isGift && !isTaocan;
		ImageView iv_shop_check = (ImageView) vDrug.findViewById(R.id.iv_shop_check);
		// INVISIBLE rather than GONE keeps the checkbox's space in read-only rows.
		iv_shop_check.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
		iv_shop_check.setImageResource("1".equals(commodity.is_select) ? R.drawable.ic_check_gw_red_true : R.drawable.ic_check_gw_white);
		iv_shop_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty drug_type selects or deselects a single drug.
				pitchShopping(commodity.drug_id, "", isPurchasing);
			}
		});
		mImageLoaderManager.displayImage(commodity.pic_path, (ImageView) vDrug.findViewById(R.id.iv_shop_drug));
		ImageView iv_shop_tag = (ImageView) vDrug.findViewById(R.id.iv_shop_tag);
		iv_shop_tag.setVisibility(View.VISIBLE);
		// The first matching case picks the tag: a gift or attached type "1", then attached type
		// "2", then pre-order. With no match, the tag is hidden.
		if (isGift || "1".equals(commodity.drug_attached_type)) {
			iv_shop_tag.setImageResource(R.drawable.ic_zengpin);
		} else if ("2".equals(commodity.drug_attached_type)) {
			iv_shop_tag.setImageResource(R.drawable.ic_huangou);
		} else if (isPurchasing || "1".equals(commodity.is_purchasing)) {
			iv_shop_tag.setImageResource(R.drawable.ic_dinggou);
		} else {
			iv_shop_tag.setVisibility(View.GONE);
		}
		((TextView) vDrug.findViewById(R.id.tv_shop_name)).setText(commodity.show_name);
		((TextView) vDrug.findViewById(R.id.tv_shop_standard)).setText(commodity.standard);
		((TextView) vDrug.findViewById(R.id.tv_shop_drug_price)).setText("￥" + commodity.getPrice());
		((TextView) vDrug.findViewById(R.id.tv_shop_count)).setText((isEdit ? "" : "x") + commodity.shop_count);
		View tv_shop_minus = vDrug.findViewById(R.id.tv_shop_minus);
		View tv_shop_add = vDrug.findViewById(R.id.tv_shop_add);
		tv_shop_minus.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		tv_shop_add.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		tv_shop_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The minus button stops at 1; from a count of 1 no request is sent, and removal
				// is done by long press.
				if (commodity.getShopCount() > 1) {
					updateShopping(commodity, commodity.getShopCount() - 1);
				}
			}
		});
		tv_shop_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No upper limit is checked here; the server's returned cart decides what is
				// shown.
				updateShopping(commodity, commodity.getShopCount() + 1);
			}
		});
		// 长按删除
		if (!isGift) {
			vDrug.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// mShopDialog is assigned before either button can be tapped, so the listeners
					// dismiss this same dialog.
					mShopDialog = MyUtils.shop(activity, commodity.drug_id, commodity.show_name, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mShopDialog.dismiss();
							DeleteShoppingRequest request = new DeleteShoppingRequest();
							request.drug_id = commodity.drug_id;
							request.taocan_id = commodity.taocan_id;
							exeAsyncTask(new ShoppingAsyncTask(activity, true, true, "delete_shopping", request));
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mShopDialog.dismiss();
						}
					});
					// Returning true consumes the long press.
					return true;
				}
			});
		}
		ll_shop_list.addView(vDrug);
	}

	/**
	 * 修改商品数量
	 */
	private void updateShopping(Commodity commodity, int count) {
		// The request carries a one-item array with the new absolute count, not a change; pressing
		// + on 3 sends "4".
		UpdateShoppingRequest request = new UpdateShoppingRequest();
		UpdateShoppingItem item = new UpdateShoppingItem();
		item.drug_id = commodity.drug_id;
		item.drug_count = String.valueOf(count);
		request.drug_update_arr.add(item);
		exeAsyncTask(new ShoppingAsyncTask(activity, true, true, "update_shopping", request));
	}

	/**
	 * 选中/取消选中
	 *
	 * @param drug_type 1:套装（优惠活动）
	 */
	private void pitchShopping(String drug_id, String drug_type, boolean isPurchasing) {
		PitchShoppingRequest request = new PitchShoppingRequest();
		request.drug_id = drug_id;
		request.drug_type = drug_type;
		// flag is "1" for pre-order rows and empty otherwise.
		request.flag = isPurchasing ? "1" : "";
		exeAsyncTask(new ShoppingAsyncTask(activity, true, true, "pitch_shopping", request));
	}

	/**
	 * 刷新主页面清单tab的数量角标
	 */
	private void refreshShopCount() {
		// Only MainTabActivity has the badge; in any other host nothing happens.
		if (activity instanceof MainTabActivity) {
			((MainTabActivity) activity).tv_main_shop_shuzi.setVisibility(View.VISIBLE);
			((MainTabActivity) activity).new CountShoppingAsyncTask(activity, false, false).execute();
		}
	}

	/**
	 * 购物车接口：list_shopping、update_shopping、pitch_shopping、delete_shopping、submit_swop_shopping，
	 * 均返回购物车信息ListShopping
	 */
	class ShoppingAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		/**
		 * The name selects both the endpoint and the class the reply is parsed into.
		 */
		private String message_name;
		/**
		 * This is null for list_shopping until doInBackground builds it.
		 */
		private BaseModelPostRequest request;

		public ShoppingAsyncTask(Context context, Boolean isToastShow, Boolean isDialogShow, String message_name,
				BaseModelPostRequest request) {
			super(context, isToastShow, isDialogShow);
			this.message_name = message_name;
			this.request = request;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			// The list request is built here each time, from the delivery address's current obtain
			// type, and replaces any request passed in.
			if ("list_shopping".equals(message_name)) {
				ListShoppingRequest mListShoppingRequest = new ListShoppingRequest();
				mListShoppingRequest.obtain_type = myApp.getSettingManager().getDeliveryAddress().getCurrent_obtain_type();
				request = mListShoppingRequest;
			}
			// delete and submit swap map to their own response classes; list, update and pitch all
			// parse as UpdateShoppingResponse.
			if ("delete_shopping".equals(message_name)) {
				return HttpClientUtils.doPostSubmit(myApp, message_name, request, DeleteShoppingResponse.class);
			} else if ("submit_swop_shopping".equals(message_name)) {
				return HttpClientUtils.doPostSubmit(myApp, message_name, request, SubmitSwopShoppingResponse.class);
			}
			return HttpClientUtils.doPostSubmit(myApp, message_name, request, UpdateShoppingResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// On failure, the screen and the badge are left unchanged.
			if (!isSuccess) {
				return;
			}
			// A list_shopping reply is an UpdateShoppingResponse, so it is drawn here too.
			if (result instanceof UpdateShoppingResponse) {
				showShopping(((UpdateShoppingResponse) result).result_json);
			} else if (result instanceof DeleteShoppingResponse) {
				showShopping(((DeleteShoppingResponse) result).result_json);
			} else if (result instanceof SubmitSwopShoppingResponse) {
				showShopping(((SubmitSwopShoppingResponse) result).result_json);
			}
			// The badge is refreshed after every successful cart call, including a plain reload.
			refreshShopCount();
		}
	}

	/**
	 * 获取换购商品
	 */
	class SwopShoppingAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		/**
		 * Activity id of the group whose swap link was tapped; it is later passed on to the submit
		 * request.
		 */
		private String favorable_id;

		public SwopShoppingAsyncTask(Context context, Boolean isToastShow, Boolean isDialogShow, String favorable_id) {
			super(context, isToastShow, isDialogShow);
			this.favorable_id = favorable_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			SwopShoppingRequest request = new SwopShoppingRequest();
			request.favorable_id = favorable_id;
			return HttpClientUtils.doPostSubmit(myApp, "swop_shopping", request, SwopShoppingResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isSuccess && result instanceof SwopShoppingResponse) {
				List<SwopShopping> swopList = ((SwopShoppingResponse) result).result_json;
				// A null or empty list only shows a toast; no dialog opens.
				if (swopList == null || swopList.size() == 0) {
					MyUtils.showToast("暂无可换购商品");
				} else {
					showSwopDialog(favorable_id, swopList);
				}
			}
		}
	}

	/**
	 * 选择换购商品，确定后提交换购
	 */
	private void showSwopDialog(final String favorable_id, final List<SwopShopping> swopList) {
		// names and checked share swopList's indexes.
		String[] names = new String[swopList.size()];
		final boolean[] checked = new boolean[swopList.size()];
		for (int i = 0; i < swopList.size(); i++) {
			names[i] = swopList.get(i).show_name + "  ￥" + swopList.get(i).getPrice();
			// Items the server marks with is_select "1" start out ticked.
			checked[i] = "1".equals(swopList.get(i).is_select);
		}
		new AlertDialog.Builder(activity).setTitle("换购商品")
				.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// Ticks change the shared array in place; the confirm button reads it.
						checked[which] = isChecked;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuilder drug_arr_id = new StringBuilder();
						for (int i = 0; i < swopList.size(); i++) {
							if (checked[i]) {
								// The ids of ticked items are joined with commas. Items 0 and 2
								// with ids "11" and "33" give "11,33", and with nothing ticked an
								// empty string is sent.
								drug_arr_id.append(drug_arr_id.length() == 0 ? "" : ",").append(swopList.get(i).drug_id);
							}
						}
						SubmitSwopShoppingRequest request = new SubmitSwopShoppingRequest();
						request.favorable_id = favorable_id;
						request.drug_arr_id = drug_arr_id.toString();
						exeAsyncTask(new ShoppingAsyncTask(activity, true, true, "submit_swop_shopping", request));
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 推荐商品（可直接加入购物车，加入后广播刷新购物车）
	 */
	class OtherPopularGoodsAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		public OtherPopularGoodsAsyncTask(Context context, Boolean isToastShow, Boolean isDialogShow) {
			super(context, isToastShow, isDialogShow);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			// Each call sends a new, empty request.
			return HttpClientUtils.doPostSubmit(myApp, "other_popular_goods", new OtherPopularGoodsRequest(),
					OtherPopularGoodsResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isSuccess && result instanceof OtherPopularGoodsResponse) {
				List<Commodity> popular_goods_arr = ((OtherPopularGoodsResponse) result).result_json.drug_list_arr;
				// The header and the list are hidden when the goods list is null or empty.
				boolean isShow = popular_goods_arr != null && popular_goods_arr.size() > 0;
				tv_shop_recommend.setVisibility(isShow ? View.VISIBLE : View.GONE);
				lv_shop_recommend.setVisibility(isShow ? View.VISIBLE : View.GONE);
				if (isShow) {
					// The tab badge view is passed only when hosted in MainTabActivity; otherwise
					// null is passed.
					lv_shop_recommend.setAdapter(new CommodityListAdapter2(activity, popular_goods_arr, null,
							activity instanceof MainTabActivity ? ((MainTabActivity) activity).tv_main_shop_shuzi : null));
					MyUtils.setListViewHeightBasedOnChildren(lv_shop_recommend);
				}
			}
		}
	}
}
