/*
 * Shows a paged product list filled by query_drug_list requests, where query holds either search
 * text or a category id, as chosen by category. Every reload goes through QueryDrugAsyncTask:
 * callers first set query, category and mQueryDrugRequest.page_index, the task adds the selected
 * filters in the background, and onPostExecute updates the filter data, sort popups, tag rows,
 * banners and commodity list. The drawer's two linked lists share mTypeList, mSections, mPositions
 * and mMap, while the sale and brand popups work on mSaleScreenItem and mBrandScreenItem.
 * isRefreshShaixuanList decides whether a request carries those filters or drops them so that the
 * response rebuilds every filter list. Smaller tasks fetch search prompts, drug details and cart
 * counts, and add banner drugs to the cart.
 */
package com.cysatia.yaodian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cysatia.yaodian.activity.CatalogueActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.adapter.CommodityListAdapter;
import com.cysatia.yaodian.adapter.CommodityListAdapter2;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.manager.SettingManager;
import com.cysatia.yaodian.manager.third.AnimManager;
import com.cysatia.yaodian.model.CategoryItem;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.DrugHeaderView;
import com.cysatia.yaodian.model.GoodsCategory;
import com.cysatia.yaodian.model.QueryDrug;
import com.cysatia.yaodian.model.Screen;
import com.cysatia.yaodian.model.ScreenItem;
import com.cysatia.yaodian.model.TypeItem;
import com.cysatia.yaodian.model.request.AddShoppingRequest;
import com.cysatia.yaodian.model.request.CountShoppingRequest;
import com.cysatia.yaodian.model.request.DrugPromptRequest;
import com.cysatia.yaodian.model.request.DrugRequest;
import com.cysatia.yaodian.model.request.QueryDrugRequest;
import com.cysatia.yaodian.model.response.AddShoppingResponse;
import com.cysatia.yaodian.model.response.CountShoppingResponse;
import com.cysatia.yaodian.model.response.DrugPromptResponse;
import com.cysatia.yaodian.model.response.DrugResponse;
import com.cysatia.yaodian.model.response.QueryDrugResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.utils.ShoppingCartAnim;
import com.cysatia.yaodian.weiget.PinnedHeaderListView;
import com.cysatia.yaodian.weiget.XListView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initData runs from onCreate and reads only the host activity's intent, while every view field is
 * bound later in initView, so code that touches views must not run before onCreateView has built
 * rootView.
 */
public class CataListFragment extends BaseFragment {
    private LinearLayout ll_cata_tag, ll_more, ll_shouqi, ll_zhankai, ll_space_more;
    /**
     * Holds "search" or "category". It is sent as the request's category, decides whether query is
     * read as search text or as a category id, and picks the "1" or "2" code passed to
     * addPageKeyClick by the sort and filter handlers.
     */
    public String category;//search  category
    /**
     * Search text or category id, depending on category. It is copied into the request only inside
     * doInBackground, so assigning it takes effect on the next QueryDrugAsyncTask that runs.
     */
    private String query;
    private String title_name;
    /**
     * Categories passed in through the intent. When it is non-empty after a successful query the
     * tag area is shown; it is emptied on stop and on filter submit, which hides the tag area on
     * the following response.
     */
    private ArrayList<GoodsCategory> tagList;
    private View in_cata_searce_no;
    private LinearLayout ll_cata_yuyin;
    private LinearLayout ll_cata_gotosearch;
    private LinearLayout ll_cate_sort;
    private RelativeLayout rl_recommend_info, rl_sort;
    private TextView tv_search_info;
    private ListView lv_recommed_goods;
    private Button btn_menu_reset, btn_menu_submit;
    private DrawerLayout dl_catalogue_tabs;
    private ListView lv_menu_cata_left;
    private PinnedHeaderListView phlv_menu_cata_right;
    private LinearLayout footViewLayout;
    private LinearLayout picHeaderView;
    private ImageView iv_fangxing;
    private LinearLayout ll_fangxing;
    public TextView tv_cata_gouwu;
    private LinearLayout ll_cata_title;
    private TextView tv_consult;
    public LinearLayout ll_cata_biaoti;
    public TextView tv_cata_search_title;
    private XListView lv_catalogue_content;
    private LinearLayout view_catalogue_title_space;
    private View ll_cata_back;
    private TextView tv_cata_zonghe, tv_cata_xiaoliang, tv_cata_jiage;
    private ImageView iv_cata_upanddown_zonghe;
    private ImageView iv_cata_upanddown_xiaoliang;
    private LinearLayout ll_cata_zonghe;
    private LinearLayout ll_cata_jiage;
    private ImageView iv_cata_upanddown_jiage;
    private LinearLayout ll_cata_xiaoliang;
    private RelativeLayout rl_catalogue_gouwu;
    /**
     * First visible list position seen by the previous scroll callback; comparing it with the
     * current one tells the scroll direction.
     */
    private int firstVisibleItemOld;
    /**
     * The sort column TextView that is currently red. It starts as tv_cata_zonghe and changes only
     * in changeTextColor; the sort click handlers compare with it before calling changeTextColor,
     * so a repeated tap on the current column behaves differently from a first tap.
     */
    private TextView tvUp;
    //******sort********

    private TextView tv_sort_sale, tv_sort_brand, tv_sort_all, tv_sort_shaixuan;

    /**
     * Replaced by the response's sales_screen on each page-one load. Its type_arr items carry
     * is_select, which the sale popup toggles and which is rebuilt from sort_select whenever the
     * popup closes.
     */
    private ScreenItem mSaleScreenItem = new ScreenItem();//促销筛选项
    /**
     * Sale filters confirmed with the popup's OK button. They are appended to the request only
     * while isRefreshShaixuanList is false, and are emptied whenever the filter lists are rebuilt.
     */
    public List<Screen> mSaleScreenList = new ArrayList<>();//促销的二级分类
    /**
     * Slash-joined names of the confirmed sale items, for example A/B, shown as the sale button
     * text.
     */
    private StringBuilder mSelectSaleText = new StringBuilder();
    /**
     * Slash-joined names of the drawer items that match the filters last sent; rebuilt each time
     * the drawer closes.
     */
    private StringBuilder mSelectShaixuanText = new StringBuilder();
    /**
     * mLayoutDefault wraps the button height while mLayoutSelect fixes it at 60dp; both have
     * weight 1 and the same margins, so swapping them only changes the height of the button whose
     * popup is open.
     */
    private LinearLayout.LayoutParams mLayoutDefault, mLayoutSelect;
    private PopupWindow mPopupWindowSale;

    /**
     * Created in initData over the first, empty type_arr and handed the new list through
     * setNewData on each page-one load.
     */
    private SortAdapter mSaleAdapter;
    private ScreenItem mBrandScreenItem = new ScreenItem();
    public List<Screen> mBrandScreenList = new ArrayList<>();
    private StringBuilder mSelectBrandText = new StringBuilder();
    private PopupWindow mPopupWindowBrand;
    private SortAdapter mBrandAdapter;

    /**
     * Choices for the full-category popup, replaced by the response's sort_arr whenever filters
     * are rebuilt; mCurrentCategory indexes into this list.
     */
    private List<CategoryItem> mCategoryList = new ArrayList<>();// 所有分类
    private SortAllAdapter mSortAdapter;
    private PopupWindow mPopupWindowSort;
    /**
     * -1 means nothing is picked in the full-category popup; otherwise it is the adapter position
     * drawn in red. It returns to -1 on reset and on every dismiss.
     */
    private int mCurrentCategory = -1;
    /**
     * When true, the next query sends no screen filters and its response rebuilds the drawer
     * lists, the category list and the sale and brand labels, after which the flag is set false.
     * exeListShow(query, name), the first tag grid and the full-category popup set it true before
     * querying.
     */
    public boolean isRefreshShaixuanList = true;//只要设计到条件筛选，都要刷新


    private LeftAdapter mLeftAdapter;
    private TypeItemAdapter mTypeItemAdapter;

    /**
     * Makes showTopTagLayout run only once, on the first successful response that finds tags in
     * tagList.
     */
    private boolean isFirstCome = true;
    /**
     * Set from outside the fragment. onResume writes default_key into the title and reloads by
     * that text in search mode, or reloads the category default_id under the title default_name.
     */
    public String default_key = "";
    public String default_id = "";
    public String default_name = "";
    /**
     * Both list adapters are built over the same commodityList, so notifying both after a change
     * keeps whichever one is attached current when the layout is toggled.
     */
    private CommodityListAdapter mAdapter;
    private CommodityListAdapter2 sAdapter;

    /**
     * Tracks whether the title bar is hidden or animating; the list's scroll callback reads
     * mIsAnim and mIsTitleHide before asking it to show or hide ll_cata_biaoti.
     */
    private AnimManager showManager;
    private ShoppingCartAnim mShoppingCartAnim;
    /**
     * Index of the highlighted section in the drawer's left list. A tap on the left list writes
     * it, and configurePinnedHeader rewrites it as the right list scrolls, which keeps both lists
     * in step.
     */
    private int oldPosition = 0;

    /**
     * Results accumulated across pages; it is cleared only when a page-one response arrives, and
     * later pages are appended.
     */
    private List<Commodity> commodityList = new ArrayList<Commodity>();
    /**
     * One request object reused by every list query. page_index is kept as a decimal string, and
     * orderby and is_purchasing persist from one request to the next until changed.
     */
    private QueryDrugRequest mQueryDrugRequest = new QueryDrugRequest();
    /**
     * Filters sent with the last query, rebuilt in doInBackground and read by onDrawerClosed to
     * restore the drawer's marks.
     */
    private List<Screen> screen_arr = new ArrayList<>();
    /**
     * Flat list of all drawer filter items, each section's type_arr appended in section order; an
     * index here is a row position in the right list.
     */
    private List<TypeItem> mTypeList = new ArrayList<>();//用于反馈右边的dialogListview的内容
    /**
     * Maps a section's type_name to its type_arr. Two sections with the same type_name share one
     * entry, the later put replacing the earlier list.
     */
    private Map<String, List<TypeItem>> mMap = new HashMap<>();
    /**
     * Filter sections in response order; the left list shows their type_name and doInBackground
     * takes each selected item's key from its section's type_id.
     */
    private List<ScreenItem> mSections = new ArrayList<>();//用于反馈左边的dialog内容，和PopupWindow.
    /**
     * mPositions.get(i) is the mTypeList index of the first item of section i, so the values
     * ascend; sections of 3, 4 and 2 items give 0, 3, 7.
     */
    private List<Integer> mPositions = new ArrayList<>();
    /**
     * Set by the host activity through setCataFragmentLintener; the voice and search buttons do
     * nothing while it is null.
     */
    private CatalogueActivity.CataFragmentLintener mCataFragmentLintener;
    /**
     * Debounce state for search prompts: mRunnable is the pending prompt request, removed and
     * replaced on each text change.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable;
    private List<String> searchInfoList = new ArrayList<>();
    /**
     * Built once by showPopWinSearch and reused; dismissed on stop, on empty text and when a
     * prompt lookup fails or finds nothing.
     */
    private PopupWindow mPopupWindowSearch;

    /**
     * Lists the prompt strings in searchInfoList; each row's tag is its position, reassigned on
     * every bind because rows are recycled.
     */
    private BaseAdapter mBaseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return searchInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return searchInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_lv_popwin_search, null);
                // The listener is attached only when a row is first inflated; recycled rows keep
                // it, and the tag set below tells it which row was tapped.
                convertView.setOnClickListener(mOnClickListener);
            }

            convertView.setTag(position);
            TextView tv_item_popwin_search = (TextView) convertView.findViewById(R.id.tv_item_popwin_search);
            tv_item_popwin_search.setText(searchInfoList.get(position));
            return convertView;
        }

        private OnClickListener mOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position = (int) v.getTag();
                    // The tag is checked against the current size because searchInfoList may have
                    // been replaced since the row was bound.
                    if (position >= searchInfoList.size() || position < 0) return;
                    mPopupWindowSearch.dismiss();

                } catch (Exception e) {
                    MyUtils.showToast("出错了");
                    e.printStackTrace();
                }

            }
        };
    };


    private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // Closing the drawer throws away marks that were never submitted: each drawer item is
            // marked only if its sort_id equals the screen_value of some entry in screen_arr, the
            // filters sent last, and the button text is rebuilt from those names.
            mSelectShaixuanText.delete(0, mSelectShaixuanText.length());

            for (int i = 0; i < mTypeList.size(); i++) {
                TypeItem mTypeItem = mTypeList.get(i);
                mTypeItem.is_select = "false";
                for (int i1 = 0; i1 < screen_arr.size(); i1++) {
                    Screen mScreen = screen_arr.get(i1);
                    LogUtils.i(TAG, "==mScreen.screen_value-->" + mScreen.screen_value + ",mTypeItem.sort_id-->" + mTypeItem.sort_id);
                    // screen_arr also holds the sale and brand entries, so the comparison runs
                    // against those values as well; an item matched by two entries has its name
                    // appended twice.
                    if (mScreen.screen_value.equals(mTypeItem.sort_id)) {
                        LogUtils.i(TAG, "===mScreen.screen_value-->" + mScreen.screen_value + ",mTypeItem.sort_id-->" + mTypeItem.sort_id);
                        mTypeItem.is_select = "true";
                        if (mSelectShaixuanText.length() == 0) {
                            mSelectShaixuanText.append(mTypeItem.sort_name);
                        } else {
                            mSelectShaixuanText.append("/" + mTypeItem.sort_name);
                        }
                    }
                }
            }
            mTypeItemAdapter.notifyDataSetChanged();

            // With no match the button returns to its default background, colour and text;
            // otherwise it shows the joined names in red.
            if (mSelectShaixuanText.length() == 0) {
                tv_sort_shaixuan.setBackgroundResource(R.drawable.tv_bg_hui_ee);
                tv_sort_shaixuan.setTextColor(getResources().getColor(R.color.text_black));
                tv_sort_shaixuan.setLayoutParams(mLayoutDefault);
                tv_sort_shaixuan.setText("筛选");
            } else {
                tv_sort_shaixuan.setBackgroundResource(R.drawable.tv_biankuang_yuan_red_bg_yaoqing);
                tv_sort_shaixuan.setTextColor(getResources().getColor(R.color.text_red));
                tv_sort_shaixuan.setLayoutParams(mLayoutDefault);
                tv_sort_shaixuan.setText(mSelectShaixuanText.toString().trim());
            }
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    /**
     * Toggles a drawer item between "true" and "false"; the change reaches the server only when
     * the submit button starts a query.
     */
    private OnItemClickListener mOnItemListViewClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //判断是不是点击的Footview
            if (position == mTypeItemAdapter.getCount()) return;
            // getItem finds the section through mPositions and reads the item from mMap, whose
            // lists hold the same TypeItem objects as mTypeList, so the toggle is seen by
            // doInBackground.
            TypeItem mTypeItem = mTypeItemAdapter.getItem(position);
            mTypeItem.is_select = mTypeItem.is_select.equals("true") ? "false" : "true";
            mTypeItemAdapter.notifyDataSetChanged();
        }
    };

    //*********sort end***********************


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so initData may rely only on the activity and its intent.
        initData();
    }

    @SuppressLint("ShowToast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class returns a view, the existing rootView is returned and initView and
        // initControl are skipped, so views, listeners and the first query are set up only on the
        // path where super returns null.
        if (super.onCreateView(inflater, container, savedInstanceState) != null) return rootView;
        initView(inflater);
        initControl();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {

        // The title is written first because exeListShow() takes its query from the title text.
        if (default_key != null) {
            tv_cata_search_title.setText(default_key);
        }
        // The cart count is refreshed only for a logged-in user, judged by a non-empty user_token.
        if (!TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest().user_token)) {
            new CountShoppingAsyncTask(activity, true, false).execute();
        }

        LogUtils.i(TAG, "==category-->" + category);
        // A search with a non-empty default_key reloads by text; otherwise a non-empty default_id
        // reloads that category. With both empty nothing is reloaded here.
        if (category.equals("search") && !TextUtils.isEmpty(default_key)) {
            LogUtils.i(TAG, "==searchIntent ,onResume" + default_key);
            exeListShow();
        } else if (!TextUtils.isEmpty(default_id)) {
            exeListShow(default_id, default_name);
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        // The prompt popup and the soft keyboard are closed so neither stays over the next screen.
        if (mPopupWindowSearch != null && mPopupWindowSearch.isShowing()) {
            mPopupWindowSearch.dismiss();
        }
        MyUtils.hideSoftKeyBoard(activity);
        // With tagList empty, the next successful response hides the tag area; isFirstCome is
        // already false by then, so the grid is not rebuilt.
        tagList.clear();
        super.onStop();
    }


    /**
     * 显示顶部的banner图
     *
     * @param drug_arr
     */
    private void showHeaderPicView(List<DrugHeaderView> drug_arr) {
        // A null or empty banner list returns early and leaves any banners from an earlier load on
        // screen.
        if (drug_arr == null || drug_arr.size() == 0) return;
        picHeaderView.setVisibility(View.VISIBLE);
        // Old banners are removed so repeated page-one loads do not stack images.
        picHeaderView.removeAllViews();
        for (int i = 0; i < drug_arr.size(); i++) {
            DrugHeaderView mDrugHeaderView = drug_arr.get(i);
            ImageView mImageView = new ImageView(activity);
            // Each image spans the screen width and gets the height width divided by its aspect
            // ratio; a 1080 px wide screen and ratio 2.5 give 432 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (MyUtils.getScreenWidth(activity) / mDrugHeaderView.getAspectRatio()));
            ((BaseActivity) activity).mImageLoaderUtils.displayImage(mDrugHeaderView.image_url, mImageView);
            mImageView.setLayoutParams(layoutParams);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The DrugHeaderView is kept as the tag so mOnHeaderPicClickListener can choose the
            // action from it.
            mImageView.setTag(mDrugHeaderView);
            mImageView.setOnClickListener(mOnHeaderPicClickListener);
            picHeaderView.addView(mImageView);
        }

    }

    /**
     * Builds two matching grids of tag buttons, one in ll_cata_tag and one in
     * view_catalogue_title_space inside the list header. onPostExecute makes the header copy
     * INVISIBLE, so it takes the grid's height inside the list without being drawn. Rows after the
     * second go into a container that starts hidden, and a toggle row is added only when more than
     * eight tags exist.
     */
    private void showTopTagLayout(ArrayList<GoodsCategory> cata_tag_arr) {
        if(ll_cata_tag == null)return;
        if (cata_tag_arr == null || cata_tag_arr.size() == 0) return;
        // Old children are removed so a second call does not append a second grid.
        if (ll_cata_tag.getChildCount() != 0) {
            ll_cata_tag.removeAllViews();
        }
        final List<TextView> textViewList = new ArrayList<>();

        // The first entry's name is overwritten in place, so the caller's GoodsCategory object
        // keeps the new label.
        cata_tag_arr.get(0).type_name = "全部";
        int tagCount = cata_tag_arr.size();
        int rowCount, columnCount = 4;

        // Rows are tagCount / 4 rounded up: 10 tags give 10 / 4 + 1 = 3 rows, 8 tags give exactly
        // 2.
        if (tagCount % 4 == 0) {
            rowCount = tagCount / columnCount;
        } else {
            rowCount = tagCount / columnCount + 1;
        }

        LinearLayout all = new LinearLayout(activity);
        all.setOrientation(LinearLayout.VERTICAL);
        ll_more = new LinearLayout(activity);
        ll_more.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < rowCount; i++) {
            LinearLayout ll_item_cata_list_top_tag = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_cata_list_top_tag, null);
            if (i == 0) {
                ll_item_cata_list_top_tag.setPadding(50, 50, 50, 0);
            } else {
                ll_item_cata_list_top_tag.setPadding(50, 50, 50, 0);
            }
            // Only the first two rows are always shown; later rows go into ll_more, which is set
            // GONE after the loop.
            if (i == 0 || i == 1) {
                all.addView(ll_item_cata_list_top_tag);
            } else {
                ll_more.addView(ll_item_cata_list_top_tag);
            }
            for (int j = 0; j < ll_item_cata_list_top_tag.getChildCount(); j++) {
                TextView mTextView = (TextView) ll_item_cata_list_top_tag.getChildAt(j);
                // pos maps row i and cell j to a tag index; with 10 tags row 2 shows indexes 8 and
                // 9, and cells past the last tag are made INVISIBLE so they keep their space and
                // the columns stay aligned.
                int pos = i * 4 + j;
                if (pos >= tagCount) {
                    mTextView.setVisibility(View.INVISIBLE);
                } else {
                    mTextView.setText(cata_tag_arr.get(pos).type_name);
                    mTextView.setTag(cata_tag_arr.get(pos));
                    // textViewList collects the tag views of both grids, so a tap turns every
                    // other tag in either grid back to the black style.
                    textViewList.add(mTextView);
                    mTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mUmengAnalyticsManager.onEvent(activity, "list_top_tag");
                            // Picking a tag changes the category, so the response must rebuild the
                            // filters instead of sending the old ones.
                            isRefreshShaixuanList = true;

                            for (int k = 0; k < textViewList.size(); k++) {
                                if (textViewList.get(k) == v) {
                                    textViewList.get(k).setBackgroundResource(R.drawable.tv_biankuang_select_red);
                                    textViewList.get(k).setTextColor(Color.parseColor("#ffffff"));
                                } else {
                                    textViewList.get(k).setBackgroundResource(R.drawable.tv_biankuang_select_black);
                                    textViewList.get(k).setTextColor(Color.parseColor("#3b3b3b"));
                                }
                            }
                            GoodsCategory mGoodsCategory = (GoodsCategory) v.getTag();
                            // The tag's type_id becomes the query, read as a category id, and
                            // paging restarts from page one.
                            query = mGoodsCategory.type_id;
                            category = "category";
                            mQueryDrugRequest.page_index = "1";
                            tv_cata_search_title.setText(mGoodsCategory.type_name);
                            new QueryDrugAsyncTask(activity, true, true).execute();
                        }
                    });
                }
            }
        }

        ll_cata_tag.addView(all);
        ll_cata_tag.addView(ll_more);
        ll_more.setVisibility(View.GONE);


        // Eight tags fill the two rows that are always shown, so the toggle row appears only when
        // hidden rows exist.
        if (cata_tag_arr.size() > 8) {
            //展开更多图标
            LinearLayout item_fragment_cata_top_more = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_fragment_cata_top_more, null);
             ll_zhankai = (LinearLayout) item_fragment_cata_top_more.findViewById(R.id.ll_zhankai);
             ll_shouqi= (LinearLayout) item_fragment_cata_top_more.findViewById(R.id.ll_shouqi);
            // The listener reads ll_space_more at tap time, after it has been assigned further
            // down, and changes ll_more and ll_space_more together so the hidden header copy keeps
            // the same height as the visible grid.
            item_fragment_cata_top_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When ll_zhankai is GONE this branch hides the extra rows and shows
                    // ll_zhankai; the other branch shows the rows and ll_shouqi, so the two
                    // indicators always alternate.
                    if(ll_zhankai.getVisibility() == View.GONE){
                        ll_zhankai.setVisibility(View.VISIBLE);
                        ll_shouqi.setVisibility(View.GONE);
                        ll_more.setVisibility(View.GONE);
                        ll_space_more.setVisibility(View.GONE);
                    }else{
                        ll_zhankai.setVisibility(View.GONE);
                        ll_shouqi.setVisibility(View.VISIBLE);
                        ll_more.setVisibility(View.VISIBLE);
                        ll_space_more.setVisibility(View.VISIBLE);
                    }

                }
            });
            ll_cata_tag.addView(item_fragment_cata_top_more);
        }else {
            ll_cata_tag.setPadding(0, 0, 0 ,25);
        }

        LinearLayout all_space = new LinearLayout(activity);
        all_space.setOrientation(LinearLayout.VERTICAL);
        ll_space_more = new LinearLayout(activity);
        ll_space_more.setOrientation(LinearLayout.VERTICAL);

        // Second grid for the list header, built with the same row split and cell mapping so its
        // height matches the visible grid.
        for (int i = 0; i < rowCount; i++) {
            LinearLayout ll_item_cata_list_top_tag = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_cata_list_top_tag, null);
            if (i == 0) {
                ll_item_cata_list_top_tag.setPadding(50, 50, 50, 0);
            } else {
                ll_item_cata_list_top_tag.setPadding(50, 50, 50, 0);
            }
            if (i == 0 || i == 1) {
                all_space.addView(ll_item_cata_list_top_tag);
            } else {
                ll_space_more.addView(ll_item_cata_list_top_tag);
            }
            for (int j = 0; j < ll_item_cata_list_top_tag.getChildCount(); j++) {
                TextView mTextView = (TextView) ll_item_cata_list_top_tag.getChildAt(j);
                int pos = i * 4 + j;
                if (pos >= tagCount) {
                    mTextView.setVisibility(View.INVISIBLE);
                } else {
                    mTextView.setText(cata_tag_arr.get(pos).type_name);
                    mTextView.setTag(cata_tag_arr.get(pos));
                    textViewList.add(mTextView);
                    mTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int k = 0; k < textViewList.size(); k++) {
                                if (textViewList.get(k) == v) {
                                    textViewList.get(k).setBackgroundResource(R.drawable.tv_biankuang_select_red);
                                    textViewList.get(k).setTextColor(Color.parseColor("#ffffff"));
                                } else {
                                    textViewList.get(k).setBackgroundResource(R.drawable.tv_biankuang_select_black);
                                    textViewList.get(k).setTextColor(Color.parseColor("#3b3b3b"));
                                }
                            }
                            GoodsCategory mGoodsCategory = (GoodsCategory) v.getTag();
                            query = mGoodsCategory.type_id;
                            category = "category";
                            tv_cata_search_title.setText(mGoodsCategory.type_name);
                            new QueryDrugAsyncTask(activity, true, true).execute();
                        }
                    });
                }
            }
        }

        view_catalogue_title_space.addView(all_space);
        view_catalogue_title_space.addView(ll_space_more);
        ll_space_more.setVisibility(View.GONE);
        // This toggle row is only inflated and added, with no click listener, which keeps the
        // header copy as tall as the visible grid.
        if (cata_tag_arr.size() > 8) {
            //展开更多图标
            LinearLayout item_fragment_cata_top_more_space = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_fragment_cata_top_more, null);
            view_catalogue_title_space.addView(item_fragment_cata_top_more_space);
        } else {
            view_catalogue_title_space.setPadding(0, 0, 0, 25);
        }

    }



    /**
     * Lays tags out in flowing rows using a rough width count in characters instead of measured
     * pixels. Each tag is a TextView with the black frame style; a tap turns it red, turns the
     * others black and reloads that category. At most three rows are built.
     */
    private void showTopTag(ArrayList<GoodsCategory> cata_tag_arr) {
        if(ll_cata_tag == null)return;
        if (cata_tag_arr == null || cata_tag_arr.size() == 0) return;
        if (ll_cata_tag.getChildCount() != 0) {
            ll_cata_tag.removeAllViews();
        }

        final List<TextView> textViewList = new ArrayList<>();
        int screen_width = 0; // 每行当前已占字数
        LinearLayout ll_flayout = null; // 当前行的容器
        boolean rowstart = true; // 是否一行的开始，于字串按行折断
        int curheight = 1; // 目前总行数
        int tag_width = 18; // 每行最多容纳的字数
        for (int i = 0; i < cata_tag_arr.size(); i++) {
            // The check comes before the tag is added, so the row that raises curheight to 4 still
            // receives its first tag and the next pass stops.
            if (curheight > 3) break;
            String name;
            // The first tag shows a fixed label instead of its type_name, as in showTopTagLayout.
            if (i == 0) {
                name = "全部";
            } else {
                name = cata_tag_arr.get(i).type_name;
            }
            // Each tag adds its name length plus one, and reaching 18 starts a new row with the
            // count back at 0. With six names of 5 characters the counts run 6, 12, 18 (row 2
            // starts), 6, 12, 18 (row 3 starts), giving rows of 2, 3 and 1 tags before the loop
            // stops.
            screen_width += name.length() + 1;
            if (screen_width >= tag_width) {
                screen_width = 0;
                rowstart = true;
            }

            if (rowstart) {
                rowstart = false;
                curheight++;
                ll_flayout = new LinearLayout(activity);
                ll_flayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ll_flayout.setOrientation(LinearLayout.HORIZONTAL);
                ll_flayout.setPadding(0, 0, 0, 25);
                ll_cata_tag.addView(ll_flayout);
            }

            final TextView category_taw = new TextView(activity);
            category_taw.setTag(cata_tag_arr.get(i));
            category_taw.setText(name);
            category_taw.setTextColor(Color.parseColor("#3b3b3b"));
            category_taw.setGravity(Gravity.CENTER);
            category_taw.setBackgroundResource(R.drawable.tv_biankuang_select_black);
            category_taw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            category_taw.setPadding(20, 10, 20, 10);
            category_taw.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int k = 0; k < textViewList.size(); k++) {
                        if (textViewList.get(k) == v) {
                            textViewList.get(k).setBackgroundResource(R.drawable.tv_biankuang_select_red);
                            textViewList.get(k).setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            textViewList.get(k).setBackgroundResource(R.drawable.tv_biankuang_select_black);
                            textViewList.get(k).setTextColor(Color.parseColor("#3b3b3b"));
                        }
                        // Padding is set again after the background change, since
                        // setBackgroundResource can replace padding with the drawable's own.
                        textViewList.get(k).setPadding(20,10,20,10);
                    }
                    GoodsCategory mGoodsCategory = (GoodsCategory) v.getTag();
                    query = mGoodsCategory.type_id;
                    category = "category";
                    tv_cata_search_title.setText(mGoodsCategory.type_name);
                    new QueryDrugAsyncTask(activity, true, true).execute();
                }
            });
            ll_flayout.addView(category_taw);
            textViewList.add(category_taw);
            // The margins are set after addView because the LinearLayout.LayoutParams exist only
            // once the view has been added to ll_flayout.
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) category_taw.getLayoutParams();
            mLayoutParams.setMargins(0, 0, 26, 0);
            category_taw.setLayoutParams(mLayoutParams);
        }
    }

    /**
     * Reloads as a text search with whatever the title shows, from page one. isRefreshShaixuanList
     * is left as it is, so current filters go with the request while it is false.
     */
    public void exeListShow() {
        category = "search";
        query = tv_cata_search_title.getText().toString();
        mQueryDrugRequest.page_index = "1";
        LogUtils.i(TAG, "==searchIntent,exeListShow = " + query);
        new QueryDrugAsyncTask(activity, true, true).execute();
    }

    /**
     * Switches to a category: the id becomes the query, the name becomes the title, and the
     * response rebuilds every filter list.
     */
    public void exeListShow(String query, String name) {
        category = "category";
        this.query = query;
        tv_cata_search_title.setText(name);
        isRefreshShaixuanList = true;
        mQueryDrugRequest.page_index = "1";
        LogUtils.i(TAG, "==searchIntent,exeListShow = " + category + "--query==" + this.query);
        new QueryDrugAsyncTask(activity, true, true).execute();
    }



    /**
     * Dispatches on the clicked view's id. The three sort columns follow one pattern: log the
     * event with "2" for category browsing or "1" otherwise, choose orderby from the arrow's tag,
     * highlight the column through changeTextColor, reset page_index to "1" and query.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {

            if (ll_cata_yuyin.getId() == v.getId()) {
                // Voice and search navigation go through the host activity's listener.
                if (mCataFragmentLintener != null) {
                    mCataFragmentLintener.gotoYuYin();
                }
            } else if (ll_cata_gotosearch.getId() == v.getId()) {
                if (mCataFragmentLintener != null) {
                    LogUtils.i(TAG, "==tv_cata_search_title.getText().toString()-->" + tv_cata_search_title.getText().toString());
                    mCataFragmentLintener.gotoSearchFragment(tv_cata_search_title.getText().toString());
                }
            } else if (rl_catalogue_gouwu.getId() == v.getId()) {
                mUmengAnalyticsManager.onEvent(activity, "list_shop");
                // The cart screen opens only with a non-empty user_token; without one the login
                // screen opens.
                if (!TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest().user_token)) {
                    GoToActivityUtils.gotoShop(activity);
                } else {
                    GoToActivityUtils.gotoLogin(activity);
                }


            } else if (ll_cata_jiage.getId() == v.getId()) {//点击了价格
                mUmengAnalyticsManager.onEvent(activity, "list_price");

                if (category.equals("category")) {
                    getOnResumePage().addPageKeyClick("价格排序", query, "2");
                } else {
                    getOnResumePage().addPageKeyClick("价格排序", query, "1");
                }


                String orderby;
                // A missing tag counts as "1", so the first tap ever made on this column sorts
                // upward.
                if (iv_cata_upanddown_jiage.getTag() == null) {
                    orderby = "1";
                } else {
                    orderby = iv_cata_upanddown_jiage.getTag().toString();
                }

                // The direction flips only when this column is already current. After another
                // column was chosen, a tap here with no tag sends skuPrice asc and leaves the tag
                // null; the next tap, now on the current column, reads "1", stores "2" and sends
                // skuPrice desc.
                if (tv_cata_jiage.getId() == tvUp.getId()) {
                    if (orderby.equals("1")) {
                        //-> 2
                        //降序
                        iv_cata_upanddown_jiage.setTag("2");
                        iv_cata_upanddown_jiage.setImageResource(R.drawable.ic_cata_price_down);
                        mQueryDrugRequest.orderby = "skuPrice desc";
                    } else {
                        //-> 1
                        iv_cata_upanddown_jiage.setTag("1");
                        iv_cata_upanddown_jiage.setImageResource(R.drawable.ic_cata_price_up);
                        mQueryDrugRequest.orderby = "skuPrice asc";
                    }
                } else {
                    if (orderby.equals("1")) {
                        //-> 1
                        mQueryDrugRequest.orderby = "skuPrice asc";
                        iv_cata_upanddown_jiage.setImageResource(R.drawable.ic_cata_price_up);
                    } else {
                        //-> 2
                        mQueryDrugRequest.orderby = "skuPrice desc";
                        iv_cata_upanddown_jiage.setImageResource(R.drawable.ic_cata_price_down);
                    }
                }
                // Called after the comparison with tvUp above, because it moves tvUp to this
                // column.
                changeTextColor(tv_cata_jiage.getId());
                mQueryDrugRequest.page_index = "1";
                new QueryDrugAsyncTask(activity, true, true).execute();

            } else if (ll_cata_zonghe.getId() == v.getId()) {//点击了综合
                mUmengAnalyticsManager.onEvent(activity, "list_synthesize");

                if (category.equals("category")) {
                    getOnResumePage().addPageKeyClick("点击综合", query, "2");
                } else {
                    getOnResumePage().addPageKeyClick("点击综合", query, "1");
                }

                String orderby;
                if (iv_cata_upanddown_zonghe.getTag() == null) {
                    orderby = "1";
                } else {
                    orderby = iv_cata_upanddown_zonghe.getTag().toString();
                }
                // Whichever branch runs, the request orders by compCount desc; only the stored tag
                // alternates, and only when this column is already current.
                if (tv_cata_zonghe.getId() == tvUp.getId()) {
                    if (orderby.equals("1")) {
                        iv_cata_upanddown_zonghe.setTag("2");
                        mQueryDrugRequest.orderby = "compCount desc";
                    } else {
                        iv_cata_upanddown_zonghe.setTag("1");
                        mQueryDrugRequest.orderby = "compCount desc";

                    }
                } else {
                    if (orderby.equals("1")) {
                        mQueryDrugRequest.orderby = "compCount desc";
                    } else {
                        mQueryDrugRequest.orderby = "compCount desc";
                    }

                }
                changeTextColor(tv_cata_zonghe.getId());
                mQueryDrugRequest.page_index = "1";
                new QueryDrugAsyncTask(activity, true, true).execute();

            } else if (ll_cata_xiaoliang.getId() == v.getId()) {//点击了销量
                mUmengAnalyticsManager.onEvent(activity, "list_sales");

                if (category.equals("category")) {
                    getOnResumePage().addPageKeyClick("点击销量", query, "2");
                } else {
                    getOnResumePage().addPageKeyClick("点击销量", query, "1");
                }

                String orderby;
                if (iv_cata_upanddown_xiaoliang.getTag() == null) {
                    orderby = "1";
                } else {
                    orderby = iv_cata_upanddown_xiaoliang.getTag().toString();
                }
                // As with the column above, every branch sends sellCount desc and only the stored
                // tag alternates.
                if (tv_cata_xiaoliang.getId() == tvUp.getId()) {
                    if (orderby.equals("1")) {
                        iv_cata_upanddown_xiaoliang.setTag("2");
                        mQueryDrugRequest.orderby = "sellCount desc";
                    } else {
                        iv_cata_upanddown_xiaoliang.setTag("1");
                        mQueryDrugRequest.orderby = "sellCount desc";

                    }
                } else {
                    if (orderby.equals("1")) {
                        mQueryDrugRequest.orderby = "sellCount desc";
                    } else {
                        mQueryDrugRequest.orderby = "sellCount desc";
                    }

                }
                changeTextColor(tv_cata_xiaoliang.getId());
                mQueryDrugRequest.page_index = "1";
                new QueryDrugAsyncTask(activity, true, true).execute();

            } else if (btn_menu_submit.getId() == v.getId()) {//筛选提交
                // Closing the drawer later fires onDrawerClosed, which redraws marks from
                // screen_arr; the filters in this request come from the items' is_select values
                // when doInBackground runs.
                dl_catalogue_tabs.closeDrawer(Gravity.END);
                mQueryDrugRequest.page_index = "1";
                lv_catalogue_content.setPullLoadEnable(true);
                // Emptying tagList makes the response hide the tag area.
                if(tagList!= null){
                    tagList.clear();
                }
                new QueryDrugAsyncTask(activity, true, true).execute();
            } else if (btn_menu_reset.getId() == v.getId()) {//筛选重置
                // Clears the drawer marks only; nothing is sent until submit, and closing the
                // drawer without submit restores the marks from screen_arr.
                for (int i = 0; i < mTypeList.size(); i++) {
                    mTypeList.get(i).is_select = "false";
                }
                mTypeItemAdapter.notifyDataSetChanged();
            } else if (ll_fangxing.getId() == v.getId() && commodityList.size() != 0) {//切换listview的样式
                mUmengAnalyticsManager.onEvent(activity, "list_top_self_suppert");

                SettingManager settingManager = ((BaseActivity) activity).myApp.getSettingManager();
                if (iv_fangxing.getTag().equals("1")) {
                    //切换到双列表,并存入设置
                    getOnResumePage().addPageKeyClick("切换到双列表", "1", "10");
                    iv_fangxing.setImageResource(R.drawable.ic_fangxing_02);
                    iv_fangxing.setTag("2");
                    lv_catalogue_content.setAdapter(sAdapter);
                    settingManager.putFangXing("2");
                } else {//切换到单列表
                    getOnResumePage().addPageKeyClick("切换到双列表", "0", "10");
                    iv_fangxing.setImageResource(R.drawable.ic_fangxing_01);
                    iv_fangxing.setTag("1");
                    lv_catalogue_content.setAdapter(mAdapter);
                    settingManager.putFangXing("1");
                }
                //读取SharedPreference中的列表样式
                SharedPreferences preferences = activity.getSharedPreferences("geshi", 0);
                String name = preferences.getString("name", "");
                LogUtils.i(TAG, "=====" + name);
            } else if (tv_consult.getId() == v.getId()) {//在线客服
                GoToActivityUtils.gotoCustomServiceListActivity(activity);
            } else if (tv_sort_sale.getId() == v.getId()) {//点击的是促销
                // A second tap closes the open popup. With no sale items a toast is shown and the
                // button keeps its look; opening switches the button to mLayoutSelect and the
                // selected background, which the popup's dismiss listener undoes.
                if (mPopupWindowSale != null && mPopupWindowSale.isShowing()) {
                    mPopupWindowSale.dismiss();
                } else {
                    if (mSaleScreenItem.type_arr.size() == 0) {
                        MyUtils.showToast("抱歉，此品暂无促销哦");
                        return;
                    }
                    tv_sort_sale.setBackgroundResource(R.drawable.tv_cate_current_select);
                    tv_sort_sale.setLayoutParams(mLayoutSelect);
                    showSalePopupWindow();
                }
            } else if (tv_sort_brand.getId() == v.getId()) {//点击的是品牌
                if (mPopupWindowBrand != null && mPopupWindowBrand.isShowing()) {
                    mPopupWindowBrand.dismiss();
                } else {
                    if (mBrandScreenItem.type_arr.size() == 0) {
                        MyUtils.showToast("抱歉，此品暂无品牌哦");
                        return;
                    }
                    tv_sort_brand.setBackgroundResource(R.drawable.tv_cate_current_select);
                    tv_sort_brand.setLayoutParams(mLayoutSelect);
                    showBrandPopupWindow();
                }
            } else if (tv_sort_all.getId() == v.getId()) {//点击的是全部
                // Same toggle as the sale button, but checked against mCategoryList; its dismiss
                // listener restores the background and height and leaves the text as it is.
                if (mPopupWindowSort != null && mPopupWindowSort.isShowing()) {
                    mPopupWindowSort.dismiss();
                } else {
                    if (mCategoryList.size() == 0) {
                        MyUtils.showToast("抱歉，此品暂无分类哦");
                        return;
                    }
                    tv_sort_all.setBackgroundResource(R.drawable.tv_cate_current_select);
                    tv_sort_all.setLayoutParams(mLayoutSelect);
                    showSortPopupWindow();
                }
            }
        }
    };


    /**
     * The listener is held for the fragment's life and used by the voice and search buttons.
     */
    public void setCataFragmentLintener(CatalogueActivity.CataFragmentLintener mCataFragmentLintener) {
        this.mCataFragmentLintener = mCataFragmentLintener;
    }

    /**
     * Inflates the layout and binds every view field; it needs the adapters and title_name built
     * by initData, which onCreate has already run.
     */
    private void initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_cata_list, null);

        ll_cata_tag = (LinearLayout) rootView.findViewById(R.id.ll_cata_tag);
        // Hidden until a successful response finds tags in tagList.
        ll_cata_tag.setVisibility(View.GONE);

        ll_cata_yuyin = (LinearLayout) rootView.findViewById(R.id.ll_cata_yuyin);
        ll_cata_yuyin.setOnClickListener(mOnClickListener);
        tv_cata_search_title = (TextView) rootView.findViewById(R.id.tv_cata_search_title);
        tv_cata_search_title.setText(title_name);
        ll_cata_gotosearch = (LinearLayout) rootView.findViewById(R.id.ll_cata_gotosearch);
        ll_cata_gotosearch.setOnClickListener(mOnClickListener);
        in_cata_searce_no = (LinearLayout) rootView.findViewById(R.id.in_cata_searce_no);
        in_cata_searce_no.setVisibility(View.GONE);
        tv_consult = (TextView) rootView.findViewById(R.id.tv_consult);
        tv_consult.setOnClickListener(mOnClickListener);
        tv_search_info = (TextView) rootView.findViewById(R.id.tv_search_info);
        rl_recommend_info = (RelativeLayout) rootView.findViewById(R.id.rl_recommend_info);
        lv_recommed_goods = (ListView) rootView.findViewById(R.id.lv_recommed_goods);

        ll_cata_biaoti = (LinearLayout) rootView.findViewById(R.id.ll_cata_biaoti);
        ll_cata_title = (LinearLayout) rootView.findViewById(R.id.ll_cata_title);

        //侧滑重置，确定点击事件
        btn_menu_reset = (Button) rootView.findViewById(R.id.btn_menu_reset);
        btn_menu_reset.setOnClickListener(mOnClickListener);
        btn_menu_submit = (Button) rootView.findViewById(R.id.btn_menu_submit);
        btn_menu_submit.setOnClickListener(mOnClickListener);

        dl_catalogue_tabs = (DrawerLayout) rootView.findViewById(R.id.dl_catalogue_tabs);
        dl_catalogue_tabs.setDrawerListener(mDrawerListener);

        lv_menu_cata_left = (ListView) rootView.findViewById(R.id.lv_menu_cata_left);
        // Both drawer lists read mSections and mTypeList, which stay empty until a response
        // arrives while isRefreshShaixuanList is true.
        lv_menu_cata_left.setAdapter(mLeftAdapter);

        phlv_menu_cata_right = (PinnedHeaderListView) rootView.findViewById(R.id.phlv_menu_cata_right);
        phlv_menu_cata_right.setOnItemClickListener(mOnItemListViewClickListener);
        phlv_menu_cata_right.setAdapter(mTypeItemAdapter);
        // The adapter is also the scroll listener so it can reposition the pinned header on every
        // scroll.
        phlv_menu_cata_right.setOnScrollListener(mTypeItemAdapter);
        View headerView = LayoutInflater.from(activity).inflate(R.layout.item_item_plugin, phlv_menu_cata_right, false);
        phlv_menu_cata_right.setPinnedHeaderView(headerView);

        // Inflated once here; onPostExecute sizes it and adds it to the right list.
        footViewLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_phlv_footview, null);

        iv_fangxing = (ImageView) rootView.findViewById(R.id.iv_fangxing);
        ll_fangxing = (LinearLayout) rootView.findViewById(R.id.ll_fangxing);
        ll_fangxing.setOnClickListener(mOnClickListener);

        tv_cata_gouwu = (TextView) rootView.findViewById(R.id.tv_cata_gouwu);
        ll_cata_back = rootView.findViewById(R.id.ll_cata_back);
        // Back is handled on touch, not click, so the activity finishes on the first touch event
        // delivered, ACTION_DOWN.
        ll_cata_back.setOnTouchListener(mOnTouchListener);
        rl_catalogue_gouwu = (RelativeLayout) rootView.findViewById(R.id.rl_catalogue_gouwu);
        rl_catalogue_gouwu.setOnClickListener(mOnClickListener);

        lv_catalogue_content = (XListView) rootView.findViewById(R.id.lv_catalogue_content);
        lv_catalogue_content.setPullLoadEnable(true);

        // The title layout becomes an invisible list header; its view_catalogue_title_space later
        // receives the hidden copy of the tag grid.
        LinearLayout catalogue_activity_title = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_catalogue_title, null);
        view_catalogue_title_space = (LinearLayout) catalogue_activity_title.findViewById(R.id.view_catalogue_title_space);
        view_catalogue_title_space.setVisibility(View.GONE);
        catalogue_activity_title.setVisibility(View.INVISIBLE);

        //这是盛放头部图片的
        picHeaderView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_catalogue_header_pic, null);
        picHeaderView.setVisibility(View.GONE);
        // Two header views come before the items: the title spacer and the banner container.
        lv_catalogue_content.addHeaderView(catalogue_activity_title);
        lv_catalogue_content.addHeaderView(picHeaderView);
        // Pull-to-refresh is off, so paging happens only through load more.
        lv_catalogue_content.setPullRefreshEnable(false);
        lv_catalogue_content.setXListViewListener(mIXListViewListener);
        lv_catalogue_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //title栏的显示 与 隐藏
                if (!showManager.mIsAnim && !dl_catalogue_tabs.isDrawerVisible(Gravity.END)) {
                    // At position 2 or less the title is always shown; further down, a larger
                    // first position than before hides it and a smaller one shows it. isShowTitle
                    // is called only when that would change the state.
                    if (firstVisibleItem <= 2) {
                        if (showManager.mIsTitleHide) {
                            showManager.isShowTitle(1, ll_cata_biaoti);
                        }
                    } else {
                        if (firstVisibleItemOld < firstVisibleItem) {//上升
                            if (!showManager.mIsTitleHide) {
                                showManager.isShowTitle(0, ll_cata_biaoti);
                            }
                        } else if (firstVisibleItemOld > firstVisibleItem) {//下降
                            if (showManager.mIsTitleHide) {
                                showManager.isShowTitle(1, ll_cata_biaoti);
                            }
                        }
                    }
                }
                firstVisibleItemOld = firstVisibleItem;
            }
        });

        // The cart animation targets rl_catalogue_gouwu; both list adapters receive it and
        // tv_cata_gouwu.
        mShoppingCartAnim = new ShoppingCartAnim(activity, rl_catalogue_gouwu);

        mAdapter = new CommodityListAdapter(activity, commodityList, mShoppingCartAnim, tv_cata_gouwu);
        sAdapter = new CommodityListAdapter2(activity, commodityList, mShoppingCartAnim, tv_cata_gouwu);
        SharedPreferences preferences;
        String name;

        // A saved value of "2" attaches the two-column adapter sAdapter; any other value,
        // including the empty default, attaches mAdapter. An exception while reading falls back to
        // mAdapter with tag "1".
        try {
            preferences = activity.getSharedPreferences("geshi", 0);
            name = preferences.getString("name", "");

            //对比得到的值
            Boolean flag = name.equals("2");
            LogUtils.i(TAG, "=====取出来的数" + name);
            if (flag) {
                iv_fangxing.setImageResource(R.drawable.ic_fangxing_02);
                iv_fangxing.setTag("2");
                lv_catalogue_content.setAdapter(sAdapter);
                LogUtils.i(TAG, "=====对比的值" + flag);
            } else {
                iv_fangxing.setImageResource(R.drawable.ic_fangxing_01);
                iv_fangxing.setTag("1");
                lv_catalogue_content.setAdapter(mAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyUtils.showToast("报错了");
            iv_fangxing.setImageResource(R.drawable.ic_fangxing_02);
            iv_fangxing.setTag("1");
            lv_catalogue_content.setAdapter(mAdapter);
        }


        tv_cata_zonghe = (TextView) rootView.findViewById(R.id.tv_cata_zonghe);
        ll_cata_zonghe = (LinearLayout) rootView.findViewById(R.id.ll_cata_zonghe);
        ll_cata_zonghe.setOnClickListener(mOnClickListener);
        iv_cata_upanddown_zonghe = (ImageView) rootView.findViewById(R.id.iv_cata_upanddown_zonghe);

        // This column starts as the highlighted sort column, matching the first state
        // changeTextColor compares against.
        tvUp = tv_cata_zonghe;

        tv_cata_xiaoliang = (TextView) rootView.findViewById(R.id.tv_cata_xiaoliang);
        ll_cata_xiaoliang = (LinearLayout) rootView.findViewById(R.id.ll_cata_xiaoliang);
        ll_cata_xiaoliang.setOnClickListener(mOnClickListener);
        iv_cata_upanddown_xiaoliang = (ImageView) rootView.findViewById(R.id.iv_cata_upanddown_xiaoliang);
        ll_cata_jiage = (LinearLayout) rootView.findViewById(R.id.ll_cata_jiage);
        ll_cata_jiage.setOnClickListener(mOnClickListener);
        tv_cata_jiage = (TextView) rootView.findViewById(R.id.tv_cata_jiage);
        iv_cata_upanddown_jiage = (ImageView) rootView.findViewById(R.id.iv_cata_upanddown_jiage);
        ll_cate_sort = (LinearLayout) rootView.findViewById(R.id.ll_cate_sort);
        rl_sort = (RelativeLayout) rootView.findViewById(R.id.rl_sort);
        tv_sort_sale = (TextView) rootView.findViewById(R.id.tv_sort_sale);
        tv_sort_sale.setOnClickListener(mOnClickListener);
        tv_sort_brand = (TextView) rootView.findViewById(R.id.tv_sort_brand);
        tv_sort_brand.setOnClickListener(mOnClickListener);
        tv_sort_all = (TextView) rootView.findViewById(R.id.tv_sort_all);
        tv_sort_all.setOnClickListener(mOnClickListener);
        tv_sort_shaixuan = (TextView) rootView.findViewById(R.id.tv_sort_shaixuan);
        // The drawer opens from a touch listener, not a click listener.
        tv_sort_shaixuan.setOnTouchListener(mOnTouchListener);

    }

    private void initControl() {
        // Paging always starts from page one.
        mQueryDrugRequest.page_index = "1";
        lv_catalogue_content.setPullLoadEnable(true);
        // In search mode the first load waits for onResume, which queries once default_key is set.
        if (!category.equals("search")) {
            new QueryDrugAsyncTask(activity, true, true).execute();
        }
    }

    /**
     * Reads the launching intent with defaults: empty query and title, category "search" when
     * missing or empty, an empty tagList and an empty is_purchasing. Then it builds the adapters
     * and layout params used by initView and the popups.
     */
    private void initData() {

        showManager = new AnimManager();
        query = activity.getIntent().getStringExtra("query");
        query = query == null ? "" : query;
        category = activity.getIntent().getStringExtra("category");
        category = TextUtils.isEmpty(category) ? "search" : category;
        title_name = activity.getIntent().getStringExtra("title_name");
        title_name = title_name == null ? "" : title_name;
        tagList = (ArrayList<GoodsCategory>) activity.getIntent().getSerializableExtra("tagList");
        tagList = tagList == null ? new ArrayList<>() : tagList;
        String is_purchasing = activity.getIntent().getStringExtra("is_purchasing");
        mQueryDrugRequest.is_purchasing = is_purchasing == null ? "" : is_purchasing;
        mLeftAdapter = new LeftAdapter();

        mTypeItemAdapter = new TypeItemAdapter();
        mLayoutDefault = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutDefault.weight = 1;
        mLayoutDefault.leftMargin = MyUtils.dip2px(activity, 5);
        mLayoutDefault.rightMargin = MyUtils.dip2px(activity, 5);
        mLayoutDefault.topMargin = MyUtils.dip2px(activity, 10);
        mLayoutDefault.gravity = Gravity.TOP;

        mLayoutSelect = new LinearLayout.LayoutParams(0, MyUtils.dip2px(activity, 60));
        mLayoutSelect.weight = 1;
        mLayoutSelect.leftMargin = MyUtils.dip2px(activity, 5);
        mLayoutSelect.rightMargin = MyUtils.dip2px(activity, 5);
        mLayoutSelect.topMargin = MyUtils.dip2px(activity, 10);
        mLayoutSelect.gravity = Gravity.TOP;

        // The sale and brand adapters start on the initial empty type_arr lists; each page-one
        // response hands them the new lists through setNewData.
        mSaleAdapter = new SortAdapter(R.layout.item_rcv_cate_sort, mSaleScreenItem.type_arr);
        mBrandAdapter = new SortAdapter(R.layout.item_rcv_cate_sort, mBrandScreenItem.type_arr);
        mSortAdapter = new SortAllAdapter(R.layout.item_rcv_cate_sort, mCategoryList);

    }

    // 把选中的排序标题标红，原先选中的恢复黑色
    private void changeTextColor(int selectId) {
        // Does nothing when the column is already current. Otherwise the new column turns red, the
        // old one black and tvUp moves; the iv_cata_upanddown_jiage arrow returns to its default
        // image unless the column chosen is tv_cata_jiage.
        if (tvUp.getId() != selectId) {
            if (selectId != R.id.tv_cata_jiage) {
                iv_cata_upanddown_jiage.setImageResource(R.drawable.ic_cata_price_default);
            }
            TextView textView = (TextView) rootView.findViewById(selectId);
            textView.setTextColor(activity.getResources().getColor(R.color.text_red));
            tvUp.setTextColor(Color.BLACK);
            tvUp = textView;
        }
    }


    private void onLoad() {
        // Ends both the refresh and load-more states; called after every query result and every
        // cancellation.
        lv_catalogue_content.stopRefresh();
        lv_catalogue_content.stopLoadMore();
        lv_catalogue_content.setRefreshTime(true);
    }

    /**
     * 初始化搜索提示popWin
     */
    private void showPopWinSearch() {
        // Builds the prompt popup once and reuses it. It is not focusable, resizes with the soft
        // input and is dismissed by outside touches.
        if (mPopupWindowSearch == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.popwin_order_search_list, null);
            ListView lv_search_list = (ListView) view.findViewById(R.id.lv_pop_search_list);
            lv_search_list.setAdapter(mBaseAdapter);
            mPopupWindowSearch = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
            mPopupWindowSearch.setFocusable(false);

            mPopupWindowSearch.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopupWindowSearch.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindowSearch.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopupWindowSearch.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

            mPopupWindowSearch.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindowSearch.setOutsideTouchable(true);
            mPopupWindowSearch.update();
        }
    }


    /**
     * Builds the sale popup once, then shows it below rl_sort on each call. Taps toggle items,
     * reset clears every mark, and OK turns the marked items into mSaleScreenList, sets the button
     * text and starts a page-one query. Every dismiss, including the one after OK, resets
     * is_select from the server's sort_select and redraws the sale button.
     */
    private void showSalePopupWindow() {
        if (mPopupWindowSale == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.popwin_cate_sale, null);
            TextView tv_reset = (TextView) view.findViewById(R.id.tv_reset);
            tv_reset.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only clears the marks; mSaleScreenList keeps the last confirmed filters
                    // until OK is pressed.
                    for (TypeItem mTypeItem : mSaleScreenItem.type_arr) {
                        if ("true".equals(mTypeItem.is_select)) {
                            mTypeItem.is_select = "false";
                        }
                    }
                    mSaleAdapter.notifyDataSetChanged();
                }
            });
            TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            tv_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSaleScreenList.clear();
                    mSelectSaleText.delete(0, mSelectSaleText.length());
                    // Each marked item becomes a Screen keyed by the sale section's type_id, with
                    // the item's sort_id as value; names are joined by "/", so items A and B give
                    // A/B.
                    for (TypeItem mTypeItem : mSaleScreenItem.type_arr) {
                        if ("true".equals(mTypeItem.is_select)) {
                            Screen mScreen = new Screen();
                            mScreen.screen_key = mSaleScreenItem.type_id;
                            mScreen.screen_value = mTypeItem.sort_id;
                            mSaleScreenList.add(mScreen);
                            if (mSelectSaleText.length() == 0) {
                                mSelectSaleText.append(mTypeItem.sort_name);
                            } else {
                                mSelectSaleText.append("/" + mTypeItem.sort_name);
                            }
                        }
                    }
                    mQueryDrugRequest.page_index = "1";
                    // The confirmed sale filters go out with this request only while
                    // isRefreshShaixuanList is false.
                    new QueryDrugAsyncTask(activity, true, true).execute();
                    // Dismissing after the list and text are rebuilt lets the dismiss listener
                    // show the new text on the button.
                    mPopupWindowSale.dismiss();
                }
            });
            View view_block = view.findViewById(R.id.view_block);
            view_block.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindowSale.dismiss();
                }
            });
            RecyclerView rcv_sort = (RecyclerView) view.findViewById(R.id.rcv_sort);
            rcv_sort.setLayoutManager(new GridLayoutManager(activity, 2));
            // The handler reads the mSaleScreenItem field at tap time, so after a new response it
            // works on the same type_arr that setNewData gave the adapter.
            mSaleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LogUtils.i(TAG, "==setOnItemClickListener-->" + mSaleScreenItem.type_arr.get(position).is_select);
                    if ("false".equals(mSaleScreenItem.type_arr.get(position).is_select)) {
                        mSaleScreenItem.type_arr.get(position).is_select = "true";
                    } else {
                        mSaleScreenItem.type_arr.get(position).is_select = "false";
                    }
                    mSaleAdapter.notifyItemChanged(position);
                }
            });
            rcv_sort.setAdapter(mSaleAdapter);

            mPopupWindowSale = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
            mPopupWindowSale.setFocusable(true);
            // A touch outside the popup closes it and consumes that event.
            mPopupWindowSale.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        mPopupWindowSale.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            mPopupWindowSale.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Marks go back to what the server reported in sort_select ("1" means
                    // selected), so taps not confirmed with OK are dropped.
                    for (TypeItem mTypeItem : mSaleScreenItem.type_arr) {
                        if ("1".equals(mTypeItem.sort_select)) {
                            mTypeItem.is_select = "true";
                        } else {
                            mTypeItem.is_select = "false";
                        }
                    }

                    // The button shows the confirmed names in red when sale filters exist, and its
                    // default look and text otherwise; both cases restore the wrapped height.
                    if (mSaleScreenList != null && mSaleScreenList.size() != 0) {
                        tv_sort_sale.setBackgroundResource(R.drawable.tv_biankuang_yuan_red_bg_yaoqing);
                        tv_sort_sale.setTextColor(getResources().getColor(R.color.text_red));
                        tv_sort_sale.setLayoutParams(mLayoutDefault);
                        tv_sort_sale.setText(mSelectSaleText);
                    } else {
                        tv_sort_sale.setBackgroundResource(R.drawable.tv_bg_hui_ee);
                        tv_sort_sale.setTextColor(getResources().getColor(R.color.text_black));
                        tv_sort_sale.setLayoutParams(mLayoutDefault);
                        tv_sort_sale.setText("促销");
                    }

                    mSaleAdapter.notifyDataSetChanged();
                }
            });

            mPopupWindowSale.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopupWindowSale.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindowSale.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopupWindowSale.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

            mPopupWindowSale.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindowSale.setOutsideTouchable(true);
        }
        // On API level 24 exactly, the popup is placed by window coordinates just below rl_sort;
        // rl_sort at y 300 and 120 px tall gives y 420. Other levels use showAsDropDown.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            rl_sort.getLocationInWindow(location);
            mPopupWindowSale.showAtLocation(rl_sort, Gravity.NO_GRAVITY, 0, location[1] + rl_sort.getHeight());
        } else {
            mPopupWindowSale.showAsDropDown(rl_sort);
        }
    }


    /**
     * Draws a filter item's sort_name in red when is_select is "true" and black otherwise; the
     * state lives in the TypeItem, not in the adapter.
     */
    class SortAdapter extends BaseQuickAdapter<TypeItem, BaseViewHolder> {
        public SortAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TypeItem item) {
            helper.setText(R.id.tv_item_sort, item.sort_name);

            if ("true".equals(item.is_select)) {
                helper.setTextColor(R.id.tv_item_sort, getResources().getColor(R.color.text_red));
            } else {
                helper.setTextColor(R.id.tv_item_sort, getResources().getColor(R.color.text_black));
            }

        }
    }


    /**
     * Same flow as the sale popup, applied to mBrandScreenItem, mBrandScreenList, mSelectBrandText
     * and the brand button.
     */
    private void showBrandPopupWindow() {
        if (mPopupWindowBrand == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.popwin_cate_sale, null);

            TextView tv_reset = (TextView) view.findViewById(R.id.tv_reset);
            tv_reset.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (TypeItem mTypeItem : mBrandScreenItem.type_arr) {
                        if ("true".equals(mTypeItem.is_select)) {
                            mTypeItem.is_select = "false";
                        }
                    }
                    mBrandAdapter.notifyDataSetChanged();
                }
            });

            TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            tv_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBrandScreenList.clear();
                    mSelectBrandText.delete(0, mSelectBrandText.length());
                    for (TypeItem mTypeItem : mBrandScreenItem.type_arr) {
                        if ("true".equals(mTypeItem.is_select)) {
                            Screen mScreen = new Screen();
                            mScreen.screen_key = mBrandScreenItem.type_id;
                            mScreen.screen_value = mTypeItem.sort_id;
                            mBrandScreenList.add(mScreen);
                            if (mSelectBrandText.length() == 0) {
                                mSelectBrandText.append(mTypeItem.sort_name);
                            } else {
                                mSelectBrandText.append("/" + mTypeItem.sort_name);
                            }
                        }
                    }
                    mQueryDrugRequest.page_index = "1";
                    new QueryDrugAsyncTask(activity, true, true).execute();
                    mPopupWindowBrand.dismiss();
                }
            });
            View view_block = view.findViewById(R.id.view_block);
            view_block.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindowBrand.dismiss();
                }
            });
            RecyclerView rcv_sort = (RecyclerView) view.findViewById(R.id.rcv_sort);
            rcv_sort.setLayoutManager(new GridLayoutManager(activity, 2));
            mBrandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Any value other than "false" counts as selected and turns to "false" on the
                    // tap.
                    if ("false".equals(mBrandScreenItem.type_arr.get(position).is_select)) {
                        mBrandScreenItem.type_arr.get(position).is_select = "true";
                    } else {
                        mBrandScreenItem.type_arr.get(position).is_select = "false";
                    }
                    mBrandAdapter.notifyItemChanged(position);
                }
            });
            rcv_sort.setAdapter(mBrandAdapter);

            mPopupWindowBrand = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
            mPopupWindowBrand.setFocusable(true);
            mPopupWindowBrand.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        mPopupWindowBrand.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            mPopupWindowBrand.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    for (TypeItem mTypeItem : mBrandScreenItem.type_arr) {
                        if ("1".equals(mTypeItem.sort_select)) {
                            mTypeItem.is_select = "true";
                        } else {
                            mTypeItem.is_select = "false";
                        }
                    }

                    if (mBrandScreenList != null && mBrandScreenList.size() != 0) {
                        tv_sort_brand.setBackgroundResource(R.drawable.tv_biankuang_yuan_red_bg_yaoqing);
                        tv_sort_brand.setTextColor(getResources().getColor(R.color.text_red));
                        tv_sort_brand.setLayoutParams(mLayoutDefault);
                        tv_sort_brand.setText(mSelectBrandText);
                    } else {
                        tv_sort_brand.setBackgroundResource(R.drawable.tv_bg_hui_ee);
                        tv_sort_brand.setTextColor(getResources().getColor(R.color.text_black));
                        tv_sort_brand.setLayoutParams(mLayoutDefault);
                        tv_sort_brand.setText("品牌");
                    }
                    mBrandAdapter.notifyDataSetChanged();
                }
            });

            mPopupWindowBrand.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopupWindowBrand.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindowBrand.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopupWindowBrand.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

            mPopupWindowBrand.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindowBrand.setOutsideTouchable(true);
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            rl_sort.getLocationInWindow(location);
            mPopupWindowBrand.showAtLocation(rl_sort, Gravity.NO_GRAVITY, 0, location[1] + rl_sort.getHeight());
        } else {
            mPopupWindowBrand.showAsDropDown(rl_sort);
        }
    }


    /**
     * Single-choice popup over mCategoryList: a tap stores one position in mCurrentCategory, reset
     * clears it, and OK starts a page-one query for the choice before dismissing.
     */
    private void showSortPopupWindow() {
        if (mPopupWindowSort == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.popwin_cate_sale, null);

            TextView tv_reset = (TextView) view.findViewById(R.id.tv_reset);
            tv_reset.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentCategory = -1;
                    mSortAdapter.notifyDataSetChanged();
                }
            });
            TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            tv_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentCategory != -1) {

                        // A choice with no category_id is searched by its name as text; otherwise
                        // its id is used as a category. Both paths set isRefreshShaixuanList so
                        // the response rebuilds all filters.
                        if (TextUtils.isEmpty(mCategoryList.get(mCurrentCategory).category_id)) {
                            query = mCategoryList.get(mCurrentCategory).category_name;
                            category = "search";
                            tv_cata_search_title.setText(mCategoryList.get(mCurrentCategory).category_name);
                            isRefreshShaixuanList = true;
                            mQueryDrugRequest.page_index = "1";
                            new QueryDrugAsyncTask(activity, true, true).execute();
                        } else {
                            query = mCategoryList.get(mCurrentCategory).category_id;
                            category = "category";
                            isRefreshShaixuanList = true;
                            mQueryDrugRequest.page_index = "1";
                            tv_cata_search_title.setText(mCategoryList.get(mCurrentCategory).category_name);
                            new QueryDrugAsyncTask(activity, true, true).execute();
                        }
                    }

                    // Dismiss comes after the query has started, since the dismiss listener sets
                    // mCurrentCategory back to -1.
                    mPopupWindowSort.dismiss();
                }
            });
            View view_block = view.findViewById(R.id.view_block);
            view_block.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindowSort.dismiss();
                }
            });
            RecyclerView rcv_sort = (RecyclerView) view.findViewById(R.id.rcv_sort);
            rcv_sort.setLayoutManager(new GridLayoutManager(activity, 2));
            mSortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only one position is kept, so picking another item moves the red mark; every
                    // row is redrawn because the colour depends on mCurrentCategory.
                    mCurrentCategory = position;
                    mSortAdapter.notifyDataSetChanged();
                }
            });
            rcv_sort.setAdapter(mSortAdapter);

            mPopupWindowSort = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
            mPopupWindowSort.setFocusable(true);
            mPopupWindowSort.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        mPopupWindowSort.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            mPopupWindowSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Any unconfirmed pick is forgotten when the popup closes, so it opens with
                    // nothing marked.
                    mCurrentCategory = -1;
                    tv_sort_all.setBackgroundResource(R.drawable.tv_bg_hui_ee);
                    tv_sort_all.setTextColor(getResources().getColor(R.color.text_black));
                    tv_sort_all.setLayoutParams(mLayoutDefault);

                    mSortAdapter.notifyDataSetChanged();
                }
            });

            mPopupWindowSort.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopupWindowSort.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindowSort.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopupWindowSort.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

            mPopupWindowSort.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindowSort.setOutsideTouchable(true);
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            rl_sort.getLocationInWindow(location);
            mPopupWindowSort.showAtLocation(rl_sort, Gravity.NO_GRAVITY, 0, location[1] + rl_sort.getHeight());
        } else {
            mPopupWindowSort.showAsDropDown(rl_sort);
        }
    }


    /**
     * Colours a row by comparing its layout position with mCurrentCategory, which is why taps and
     * reset redraw every row.
     */
    class SortAllAdapter extends BaseQuickAdapter<CategoryItem, BaseViewHolder> {
        public SortAllAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CategoryItem item) {
            helper.setText(R.id.tv_item_sort, item.category_name);
            if (mCurrentCategory == helper.getLayoutPosition()) {
                helper.setTextColor(R.id.tv_item_sort, getResources().getColor(R.color.text_red));
            } else {
                helper.setTextColor(R.id.tv_item_sort, getResources().getColor(R.color.text_black));
            }
        }
    }


    //**********************左侧title栏的adapter******************************
    class LeftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per filter section, in the order of mSections.
            return mSections.size();
        }

        @Override
        public Object getItem(int position) {
            return mSections.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String name = mSections.get(position).type_name;
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_lv_cata_menu_left, null);
            } else {
                view = convertView;
            }

            LinearLayout ll_menu_left = (LinearLayout) view.findViewById(R.id.ll_menu_left);
            // The row's position is stored as its tag on every bind, because recycled rows would
            // otherwise keep an older position.
            ll_menu_left.setTag(position);
            ll_menu_left.setOnClickListener(leftOnClick);

            TextView tv_item_menu_left_title = (TextView) view.findViewById(R.id.tv_item_menu_left_title);
            View tv_item_menu_left_line = view.findViewById(R.id.tv_item_menu_left_line);


            tv_item_menu_left_title.setText(name);

            // The section at oldPosition is drawn in red with a red line; the others use a dark
            // grey.
            if (oldPosition == position) {
                tv_item_menu_left_title.setTextColor(getResources().getColor(R.color.text_red));
                tv_item_menu_left_line.setBackgroundColor(getResources().getColor(R.color.text_red));
            } else {
                tv_item_menu_left_title.setTextColor(Color.parseColor("#363636"));
                tv_item_menu_left_line.setBackgroundColor(Color.parseColor("#363636"));
            }
            return view;
        }

        private OnClickListener leftOnClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap highlights the section and jumps the right list to its first item; with
                // mPositions 0, 3, 7, section 1 selects row 3. configurePinnedHeader then keeps
                // oldPosition in step as the right list scrolls.
                oldPosition = (int) v.getTag();
                notifyDataSetChanged();
                int position = mPositions.get(oldPosition);
                LogUtils.i(TAG, "==rightPosition-->" + position);
                phlv_menu_cata_right.setSelection(position);
            }
        };

    }
    //***********************左侧title栏的adapter********************************
    public class TypeItemAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
        /**
         * The drawer's right list: rows are the flat mTypeList grouped by mPositions. As
         * SectionIndexer it maps between rows and sections, and as PinnedHeaderAdapter it tells
         * the PinnedHeaderListView when the header shows or is pushed up.
         */
        private LayoutInflater inflater = LayoutInflater.from(activity);


        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public int getCount() {
            return mTypeList.size();
        }

        @Override
        public TypeItem getItem(int position) {
            // With mPositions 0, 3, 7, row 5 is in section 1, so the item is index 5 - 3 = 2 of
            // that section's list in mMap.
            int section = getSectionForPosition(position);
            return mMap.get(mSections.get(section).type_name).get(position - getPositionForSection(section));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int section = getSectionForPosition(position);
            TypeItem mTypeItem = mMap.get(mSections.get(section).type_name).get(position - getPositionForSection(section));
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_phlv_cata, null);
                vh.tv_group_title = (TextView) convertView.findViewById(R.id.tv_group_title);
                vh.tv_column_title = (TextView) convertView.findViewById(R.id.tv_column_title);
                vh.iv_phlv_duihao = (ImageView) convertView.findViewById(R.id.iv_phlv_duihao);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Only a section's first row shows the group title, so each section name appears once
            // above its items.
            if (getPositionForSection(section) == position) {
                vh.tv_group_title.setVisibility(View.VISIBLE);
                vh.tv_group_title.setText(mSections.get(section).type_name);
            } else {
                vh.tv_group_title.setVisibility(View.GONE);
            }
            vh.tv_column_title.setText(mTypeItem.sort_name);
            // A selected item is shown by red text.
            if (mTypeItem.is_select.equals("true")) {
                vh.iv_phlv_duihao.setVisibility(View.GONE);
                vh.tv_column_title.setTextColor(Color.parseColor("#e5282e"));
            } else {
                vh.iv_phlv_duihao.setVisibility(View.GONE);
                vh.tv_column_title.setTextColor(Color.parseColor("#5f5f5f"));
            }
            return convertView;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //这里使头部悬停
            if (view instanceof PinnedHeaderListView) {
                ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
            }
        }

        /**
         * 根据当前Item的位置判定是否应该悬停该Item
         * 0：不显示，1：显示，2：被下一组顶起
         */
        @Override
        public int getPinnedHeaderState(int position) {
            // Returns 2 on a section's last row so the header can be pushed up by the next section
            // title, 1 elsewhere and 0 out of range. With mPositions 0, 3, 7, row 6 has next start
            // 7 and gets 2; row 8 lies in the last section, where the next start is -1, so it gets
            // 1.
            if (position < 0 || position >= getCount()) {
                return 0;
            }
            int nextSectionPosition = getPositionForSection(getSectionForPosition(position) + 1);
            if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
                return 2;
            }
            return 1;
        }

        /**
         * 配置悬停的Item
         */
        @Override
        public void configurePinnedHeader(View headerView, int position, int alpha) {
            // Besides titling the header, this moves the left list's highlight to the section now
            // at the top; the left list is redrawn only when the section changes.
            int section = getSectionForPosition(position);
            String title = mSections.get(section).type_name;
            if (oldPosition != section) {
                oldPosition = section;
                mLeftAdapter.notifyDataSetChanged();
            }
            ((TextView) headerView.findViewById(R.id.tv_group_title)).setText(title);
        }

        @Override
        public Object[] getSections() {
            // Section titles in the same order as mSections, one per section.
            String[] sections = new String[mSections.size()];
            for (int i = 0; i < mSections.size(); i++) {
                sections[i] = mSections.get(i).type_name;
            }
            return sections;
        }

        /**
         * @param sectionIndex 区域号
         * @return 该区域第一项在列表中的位置，区域号越界时返回 -1
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            // Sections outside mPositions, including the one after the last, give -1;
            // getPinnedHeaderState relies on that to detect the last section.
            if (sectionIndex < 0 || sectionIndex >= mPositions.size()) {
                return -1;
            }
            return mPositions.get(sectionIndex);
        }

        /**
         * @param position 列表中的位置
         * @return 该位置所属的区域号，位置越界时返回 -1
         */
        @Override
        public int getSectionForPosition(int position) {
            if (position < 0 || position >= getCount()) {
                return -1;
            }

            // mPositions.toArray() yields Integer objects compared by value. With 0, 3, 7, row 3
            // is found at index 1; row 5 is not found, binarySearch returns -(2) - 1 = -3, and
            // -(-3) - 2 = 1, the section that starts at 3.
            int index = Arrays.binarySearch(mPositions.toArray(), position);
            // 未命中时 binarySearch 返回 -(插入点) - 1，所属区域为插入点 - 1，即 -index - 2
            return index >= 0 ? index : -index - 2;
        }

        class ViewHolder {
            TextView tv_group_title, tv_column_title;
            ImageView iv_phlv_duihao;

        }

    }


    /**
     * Runs one query_drug_list request. Callers set page_index first: "1" replaces the list and
     * higher pages append. The constructor runs on the calling thread, doInBackground fills the
     * request, and onPostExecute applies the response.
     */
    class QueryDrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public QueryDrugAsyncTask(Context context, Boolean showLoading, Boolean cancelable) {
            super(context, showLoading, cancelable,true);
            // Load more is turned off and its footer hidden while a request is in flight;
            // onPostExecute turns it back on when a full page arrives.
            lv_catalogue_content.setPullLoadEnable(false);
            lv_catalogue_content.setPullLoadHide();
            lv_catalogue_content.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);

            // Copied at run time, not when the task is created, so the values set just before
            // execute are the ones sent.
            mQueryDrugRequest.query = query;
            mQueryDrugRequest.category = category;

            // screen_arr is emptied on every request; while isRefreshShaixuanList is true it stays
            // empty, because the filter lists are about to be replaced.
            screen_arr.clear();

            if (!isRefreshShaixuanList) {
                for (int i = 0; i < mTypeList.size(); i++) {
                    TypeItem mTypeItem = mTypeList.get(i);
                    if (mTypeItem.is_select.equals("true")) {
                        Screen mScreen = new Screen();
                        // A selected drawer item's key is the type_id of the section containing
                        // it, found through mPositions.
                        int section = mTypeItemAdapter.getSectionForPosition(i);
                        mScreen.screen_key = mSections.get(section).type_id;
                        mScreen.screen_value = mTypeItem.sort_id;
                        screen_arr.add(mScreen);
                    }
                }
                // Confirmed sale and brand filters follow the drawer filters in the same list.
                screen_arr.addAll(mSaleScreenList);
                screen_arr.addAll(mBrandScreenList);
            }

            mQueryDrugRequest.screen_arr = screen_arr;
            LogUtils.i(TAG, "==doInBackground,mQueryDrugRequest-->" + mQueryDrugRequest);
            // Posts the request through HttpClientUtils and hands the parsed response or other
            // result to onPostExecute.
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "query_drug_list", mQueryDrugRequest, QueryDrugResponse.class);
        }


        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            LogUtils.i(TAG, "==drug_list_arr -->" + o);
            if (isSuccess && o instanceof QueryDrugResponse) {
                // The tag area is shown whenever tagList has entries, but its grid is built only
                // once; the header copy becomes INVISIBLE so it keeps its height without being
                // drawn.
                if(tagList.size() != 0){
                    ll_cata_tag.setVisibility(View.VISIBLE);
                    view_catalogue_title_space.setVisibility(View.INVISIBLE);
                    if (isFirstCome) {
                        showTopTagLayout(tagList);
                        isFirstCome = !isFirstCome;
                    }
                }else {
                    view_catalogue_title_space.setVisibility(View.GONE);
                    ll_cata_tag.setVisibility(View.GONE);
                }


                QueryDrugResponse mQueryDrugResponse = (QueryDrugResponse) o;
                // A missing result_json is replaced by an empty QueryDrug so result_json itself is
                // never null below.
                mQueryDrugResponse.result_json = mQueryDrugResponse.result_json == null ? new QueryDrug() : mQueryDrugResponse.result_json;

                // Rebuilds the drawer data from the response's screen_arr. For each section its
                // start index goes into mPositions before its items are appended to mTypeList,
                // keeping mPositions.get(i) equal to the first row of section i; lastSectionCount
                // keeps the size of the final section for the footer height.
                if (isRefreshShaixuanList) {
                    isRefreshShaixuanList = false;
                    mTypeList.clear();
                    mMap.clear();
                    mSections.clear();
                    mPositions.clear();
                    int lastSectionCount = 0;
                    if (mQueryDrugResponse.result_json.screen_arr != null) {

                        for (int i = 0; i < mQueryDrugResponse.result_json.screen_arr.size(); i++) {
                            ScreenItem mScreenItem = mQueryDrugResponse.result_json.screen_arr.get(i);
                            mPositions.add(mTypeList.size());// 将位置信息写入mPositions中
                            mTypeList.addAll(mScreenItem.type_arr);
                            mMap.put(mScreenItem.type_name, mScreenItem.type_arr);
                            mSections.add(mScreenItem);
                            if (i == mQueryDrugResponse.result_json.screen_arr.size() - 1) {
                                lastSectionCount = mScreenItem.type_arr.size();
                            }
                        }
                    }

                    // Removing before adding keeps a single footer across rebuilds.
                    phlv_menu_cata_right.removeFooterView(footViewLayout);
                    RelativeLayout rl_item_footview = (RelativeLayout) footViewLayout.findViewById(R.id.rl_item_footview);

                    final float scale = getResources().getDisplayMetrics().density;
                    DisplayMetrics dm = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenHeight = dm.heightPixels;//手机屏幕像素高
                    // The footer height is the screen height minus the title height, 30dp, 40dp
                    // per item of the last section and the status bar. At density 3 with a 1920 px
                    // screen, a 150 px title, 4 items and a 72 px status bar: 1920 - 150 - 90 -
                    // 480 - 72 = 1128 px.
                    rl_item_footview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (screenHeight - ll_cata_title.getHeight() - (int) (30 * scale + 0.5f) - (int) (40 * scale + 0.5f) * lastSectionCount - ((BaseActivity) activity).getStatusBarHeight())));

                    phlv_menu_cata_right.addFooterView(footViewLayout);

                    //刷新左列表
                    mLeftAdapter.notifyDataSetChanged();
                    //刷新右列表
                    mTypeItemAdapter.notifyDataSetChanged();


                    // The full-category popup now shows the new response's choices; a pick made
                    // against the old list is not kept.
                    mCategoryList = mQueryDrugResponse.result_json.sort_arr;
                    mSortAdapter.setNewData(mCategoryList);


                    // The sale, brand and drawer buttons return to their defaults and the
                    // confirmed sale and brand filters are dropped, since they belonged to the
                    // previous query.
                    tv_sort_sale.setBackgroundResource(R.drawable.tv_bg_hui_ee);
                    tv_sort_sale.setTextColor(getResources().getColor(R.color.text_black));
                    tv_sort_sale.setLayoutParams(mLayoutDefault);
                    tv_sort_sale.setText("促销");
                    mSaleScreenList.clear();

                    tv_sort_brand.setBackgroundResource(R.drawable.tv_bg_hui_ee);
                    tv_sort_brand.setTextColor(getResources().getColor(R.color.text_black));
                    tv_sort_brand.setLayoutParams(mLayoutDefault);
                    tv_sort_brand.setText("品牌");
                    mBrandScreenList.clear();

                    tv_sort_shaixuan.setBackgroundResource(R.drawable.tv_bg_hui_ee);
                    tv_sort_shaixuan.setTextColor(getResources().getColor(R.color.text_black));
                    tv_sort_shaixuan.setLayoutParams(mLayoutDefault);
                    tv_sort_shaixuan.setText("筛选");
                }


                // A page-one response clears the list and replaces the sale and brand items,
                // marking each as selected when its sort_select is "1".
                if (mQueryDrugRequest.page_index.equals("1")) {

                    commodityList.clear();

                    mSaleScreenItem = mQueryDrugResponse.result_json.sales_screen;
                    for(TypeItem mTypeItem : mSaleScreenItem.type_arr){
                        if("1".equals(mTypeItem.sort_select)){
                            mTypeItem.is_select = "true";
                        }else {
                            mTypeItem.is_select = "false";
                        }
                    }
                    mSaleAdapter.setNewData(mSaleScreenItem.type_arr);

                    mBrandScreenItem = mQueryDrugResponse.result_json.brand_screen;
                    for(TypeItem mTypeItem : mBrandScreenItem.type_arr){
                        if("1".equals(mTypeItem.sort_select)){
                            mTypeItem.is_select = "true";
                        }else {
                            mTypeItem.is_select = "false";
                        }
                    }
                    mBrandAdapter.setNewData(mBrandScreenItem.type_arr);
                }

                LogUtils.i(TAG, "==drug_list_arr -->" + mQueryDrugResponse.result_json.drug_list_arr);

                // Later pages land here too and are appended after the earlier ones.
                commodityList.addAll(mQueryDrugResponse.result_json.drug_list_arr);
                mAdapter.notifyDataSetChanged();
                sAdapter.notifyDataSetChanged();

                // A page with fewer items than mQueryDrugRequest.page turns load more off; with
                // page "20", a page of 12 items is taken as the last.
                if (mQueryDrugResponse.result_json.drug_list_arr.size() < Integer.parseInt(mQueryDrugRequest.page)) {
                    lv_catalogue_content.setPullLoadEnable(false);
                } else {
                    lv_catalogue_content.setPullLoadEnable(true);
                }


                // An empty result hides the list and shows the empty view with a message and, when
                // present, recommended products.
                if (commodityList.size() == 0) {
                    lv_catalogue_content.setVisibility(View.GONE);
                    in_cata_searce_no.setVisibility(View.VISIBLE);

                    if (tv_cata_search_title.getText().toString().trim().length() > 0) {
                        // The red span starts at index 4, the opening quote, and ends before
                        // keyword length + 6, just after the closing quote; for the keyword abc it
                        // covers indexes 4 to 8, the quoted keyword.
                        SpannableString mSpannableString = new SpannableString("未能找到“" + tv_cata_search_title.getText().toString().trim() + "”相应的结果。");
                        mSpannableString.setSpan(new ForegroundColorSpan(getResources().
                                        getColor(R.color.text_red)), 4, tv_cata_search_title.getText().toString().trim().length() + 6,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        LogUtils.i(TAG, "==tv_cata_search_title.getText().toString().trim() -->" + tv_cata_search_title.getText().toString().trim());
                        tv_search_info.setText(mSpannableString);
                    } else {
                        tv_search_info.setText("未能找到相应的结果。");
                    }

                    if (mQueryDrugResponse.result_json.recommend_drug_list.size() == 0) {
                        rl_recommend_info.setVisibility(View.GONE);
                    } else {
                        // The recommendations get their own CommodityListAdapter2 over
                        // recommend_drug_list, so commodityList is not touched.
                        CommodityListAdapter2 mAdapter = new CommodityListAdapter2(activity, mQueryDrugResponse.result_json.recommend_drug_list, mShoppingCartAnim, tv_cata_gouwu);
                        lv_recommed_goods.setAdapter(mAdapter);
                    }

                } else {
                    ll_cate_sort.setVisibility(View.VISIBLE);
                    rl_sort.setVisibility(View.VISIBLE);
                    lv_catalogue_content.setVisibility(View.VISIBLE);
                    in_cata_searce_no.setVisibility(View.GONE);
                }
                // Banners are rebuilt only with the first page.
                if ("1".equals(mQueryDrugRequest.page_index)) {
                    LogUtils.i(TAG, "==showHeaderPicView执行广告图片");
                    showHeaderPicView(mQueryDrugResponse.result_json.drug_header_view);
                }

            } else if (!"1".equals(mQueryDrugRequest.page_index)) {
                // A failed load of a later page steps page_index back, so "3" becomes "2" and the
                // next load more asks for page 3 again.
                mQueryDrugRequest.page_index = (Integer.parseInt(mQueryDrugRequest.page_index) - 1) + "";
            }
            // Called on success and failure alike so the list always leaves its loading state.
            onLoad();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled request also ends the loading state, and load more stays off until a
            // later query turns it on.
            onLoad();
            lv_catalogue_content.setPullLoadEnable(false);

        }
    }

    private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {

            // Restarts from page one; the task's constructor turns load more off again until the
            // response decides.
            mQueryDrugRequest.page_index = "1";
            lv_catalogue_content.setPullLoadEnable(true);
            new QueryDrugAsyncTask(activity, true, false).execute();

        }

        @Override
        public void onLoadMore() {
            // page_index is advanced before the request; a failure steps it back in onPostExecute.
            mQueryDrugRequest.page_index = (Integer.parseInt(mQueryDrugRequest.page_index) + 1) + "";
            new QueryDrugAsyncTask(activity, true, false).execute();
        }
    };

    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Handled on touch, so the drawer toggles on the first event delivered; returning
            // false leaves the event unconsumed. The event is logged with "2" for category
            // browsing and "1" otherwise.
            if (v.getId() == R.id.tv_sort_shaixuan) {
                mUmengAnalyticsManager.onEvent(activity, "list_screen");

                if (category.equals("category")) {
                    getOnResumePage().addPageKeyClick("点击筛选", query, "2");
                } else {
                    getOnResumePage().addPageKeyClick("点击筛选", query, "1");
                }


                if (dl_catalogue_tabs.isDrawerVisible(Gravity.END)) {
                    dl_catalogue_tabs.closeDrawer(Gravity.END);
                } else {
                    dl_catalogue_tabs.openDrawer(Gravity.END);
                }
            } else if (ll_cata_back.getId() == v.getId()) {
                activity.finish();
            }
            return false;
        }
    };

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Each change cancels the pending lookup, so typing abc quickly sends one drug_prompt
            // request for abc, 300 ms after the last key.
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    new DrugPromptAsyncTask(activity, false, false, s.toString()).execute();
                }
            };

            // Empty text closes the popup and posts nothing; the runnable built above is simply
            // dropped.
            if (s.toString().equals("")) {
                if (mPopupWindowSearch != null)
                    mPopupWindowSearch.dismiss();
            } else {
                mHandler.postDelayed(mRunnable, 300);
            }
        }
    };

    /**
     * 药品的详情页面
     */
    class DrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        /**
         * Drug to fetch; on success the details screen opens with the response's result_json.
         */
        String drug_id;

        public DrugAsyncTask(Context context, Boolean showLoading, Boolean cancelable, String drug_id) {
            super(context, showLoading, cancelable);
            this.drug_id = drug_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            DrugRequest mDrugRequest = new DrugRequest();
            mDrugRequest.drug_id = drug_id;
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "drug", mDrugRequest, DrugResponse.class);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Both operands are evaluated with &, and the cast runs only when the result is a
            // DrugResponse.
            if (isSuccess & o instanceof DrugResponse) {
                DrugResponse mDrugResponse = (DrugResponse) o;
                GoToActivityUtils.gotoDrugDetails(CataListFragment.this.activity, mDrugResponse.result_json);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * 药品搜索提示
     */
    class DrugPromptAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        /**
         * Text whose prompts are requested; captured when the debounce runnable fires.
         */
        String keyWord;

        public DrugPromptAsyncTask(Context context, Boolean showLoading, Boolean cancelable, String keyWord) {
            super(context, showLoading, cancelable);
            this.keyWord = keyWord;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            DrugPromptRequest mDrugPromptRequest = new DrugPromptRequest();
            mDrugPromptRequest.drug_key = keyWord;
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "drug_prompt", mDrugPromptRequest, DrugPromptResponse.class);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Non-empty prompts replace searchInfoList and the popup is built on first use; empty
            // or failed results go through onCancelled, which dismisses any open popup.
            if (isSuccess && o instanceof DrugPromptResponse) {
                DrugPromptResponse mDrugPromptResponse = (DrugPromptResponse) o;
                List<String> info_arr = mDrugPromptResponse.result_json.info_arr;
                if (info_arr.size() > 0) {
                    searchInfoList.clear();
                    searchInfoList.addAll(info_arr);
                    mBaseAdapter.notifyDataSetChanged();
                    showPopWinSearch();
                } else {
                    onCancelled();
                }
            } else {
                onCancelled();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (mPopupWindowSearch != null) {
                mPopupWindowSearch.dismiss();
            }

        }
    }

    /**
     * 显示购物车中的数量
     */
    class CountShoppingAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        /**
         * Fetches the cart count for the badge in tv_cata_gouwu; started from onResume only with a
         * non-empty user_token.
         */
        public CountShoppingAsyncTask(Context context, Boolean showLoading, Boolean cancelable) {
            super(context, showLoading, cancelable);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            CountShoppingRequest mCountShoppingRequest = new CountShoppingRequest();
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "count_shopping", mCountShoppingRequest, CountShoppingResponse.class);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (isSuccess && o instanceof CountShoppingResponse) {
                CountShoppingResponse mAddShoppingResponse = (CountShoppingResponse) o;
                String shop_count = mAddShoppingResponse.result_json;

                // A null count shows "0", and three or more characters show "...", so "99" stays
                // while "100" becomes "...".
                shop_count = shop_count ==null?"0":shop_count;
                shop_count = shop_count.length() >= 3 ? "..." : shop_count;
                LogUtils.i(TAG, "==shop_count-->" + shop_count);
                tv_cata_gouwu.setText(shop_count);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }


    /**
     * Adds one drug to the cart from a banner tap; the response carries the new cart count.
     */
    class AddShoppingAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        private String drug_id;

        public AddShoppingAsyncTask(Context context, Boolean showLoading, Boolean cancelable, String drug_id) {
            super(context, showLoading, cancelable);
            this.drug_id = drug_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            AddShoppingRequest mAddShoppingRequest = new AddShoppingRequest();
            mAddShoppingRequest.drug_id = drug_id;
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "add_shopping", mAddShoppingRequest, AddShoppingResponse.class);

        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (isSuccess && o instanceof AddShoppingResponse) {
                // On success the add is logged, a toast is shown and the badge takes the count
                // with the same "0" and "..." rules as CountShoppingAsyncTask.
                mUmengAnalyticsManager.onAppTrackAddCart(drug_id);
                MyUtils.showToast("成功加入清单!");
                AddShoppingResponse mAddShoppingResponse = (AddShoppingResponse) o;
                String shop_count = mAddShoppingResponse.result_json;
                shop_count = shop_count == null ? "0" : shop_count;
                shop_count = shop_count.length() >= 3 ? "..." : shop_count;
                tv_cata_gouwu.setText(shop_count);
            }
        }
    }



    /**
     * Chooses the banner action from image_type: empty or "0" opens a web page, "1" fetches the
     * drug and opens its details, "2" adds the drug to the cart when a user_token exists and opens
     * login otherwise. Any other value does nothing.
     */
    private View.OnClickListener mOnHeaderPicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DrugHeaderView mDrugHeaderView = (DrugHeaderView) v.getTag();
            if (TextUtils.isEmpty(mDrugHeaderView.image_type) || "0".equals(mDrugHeaderView.image_type)) {
                GoToActivityUtils.gotoWeb(activity, mDrugHeaderView.image_go_web, mDrugHeaderView.image_go_name);
            } else if ("1".equals(mDrugHeaderView.image_type)) {//药品类型
                exeAsyncTask(new DrugAsyncTask(activity, true, true, mDrugHeaderView.image_drug_id));
            } else if ("2".equals(mDrugHeaderView.image_type)) {//加入清单

                if (!TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest().user_token)) {
                    new AddShoppingAsyncTask(activity, true, true, mDrugHeaderView.image_drug_id).execute();
                } else {
                    GoToActivityUtils.gotoLogin(activity);
                }
            }

        }
    };

}
