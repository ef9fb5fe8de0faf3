/*
 * Builds a scrolling page of hot-drug sections from one EssenceActivityItem passed to the
 * constructor. For each section in activity_drug_arr, showHotDrugLayout appends a clickable banner
 * to ll_fragment_content, then a horizontal strip of drug cards, then rows of four category links,
 * and between sections a divider. Each view's tag carries its model object, and the shared click
 * listeners read it back. The banner and the category links open a catalogue, while a drug card
 * runs DrugAsyncTask to fetch the full drug and then opens its details page. The layout is built
 * once, on the first inflation of the view.
 */
package com.cysatia.yaodian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.ActivityItem;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.EssenceActivityItem;
import com.cysatia.yaodian.model.NewDetailsListItem;
import com.cysatia.yaodian.model.request.DrugRequest;
import com.cysatia.yaodian.model.response.DrugResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.util.List;

/**
 * The lint suppression covers the constructor that takes an argument.
 */
@SuppressLint("ValidFragment")
public class EssenceFragment extends BaseFragment {

	// 内容布局
	private LinearLayout ll_fragment_content;
	// 药品列表数据
	private EssenceActivityItem mEssenceActivityItem;

	/**
	 * A fragment created through this constructor has no item, so initView adds no sections.
	 */
	public EssenceFragment() {
	}

	/**
	 * The item is held only in a field and not in the fragment's arguments, so only the instance
	 * created here has it.
	 */
	public EssenceFragment(EssenceActivityItem _mEssenceActivityItem) {
		mEssenceActivityItem = _mEssenceActivityItem;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initData();
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("ShowToast")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the base class's onCreateView returns a view, the existing rootView is returned and
		// the sections are not built again.
		if (super.onCreateView(inflater, container, savedInstanceState) != null)
			return rootView;
		initView(inflater);
		initControl();
		return rootView;
	}

	// 带有HorizontalScrollView的热点药品布局
	private void showHotDrugLayout(List<NewDetailsListItem> mNewDetailsListItemList) {
		LogUtils.i(TAG, "==1111111111 mNewDetailsListItemList-->"
				+ mNewDetailsListItemList.size());
		// Each pass appends one complete section to the same container, so the sections appear in
		// list order.
		for (int i = 0; i < mNewDetailsListItemList.size(); i++) {
			NewDetailsListItem mNewDetailsListItem = mNewDetailsListItemList
					.get(i);
			// 标题
			RelativeLayout item_head = null;
			item_head = (RelativeLayout) LayoutInflater.from(activity)
					.inflate(R.layout.item_first_hot_drug_title, null);
			ImageView iv_first_hot_drug_title = (ImageView) item_head.findViewById(R.id.iv_first_hot_drug_title);
			// The banner height keeps a 560:263 width-to-height ratio across the screen width;
			// e.g. a screen 1080 pixels wide gives (int)(263 × 1080 / 560) = 507.
			iv_first_hot_drug_title.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) (263d * MyUtils.getScreenWidth(activity) / 560d)));
			((BaseActivity) activity).myApp.getImageLoaderUtils().displayImage(
					mNewDetailsListItem.drug_hot_url,
					iv_first_hot_drug_title);
			iv_first_hot_drug_title.setScaleType(ScaleType.FIT_XY);
			// 设置指向TAG
			iv_first_hot_drug_title.setTag(mNewDetailsListItem);
			// The banner carries its section as tag so mOnClickMoreListener can read drug_hot_id
			// and drug_hot_name.
			iv_first_hot_drug_title.setOnClickListener(mOnClickMoreListener);
			ll_fragment_content.addView(item_head);
			// 横向控件
			HorizontalScrollView hsv_content = new HorizontalScrollView(activity);
			// The drug cards sit in a horizontal LinearLayout inside a scroll view, so a long row
			// scrolls sideways instead of wrapping.
			hsv_content.setHorizontalScrollBarEnabled(false);
			LinearLayout ll_content = new LinearLayout(activity);
			ll_content.setOrientation(LinearLayout.HORIZONTAL);
			LogUtils.i(TAG, "==1111111118");
			for (int j = 0; j < mNewDetailsListItem.drug_hot_arr.size(); j++) {
				Commodity mCommodity = mNewDetailsListItem.drug_hot_arr.get(j);
				LinearLayout LinearLayout = (LinearLayout) LayoutInflater.from(
						activity).inflate(
						R.layout.item_first_hot_drug_content, null);
				ImageView iv_first_hot_drug_pic = (ImageView) LinearLayout
						.findViewById(R.id.iv_first_hot_drug_pic);
				((BaseActivity) activity).myApp.getImageLoaderUtils()
						.displayImage(mCommodity.pic_path,
								iv_first_hot_drug_pic);
				((TextView) LinearLayout
						.findViewById(R.id.tv_first_hot_drug_name))
						.setText(mCommodity.show_name);
				((TextView) LinearLayout
						.findViewById(R.id.tv_first_hot_drug_price))
						.setText("￥" + mCommodity.getPrice());
				// 设置指向TAG
				LinearLayout.setTag(mCommodity);
				// Each card's tag is its Commodity; the click listener uses its drug_id to fetch
				// the full drug record.
				LinearLayout.setOnClickListener(mOnClickDrugListener);
				ll_content.addView(LinearLayout);
			}

			LogUtils.i(TAG, "==1111111119");
			hsv_content.addView(ll_content);
			ll_fragment_content.addView(hsv_content);
			LogUtils.i(TAG, "==111111111（10）");
			int demo = 0;
			// Integer division means only whole groups of four category links are shown; e.g. 10
			// items give 2 rows covering items 0 to 7, and items 8 and 9 are not displayed.
			int Quotient_layout = (int) mNewDetailsListItem.activity_item_arr
					.size() / 4;
			for (int j = 0; j < Quotient_layout; j++) {
				demo = j * 4;
				LinearLayout linearLayout = (LinearLayout) LayoutInflater
						.from(activity).inflate(
								R.layout.item_essence_activity_item, null);
				// 每行4个条目，位于偶数位置的子View上
				for (int k = 0; k < 7; k += 2) {
					// k / 2 maps the four even child indexes to items demo to demo + 3; e.g. the
					// second row (demo 4) uses items 4 to 7.
					TextView v = (TextView) linearLayout.getChildAt(k);
					v.setTag(mNewDetailsListItem.activity_item_arr.get(demo
							+ (k / 2)));
					v.setOnClickListener(mOnEssenceItemClickListener);
				}
				ll_fragment_content.addView(linearLayout);
			}
			// A divider is added only between sections, never after the last one.
			if (i != mNewDetailsListItemList.size() - 1) {
				// 分割线
				LinearLayout linearLayout = (LinearLayout) LayoutInflater
						.from(activity).inflate(R.layout.item_split_line, null);
				ll_fragment_content.addView(linearLayout);
			}
		}
	}

	// 条目点击事件
	private OnClickListener mOnEssenceItemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A category link's tag is its ActivityItem, whose category_id and category_name open
			// the catalogue.
			ActivityItem mActivityItem = (ActivityItem) v.getTag();
			GoToActivityUtils.gotoCatalogue(activity,
					mActivityItem.category_id, "category",
					mActivityItem.category_name);
		}
	};
	/**
	 * 更多点药品点击监听
	 */
	private OnClickListener mOnClickMoreListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			NewDetailsListItem tag = (NewDetailsListItem) v.getTag();
			// A banner with an empty drug_hot_id does nothing when tapped.
			if (!TextUtils.isEmpty(tag.drug_hot_id)) {
				GoToActivityUtils.gotoCatalogue(activity, tag.drug_hot_id,
						"category", tag.drug_hot_name);
			}
		}
	};
	/**
	 * 热点药品点击监听
	 */
	private OnClickListener mOnClickDrugListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Commodity mCommodity = (Commodity) v.getTag();
			// The lookup runs without a dialog but can be cancelled.
			new DrugAsyncTask(activity, false, true, mCommodity.drug_id)
					.execute();
		}
	};

	private void initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_essence, null);

		ll_fragment_content = (LinearLayout) rootView
				.findViewById(R.id.ll_fragment_content);
		// 显示热点药品布局
		if (mEssenceActivityItem != null) {
			// Sections are built only when the constructor was given an item.
			showHotDrugLayout(mEssenceActivityItem.activity_drug_arr);
		}
	}

	private void initControl() {

	}

	private void initData() {
	}

	// 药品请求异步任务
	class DrugAsyncTask extends
			NetWorkAsyncTask<Object, Void, Object> {
		/**
		 * The drug id is captured when the card is clicked and sent as the request's drug_id.
		 */
		String drug_id;

		public DrugAsyncTask(Context c, Boolean dialog, Boolean cancelable,
				String _drug_id) {
			super(c, dialog, cancelable);
			this.drug_id = _drug_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			DrugRequest mDrugRequest = new DrugRequest();
			mDrugRequest.drug_id = drug_id;
			return HttpClientUtils.doPostSubmit(
					((BaseActivity) activity).myApp, "drug", mDrugRequest,
					DrugResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Both conditions are always evaluated here because & is used; only a DrugResponse
			// from a successful call opens the details page, and otherwise nothing happens.
			if (isSuccess & result instanceof DrugResponse) {
				DrugResponse response = (DrugResponse) result;
				GoToActivityUtils.gotoDrugDetails(activity,
						response.result_json);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
