/*
 * Shows a drug's user reviews: a header with the average drug and delivery ratings and a review
 * count, followed by a pull-to-refresh list of individual reviews. onCreate reads the drug from
 * the activity's "mCommodity" intent extra and copies its drug_id into the shared request.
 * onResume starts the first load once. Pull-to-refresh resets page_index to "1" and load-more
 * increments it, and each DrugCommentAsyncTask posts that same request object. The task's result
 * replaces the list on page 1 or is appended otherwise; it also updates the header and turns
 * load-more on or off depending on whether a full page came back.
 */
package com.cysatia.yaodian.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.manager.third.ImageLoaderManager;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.DrugEvalute;
import com.cysatia.yaodian.model.DrugEvaluteItem;
import com.cysatia.yaodian.model.request.DrugEvaluteRequest;
import com.cysatia.yaodian.model.response.DrugEvaluteResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.weiget.MyRatingBar;
import com.cysatia.yaodian.weiget.XListView;
import com.cysatia.yaodian.weiget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

public class DrugDetails3Fragment extends BaseFragment {
	// 外部传递参数
	public Commodity mCommodity;
	private ImageLoaderManager mImageLoaderUtils;
	// 评论列表
	private List<DrugEvaluteItem> mDrugEvaluteList = new ArrayList<DrugEvaluteItem>();
	/**
	 * Lets onResume fire the initial request only once per fragment instance, even if the list is
	 * still empty on later resumes.
	 */
	private boolean firstOpen = true;
	// 请求参数
	private DrugEvaluteRequest mDrugEvaluteRequest = new DrugEvaluteRequest();

	private DrugDetails3Adapter mDrugDetails3Adapter;
	private LinearLayout headerView;
	private MyRatingBar rb_evaluate_drug;
	private TextView tv_drug_score;
	private MyRatingBar rb_evaluate_delivery;
	private TextView tv_delivery_score;
	private TextView tv_evaluate_number;
	private XListView xlv_details3_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the host activity's image loader when it has one and otherwise creates a private
		// one; either way the host must be a BaseActivity.
		mImageLoaderUtils = ((BaseActivity) activity).mImageLoaderUtils == null ? new ImageLoaderManager(
				activity) : ((BaseActivity) activity).mImageLoaderUtils;
		mCommodity = (Commodity) activity.getIntent().getSerializableExtra("mCommodity");
		// A missing extra falls back to an empty Commodity so the next line can read drug_id
		// without a null check.
		mCommodity = mCommodity == null ? new Commodity() : mCommodity;
		mDrugEvaluteRequest.drug_id = mCommodity.drug_id;
		mDrugDetails3Adapter = new DrugDetails3Adapter();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (super.onCreateView(inflater, container, savedInstanceState) != null)
			return rootView;
		rootView = inflater.inflate(R.layout.fragment_drug_details_3, null);

		headerView = (LinearLayout) LayoutInflater.from(activity).inflate(
				R.layout.header_lv_drug_evaluate, null);
		rb_evaluate_drug = (MyRatingBar) headerView
				.findViewById(R.id.rb_evaluate_drug);
		// These star values stay until showHeaderView overwrites them with the averages from a
		// successful response.
		rb_evaluate_drug.setStar(4.5f);
		tv_drug_score = (TextView) headerView.findViewById(R.id.tv_drug_score);
		rb_evaluate_delivery = (MyRatingBar) headerView
				.findViewById(R.id.rb_evaluate_delivery);
		rb_evaluate_delivery.setStar(4.9f);
		tv_delivery_score = (TextView) headerView
				.findViewById(R.id.tv_delivery_score);
		tv_evaluate_number = (TextView) headerView
				.findViewById(R.id.tv_evaluate_number);

		xlv_details3_content = (XListView) rootView
				.findViewById(R.id.xlv_details3_content);
		// Load-more starts off and is enabled only by onPostExecute after a full page arrives;
		// refresh is available immediately.
		xlv_details3_content.setPullLoadEnable(false);
		xlv_details3_content.setPullRefreshEnable(true);
		xlv_details3_content.setXListViewListener(mIXListViewListener);
		xlv_details3_content.setOnItemClickListener(mOnItemClickListener);
		// The rating summary is a list header, so it scrolls away together with the reviews.
		xlv_details3_content.addHeaderView(headerView);
		xlv_details3_content.setAdapter(mDrugDetails3Adapter);
		return rootView;
	}

	// ListView条目单击监听
	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	};
	private IXListViewListener mIXListViewListener = new IXListViewListener() {
		@Override
		public void onRefresh() {
			// Refresh always restarts from page 1, which onPostExecute treats as a full
			// replacement of the list.
			mDrugEvaluteRequest.page_index = "1";
			// This task shows a progress dialog and cannot be cancelled by the user, unlike the
			// initial load started in onResume.
			new DrugCommentAsyncTask(activity, true, false).execute();
		}

		@Override
		public void onLoadMore() {
			// page_index is kept as text, so it is parsed, incremented and turned back into a
			// string; e.g. "2" becomes "3".
			mDrugEvaluteRequest.page_index = (Integer
					.parseInt(mDrugEvaluteRequest.page_index) + 1) + "";
			new DrugCommentAsyncTask(activity, true, false).execute();
		}
	};

	// 评论列表适配器
	class DrugDetails3Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDrugEvaluteList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDrugEvaluteList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows use the view-holder pattern: views are looked up once when a row is inflated,
			// and recycled rows reuse the holder stored in their tag.
			DrugEvaluteItem mDrugEvaluteItem = (DrugEvaluteItem) getItem(position);
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_lv_details3, null);
				holder.iv_details3_img = (ImageView) convertView.findViewById(R.id.iv_details3_img);
				holder.tv_details3_name = (TextView) convertView
						.findViewById(R.id.tv_details3_name);
				holder.rb_details3_durg = (MyRatingBar) convertView
						.findViewById(R.id.rb_details3_durg);
				holder.tv_details3_create_time = (TextView) convertView
						.findViewById(R.id.tv_details3_create_time);
				holder.tv_details3_drug_score = (TextView) convertView
						.findViewById(R.id.tv_details3_drug_score);
				holder.tv_details3_delivery_score = (TextView) convertView
						.findViewById(R.id.tv_details3_delivery_score);
				holder.tv_details3_content = (TextView) convertView
						.findViewById(R.id.tv_details3_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 用户头像
			if (!TextUtils.isEmpty(mDrugEvaluteItem.user_portrait_url)) {
				mImageLoaderUtils.displayImage(mDrugEvaluteItem.user_portrait_url, holder.iv_details3_img);
			}
			holder.tv_details3_name.setText(mDrugEvaluteItem.getUserPhone());
			holder.rb_details3_durg.setStar(mDrugEvaluteItem.getDrugLevel());
			holder.tv_details3_create_time.setText(mDrugEvaluteItem.buy_time);
			holder.tv_details3_drug_score.setText("药品评价：" + mDrugEvaluteItem.drug_level + "分");
			holder.tv_details3_delivery_score.setText("配送评价："	+ mDrugEvaluteItem.delivery_level + "分");
			// Both branches set the colour and the text, so a recycled row never keeps the
			// previous review's content or colour.
			if (TextUtils.isEmpty(mDrugEvaluteItem.content)) {
				holder.tv_details3_content.setTextColor(Color.parseColor("#999999"));
				holder.tv_details3_content.setText("");
			} else {
				holder.tv_details3_content.setTextColor(Color.parseColor("#3b3b3b"));
				holder.tv_details3_content.setText(mDrugEvaluteItem.content);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView iv_details3_img;
			TextView tv_details3_name;
			MyRatingBar rb_details3_durg;
			TextView tv_details3_create_time;
			TextView tv_details3_drug_score;
			TextView tv_details3_delivery_score;
			TextView tv_details3_content;
		}
	}

	class DrugCommentAsyncTask extends
			NetWorkAsyncTask<Object, Void, Object> {

		public DrugCommentAsyncTask(Context c, Boolean dialog, Boolean cancelable) {
			super(c, dialog, cancelable);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			// Sends the shared mDrugEvaluteRequest, so the page_index current at send time is the
			// page requested.
			return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "drug_evalute", mDrugEvaluteRequest,
					DrugEvaluteResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// isSuccess comes from the base task; the instanceof check also rejects a null or
			// differently typed result.
			if (isSuccess
					&& result instanceof DrugEvaluteResponse) {
				DrugEvaluteResponse response = (DrugEvaluteResponse) result;
				// The header is refreshed from every successful response, not only from the first
				// page.
				showHeaderView(response.result_json);
				// Page "1" means the first load or a refresh, so the old rows are dropped; any
				// other page is appended.
				if (mDrugEvaluteRequest.page_index.equals("1")) {
					mDrugEvaluteList.clear();
					mDrugEvaluteList.addAll(response.result_json.drug_evalute_arr);
					mDrugDetails3Adapter.notifyDataSetChanged();
				} else {
					mDrugEvaluteList.addAll(response.result_json.drug_evalute_arr);
					mDrugDetails3Adapter.notifyDataSetChanged();
				}
				// A batch shorter than the request's page value means no more data; e.g. with page
				// "10", 7 reviews disable load-more while exactly 10 keep it enabled.
				if (response.result_json.drug_evalute_arr.size() < Integer.parseInt(mDrugEvaluteRequest.page)) {
					xlv_details3_content.setPullLoadEnable(false);
				} else {
					xlv_details3_content.setPullLoadEnable(true);
				}
			}
			// onLoad also runs when the request fails, so the refresh and load-more indicators
			// stop in every case.
			onLoad();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// After a cancel, load-more stays disabled until a later successful response turns it
			// back on.
			onLoad();
			xlv_details3_content.setPullLoadEnable(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// ListView无数据时执行网络请求
		if (mDrugEvaluteList.size() == 0 && firstOpen) {
			firstOpen = false;
			// This first request shows a dialog and can be cancelled, which leads into
			// onCancelled.
			new DrugCommentAsyncTask(activity, true, true).execute();
		}
	}

	// 刷新完成后恢复样式
	private void onLoad() {
		// Both stop calls are made because either gesture may have started the request.
		xlv_details3_content.stopRefresh();
		xlv_details3_content.stopLoadMore();
		xlv_details3_content.setRefreshTime(true);
	}

	public void showHeaderView(DrugEvalute mDrugEvalute) {
		// A missing summary leaves the header exactly as it was.
		if (mDrugEvalute == null) {
			return;
		}
		rb_evaluate_drug.setStar(mDrugEvalute.getDrugLevel());
		tv_drug_score.setText(mDrugEvalute.drug_level + "分");
		rb_evaluate_delivery.setStar(mDrugEvalute.getDeliveryLevel());
		tv_delivery_score.setText(mDrugEvalute.delivery_level + "分");
		// Shows the total as "全部 (n)", e.g. "全部 (25)" for 25 reviews.
		tv_evaluate_number.setText("全部" + " (" + mDrugEvalute.evalute_count + ")");
	}
}
