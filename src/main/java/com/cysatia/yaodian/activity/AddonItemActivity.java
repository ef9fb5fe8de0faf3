/*
 * Shows the add-on item zone: a row of price-range filter tags above a paged list of drugs, each
 * of which can be added to the shopping cart or opened for details. Every list request shares one
 * AddOnItemsListRequest. The filter tags and load-more change its screen_id and page_index before
 * an AddonItemAsyncTask posts it. The response builds the filter row once, then replaces or
 * appends to mCommodityList. The cart-count and add-to-cart tasks update the badge text in
 * tv_gouwu, and a successful add re-requests the list only to refresh the info text.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.AddOnItemScreen;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.request.AddOnItemsListRequest;
import com.cysatia.yaodian.model.request.AddShoppingRequest;
import com.cysatia.yaodian.model.request.CountShoppingRequest;
import com.cysatia.yaodian.model.request.DrugRequest;
import com.cysatia.yaodian.model.response.AddOnItemsListResponse;
import com.cysatia.yaodian.model.response.AddShoppingResponse;
import com.cysatia.yaodian.model.response.CountShoppingResponse;
import com.cysatia.yaodian.model.response.DrugResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 凑单专区
 *
 */
public class AddonItemActivity extends BaseActivity {

	private ImageView iv_back;
	private RelativeLayout rl_gouwu;
	private TextView tv_gouwu;

	private HorizontalScrollView hsv_addon_price;
	private TextView tv_info;
	private LinearLayout ll_addon_price;
	private View in_content_empty;
	private XListView lv_content;

	/**
	 * Listeners change its fields before starting an AddonItemAsyncTask, which reads the same
	 * object in the background, so the latest screen and page are what get posted.
	 */
	private AddOnItemsListRequest mAddOnItemsListRequest;
	private List<AddOnItemScreen> mScreenArr;
	/**
	 * Guards showPriceScreen so the filter tags are built from the first successful response only;
	 * later responses reuse the same tag views.
	 */
	private boolean is_first = true;
	/**
	 * Screen id of the tag currently drawn in red; after each load it is compared with the
	 * request's screen_id to move the highlight.
	 */
	private String current_screen_id;
	private List<Commodity> mCommodityList;
	private CommodityListAdapter mCommodityListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Data objects are created before initView because the adapter it installs on the list
		// must already exist.
		initData();
		initView();
		initControl();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 只有在非游客状态下
		if (!TextUtils.isEmpty(myApp.getBaseModelRequest().user_token)) {
			// 请求购物车数量
			new CountShoppingAsyncTask(this, false, false).execute();
		}
	}

	private void initData() {
		mAddOnItemsListRequest = new AddOnItemsListRequest();
		mCommodityList = new ArrayList<Commodity>();
		mCommodityListAdapter = new CommodityListAdapter();
	}

	private void initView() {
		setContentView(R.layout.activity_addon_item);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(mOnClickListener);
		rl_gouwu = (RelativeLayout) findViewById(R.id.rl_gouwu);
		rl_gouwu.setOnClickListener(mOnClickListener);
		tv_gouwu = (TextView) findViewById(R.id.tv_gouwu);

		hsv_addon_price = (HorizontalScrollView) findViewById(R.id.hsv_addon_price);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info.setVisibility(View.GONE);
		ll_addon_price = (LinearLayout) findViewById(R.id.ll_addon_price);
		in_content_empty = findViewById(R.id.in_content_empty);

		lv_content = (XListView) findViewById(R.id.lv_content);
		// Pull-to-refresh stays off throughout; load-more starts off and is switched on by
		// AddonItemAsyncTask once a full page arrives.
		lv_content.setPullRefreshEnable(false);
		lv_content.setPullLoadEnable(false);
		lv_content.setXListViewListener(mIXListViewListener);
		lv_content.setOnItemClickListener(mOnItemClickListener);
		lv_content.setAdapter(mCommodityListAdapter);

	}

	private void initControl() {
		// Initial load with the show and cancelable flags both true; its response builds the
		// filter tags and the first page of drugs.
		new AddonItemAsyncTask(mContext, true, true).execute();
	}

	/**
	 * 显示价格段筛选
	 */
	private void showPriceScreen(List<AddOnItemScreen> screen_arr) {
		if (is_first) {
			mScreenArr = screen_arr;
			is_first = false;
			ll_addon_price.removeAllViews();
			LinearLayout.LayoutParams MatchWC = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			MatchWC.rightMargin = 20;
			// Tags are added in screen_arr order, so child i of ll_addon_price matches
			// mScreenArr.get(i); the restyling loop in AddonItemAsyncTask relies on that.
			for (AddOnItemScreen screen : screen_arr) {
				TextView tv = new TextView(mContext);
				tv.setText(screen.screen_name);
				tv.setPadding(15, 5, 15, 5);
				// The screen id is stored as the view tag so mPriceOnClickListener can read it
				// straight back from the clicked view.
				tv.setTag(screen.screen_id);
				tv.setOnClickListener(mPriceOnClickListener);
				tv.setLayoutParams(MatchWC);
				// The entry the server marks with is_select "1" starts red and becomes the
				// request's screen_id; if several are marked, each is drawn red and the last one
				// wins.
				if ("1".equals(screen.is_select)) {
					tv.setBackgroundResource(R.drawable.tv_biankuang_yuan_red_bg2);
					tv.setTextColor(getResources().getColor(R.color.color_red));
					current_screen_id = screen.screen_id;
					mAddOnItemsListRequest.screen_id = current_screen_id;
				} else {
					tv.setBackgroundResource(R.drawable.tv_bg_999999_4);
					tv.setTextColor(getResources().getColor(R.color.text_black));
				}
				ll_addon_price.addView(tv);
			}
		}
	}

	class CommodityListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCommodityList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCommodityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			Commodity commodity = mCommodityList.get(position);
			if (convertView == null) {
				mHolder = new ViewHolder();
				// Child lookups and the add-button listener are set only when a row is first
				// inflated; recycled rows get them back from the ViewHolder tag.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_lv_addon, null);
				mHolder.iv_drug = (ImageView) convertView
						.findViewById(R.id.iv_drug);
				mHolder.tv_drug_name = (TextView) convertView
						.findViewById(R.id.tv_drug_name);
				mHolder.tv_drug_info = (TextView) convertView
						.findViewById(R.id.tv_drug_info);
				mHolder.tv_drug_standard = (TextView) convertView
						.findViewById(R.id.tv_drug_standard);
				mHolder.tv_drug_price = (TextView) convertView
						.findViewById(R.id.tv_drug_price);
				mHolder.iv_add = (ImageView) convertView
						.findViewById(R.id.iv_add);
				mHolder.iv_add.setOnClickListener(addShoppingListener);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// Rebound on every call because a recycled row's add button must carry the drug id of
			// its new position, which addShoppingListener reads.
			mHolder.iv_add.setTag(commodity.drug_id);
			mImageLoaderUtils.displayImage(commodity.pic_path, mHolder.iv_drug);
			mHolder.tv_drug_name.setText(commodity.product_all_name);
			mHolder.tv_drug_info.setText(commodity.indication);
			mHolder.tv_drug_standard.setText(commodity.standard);
			mHolder.tv_drug_price.setText("￥" + commodity.getPrice());
			return convertView;
		}

		class ViewHolder {
			ImageView iv_drug, iv_add;
			TextView tv_drug_name, tv_drug_info, tv_drug_standard,
					tv_drug_price;
		}

		private View.OnClickListener addShoppingListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String drug_id = (String) v.getTag();
				new AddShoppingAsyncTask(mContext, true, false, drug_id)
						.execute();
			}
		};

	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == iv_back.getId()) {
				finish();
			} else if (v.getId() == rl_gouwu.getId()) {
				finish();
			}
		}
	};

	/**
	 * 加载更多-XListView
	 */
	private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			// Next page: page_index is parsed, incremented and stored back as text, e.g. "2"
			// becomes "3"; it must hold a decimal integer or parseInt throws.
			mAddOnItemsListRequest.page_index = String
					.valueOf(Integer
							.parseInt(mAddOnItemsListRequest.page_index) + 1);
			new AddonItemAsyncTask(mContext, true, false).execute();
		}
	};

	/**
	 * ListView点击监听
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The clicked position is reduced by one before indexing mCommodityList, so list
			// positions are taken to start at one for the first drug.
			new DrugAsyncTask(mContext, false, true, mCommodityList.get(
					position - 1).drug_id).execute();
		}
	};

	/**
	 * 价格筛选TAG点击监听
	 */
	private View.OnClickListener mPriceOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			mAddOnItemsListRequest.screen_id = tag;
			// A new filter restarts at page 1, which makes the response clear the old list instead
			// of appending to it.
			mAddOnItemsListRequest.page_index = "1";
			new AddonItemAsyncTask(mContext, false, true).execute();
		}
	};

	/**
	 * 药品详情
	 */
	class DrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		String drug_id;

		public DrugAsyncTask(Context context, Boolean show,
				Boolean cancelable, String drug_id) {
			super(context, show, cancelable);
			this.drug_id = drug_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			DrugRequest mDrugRequest = new DrugRequest();
			mDrugRequest.drug_id = drug_id;
			return HttpClientUtils.doPostSubmit(myApp, "drug",
					mDrugRequest, DrugResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// On success the drug detail payload is handed on to open the drug details screen.
			if (isSuccess & result instanceof DrugResponse) {
				DrugResponse drugResponse = (DrugResponse) result;
				GoToActivityUtils.gotoDrugDetails(mContext, drugResponse.result_json);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/***
	 * 凑单专区
	 * 
	 */
	class AddonItemAsyncTask extends
			NetWorkAsyncTask<Object, Void, Object> {
		/**
		 * When "1", onPostExecute only updates the info text and returns, leaving the filters and
		 * list untouched; the add-to-cart task uses this.
		 */
		String type = "";

		private AddonItemAsyncTask(Context context, Boolean show,
				Boolean cancelable) {
			super(context, show, cancelable);
		}

		private AddonItemAsyncTask(Context context, Boolean show,
				Boolean cancelable, String type) {
			super(context, show, cancelable);
			this.type = type;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			return HttpClientUtils.doPostSubmit(myApp, "add_on_items_list",
					mAddOnItemsListRequest, AddOnItemsListResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isSuccess && result instanceof AddOnItemsListResponse) {
				AddOnItemsListResponse addOnItemsListResponse = (AddOnItemsListResponse) result;
				// The info text is updated on every successful response, before the type check.
				tv_info.setText(addOnItemsListResponse.result_json.add_on_items_text);
				tv_info.setVisibility(View.VISIBLE);
				if ("1".equals(type)) {
					return;
				}
				showPriceScreen(addOnItemsListResponse.result_json.screen_arr);
				// Page 1 replaces the list; any later page is appended below the existing rows.
				if (mAddOnItemsListRequest.page_index.equals("1")) {
					mCommodityList.clear();
				}
				if (current_screen_id != mAddOnItemsListRequest.screen_id) {
					// Walks mScreenArr by index and restyles the child TextView at the same index:
					// the old selection turns grey, the requested one turns red.
					for (int i = 0; i < mScreenArr.size(); i++) {
						if (current_screen_id == mScreenArr.get(i).screen_id) {
							ll_addon_price.getChildAt(i).setBackgroundResource(
									R.drawable.tv_bg_999999_4);
							((TextView) ll_addon_price.getChildAt(i))
									.setTextColor(getResources().getColor(
											R.color.text_black));
						}
						if (mAddOnItemsListRequest.screen_id == mScreenArr
								.get(i).screen_id) {
							ll_addon_price.getChildAt(i).setBackgroundResource(
									R.drawable.tv_biankuang_yuan_red_bg2);
							((TextView) ll_addon_price.getChildAt(i))
									.setTextColor(getResources().getColor(
											R.color.color_red));
						}
					}
					current_screen_id = mAddOnItemsListRequest.screen_id;
				}
				mCommodityList.addAll(addOnItemsListResponse.result_json.drug_list_arr);
				mCommodityListAdapter.notifyDataSetChanged();
				// Fewer items than the page size held in page means there is no further page, e.g.
				// page "10" with 7 drugs returned turns load-more off, while exactly 10 leaves it
				// on.
				if (addOnItemsListResponse.result_json.drug_list_arr.size() < Integer
						.parseInt(mAddOnItemsListRequest.page)) {
					lv_content.setPullLoadEnable(false);// 加载更多-XListView
				} else {
					lv_content.setPullLoadEnable(true);// 加载更多-XListView
				}
				// The empty view replaces the list when nothing has been loaded, such as a filter
				// with no drugs on page 1.
				if (mCommodityList.size() == 0) {
					lv_content.setVisibility(View.GONE);
					in_content_empty.setVisibility(View.VISIBLE);
				} else {
					lv_content.setVisibility(View.VISIBLE);
					in_content_empty.setVisibility(View.GONE);
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * 添加进购物车
	 */
	class AddShoppingAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		private String drug_id;

		public AddShoppingAsyncTask(Context context, Boolean show,
				Boolean cancelable, String drug_id) {
			super(context, show, cancelable);
			this.drug_id = drug_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			AddShoppingRequest mAddShoppingRequest = new AddShoppingRequest();
			mAddShoppingRequest.drug_id = drug_id;
			return HttpClientUtils.doPostSubmit(myApp, "add_shopping",
					mAddShoppingRequest, AddShoppingResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isSuccess && result instanceof AddShoppingResponse) {
				mUmengAnalyticsManager.onAppTrackAddCart(drug_id);//友盟统计,添加数量到购物车
				MyUtils.showToast("成功加入清单!");
				AddShoppingResponse addShoppingResponse = (AddShoppingResponse) result;
				String shop_count = addShoppingResponse.result_json;
				// A null count is shown as 0; e.g. "99" is shown as is and "100" as the ellipsis.
				if (shop_count == null) {
					shop_count = "0";
				}
				// 三位数及以上显示...
				if (shop_count.length() >= 3) {
					shop_count = "...";
				}
				tv_gouwu.setText(shop_count);
				// Re-requests the list with type "1", with show true and cancelable false, so that
				// only tv_info is refreshed.
				new AddonItemAsyncTask(mContext, true, false, "1").execute();
			}
		}
	}

	/**
	 * 该方法是请求购物车数量，用于显示购物车数量
	 */
	class CountShoppingAsyncTask extends
			NetWorkAsyncTask<Object, Void, Object> {
		public CountShoppingAsyncTask(Context context, Boolean show,
				Boolean cancelable) {
			super(context, show, cancelable);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			CountShoppingRequest mCountShoppingRequest = new CountShoppingRequest();
			return HttpClientUtils.doPostSubmit(myApp, "count_shopping",
					mCountShoppingRequest, CountShoppingResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isSuccess && result instanceof CountShoppingResponse) {
				String resultData;
				String result_total_str = ((CountShoppingResponse) result).result_json;

				// Same badge rules as AddShoppingAsyncTask: null becomes "0" and a length of three
				// or more becomes "...".
				if (result_total_str == null) {
					result_total_str = "0";
				}
				// 三位数及以上显示...
				if (result_total_str.length() >= 3) {
					resultData = "...";
				} else {
					resultData = result_total_str;
				}
				LogUtils.i(TAG, "==shop_count-->" + resultData);
				tv_gouwu.setText(resultData);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
