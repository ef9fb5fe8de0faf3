/*
 * Shows one drug category as a two-column staggered grid that loads page by page from the
 * "first_page_drug_list" endpoint. The first request waits until the fragment is both visible and
 * past onActivityCreated, tracked by three flags. Later pages are fetched by the adapter's
 * load-more callback, and each successful response advances page_index in the shared request
 * object. Tapping an item fetches drug details and then opens the detail screen. Tapping the cart
 * icon posts "add_shopping" and updates the cart count on the main tab activity, or goes to login
 * when there is no user token.
 */
package com.cysatia.yaodian.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.activity.MainTabActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.DrugActivityInfo;
import com.cysatia.yaodian.model.request.AddShoppingRequest;
import com.cysatia.yaodian.model.request.DrugRequest;
import com.cysatia.yaodian.model.request.FirstPageDrugListRequest;
import com.cysatia.yaodian.model.response.AddShoppingResponse;
import com.cysatia.yaodian.model.response.DrugResponse;
import com.cysatia.yaodian.model.response.FirstPageDrugListResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.MyStaggeredGridLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** 
 * @description  药品分类的fragment
 */
public class FirstDrugCateFragment extends BaseFragment {
	private String drugCateId;
	private RecyclerView rv_first_drug_cate;
	private FirstDrugCateAdapter mFirstDrugCateAdapter;
	/**
	 * Lazy-load gates: visibility comes from setUserVisibleHint, view readiness from
	 * onActivityCreated, and isDataInitiated stops a second first-page fetch.
	 */
	private boolean isVisibleToUser;
	private boolean isViewInitiated;
	private boolean isDataInitiated;
	/**
	 * One request object is shared by every list fetch; its page_index is the page the next
	 * request asks for and is changed after each successful response.
	 */
	private FirstPageDrugListRequest mFirstPageDrugListRequest;

	private BaseQuickAdapter.RequestLoadMoreListener mRequestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
		@Override
		public void onLoadMoreRequested() {
			// Fetches the next page directly, bypassing initControl, so it uses whatever
			// page_index the last successful response left.
			new FirstPageDrugListAsyncTask(activity, false, false).execute();
		}
	};

	/**
	 * The category id travels in the arguments Bundle so initData can read it back in onCreate.
	 */
	public static final FirstDrugCateFragment newInstance(String drug_cate_id) {
		FirstDrugCateFragment mFirstDrugCateFragment = new FirstDrugCateFragment();
		Bundle bundle = new Bundle();
		bundle.putString("drugCateId", drug_cate_id);
		mFirstDrugCateFragment.setArguments(bundle);
		return mFirstDrugCateFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter and request are built here, before onCreateView, because initView attaches
		// the adapter to the RecyclerView.
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the base class already returns a view, rootView is returned as is and initView is
		// not run again.
		if (super.onCreateView(inflater, container, savedInstanceState) != null) {
			return rootView;
		}else{
			initView(inflater);
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isViewInitiated = true;
		prepareFetchData();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// setUserVisibleHint may arrive before onActivityCreated; prepareFetchData then returns
		// false and the fetch waits until isViewInitiated is set.
		prepareFetchData();
	}

	public boolean prepareFetchData() {
		return prepareFetchData(false);
	}
	
	/**
	 * Returns true only when it started loading: the fragment must be visible and past
	 * onActivityCreated, and data must not be loaded yet unless forceUpdate is set. Even then
	 * initControl only sends a request while page_index is "1".
	 */
	public boolean prepareFetchData(boolean forceUpdate) {
		if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
			initControl();
			isDataInitiated = true;
			return true;
		}
		return false;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 商品列表的标签显示
	 * 
	 * @param drug_activity_arr
	 * @param ll_item_tag
	 * @param screenWidth
	 */
	public void showDrugTag(List<DrugActivityInfo> drug_activity_arr,LinearLayout ll_item_tag,int screenWidth) {
		LogUtils.i("CommodityListAdapter", "==drug_activity_arr-->"+drug_activity_arr.size());
		// Old tags are cleared first because the adapter reuses item views, which would otherwise
		// keep tags from an earlier item.
		ll_item_tag.removeAllViews();
		int widthTotal = 0;
		for (int i = 0; i < drug_activity_arr.size(); i++) {
			DrugActivityInfo drugActivityInfo = drug_activity_arr.get(i);
			final TextView tv_tag = new TextView(activity);
			tv_tag.setTextColor(getResources().getColor(R.color.text_red));
			tv_tag.setGravity(Gravity.CENTER);
			tv_tag.setBackgroundColor(Color.parseColor("#fce9e9"));
			tv_tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv_tag.setSingleLine(true);
			tv_tag.setPadding(18, 18, 18, 18);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 30;
			tv_tag.setLayoutParams(params);
			tv_tag.setText(drugActivityInfo.activity_title);
			// widthTotal is a running sum of each tag's measured text width plus 90, and it only
			// grows, so after the first tag that reaches screenWidth all later tags are skipped
			// too. Example: screenWidth 400 with texts measuring 100 and 250 gives 190, added,
			// then 530, dropped.
			widthTotal += tv_tag.getPaint().measureText(tv_tag.getText().toString()) + 90;
			//防止超出边界
			if (widthTotal < screenWidth) {  
				ll_item_tag.addView(tv_tag);
			}
		}
	}
	
	private void initData() {
		LogUtils.i(TAG, "==initData执行"+drugCateId);
		drugCateId = getArguments().getString("drugCateId");
		isDataInitiated = false;
		
		mFirstPageDrugListRequest = new FirstPageDrugListRequest();
		mFirstPageDrugListRequest.drug_cate_id = drugCateId;
			
		mFirstDrugCateAdapter = new FirstDrugCateAdapter();
		mFirstDrugCateAdapter.setNewData(null);
		mFirstDrugCateAdapter
				.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(BaseQuickAdapter adapter,
							View view, int position) {
						// 显示商品详情
						mUmengAnalyticsManager.onEvent(activity, "266_home_10_drugdetail");
						// The clicked row's drug_id is read from the adapter's current data; the
						// detail screen opens only after DrugAsyncTask returns.
						exeAsyncTask(new DrugAsyncTask(activity, true, true,mFirstDrugCateAdapter.getData().get(position).drug_id));
					}
				});
		mFirstDrugCateAdapter
				.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
					@Override
					public void onItemChildClick(BaseQuickAdapter adapter,View view, int position) {
						// Only the cart icon is handled; convert registers it as a child click
						// view.
						if (view.getId() == R.id.iv_item_shop) {
							// 找到唯一标识user_token
							String user_token = ((BaseActivity) activity).myApp.getBaseModelRequest().user_token;
							// An empty or null token sends the user to login instead of posting
							// the add request.
							if (TextUtils.isEmpty(user_token)) {
								GoToActivityUtils.gotoLogin(activity);
							} else {
								// 添加到清单
								mUmengAnalyticsManager.onEvent(activity, "266_home_10_shopping");
								new AddShoppingAsyncTask(activity, true, true,mFirstDrugCateAdapter.getData().get(position).drug_id).execute();
							}
						}

					}
				});
	}
	
	private void initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_first_drug_cate, null);
		rv_first_drug_cate = rootView.findViewById(R.id.rv_first_drug_cate);
		// 设置瀑布流
		MyStaggeredGridLayoutManager layoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		rv_first_drug_cate.setLayoutManager(layoutManager);
		rv_first_drug_cate.setAdapter(mFirstDrugCateAdapter);
		// Load-more is bound to this RecyclerView, and disableLoadMoreIfNotFullPage keeps it from
		// firing when the items do not fill the screen.
		mFirstDrugCateAdapter.setOnLoadMoreListener(mRequestLoadMoreListener,rv_first_drug_cate);
		mFirstDrugCateAdapter.disableLoadMoreIfNotFullPage();
		
		// Empty view shown while the adapter has no data; its search image is hidden and its
		// button becomes a refresh action.
		View item_load_empty_lv=LayoutInflater.from(activity).inflate(R.layout.item_load_empty_lv, null);
		((View) item_load_empty_lv).setBackgroundColor(getResources().getColor(R.color.color_white));
		ImageView iv_no_search = item_load_empty_lv.findViewById(R.id.iv_no_search);
		iv_no_search.setVisibility(View.INVISIBLE);
		
		Button btn_cata_search = item_load_empty_lv.findViewById(R.id.btn_cata_search);
		btn_cata_search.setText(" 点击刷新 ");
		btn_cata_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting page_index to "1" is what lets initControl send the request, and the
				// response then replaces the list through setNewData.
				mFirstPageDrugListRequest.page_index = "1";
				initControl();
			}
		});
		mFirstDrugCateAdapter.setEmptyView(item_load_empty_lv);
	
	}
	
	/**
	 * Starts only first-page loads, and re-enables load-more first so paging can resume after an
	 * earlier end or failure.
	 */
	private void initControl() {
		// 仅在第一页时加载
		boolean pageIndexFlag = "1".equals(mFirstPageDrugListRequest.page_index);
		if (pageIndexFlag) {
			mFirstDrugCateAdapter.setEnableLoadMore(true);
			//第一次加载或者刷新时需开启
			new FirstPageDrugListAsyncTask(activity, false, true).execute();
		}

	}
	
	
	
	

	/**
	 * @description  药品列表适配器
	 */
	class FirstDrugCateAdapter extends BaseQuickAdapter<Commodity, BaseViewHolder> {

		public FirstDrugCateAdapter() {
			// Uses layout item_first_drug_cate and starts with no data.
			super(R.layout.item_first_drug_cate, null);
		}

		@Override
		protected void convert(BaseViewHolder holder, Commodity item) {
			String img_url = item.pic_path;
			mImageLoaderManager.displayImage(img_url,(ImageView) holder.getView(R.id.iv_item_img));
			// addOnClickListener on the cart icon routes its taps to the OnItemChildClickListener
			// set in initData.
			holder.setText(R.id.tv_item_name, item.show_name).setText(R.id.tv_item_info, item.indication)
			.setText(R.id.tv_item_price, "￥" + item.getPrice()).addOnClickListener(R.id.iv_item_shop);
			// The struck-through original price is hidden when it is "0.00" or equals the selling
			// price, so a price of "12.00" with cost "12.00" shows one figure only.
			if ("0.00".equals(item.getCostPrice()) || item.getCostPrice().equals(item.getPrice())) {
				holder.getView(R.id.tv_item_cost).setVisibility(View.GONE);
			}else{
				holder.setText(R.id.tv_item_cost, "￥" + item.getCostPrice());
				((TextView) holder.getView(R.id.tv_item_cost)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// Set back to VISIBLE explicitly because a recycled holder may have hidden it for
				// an earlier item.
				holder.getView(R.id.tv_item_cost).setVisibility(View.VISIBLE);
			}
			
			// 显示标签
			if (item.drug_activity_arr.size() == 0) {
				holder.getView(R.id.ll_item_tag).setVisibility(View.GONE);
			}else{
				holder.getView(R.id.ll_item_tag).setVisibility(View.VISIBLE);
				// Tags may use up to two fifths of the screen width, e.g. 432 px on a 1080 px wide
				// screen.
				showDrugTag(item.drug_activity_arr,(LinearLayout) holder.getView(R.id.ll_item_tag),MyUtils.getScreenWidth(mContext)*2/5);// 标签展示
			}
		}
	}
	
	/**
	 * @description  加入清单的网络请求
	 */
	class AddShoppingAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		private String drug_id;

		public AddShoppingAsyncTask(Context context, Boolean showDialog,Boolean cancelable, String drug_id) {
			super(context, showDialog, cancelable);
			this.drug_id = drug_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			AddShoppingRequest addShoppingRequest = new AddShoppingRequest();
			addShoppingRequest.drug_id = drug_id;// 传递商品id
			// Posts to "add_shopping" through the application object held by the host
			// BaseActivity.
			return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "add_shopping", addShoppingRequest, AddShoppingResponse.class);
		}

		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			if (isSuccess && object instanceof AddShoppingResponse) {
				mUmengAnalyticsManager.onAppTrackAddCart(drug_id);
				MyUtils.showToast("成功加入清单!");
				// result_json holds the new cart count text; null shows "0", and any text of three
				// or more characters shows "...", so "99" is shown but "100" becomes "...".
				String string = ((AddShoppingResponse) object).result_json;
				if (string == null) {
					string = "0";
				}
				if (string.length() >= 3) {
					string = "...";
				}
				((MainTabActivity) activity).tv_main_shop_shuzi.setText(string);// 刷新购物车数量
			}
		}
	}
	
	/**
	 * @description  获取药品详情的网络请求
	 */
	class DrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		String drug_id;

		public DrugAsyncTask(Context context ,Boolean showDialog,Boolean cancelable ,String drug_id) {
			super(context, showDialog, cancelable);
			this.drug_id = drug_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			DrugRequest drg_req = new DrugRequest();
			drg_req.drug_id = drug_id;
			return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "drug", drg_req,DrugResponse.class);
		}

		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			// Navigation happens only when the request succeeded and the result is a DrugResponse.
			if (isSuccess & object instanceof DrugResponse) {
				DrugResponse drg_rse = (DrugResponse) object;
				//跳转到商品详情
				GoToActivityUtils.gotoDrugDetails(activity, drg_rse.result_json);
			}
			
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * @description  首页药品列表的网络请求
	 */
	class FirstPageDrugListAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		public FirstPageDrugListAsyncTask(Context context,Boolean showDialog,Boolean cancelable) {
			super(context, showDialog, cancelable);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Sends the shared request object, so page_index is read when the task runs.
			return HttpClientUtils.doPostSubmit(((BaseActivity)activity).myApp, "first_page_drug_list", mFirstPageDrugListRequest,FirstPageDrugListResponse.class);
		}

		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			if (isSuccess & object instanceof FirstPageDrugListResponse) {
				FirstPageDrugListResponse fpdlr = (FirstPageDrugListResponse) object;
				// count is the number of drugs in this page.
				int count = 0;
				if(fpdlr.result_json.drug_list_arr.size()==0){
					count = 0;
				}else{
					count = fpdlr.result_json.drug_list_arr.size();
				}
				//设置样式
				if ("1".equals(mFirstPageDrugListRequest.page_index)) {
					mFirstDrugCateAdapter.setNewData(fpdlr.result_json.drug_list_arr);
				} else {
					if (count > 0) {
						mFirstDrugCateAdapter.addData(fpdlr.result_json.drug_list_arr);
					}
				}
				mFirstDrugCateAdapter.notifyDataSetChanged();
				//设置分页状态
				if (count < Integer.parseInt(mFirstPageDrugListRequest.page)) {
					mFirstDrugCateAdapter.loadMoreEnd(); 
				} else {
					mFirstDrugCateAdapter.loadMoreComplete();
				}
				// page_index advances only on success, e.g. "1" becomes "2", so a failed page is
				// requested again on the next load-more.
				mFirstPageDrugListRequest.page_index = (Integer.parseInt(mFirstPageDrugListRequest.page_index) +1 )+"";
			}else{
				// Failure leaves page_index unchanged and puts the load-more footer in its failed
				// state.
				mFirstDrugCateAdapter.loadMoreFail();
			}
			
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A cancelled fetch is reported like a failure so the footer does not stay in its
			// loading state.
			mFirstDrugCateAdapter.loadMoreFail();
		}
	}
	
}
