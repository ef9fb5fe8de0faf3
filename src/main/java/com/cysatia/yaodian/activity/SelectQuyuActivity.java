/*
 * Shows a city picker: a sectioned list of areas under letter headers, a grid of popular areas in
 * the list header, a letter index bar for jumping, and a search box whose matches appear in a
 * drop-down popup. The area data comes from the settings cache or, when the cache has no lettered
 * areas, from a network task that then stores it. Both sources feed showHotArea and
 * initAreaListAndLettersData, which fill mAreaItemList, the list behind the main adapter and the
 * search. Tapping any area row, hot cell or search result routes the chosen AreaItem to another
 * screen according to the intent's type extra.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.AreaItem;
import com.cysatia.yaodian.model.AreaListItem;
import com.cysatia.yaodian.model.NewAreaListItem;
import com.cysatia.yaodian.model.request.NewAreaListRequest;
import com.cysatia.yaodian.model.response.NewAreaListResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.LetterIndexBar;
import com.cysatia.yaodian.weiget.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectQuyuActivity extends BaseActivity {

	private LinearLayout ll_app_back;
	private LinearLayout ll_search;
	private TextView tv_title;
	private EditText et_search_input;
	private ImageView iv_search_delete;
	private LetterIndexBar lib_quyu_letter_index_bar;
	private ListView lv_quyu;
	private QuyuListAdapter mQuyuListAdapter;
	private SearchQuyuAdapter mSearchQuyuAdapter;
	private LinearLayout ll_quyu_hot;
	private List<String> letterList = new ArrayList<String>();//这是把一个页面的首字母不重复的存起来的
	private List<AreaItem> mAreaItemList = new ArrayList<AreaItem>();//这是把一个数据源当中（letter_title(是首字母也当成是一条数据)，数据）
	private NewAreaListItem mNewAreaListItem;
	private ImageView iv_search_img;
	private LinearLayout ll_search_img;
	private XListView lv_search_quyu;
	private PopupWindow mPopupWindowQuyu;
	/**
	 * Runs the debounced search on the main thread; mRunnable holds the one pending search so it
	 * can be cancelled.
	 */
	private Handler mHandler = new Handler();
	private Runnable mRunnable;
	/**
	 * Search results, refilled by updateSearchQuyuList and read by SearchQuyuAdapter; it holds the
	 * same AreaItem objects as mAreaItemList.
	 */
	private List<AreaItem> mSearchAreaItemList = new ArrayList<AreaItem>();
	/**
	 * Routing code read from the intent; only "0", "1" and "2" lead anywhere when an area is
	 * tapped.
	 */
	public String type;

	/**
	 * The order matters: initData creates the adapters and loads the cache, initView binds views
	 * and sets the adapter, and initControl then fills the header and index bar that initView
	 * found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		initControl();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending search so it cannot touch views or show the popup after the activity
		// is gone.
		if (mRunnable != null) {
			mHandler.removeCallbacks(mRunnable);
			mRunnable = null;
		}
		if (mPopupWindowQuyu != null && mPopupWindowQuyu.isShowing()) {
			mPopupWindowQuyu.dismiss();
		}
	}

	private void initData() {
        mNewAreaListItem = myApp.getSettingManager().getNewAreaList();
        //当从别的页面开启选择地址页面的时候,传入一个type,
        type = this.getIntent().getStringExtra("type");

        mQuyuListAdapter = new QuyuListAdapter();
		mSearchQuyuAdapter = new SearchQuyuAdapter();
	}


	private void initView() {
		setContentView(R.layout.activity_select_quyu);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("城市");
		ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(mOnClickListener);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		ll_search.setOnClickListener(mOnClickListener);
		et_search_input = (EditText) findViewById(R.id.et_search_input);
		et_search_input.setVisibility(View.GONE);
		et_search_input.addTextChangedListener(mTextWatcher);
		et_search_input.setCursorVisible(false);
		iv_search_delete = (ImageView) findViewById(R.id.iv_search_delete);
		iv_search_delete.setOnClickListener(mOnClickListener);
		iv_search_img = (ImageView) findViewById(R.id.iv_search_img);
		iv_search_img.setVisibility(View.GONE);
		ll_search_img = (LinearLayout) findViewById(R.id.ll_search_img);

		LinearLayout lv_header = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.header_lv_select_quyu, null);
		ll_quyu_hot = (LinearLayout) lv_header.findViewById(R.id.ll_quyu_hot);
		lv_quyu = (ListView) findViewById(R.id.lv_quyu);
		lv_quyu.addHeaderView(lv_header);
		lv_quyu.setAdapter(mQuyuListAdapter);

		lib_quyu_letter_index_bar = (LetterIndexBar) findViewById(R.id.lib_quyu_letter_index_bar);
		lib_quyu_letter_index_bar.setPaintColor(Color.parseColor("#007Aff"));

		lib_quyu_letter_index_bar.setOnLetterUpdateListener(mOnLetterUpdateListener);
	}

	/**
	 * Uses the cache only when it has at least one lettered group; hot areas alone do not count,
	 * so an empty lettered list always triggers a request.
	 */
	private void initControl() {

		//---这里判断有没有缓存，有则直接展示
		if (mNewAreaListItem.letter_area_arr.size() != 0) {
			showHotArea(mNewAreaListItem.common_area_arr);
			initAreaListAndLettersData(mNewAreaListItem.letter_area_arr);
		} else {
			//----------请求热门数据
											  //手机的上下文，是否显示等待框，能否被取消等待框
			exeAsyncTask(new NewAreaListAsyncTask(mContext, false, true));
		}
	}

	/**
	 * Debounces typing: each change cancels the previous pending search and schedules a new one
	 * 300 ms later, so typing "bj" quickly runs one search for "bj" rather than one per letter.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			// Clearing the box, also done by the delete icon, hides the popup and the delete icon
			// and drops any pending search, so a stale query cannot reopen the popup.
			if(TextUtils.isEmpty(cs)){
				if(mPopupWindowQuyu != null && mPopupWindowQuyu.isShowing()){
					mPopupWindowQuyu.dismiss();
				}
				iv_search_delete.setVisibility(View.INVISIBLE);
				if(mRunnable != null){
					mHandler.removeCallbacks(mRunnable);
					mRunnable = null;
				}
				return;
			}
			iv_search_delete.setVisibility(View.VISIBLE);
			if(mRunnable != null){
				mHandler.removeCallbacks(mRunnable);
				mRunnable = null;
			}
			mRunnable = new Runnable() {
				@Override
				public void run() {
					updateSearchQuyuList(cs);
				}
			};
			mHandler.postDelayed(mRunnable, 300);
		}

		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private LetterIndexBar.OnLetterUpdateListener mOnLetterUpdateListener = new LetterIndexBar.OnLetterUpdateListener() {

		@Override
		public void onLetterUpdate(String letterStr) {
			MyUtils.showToast(letterStr);
			// Scans from the top and stops at the first header whose letter matches; a letter with
			// no header row leaves the list where it was.
			for (int i = 0; i < mAreaItemList.size(); i++) {
				if (TextUtils.equals(mAreaItemList.get(i).title_letter, letterStr)) {
					// the list has a header view, so positions are shifted by one
					lv_quyu.setSelection(i + 1);
					break;
				}
			}
		}
	};

	/**
	 * Renders mAreaItemList, where a row with a non-empty title_letter is a section header and any
	 * other row is an area.
	 */
	class QuyuListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAreaItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return mAreaItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each row resets all three child views to GONE first, so a recycled view from a header
		 * cannot keep showing an area's text or divider, or the other way round.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AreaItem areaItem = mAreaItemList.get(position);
			ViewHolder mViewHolder;
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_quyu, null);
				mViewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
				mViewHolder.tv_title_letter = (TextView) convertView.findViewById(R.id.tv_title_letter);
				mViewHolder.tv_quyu = (TextView) convertView.findViewById(R.id.tv_quyu);
				mViewHolder.view_line = convertView.findViewById(R.id.view_line);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			
			mViewHolder.tv_title_letter.setVisibility(View.GONE);
			mViewHolder.tv_quyu.setVisibility(View.GONE);
			mViewHolder.view_line.setVisibility(View.GONE);
			mViewHolder.ll_item.setTag(areaItem);
			mViewHolder.ll_item.setOnClickListener(mOnQuyuClickListener);
			//	--判断是地址还是首字母
			if (TextUtils.isEmpty(areaItem.title_letter)) {
				mViewHolder.tv_quyu.setText(areaItem.area_show);
				mViewHolder.tv_quyu.setVisibility(View.VISIBLE);

				mViewHolder.view_line.setVisibility(View.VISIBLE);
				// The divider shows only between two areas of the same section. In [A, Anshan,
				// Anyang, B, Baotou], Anshan gets a line, while Anyang (next row is header B) and
				// Baotou (last row) do not.
				if(position + 1 == mAreaItemList.size() || !TextUtils.isEmpty(mAreaItemList.get(position + 1).title_letter)){
					//根据上面两个条件判断下划线要不要显示
					mViewHolder.view_line.setVisibility(View.GONE);
				}
			} else {
				//首字母
				mViewHolder.tv_title_letter.setText(areaItem.title_letter);
				mViewHolder.tv_title_letter.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_title_letter;
			LinearLayout ll_item;
			TextView tv_quyu;
			View view_line;
		}
	}

	/**
	 * Renders search results and highlights the part that matched the current query, set through
	 * setRedText.
	 */
	class SearchQuyuAdapter extends BaseAdapter{
		private String redStr = "";
		public void setRedText(String str){
			redStr = str;
		}
		@Override 
		public int getCount() {
			// Dismisses the popup as a side effect when a search finds nothing, because the list
			// asks for the count after notifyDataSetChanged.
			if(mSearchAreaItemList.size() == 0 && mPopupWindowQuyu != null && mPopupWindowQuyu.isShowing()){
				mPopupWindowQuyu.dismiss();
			}
			return mSearchAreaItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return mSearchAreaItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			AreaItem mAreaItem = mSearchAreaItemList.get(position);
			ViewHolder mViewHolder;
			if(convertView == null){
				mViewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_quyu_search, null);
				mViewHolder.tv_show_quyu = (TextView) convertView.findViewById(R.id.tv_show_quyu);
				convertView.setTag(mViewHolder);
			}else{
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			
			mViewHolder.tv_show_quyu.setTag(mAreaItem);
			mViewHolder.tv_show_quyu.setOnClickListener(mOnQuyuClickListener);
			if (!TextUtils.isEmpty(redStr)) {
				/**
				 * public static void setHighlightTextView(TextView tv,String text,final String highlightKey){方法
				 * areaItem.area_show=text(字符串text要变颜色的) 
				 * redStr=highlightKey(里面变色的小字符串) 
				 **/
				if(mAreaItem.area_show.contains(redStr)){
					MyUtils.setHighlightTextView(mViewHolder.tv_show_quyu, mAreaItem.area_show, redStr);
				}else if(mAreaItem.getAreapinYin().contains(redStr)){
					// When the query matched the pinyin string and not the shown name, the match's
					// index and length in the pinyin are applied to area_show. With a
					// two-character name, a two-letter pinyin string and a one-letter query
					// matching at index 1, the second character is highlighted.
					int firstIndex=mAreaItem.getAreapinYin().indexOf(redStr);
					LogUtils.i(TAG, "==firstIndex"+firstIndex);
					String tempStr=mAreaItem.area_show.substring(firstIndex, firstIndex+redStr.length());
					LogUtils.i(TAG, "==tempStr"+tempStr);
					MyUtils.setHighlightTextView(mViewHolder.tv_show_quyu, mAreaItem.area_show, tempStr);
				}
			} 
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_show_quyu;
		}
	}
	
	/**
	 * Shared by list rows, hot-area cells and search results, all of which carry their AreaItem as
	 * the view tag. Header rows also get this listener, but the empty-title_letter check makes
	 * taps on them do nothing.
	 */
	private View.OnClickListener mOnQuyuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AreaItem areaItem = (AreaItem) v.getTag();
			if (TextUtils.isEmpty(areaItem.title_letter)) {
				if("0".equals(type)){
                	//===发现地址
					GoToActivityUtils.gotoAddress(mContext, areaItem);
                }else if("1".equals(type)){
                	//==订单地址
                	GoToActivityUtils.gotoOrderAddres(mContext, areaItem);
                }else if("2".equals(type)){
                	GoToActivityUtils.gotoSelectBaiduSuggAddress(mContext, areaItem);
                }
			} 
		}
	};
	/**
	 * 热门区域
	 */
	private void showHotArea(List<AreaItem> mList) {
		// A null or empty list returns early and leaves the hot section as the layout defines it.
		if(mList == null || mList.size() == 0){
			return;
		}
		ll_quyu_hot.setVisibility(View.VISIBLE);
		// Removes rows from an earlier call so a second load does not stack duplicate rows.
		if (ll_quyu_hot != null && ll_quyu_hot.getChildCount() != 0) {
			ll_quyu_hot.removeAllViews();
		}

		// Builds rows of three from the inflated row layout, whose first three children are used
		// as cells; yu is the count left over for a last partial row. With 7 items, two full rows
		// hold items 0–5 and yu is 1.
		int yu = mList.size() % 3;
		
		for (int i = 0; i < mList.size() / 3; i++) {
			// ----热门区域的布局LinearLayout(translation)
			LinearLayout mHotLL = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_activity_quyu_hot, null);
			
			for (int j = 0; j < 3; j++) {
				// ----取数据源当中的每一条数据来设置给TextView
				AreaItem areaItem = mList.get(i * 3 + j);

				TextView tv_item_hot_quyu = (TextView) mHotLL.getChildAt(j);
				tv_item_hot_quyu.setText(areaItem.area_show);
				tv_item_hot_quyu.setTag(areaItem);
				tv_item_hot_quyu.setOnClickListener(mOnQuyuClickListener);
			}
			ll_quyu_hot.addView(mHotLL);
		}

		// A partial row is added only when yu is 1 or 2; unused cells are INVISIBLE rather than
		// GONE so the filled cells keep the same width as in full rows. When yu is 0, this row is
		// inflated but never added.
		LinearLayout mHotLL = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_activity_quyu_hot, null);
		if (yu == 1) {
			AreaItem areaItem = mList.get(mList.size() - 1);
			TextView tv_item_hot_quyu = (TextView) mHotLL.getChildAt(0);
			tv_item_hot_quyu.setText(areaItem.area_show);
			tv_item_hot_quyu.setTag(areaItem);
			tv_item_hot_quyu.setOnClickListener(mOnQuyuClickListener);
			mHotLL.getChildAt(1).setVisibility(View.INVISIBLE);
			mHotLL.getChildAt(2).setVisibility(View.INVISIBLE);
			ll_quyu_hot.addView(mHotLL);
		} else if (yu == 2) {
			AreaItem areaItem1 = mList.get(mList.size() - 2);
			TextView tv_item_hot_quyu = (TextView) mHotLL.getChildAt(0);
			tv_item_hot_quyu.setText(areaItem1.area_show);
			tv_item_hot_quyu.setTag(areaItem1);
			tv_item_hot_quyu.setOnClickListener(mOnQuyuClickListener);

			AreaItem areaItem2 = mList.get(mList.size() - 1);
			TextView tv_item_hot_quyu_1 = (TextView) mHotLL.getChildAt(1);
			tv_item_hot_quyu_1.setText(areaItem2.area_show);
			tv_item_hot_quyu_1.setTag(areaItem2);
			tv_item_hot_quyu_1.setOnClickListener(mOnQuyuClickListener);

			mHotLL.getChildAt(2).setVisibility(View.INVISIBLE);
			ll_quyu_hot.addView(mHotLL);
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Compares view ids because one listener serves the back button, the search bar and
			// the delete icon.
			if (v.getId() == ll_app_back.getId()) {
				finish();
			} else if (v.getId() == ll_search.getId()) { 
				//---点击后，icon隐藏
				ll_search_img.setVisibility(View.GONE);
                // Tapping the search bar swaps the static icon for a live input, focuses it and
                // opens the keyboard; typing then drives mTextWatcher.
                et_search_input.setVisibility(View.VISIBLE);
                et_search_input.requestFocus();
                et_search_input.setFocusable(true);
                MyUtils.showSoftKeyBroad(mContext, et_search_input);
                et_search_input.setHint("请输入搜索城市");
                et_search_input.setCursorVisible(true);
                iv_search_img.setVisibility(View.VISIBLE);
			}else if( v.getId() == iv_search_delete.getId()){
				// Setting empty text goes through mTextWatcher's empty branch, which does the
				// popup and delete-icon cleanup.
				et_search_input.setText("");
			}
		}
	};

	private void showPopWinSearchQuyu() {
		// The popup and its list are built once and reused; later calls only show it again under
		// the search bar.
		if (mPopupWindowQuyu == null) {
			View convertView = LayoutInflater.from(mContext).inflate(R.layout.popwin_select_quyu, null);
			lv_search_quyu = (XListView) convertView.findViewById(R.id.lv_search_quyu);
            lv_search_quyu.setPullLoadEnable(false);
            lv_search_quyu.setPullRefreshEnable(false);
            lv_search_quyu.setAdapter(mSearchQuyuAdapter);
            mPopupWindowQuyu = new PopupWindow(convertView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, false);
            // Kept non-focusable so the EditText keeps focus and the keyboard while results are
            // shown; INPUT_METHOD_NEEDED and ADJUST_RESIZE let the popup sit alongside the
            // keyboard.
            mPopupWindowQuyu.setFocusable(false);
            mPopupWindowQuyu.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopupWindowQuyu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            mPopupWindowQuyu.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            mPopupWindowQuyu.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            // A background drawable, here fully transparent, is what lets PopupWindow react to
            // outside touches and close.
            mPopupWindowQuyu.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindowQuyu.setOutsideTouchable(true);
            mPopupWindowQuyu.update();
            
		}		
		if (mPopupWindowQuyu != null && ll_search != null) {			
			// Anchored under the search bar each time a search runs, including after getCount has
			// dismissed it for an empty result.
			mPopupWindowQuyu.showAsDropDown(ll_search);
		}	
	}

	/**
	 * 用于更新popuWindow上listview
	 * @param cs
	 */
	private void updateSearchQuyuList(CharSequence cs) {
		LogUtils.i(TAG, "==updateSearchQuyuList,cs-->"+cs);
		
		// Old results are cleared before matching, so each search replaces the list rather than
		// adding to it.
		if (mSearchAreaItemList != null && mSearchAreaItemList.size() != 0) {
			mSearchAreaItemList.clear();
		}
		CharSequence pingyinCs = cs;
		StringBuilder mBuilder=new StringBuilder();
		char[] mChar=cs.toString().toCharArray();
		// Converts the query: if it has any lowercase ASCII letters, the query becomes only those
		// letters uppercased, and all other characters are dropped; otherwise the query is used as
		// typed. So "bj" becomes "BJ", "北京" stays "北京", and "b京" becomes "B".
		for(int i=0;i<mChar.length;i++){
			char cr=mChar[i];
			if(cr>='a'  && cr<='z'){
				String pingyinStr=cr+"";
				pingyinStr=pingyinStr.toUpperCase(Locale.getDefault());
				mBuilder.append(pingyinStr.charAt(0));				
				pingyinCs=mBuilder;
			}
		}
		LogUtils.i(TAG, "==updateSearchQuyuList -- >"+pingyinCs.toString());
				
		//---遍历初始化后的数据源
		for (int i = 0; i < mAreaItemList.size(); i++) {
			// An item matches if either its shown name or its pinyin string contains the converted
			// query; the else-if keeps an item that matches both from being added twice.
			AreaItem areaItem = mAreaItemList.get(i);
			if (areaItem.area_show.contains(pingyinCs)) {
				mSearchAreaItemList.add(areaItem);
			}else if(areaItem.getAreapinYin().contains(pingyinCs)){
				mSearchAreaItemList.add(areaItem);
			}
		}
		// The adapter gets the converted query, not the raw text, so the highlight uses the same
		// string that matched.
		mSearchQuyuAdapter.setRedText(pingyinCs.toString());
		mSearchQuyuAdapter.notifyDataSetChanged();
		showPopWinSearchQuyu();
	}
	
	/**
	 * Flattens the grouped data into mAreaItemList as one header AreaItem per group followed by
	 * that group's areas, and records each group name for the index bar. It appends without
	 * clearing either list, and a null argument falls back to the cached item's groups.
	 */
	private void initAreaListAndLettersData(List<AreaListItem> datas) {
		//---letter_area_arr--是数据源
		List<AreaListItem> terportList = datas != null ? datas : mNewAreaListItem.letter_area_arr;

		//---遍历数据源拿出数据
		for (int i = 0; i < terportList.size(); i++) {
			//---区域的字母:是key
			AreaListItem areaListItem = terportList.get(i);
			
			//--------------------下面是首字母
			//---这是首字母
			AreaItem titleAreaItem = new AreaItem();
			// Header rows carry only title_letter; the adapters and click handler use a non-empty
			// title_letter to tell them apart from real areas.
			titleAreaItem.title_letter = areaListItem.arr_name;
			//---应该是配合滑动索引
			letterList.add(titleAreaItem.title_letter);
			
	
			mAreaItemList.add(titleAreaItem);
			
		   //-------------------下面是真实值	
			//---真实的值是地点
			for (int j = 0; j < areaListItem.area_arr.size(); j++) {
				AreaItem areaItem = areaListItem.area_arr.get(j);			
				mAreaItemList.add(areaItem);
			}
		}
		//----给当前的提供数据源-字母列表
		lib_quyu_letter_index_bar.setLetters(letterList);
	}
	/**
	 *市区候选区域列表-新接口 
	 */
	class NewAreaListAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		/**
		 * The two flags are passed to NetWorkAsyncTask: whether to show a waiting dialog and
		 * whether that dialog can be cancelled.
		 */
		public NewAreaListAsyncTask(Context context, Boolean showProgressDialog, Boolean sProgressDialogCancelable) {
			super(context, showProgressDialog, sProgressDialogCancelable);
		}

		@Override
		protected Object doInBackground(Object... params) {
			NewAreaListRequest request = new NewAreaListRequest();
			// Posts to the "new_area_list_new" endpoint with an empty request and parses the reply
			// as NewAreaListResponse, handing it to onPostExecute.
			return HttpClientUtils.doPostSubmit(myApp, "new_area_list_new", request, NewAreaListResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Only a successful reply of the expected type is used; otherwise the screen stays
			// empty and nothing is cached.
			if (isSuccess && result instanceof NewAreaListResponse) {
				NewAreaListResponse response = (NewAreaListResponse) result;
				NewAreaListItem newAreaListItem = response.result_json;
				// Saving the result lets the next opening of this screen take the cache path in
				// initControl without a request.
				myApp.getSettingManager().saveNewAreaList(newAreaListItem);
				// -----加载热门区域
				showHotArea(newAreaListItem.common_area_arr);

				// -----加载区域数据以及字母索引
				initAreaListAndLettersData(newAreaListItem.letter_area_arr);
				// Needed here because the list was already bound to an empty mAreaItemList when
				// the request started.
				mQuyuListAdapter.notifyDataSetChanged();
			}
		}
	}
}
