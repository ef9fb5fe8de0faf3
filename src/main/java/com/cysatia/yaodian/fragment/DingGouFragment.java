/*
 * Shows the product category tree for ordering as a drill-down: a list of categories, a header
 * path of chosen categories above it, and a wrap of child chips for the deepest chosen category.
 * mParentLsit holds that path and drives everything. The adapter renders first-level rows while
 * the path is empty and sibling rows once it has entries, and showParentLayout and
 * showDynamicTextView redraw the header and chips from it. Clicks on rows, header entries or chips
 * edit the path, then rebuild mList from rootList, from the mHashMap cache of children keyed by
 * type_id, or by starting GoodsCategoryAsyncTask, whose update_type says whether the response
 * replaces the list or fills the chips. Leaf categories open the catalogue screen instead.
 */
package com.cysatia.yaodian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cysatia.yaodian.activity.CatalogueActivity;
import com.cysatia.yaodian.activity.DingGouActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.GoodsCategory;
import com.cysatia.yaodian.model.request.GoodsCategoryRequest;
import com.cysatia.yaodian.model.response.GoodsCategoryResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.weiget.DynamicTextViewLayout;
import com.cysatia.yaodian.weiget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName: DingGouFragment<br>
 * Function: 定购主页面<br>
 */
public class DingGouFragment extends BaseFragment {
	// 列表父数据源
	private List<GoodsCategory> mList = new ArrayList<GoodsCategory>();;
	/**
	 * Copy of the first-level categories, filled only by the first root fetch, so the list can be
	 * restored when the path shrinks to zero or one entries.
	 */
	private List<GoodsCategory> rootList = new ArrayList<GoodsCategory>();;
	// 条目已经被加载完成的数据源
	private Map<String, List<GoodsCategory>> mHashMap = new HashMap<String, List<GoodsCategory>>();;
	// 导航父条目数据源
	private List<GoodsCategory> mParentLsit = new ArrayList<GoodsCategory>();
	private ListViewForScrollView lv_dinggou;
	/**
	 * Created in initData during onCreate, so it exists before initView attaches it to lv_dinggou.
	 */
	private DingGouAdapter mDingGouAdapter;
	// 动态新增条目父组件
	private LinearLayout ll_dinggou_data_parent;
	// 动态新增文本View的父组件
	private LinearLayout ll_dinggou_data_dynamic;
	private LinearLayout ll_dinggou_promise;
	private LinearLayout ll_dinggou_invoice;
	private LinearLayout ll_dinggou_shuoming;
	private LinearLayout ll_dinggou_online;
	// 搜索父容器
	private LinearLayout ll_dinggou_search;

	/**
	 * Scrolled near the top each time the chips are redrawn.
	 */
	private ScrollView sv_dinggou_content;
	
	/**
	 * Set from outside; the search bar click is forwarded to it only when it is non-null.
	 */
	public CatalogueActivity.CataFragmentLintener mCataFragmentLintener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The adapter is built here, before any view exists, so initView can attach it and async
		// callbacks can notify it.
		initData();
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("ShowToast")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the base class returns a view, the existing rootView is handed back as is, so the
		// layout is not inflated again and the root categories are not fetched again.
		if (super.onCreateView(inflater, container, savedInstanceState) != null) {
			return rootView;
		}
		// initView must run before initControl: the fetch result notifies the adapter that
		// initView attached to the list.
		initView(inflater);
		initControl();
		return rootView;
	}

	/**
	 * <p>
	 * Title: showParentLayout/DingGouFragment<br>
	 * Description: 动态显示标题<br>
	 * void 返回类型:<br>
	 * 
	 */
	private void showParentLayout(List<GoodsCategory> list) {
		LogUtils.i(TAG, "==>list.size" + list.size());
		// Header rows are rebuilt from scratch on every call, so the index tags always match the
		// current list.
		ll_dinggou_data_parent.removeAllViews();
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			LogUtils.i(TAG, "==>i" + i);
			// Each header entry reuses the list row layout with its first-level part hidden,
			// showing only the second-level part.
			View childView = View.inflate(activity, R.layout.item_activity_dinggou_listview, null);
			LinearLayout childFirstLayout = (LinearLayout) childView.findViewById(R.id.ll_item_dinggou_first);
			childFirstLayout.setVisibility(View.GONE);
			LinearLayout ll_item_dinggou_second = (LinearLayout) childView.findViewById(R.id.ll_item_dinggou_second);
			// The row carries its index and the list itself in tags, so the shared click handler
			// can find which path entry was tapped.
			ll_item_dinggou_second.setTag(R.id.tag_1, i);
			ll_item_dinggou_second.setTag(R.id.tag_2, list);
			LogUtils.i(TAG, "==>Tag绑定完成");
			ll_item_dinggou_second.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Clicking a header entry truncates the path. With one entry it is emptied;
					// clicking an earlier entry keeps that entry and drops all after it; clicking
					// the last entry drops just that entry. For path [A,B,C], tapping A leaves [A]
					// and tapping C leaves [A,B].
					int position = (int) view.getTag(R.id.tag_1);
					GoodsCategory gCategory = ((List<GoodsCategory>) view.getTag(R.id.tag_2)).get(position);
					/**
					 * 判断是否为叶子节点;将当前数据添加到parent集合中去
					 */
					if ("0".equals(gCategory.is_child)) {
						// 说明gCategory是叶子节点
						GoToActivityUtils.gotoCatalogue(activity, gCategory.type_id, "category",
								gCategory.type_name, "1", null);
					} else {
						// 说明gCategory不是叶子节点
						// 根据传递过来的position,将对应移除
						if (mParentLsit.size() == 1) {
							// 当父数据源中只有一条数据的时候,直接将这第一跳数据移除
							mParentLsit.remove(0);
						} else {
							// 当相应mParentLsit中有多条数据的时候:判断当前移除的数据是不是集合中最后一条数据,如果是直接移除;如果不是则移除当前后面的所有子数据
							if (position != mParentLsit.size() - 1) {
								// 如果不是最后的数据,移除后面的所有子数据
								int i = position + 1;
								// Removing at the same index shifts the next entry into it, so
								// this loop drops everything after position until the size equals
								// position + 1.
								while (i < mParentLsit.size()) {
									mParentLsit.remove(i);
								}
							} else {
								// 当移除的数据为mParentList集合中最后一条数据,直接移除当前这一条
								mParentLsit.remove(position);
							}

						}
						// The header is redrawn from the shortened path before the list below it
						// is rebuilt.
						showParentLayout(mParentLsit);
						// 处理被移除当前这一条的父条目:应该将mHashMap中的对应的当前这一条的父条目集合重新获取到
						if (mParentLsit.size() == 0) {
							// 当删除的是第一条父数据的时候,将初始化时候的数据源重新赋值一边
							LogUtils.i(TAG, "==>rootList" + rootList.size());
							// With an empty path the list returns to the first-level rows, which
							// the adapter draws in its first-level style.
							mList.clear();
							mList.addAll(rootList);
							mDingGouAdapter.notifyDataSetChanged();
						} else if (mParentLsit.size() == 1) {
							// 当删除完当前数据之后，mParentList只有第一级的时候，需要将整个底层更新
							mList.clear();
							// With one entry left, the list shows the other first-level
							// categories, that is rootList minus the chosen one.
							mList.addAll(rootList);
							mList.remove(mParentLsit.get(0));
							mDingGouAdapter.notifyDataSetChanged();
						} else {
							// With two or more entries, the list shows the siblings of the last
							// path entry. They come from its parent's cached children, or are
							// fetched with update_type 1, whose result also drops the last path
							// entry.
							if (!mHashMap.containsKey(mParentLsit.get(mParentLsit.size() - 2).type_id)) {
								// 没有获取到父数据源
								new GoodsCategoryAsyncTask(activity, true, true, mParentLsit.get(mParentLsit.size() - 2).type_id, "", "1").execute();
							} else {
								// 已经获取到对应父数据源
								mList.clear();
								// addAll copies the references into mList, so removing from mList
								// leaves the cached list in mHashMap intact.
								mList.addAll(mHashMap.get(mParentLsit.get(mParentLsit.size() - 2).type_id));
								mList.remove(mParentLsit.get(mParentLsit.size() - 1));
								mDingGouAdapter.notifyDataSetChanged();
							}
						}
						// 处理导航最后一条的子条目展示
						if (mParentLsit.size() != 0) {
							// The chips always show the children of the new last path entry, taken
							// from the cache or fetched with update_type 2.
							if (!mHashMap.containsKey(mParentLsit.get(mParentLsit.size() - 1).type_id)) {
								new GoodsCategoryAsyncTask(activity, true, true, mParentLsit.get(mParentLsit.size() - 1).type_id, "", "2").execute();
							} else {
								showDynamicTextView(mHashMap.get(mParentLsit.get(mParentLsit.size() - 1).type_id));
							}
						} else {
							// An empty path means no chips.
							ll_dinggou_data_dynamic.removeAllViews();
						}
					}
				}
			});
			View view_item_dinggou_second_red = childView.findViewById(R.id.view_item_dinggou_second_red);
			// Each header level gets a lighter red bar according to its depth index, as set by
			// showRedTranspreancy.
			view_item_dinggou_second_red.setBackgroundColor(Color.parseColor(showRedTranspreancy(i)));
			LogUtils.i(TAG, "==>色块red");
			TextView tv_item_dinggou_second_title = (TextView) childView.findViewById(R.id.tv_item_dinggou_second_title);
			tv_item_dinggou_second_title.setText(list.get(i).type_name);
			LogUtils.i(TAG, "==>标题");
			ImageView iv_item_dinggou_second_arraw = (ImageView) childView.findViewById(R.id.iv_item_dinggou_second_arraw);
			// The last entry is the current level, so it is marked with a red title and a down
			// arrow.
			if (i == list.size() - 1) {
				// 在最后一条的时候特殊处理;标题和箭头换成了红色
				tv_item_dinggou_second_title.setTextColor(Color.parseColor("#cd3636"));
				iv_item_dinggou_second_arraw.setImageResource(R.drawable.ic_dinggou_down_red);
				LogUtils.i(TAG, "==>最后一项");
			}

			ll_dinggou_data_parent.addView(childView);
		}
	}

	/**
	 * <p>
	 * Title: showDynamicTextView/DingGouFragment<br>
	 * Description: 动态显示textview<br>
	 * void 返回类型:<br>
	 * 
	 */
	private void showDynamicTextView(List<GoodsCategory> result_json) {
		// The chip area is cleared first, so a null list leaves it empty and a repeated call does
		// not stack chip rows.
		ll_dinggou_data_dynamic.removeAllViews();
		// One chip TextView is added per child category; setPadding values here are raw pixels.
		DynamicTextViewLayout dynamicTextViewLayout = new DynamicTextViewLayout(activity);
		// 设置整体内边距
		dynamicTextViewLayout.setPadding(45, 10, 25, 10);
		if (result_json != null) {
			for (int i = 0; i < result_json.size(); i++) {
				TextView tv_dynamic = new TextView(activity);
				// The chip carries its GoodsCategory in its tag for the click handler.
				tv_dynamic.setTag(result_json.get(i));
				tv_dynamic.setText(result_json.get(i).type_name);
				tv_dynamic.setTextColor(Color.parseColor("#3b3b3b"));
				tv_dynamic.setGravity(Gravity.CENTER);
				tv_dynamic.setBackgroundResource(R.drawable.btn_biankuang_yuan_hui_bg);
				tv_dynamic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
				tv_dynamic.setPadding(15, 8, 15, 8);
				tv_dynamic.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A chip with children goes one level deeper: it is pushed onto the path,
						// the list switches to its siblings (its parent's children minus itself),
						// and the chips switch to its own children. A leaf chip records the click
						// and opens the catalogue.
						GoodsCategory gCategory = (GoodsCategory) v.getTag();
						LogUtils.i(TAG, "==>gCategory" + gCategory);
						if ("1".equals(gCategory.is_child)) {
							// 说明当前条目有子条目
							// 将当前数据添加到mParentList中去;重新绘制头部导航
							mParentLsit.add(gCategory);
							showParentLayout(mParentLsit);
							// 绘制完成;更新mList集合数据源以及刷新列表
							String parentTypeId = mParentLsit.get(mParentLsit.size() - 2).type_id;
							if (mHashMap.containsKey(parentTypeId)) {
								mList.clear();
								mList.addAll(mHashMap.get(parentTypeId));
								mList.remove(gCategory);
								mDingGouAdapter.notifyDataSetChanged();
							} else {
								// 开启异步任务,获取该条目父级下对应的列表
								new GoodsCategoryAsyncTask(activity, true, true, parentTypeId, "", "1").execute();
							}

							// 加载对应标题的子条目
							// 判断是否获取过了;获取过则直接展示,没有则获取数据之后展示
							if (mHashMap.containsKey(gCategory.type_id)) {
								showDynamicTextView(mHashMap.get(gCategory.type_id));
							} else {
								new GoodsCategoryAsyncTask(activity, true, true, gCategory.type_id, "", "2").execute();
							}
						} else {
							// 添加页面跳转标志
							getOnResumePage().addPageKeyClick("跳转商品列表", gCategory.type_id, "2");
							// 说明当前条目为子条目，需要跳转到商品页面进行处理
							GoToActivityUtils.gotoCatalogue(activity, gCategory.type_id, "category",
									gCategory.type_name, "1", null);
						}

					}
				});
				dynamicTextViewLayout.addView(tv_dynamic);
			}
			ll_dinggou_data_dynamic.addView(dynamicTextViewLayout);
		}
		// Scrolls to y = 20 even when the list was null.
		sv_dinggou_content.smoothScrollTo(0, 20);
	}

	private void initData() {
		LogUtils.i(TAG, "==>initData()");
		mDingGouAdapter = new DingGouAdapter();
	}

	private void initView(LayoutInflater inflater) {
		// rootView is the field shared with the base class; onCreateView returns it.
		rootView = inflater.inflate(R.layout.fragment_dinggou, null);
		LogUtils.i(TAG, "==>initView()");
		ll_dinggou_data_parent = (LinearLayout) rootView.findViewById(R.id.ll_dinggou_data_parent);
		sv_dinggou_content = (ScrollView) rootView.findViewById(R.id.sv_dinggou_content);
		ll_dinggou_data_dynamic = (LinearLayout) rootView.findViewById(R.id.ll_dinggou_data_dynamic);
		lv_dinggou = (ListViewForScrollView) rootView.findViewById(R.id.lv_dinggou);
		// The adapter reads mList, so this list shows whatever mList holds after each
		// notifyDataSetChanged.
		lv_dinggou.setAdapter(mDingGouAdapter);
		ll_dinggou_promise = (LinearLayout) rootView.findViewById(R.id.ll_dinggou_promise);
		// All four bottom entries share one listener that tells them apart by view id.
		ll_dinggou_promise.setOnClickListener(mBottomFourClickListener);
		ll_dinggou_invoice = (LinearLayout) rootView.findViewById(R.id.ll_dinggou_invoice);
		ll_dinggou_invoice.setOnClickListener(mBottomFourClickListener);
		ll_dinggou_shuoming = (LinearLayout) rootView.findViewById(R.id.ll_dinggou_shuoming);
		ll_dinggou_shuoming.setOnClickListener(mBottomFourClickListener);
		ll_dinggou_online = (LinearLayout) rootView.findViewById(R.id.ll_dinggou_online);
		ll_dinggou_online.setOnClickListener(mBottomFourClickListener);
		ll_dinggou_search = (LinearLayout) rootView.findViewById(R.id.ll_dinggou_search);
		ll_dinggou_search.setOnClickListener(mOnSearchClick);
	}

	/**
	 * ClassName: DingGouFragment<br>
	 * Function: 搜索条条目点击监听<br>
	 */
	private OnClickListener mOnSearchClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mCataFragmentLintener != null) {
				mCataFragmentLintener.dingGouClick();
			}
		}
	};

	/**
	 * ClassName: DingGouFragment<br>
	 * Function: 底部4选1点击监听<br>
	 */
	private OnClickListener mBottomFourClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The first three entries log a page click and open a page with a title and a path
			// from MyConstants. They cast activity to DingGouActivity, so the host must be that
			// activity for these taps.
			if (v.getId() == ll_dinggou_promise.getId()) {
				getOnResumePage().addPageKeyClick("跳转各种网页", MyConstants.MyPath.OUR_PROMISE_PAGE, "4");

				GoToActivityUtils.gotoDingGouButtom((DingGouActivity) activity, "我们承诺", MyConstants.MyPath.OUR_PROMISE_PAGE);
			} else if (v.getId() == ll_dinggou_invoice.getId()) {
				getOnResumePage().addPageKeyClick("跳转各种网页", MyConstants.MyPath.BILL_SUPPLY, "4");
				GoToActivityUtils.gotoDingGouButtom((DingGouActivity) activity, "提供发票", MyConstants.MyPath.BILL_SUPPLY);
			} else if (v.getId() == ll_dinggou_shuoming.getId()) {
				getOnResumePage().addPageKeyClick("跳转各种网页", MyConstants.MyPath.PLACE_ORDER_INT, "4");

				GoToActivityUtils.gotoDingGouButtom((DingGouActivity) activity, "定购说明", MyConstants.MyPath.PLACE_ORDER_INT);
			} else if (v.getId() == ll_dinggou_online.getId()) {
				// 跳转到在线客服
				GoToActivityUtils.gotoCustomServiceListActivity(activity);
			}

		}
	};

	/**
	 * ClassName: DingGouFragment<br>
	 * Function: 加载一级目录数据<br>
	 */
	private void initControl() {
		// Fetches the first level. With an empty type_id, onPostExecute fills mList and, the first
		// time, rootList; update_type is not read on that branch.
		LogUtils.i(TAG, "==>initControl执行了");
		// 获取数据
		new GoodsCategoryAsyncTask(activity, true, true, "", "3", "1").execute();
	}

	/**
	 * ClassName: DingGouFragment<br>
	 * Function: 条目背景颜色逐渐减淡<br>
	 */
	private String showRedTranspreancy(int position) {
		// Returns an #AARRGGBB string with the same red and falling alpha. Index 0 gives cc, 1
		// gives 99, 2 gives 66, 3 gives 33, and any other index, including 4 and beyond, gives ff,
		// which is fully opaque.
		String redColor = "";
		switch (position) {
		case 0:
			redColor = "#cccd3636";
			break;
		case 1:
			redColor = "#99cd3636";
			break;
		case 2:
			redColor = "#66cd3636";
			break;
		case 3:
			redColor = "#33cd3636";
			break;
		default:
			redColor = "#ffcd3636";
			break;
		}
		return redColor;
	}

	/**
	 * Caches a row's views for both of its parts: the first-level part (picture, title, arrow) and
	 * the second-level part (red bar, title, arrow).
	 */
	static class ViewHolder {
		LinearLayout ll_item_dinggou_first;
		ImageView iv_item_dinggou_first_pic;
		TextView tv_item_dinggou_first_title;
		ImageView iv_item_dinggou_first_arraw;
		LinearLayout ll_item_dinggou_second;
		View view_item_dinggou_second_red;
		TextView tv_item_dinggou_second_title;
		ImageView iv_item_dinggou_second_arraw;
	}

	/**
	 * ClassName: DingGouFragment<br>
	 * Function: 订购Adapter<br>
	 */
	class DingGouAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The list shows mList exactly, and item ids are the positions.
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final GoodsCategory gCategory = mList.get(position);
			ViewHolder holder = new ViewHolder();
			// A new row is inflated and its views are stored in a ViewHolder tag; a recycled row
			// reuses its holder.
			if (null == convertView) {
				convertView = View.inflate(((BaseActivity) activity).myApp, R.layout.item_activity_dinggou_listview, null);
				holder.ll_item_dinggou_first = (LinearLayout) convertView.findViewById(R.id.ll_item_dinggou_first);
				holder.iv_item_dinggou_first_pic = (ImageView) convertView.findViewById(R.id.iv_item_dinggou_first_pic);
				holder.tv_item_dinggou_first_title = (TextView) convertView.findViewById(R.id.tv_item_dinggou_first_title);
				holder.iv_item_dinggou_first_arraw = (ImageView) convertView.findViewById(R.id.iv_item_dinggou_first_arraw);

				holder.ll_item_dinggou_second = (LinearLayout) convertView.findViewById(R.id.ll_item_dinggou_second);
				holder.view_item_dinggou_second_red = convertView.findViewById(R.id.view_item_dinggou_second_red);
				holder.tv_item_dinggou_second_title = (TextView) convertView.findViewById(R.id.tv_item_dinggou_second_title);
				holder.iv_item_dinggou_second_arraw = (ImageView) convertView.findViewById(R.id.iv_item_dinggou_second_arraw);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both parts are hidden on every call because rows are recycled, and one is shown
			// again below. The red bar stays invisible in list rows; only the header shows it.
			holder.ll_item_dinggou_first.setVisibility(View.GONE);
			holder.ll_item_dinggou_second.setVisibility(View.GONE);
			holder.view_item_dinggou_second_red.setVisibility(View.INVISIBLE);
			// Position tags let the shared click listeners look up the row in mList.
			holder.ll_item_dinggou_first.setTag(position);
			holder.ll_item_dinggou_second.setTag(position);
			// An empty path means the list holds first-level categories, drawn with a picture and
			// handled by mTiaoMu1ClickListener. Otherwise it holds siblings of the last path
			// entry, handled by mTiaoMu2ClickListener.
			if (mParentLsit == null || mParentLsit.size() == 0) {
				holder.ll_item_dinggou_first.setVisibility(View.VISIBLE);
				holder.tv_item_dinggou_first_title.setText(gCategory.type_name);
				if (!TextUtils.isEmpty(gCategory.type_img)) {
					// 说明有图片需要加载
					mImageLoaderManager.displayImage(gCategory.type_img, holder.iv_item_dinggou_first_pic);
				} else {
					holder.iv_item_dinggou_first_pic.setVisibility(View.GONE);
				}
				// is_child "0" marks a leaf, which gets the right arrow.
				if ("0".equals(gCategory.is_child)) {
					// gCategory为叶子节点
					holder.iv_item_dinggou_first_arraw.setImageResource(R.drawable.ic_right);
				}
				holder.ll_item_dinggou_first.setOnClickListener(mTiaoMu1ClickListener);
			} else if (mParentLsit.size() > 0) {
				LogUtils.i(TAG, "==>mParentLsit.size()" + mParentLsit.size());
				holder.ll_item_dinggou_second.setVisibility(View.VISIBLE);
				holder.tv_item_dinggou_second_title.setText(gCategory.type_name);
				if ("0".equals(gCategory.is_child)) {
					// gCategory为叶子节点
					holder.iv_item_dinggou_second_arraw.setImageResource(R.drawable.ic_right);
				}
				holder.ll_item_dinggou_second.setOnClickListener(mTiaoMu2ClickListener);
			}
			return convertView;

		}

		/**
		 * ClassName: DingGouFragment<br>
		 * Function: 条目1点击监听<br>
		 */
		private OnClickListener mTiaoMu1ClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a first-level row that has children starts the path with it, removes it
				// from the list and shows its children as chips. The adapter then switches to
				// second-level rows, since the path is no longer empty.
				int position = (int) v.getTag();
				GoodsCategory gCategory = mList.get(position);
				// 判断当前点击条目是否为叶子节点;如果是直接跳转商品列表页面,如果不是则处理
				// 条目1被点击时候,将该条目移除,添加一次绘制标题,并展示下级条目
				if ("0".equals(gCategory.is_child)) {
					// 说明gCategory是叶子节点
					GoToActivityUtils.gotoCatalogue(activity, gCategory.type_id, "category",
							gCategory.type_name, "1", null);
				} else {
					// 说明gCategory不是叶子节点
					// 将当前数据从mList集合中移动出来,并重新绘制头部
					mParentLsit.add(gCategory);
					showParentLayout(mParentLsit);
					LogUtils.i(TAG, "==>showParentLayout(mParentLsit);执行完了");
					mList.remove(gCategory);
					LogUtils.i(TAG, "==>mList.remove(gCategory);执行完了");
					mDingGouAdapter.notifyDataSetChanged();
					LogUtils.i(TAG, "==>mDingGouAdapter.notifyDataSetChanged();执行完了");
					// 判断是否获取过了;获取过则直接展示,没有则获取数据之后展示
					if (!mHashMap.containsKey(gCategory.type_id)) {
						// 开启异步任务,获取该条目下对应的列表
						new GoodsCategoryAsyncTask(activity, true, true, gCategory.type_id, "", "2").execute();
					} else {
						// 已经加载到数据源;对数据进行分类展示
						showDynamicTextView(mHashMap.get(gCategory.type_id));
					}
				}
			}
		};
		/**
		 * ClassName: DingGouFragment<br>
		 * Function: 条目2点击监听<br>
		 */
		private OnClickListener mTiaoMu2ClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a sibling row swaps it with the last path entry. The tapped category
				// becomes the last path entry and the old last entry is appended to mList, so the
				// list keeps its size. For path [A] and list [B,C], tapping C gives path [C] and
				// list [B,A].
				int position = (int) v.getTag();
				GoodsCategory gCategory = mList.get(position);
				// 判断当前点击条目是否为叶子节点;如果是直接跳转商品列表页面,如果不是则处理
				// 判断是否为叶子节点;将当前这一条数据与导航最后一条调换位置
				if ("0".equals(gCategory.is_child)) {
					// 说明gCategory是叶子节点
					GoToActivityUtils.gotoCatalogue(activity, gCategory.type_id, "category",
							gCategory.type_name, "1", null);
				} else {
					// 说明gCategory不是叶子节点
					// 将移除上一条数据;并将当前的添加进去
					GoodsCategory gModify = mParentLsit.remove(mParentLsit.size() - 1);
					mParentLsit.add(gCategory);
					showParentLayout(mParentLsit);
					// 交换底层集合数据
					mList.remove(gCategory);
					mList.add(gModify);
					mDingGouAdapter.notifyDataSetChanged();
					if (!mHashMap.containsKey(gCategory.type_id)) {
						// 开启异步任务,获取该条目下对应的列表
						new GoodsCategoryAsyncTask(activity, true, true, gCategory.type_id, "", "2").execute();
					} else {
						// 已经加载到数据源;对数据进行分类展示
						showDynamicTextView(mHashMap.get(gCategory.type_id));
					}
				}
			}
		};
	}

	/**
	 * ClassName: DingGouFragment<br>
	 * Function: 获取'定购目录'数据<br>
	 */
	class GoodsCategoryAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		/**
		 * Category whose children are fetched; an empty value means the first level.
		 */
		String type_id;
		/**
		 * Sent to the server unchanged with the request.
		 */
		String type_type;
		/**
		 * Read only for a non-empty type_id: "1" makes the response replace mList minus the last
		 * path entry, and "2" makes it the chips.
		 */
		String update_type;

		public GoodsCategoryAsyncTask(Context context, Boolean showDialog, Boolean cancelable, String type_id, String type_type, String update_type) {
			super(context, showDialog, cancelable);
			this.type_id = type_id;
			this.type_type = type_type;
			this.update_type = update_type;
		}

		@Override
		protected Object doInBackground(Object... params) {
			GoodsCategoryRequest request = new GoodsCategoryRequest();
			request.type_id = type_id;
			request.type_type = type_type;
			LogUtils.i(TAG, "==>doInBackground");
			// Posts to the goods_category action and parses the reply into GoodsCategoryResponse;
			// the result is handed to onPostExecute.
			return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "goods_category", request, GoodsCategoryResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			LogUtils.i(TAG, "==>onPostExecute");
			LogUtils.i(TAG, "==>isSuccess" + isSuccess);
			LogUtils.i(TAG, "==>result" + result);
			// Nothing changes unless isSuccess is set and the result has the expected type.
			if (isSuccess && result instanceof GoodsCategoryResponse) {
				LogUtils.i(TAG, "==>isSuccess");
				GoodsCategoryResponse response = (GoodsCategoryResponse) result;
				if (response != null) {
					// Every non-root response is cached under its type_id, so later visits to the
					// same category skip the network.
					if (!TextUtils.isEmpty(type_id)) {
						// type_id不为空,用于更新数据源集合
						mHashMap.put(type_id, response.result_json);
						// 判断是否需要更新父目录,或者子目录
						if ("1".equals(update_type)) {
							// UpdateType是1则更新mList底层集合
							mList.clear();
							mList.addAll(response.result_json);
							// The last path entry is removed because the list shows its siblings,
							// not the entry itself. The path is read when the result arrives, not
							// when the task started.
							mList.remove(mParentLsit.get(mParentLsit.size() - 1));
						} else if ("2".equals(update_type)) {
							// UpdateType为2则更新子目录
							showDynamicTextView(response.result_json);
						}
					} else {
						// type_id为空;初始化集合数据
						mList.clear();
						mList.addAll(response.result_json);
						// rootList is filled only once; later root fetches refresh mList but keep
						// the first snapshot.
						if (rootList.size() == 0) {
							// 目录一级集合里面还没有数据;先将数据加载进去做备案
							rootList.addAll(response.result_json);
						}

					}
				}
				// Refreshes the list for every successful response, including a chips-only
				// update_type "2".
				mDingGouAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A cancelled fetch still redraws the list with whatever mList holds.
			mDingGouAdapter.notifyDataSetChanged();
		}
	}

}
