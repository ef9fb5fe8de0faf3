/*
 * Shows a list of categories ordered by their first letter, with optional banner images in a list
 * header, a floating letter label and a side letter bar for jumping between letters. onCreate
 * builds the adapter, sets up the views and listeners, then starts BrandListNewAsyncTask, which
 * posts "brand_list_new" and fills in each category's pinyin off the main thread. On success it
 * replaces and sorts mListRight and rebuilds the header. The adapter, the scroll listener and the
 * letter bar all index into mListRight, and the list header sits at list position 0, so category i
 * appears at list position i + 1.
 */
package com.cysatia.yaodian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.BannerPic;
import com.cysatia.yaodian.model.Category;
import com.cysatia.yaodian.model.request.BrandListNewRequest;
import com.cysatia.yaodian.model.request.DrugRequest;
import com.cysatia.yaodian.model.response.BrandListNewResponse;
import com.cysatia.yaodian.model.response.DrugResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.LetterIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 分类展示
public class SubclassActivity extends BaseActivity {


	private ListView lv_sort_child;
	private ImageView iv_subclass_search;
	private ChildAdapter mChildAdapter;
	LinearLayout mHeaderLayout;
	private TextView tv_letter_index_top;
	private LinearLayout ll_sub_back;
	/**
	 * Data shared by the adapter, the scroll listener and the letter bar; it is only replaced in
	 * onPostExecute on the main thread, and each replacement is followed by notifyDataSetChanged.
	 */
	private List<Category> mListRight = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter has to exist before initView attaches it to the list, and initControl runs
		// last because the task callbacks use views that initView looks up.
		initData();

		initView();

		initControl();
	}

	private void initData() {
		mChildAdapter = new ChildAdapter();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		setContentView(R.layout.activity_subclass);
		// 搜索
		iv_subclass_search = (ImageView) findViewById(R.id.iv_subclass_search);
		// Navigation for both views is handled in mOnTouchListener, which tells them apart by view
		// id.
		iv_subclass_search.setOnTouchListener(mOnTouchListener);
		ll_sub_back = (LinearLayout) findViewById(R.id.ll_sub_back);
		ll_sub_back.setOnTouchListener(mOnTouchListener);

		// header
		mHeaderLayout = new LinearLayout(mContext);
		mHeaderLayout.setOrientation(LinearLayout.VERTICAL);

		// 右侧listview
		lv_sort_child = (ListView) findViewById(R.id.lv_sort_child);
		// The header is added before setAdapter and starts empty until addHeaderLayout fills it,
		// but it still takes list position 0 and shifts every category down by one.
		lv_sort_child.addHeaderView(mHeaderLayout);
		lv_sort_child.setAdapter(mChildAdapter);

		tv_letter_index_top = (TextView) findViewById(R.id.tv_letter_index_top);
		// Stays hidden until the list scrolls past the header.
		tv_letter_index_top.setVisibility(View.GONE);

		// 右侧字母栏
		LetterIndexBar lib_letter_index_bar = (LetterIndexBar) findViewById(R.id.lib_letter_index_bar);
		lib_letter_index_bar.setOnLetterUpdateListener(mOnLetterUpdateListener);
	}

	private void initControl() {

		// 获取数据
		BrandListNewAsyncTask brandAsyncTask = new BrandListNewAsyncTask(mContext, true, true);
		brandAsyncTask.execute();
	}

	class BrandListNewAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		BrandListNewAsyncTask(Context context, Boolean showProgress, Boolean cancelable) {
			super(context, showProgress, cancelable, true);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			BrandListNewRequest request = new BrandListNewRequest();
			// A result that is not a BrandListNewResponse is passed through unchanged, and
			// onPostExecute's instanceof check filters it out.
			Object obj = HttpClientUtils.doPostSubmit(myApp, "brand_list_new", request, BrandListNewResponse.class);
			if (obj == null || !(obj instanceof BrandListNewResponse)) {
				return obj;
			}
			BrandListNewResponse response = (BrandListNewResponse) obj;
			if (response.result_json == null) {
				return obj;
			}
			// Pinyin is filled in here, on the background thread, before Collections.sort runs in
			// onPostExecute using Category's natural ordering.
			for (int i = 0; i < response.result_json.brand_arr.size(); i++) {
				response.result_json.brand_arr.get(i).setTypeNamePinYin();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object obj) {
			super.onPostExecute(obj);
			// isSuccess is inherited from NetWorkAsyncTask. If the call fails, the list keeps its
			// previous contents and is only redrawn.
			if (isSuccess && obj instanceof BrandListNewResponse) {
				BrandListNewResponse response = (BrandListNewResponse) obj;
				if (response.result_json == null) {
					mChildAdapter.notifyDataSetChanged();
					return;
				}

				// Clearing before addAll makes a repeated load replace the data instead of
				// appending to it.
				mListRight.clear();
				mListRight.addAll(response.result_json.brand_arr);
				Collections.sort(mListRight);

				// The floating letter only starts tracking the list once data is present.
				lv_sort_child.setOnScrollListener(mOnScrollListener);

				LogUtils.i(TAG, "==mListRight-->" + mListRight.size());
				if (response.result_json.banner_pic_arr.size() == 0) {
					mHeaderLayout.setVisibility(View.GONE);
				} else {
					mHeaderLayout.setVisibility(View.VISIBLE);
					// The padding values are raw pixels, not dp.
					mHeaderLayout.setPadding(0, 10, 0, 50);
					mHeaderLayout.setBackgroundColor(Color.parseColor("#" + "ffffff"));
					addHeaderLayout(response.result_json.banner_pic_arr);
				}
			}
			mChildAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mChildAdapter.notifyDataSetChanged();
		}
	}

	// listView 滚动监听器
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			/**
			 * 通过firstVisibleItem的下标获取当前字母，判断tv_letter_index_top是否显示以及其字母内容
			 */
			if (mListRight.isEmpty()) {
				tv_letter_index_top.setVisibility(View.GONE);
				return;
			}
			char logo;
			// firstVisibleItem counts the header as 0, so category index is firstVisibleItem - 1.
			// For example, firstVisibleItem 3 reads mListRight.get(2). At 0 the header is on
			// screen and the label is hidden, but its text is still taken from the first category.
			if (firstVisibleItem == 0) {
				logo = mListRight.get(0).getFirstZimu().charAt(0);
			} else {
				logo = mListRight.get(firstVisibleItem - 1).getFirstZimu().charAt(0);
			}
			if (firstVisibleItem >= 1) {
				tv_letter_index_top.setVisibility(View.VISIBLE);
			} else {
				tv_letter_index_top.setVisibility(View.GONE);
			}
			// Any first letter outside A–Z is shown as "#", matching how the rows and the letter
			// bar group such categories.
			if (logo >= 'A' && logo <= 'Z') {
				tv_letter_index_top.setText(logo + "");
			} else {
				tv_letter_index_top.setText("#");
			}
		}
	};

	// 侧边字母改变回调
	private LetterIndexBar.OnLetterUpdateListener mOnLetterUpdateListener = new LetterIndexBar.OnLetterUpdateListener() {
		@Override
		public void onLetterUpdate(String letter) {
			// 根据选中的字母定位到对应的分类
			MyUtils.showToast(letter);
			// Scans for the first category whose letter matches the tapped one, with non A–Z
			// letters mapped to "#". For example, a first match at index 4 selects list position
			// 5, because of the header. If nothing matches, the list does not move.
			for (int i = 0; i < mListRight.size(); i++) {
				String zimu = mListRight.get(i).getFirstZimu();
				if (zimu.charAt(0) < 'A' || zimu.charAt(0) > 'Z') {
					zimu = "#";
				}
				if (TextUtils.equals(zimu, letter)) {
					lv_sort_child.setSelection(i + 1);
					break;
				}
			}
		}
	};

	class ChildAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mListRight.size();
		}

		@Override
		public Object getItem(int position) {
			return mListRight.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			// Rows are recycled, so every branch below resets visibility and listeners for both
			// drug slots. Otherwise a reused row would keep the previous category's drugs.
			Category category = mListRight.get(position);

			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_sort, null);
				holder.iv_sort_item_img_chang = (ImageView) view.findViewById(R.id.iv_sort_item_img_chang);
				holder.rl_item_drug1 = (RelativeLayout) view.findViewById(R.id.rl_item_drug1);
				holder.rl_item_drug2 = (RelativeLayout) view.findViewById(R.id.rl_item_drug2);
				holder.iv_item_drug1 = (ImageView) view.findViewById(R.id.iv_item_drug1);
				holder.iv_item_drug2 = (ImageView) view.findViewById(R.id.iv_item_drug2);
				holder.tv_item_drug1 = (TextView) view.findViewById(R.id.tv_item_drug1);
				holder.tv_item_drug2 = (TextView) view.findViewById(R.id.tv_item_drug2);
				holder.tv_item_drug_count = (TextView) view.findViewById(R.id.tv_item_drug_count);
				holder.ll_letter_index = (LinearLayout) view.findViewById(R.id.ll_letter_index);
				holder.tv_letter_index = (TextView) view.findViewById(R.id.tv_letter_index);
				holder.ll_click = (LinearLayout) view.findViewById(R.id.ll_click);
				view.setTag(holder);
			} else
				holder = (ViewHolder) view.getTag();

			// Storing the position on the tag lets the click listener look up the category the row
			// shows now, not the one it was first built for.
			holder.ll_click.setTag(position);
			mImageLoaderUtils.displayImage(category.category_img, holder.iv_sort_item_img_chang);

			if (category.drug_arr.size() == 0) {
				holder.rl_item_drug1.setVisibility(View.INVISIBLE);
				holder.rl_item_drug2.setVisibility(View.INVISIBLE);
				holder.rl_item_drug1.setOnClickListener(null);
				holder.rl_item_drug2.setOnClickListener(null);
			} else if (category.drug_arr.size() == 1) {
				holder.rl_item_drug1.setVisibility(View.VISIBLE);
				// The slot's tag holds drug_id, which mOnDrugClickListener casts to String and
				// passes to DrugAsyncTask.
				holder.rl_item_drug1.setTag(category.drug_arr.get(0).drug_id);
				holder.rl_item_drug1.setOnClickListener(mOnDrugClickListener);

				holder.rl_item_drug2.setVisibility(View.INVISIBLE);
				holder.rl_item_drug2.setOnClickListener(null);

				holder.tv_item_drug1.setText(category.drug_arr.get(0).show_name);
				mImageLoaderUtils.displayImage(category.drug_arr.get(0).pic_path, holder.iv_item_drug1);
			} else {
				holder.rl_item_drug1.setVisibility(View.VISIBLE);
				holder.rl_item_drug1.setTag(category.drug_arr.get(0).drug_id);
				holder.rl_item_drug1.setOnClickListener(mOnDrugClickListener);

				holder.rl_item_drug2.setVisibility(View.VISIBLE);
				holder.rl_item_drug2.setTag(category.drug_arr.get(1).drug_id);
				holder.rl_item_drug2.setOnClickListener(mOnDrugClickListener);

				holder.tv_item_drug1.setText(category.drug_arr.get(0).show_name);
				mImageLoaderUtils.displayImage(category.drug_arr.get(0).pic_path, holder.iv_item_drug1);

				holder.tv_item_drug2.setText(category.drug_arr.get(1).show_name);
				mImageLoaderUtils.displayImage(category.drug_arr.get(1).pic_path, holder.iv_item_drug2);
			}

			holder.tv_item_drug_count.setText(category.drug_count + "+");

			/**
			 * 根据position获取分类的首字母
			 */
			String currentStr = category.getFirstZimu();
			String previewStr;
			if (currentStr.charAt(0) < 'A' || currentStr.charAt(0) > 'Z') {
				previewStr = position == 0 ? null : mListRight.get(position - 1).getFirstZimu();
				if (previewStr == null || !(previewStr.charAt(0) < 'A' || previewStr.charAt(0) > 'Z')) {
					previewStr = "#";
				} else {
					previewStr = null;
				}
				holder.ll_letter_index.setVisibility(previewStr != null ? View.VISIBLE : View.GONE);
				if (previewStr != null) {
					holder.tv_letter_index.setText("#");
				}
			} else {
				/**
				 * 判断显示
				 */
				if (position != 0) {
					// Letter rows compare whole getFirstZimu strings with the previous row's, and
					// the index is hidden when they are equal.
					previewStr = mListRight.get(position - 1).getFirstZimu();
					if (TextUtils.equals(currentStr, previewStr)) {
						currentStr = null;
					}
				}
				/**
				 * 赋值
				 */
				holder.ll_letter_index.setVisibility(currentStr != null ? View.VISIBLE : View.GONE);
				if (currentStr != null) {
					holder.tv_letter_index.setText(currentStr);
				}
			}
			// A new listener is set on each bind, and it reads the position back from the tag.
			holder.ll_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int position = (int) view.getTag();
					Category category = mListRight.get(position);
					// An empty or "0" category_type opens the catalogue and "1" opens a web page;
					// any other value does nothing.
					if (TextUtils.isEmpty(category.category_type) || "0".equals(category.category_type)) {
						GoToActivityUtils.gotoCatalogue(mContext, category.category_id, "category", category.category_name);
					} else if ("1".equals(category.category_type)) {
						GoToActivityUtils.gotoWeb(mContext, mListRight.get(position).category_url, category.category_title);
					}
				}
			});
			return view;
		}

		class ViewHolder {
			ImageView iv_sort_item_img_chang, iv_item_drug1, iv_item_drug2;
			TextView tv_letter_index, tv_item_drug1, tv_item_drug2, tv_item_drug_count;
			LinearLayout ll_letter_index, ll_click;
			RelativeLayout rl_item_drug1, rl_item_drug2;
		}
	}

	private View.OnClickListener mOnDrugClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The cast needs the tag set in getView, which holds drug_id.
			String tag = (String) v.getTag();
			DrugAsyncTask drugAsyncTask = new DrugAsyncTask(mContext, true, true);
			drugAsyncTask.execute(tag);
		}
	};

	class DrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		public DrugAsyncTask(Context context, Boolean showProgress, Boolean cancelable) {
			super(context, showProgress, cancelable);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			DrugRequest request = new DrugRequest();
			// params[0] is the drug id passed to execute by mOnDrugClickListener.
			request.drug_id = params[0].toString();
			return HttpClientUtils.doPostSubmit(myApp, "drug", request, DrugResponse.class);
		}

		@Override
		protected void onPostExecute(Object obj) {
			super.onPostExecute(obj);
			// Failed requests stop here, and no details screen is opened.
			if (!isSuccess) {
				return;
			}
			if (obj instanceof DrugResponse) {
				DrugResponse response = (DrugResponse) obj;
				GoToActivityUtils.gotoDrugDetails(mContext, response.result_json);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}


	/************************************** header ************************************************/
	/**
	 * 添加headerview
	 * @param banner_pic_arr
	 */
	private void addHeaderLayout(List<BannerPic> banner_pic_arr) {
		// Removing old banners first keeps a second load from stacking duplicate images.
		mHeaderLayout.removeAllViews();
		for (BannerPic bannerPic : banner_pic_arr) {
			ImageView iv_picture = new ImageView(mContext);
			iv_picture.setBackgroundResource(R.drawable.ic_shadow);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					(int) (MyUtils.getScreenWidth(mContext) * 440.f / 1182.f));
			layoutParams.leftMargin = 5;
			layoutParams.topMargin = 5;
			layoutParams.rightMargin = 5;
			layoutParams.bottomMargin = 0;
			iv_picture.setLayoutParams(layoutParams);
			iv_picture.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageLoaderUtils.displayImage(bannerPic.banner_url, iv_picture);

			// The BannerPic on the tag supplies the link and title used by
			// mOnHeaderItemClickListener.
			iv_picture.setTag(bannerPic);
			iv_picture.setOnClickListener(mOnHeaderItemClickListener);

			mHeaderLayout.addView(iv_picture);
		}
	}

	private View.OnClickListener mOnHeaderItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BannerPic bannerPic = (BannerPic) v.getTag();
			GoToActivityUtils.gotoWeb(mContext, bannerPic.banner_web_url, bannerPic.banner_web_title);
		}
	};

	/******************************** onTouch ****************************/
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Views are matched by id. Returning false leaves the event unconsumed, so the action
			// runs from whichever touch events reach this listener rather than from a click.
			if (iv_subclass_search.getId() == view.getId()) {
				GoToActivityUtils.gotoCatalogue(mContext);
			} else if (ll_sub_back.getId() == view.getId()) {
				SubclassActivity.this.finish();
			}
			return false;
		}
	};

}
