/*
 * Shows a two-pane drug category browser: a left list of top-level categories and a right list of
 * sub-sorts, each holding a grid of category cells. On creation the fragment reads an optional
 * preselected sort_id from the host activity's intent, then FastDrugoryAsyncTask posts "fast_drug"
 * and fills the shared fastDrugList and sortItemList that FatherAdapter and ChildAdapter read.
 * Clicking a left row swaps sortItemList to that entry's sorts and, inside DrugCateActivity,
 * rebuilds the banner images above the right list. Grid cells and banner images open catalogue or
 * web pages, and one banner type first fetches the "first_shared" list.
 */
package com.cysatia.yaodian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cysatia.yaodian.activity.DrugCateActivity;
import com.cysatia.yaodian.activity.FastDrugActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.CategoryItem;
import com.cysatia.yaodian.model.FastDrug;
import com.cysatia.yaodian.model.FirstShared;
import com.cysatia.yaodian.model.SortItem;
import com.cysatia.yaodian.model.SortsImageItem;
import com.cysatia.yaodian.model.request.FastDrugRequest;
import com.cysatia.yaodian.model.request.FirstSharedRequest;
import com.cysatia.yaodian.model.response.FastDrugResponse;
import com.cysatia.yaodian.model.response.FirstSharedResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FastDrugFragment2 extends BaseFragment {
    /**
     * Left pane lists fastDrugList entries; right pane lists sortItemList rows under a header of
     * banner images.
     */
    private ListView lv_fast_drug_father, lv_fast_drug_child;
    private LinearLayout ll_header_view;
    /**
     * Left-pane data, refilled on each successful fast_drug response; FatherAdapter reads it by
     * position.
     */
    private List<FastDrug> fastDrugList = new ArrayList<>();
    private FatherAdapter mFatherAdapter;
    private ChildAdapter mChildAdapter;
    /**
     * Sorts of the currently selected left entry; ChildAdapter renders exactly this list.
     */
    private List<SortItem> sortItemList = new ArrayList<>();
    /**
     * Optional preselected category id from the intent; emptied once it has been matched so that
     * later selections are not forced back to it.
     */
    private String sort_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so both adapters exist by the time initView attaches them.
        initData();
    }


    @Override
    @SuppressLint("ShowToast")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class returns a non-null view, the existing rootView is returned without
        // inflating again or starting another request.
        if (view != null) {
            return rootView;
        }
        initView(inflater);
        initControl();
        return rootView;
    }

    private void initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_fast_drug_1, null);
        lv_fast_drug_father = (ListView) rootView.findViewById(R.id.lv_fast_drug_father);
        lv_fast_drug_father.setAdapter(mFatherAdapter);
        lv_fast_drug_child = (ListView) rootView.findViewById(R.id.lv_fast_drug_child);
        ll_header_view = new LinearLayout(activity);
        ll_header_view.setOrientation(LinearLayout.VERTICAL);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        lv_fast_drug_child.addHeaderView(ll_header_view);
        lv_fast_drug_child.setAdapter(mChildAdapter);
    }

    private void initData() {
        mFatherAdapter = new FatherAdapter();
        mChildAdapter = new ChildAdapter();
        sort_id = activity.getIntent().getStringExtra("sort_id");
    }


    /**
     * The request type depends on the host activity: "1" inside FastDrugActivity, "2" otherwise.
     */
    private void initControl() {
        if (activity instanceof FastDrugActivity) {
            new FastDrugoryAsyncTask(activity, true, true, "1").execute();
        } else {
            new FastDrugoryAsyncTask(activity, true, true, "2").execute();
        }
    }

    //在子列表头部显示分类图片
    private void showPersonalPic(List<SortsImageItem> pic) {
        // A null or empty list hides the header, so the right list starts with its first sort row.
        if (pic == null || pic.size() == 0) {
            ll_header_view.setVisibility(View.GONE);
            return;
        }
        ll_header_view.setVisibility(View.VISIBLE);
        // Old images are removed first because the header is rebuilt on every selection change.
        ll_header_view.removeAllViews();
        for (int i = 0; i < pic.size(); i++) {
            SortsImageItem item = pic.get(i);
            ImageView imageView = new ImageView(activity);
            // Each image is three quarters of the screen width, with height from the aspect ratio;
            // e.g. width 1080 gives 810, and ratio 1.5 gives height 540.
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams((int) (MyUtils.getScreenWidth(activity) * 3.0f / 4), (int) ((MyUtils.getScreenWidth(activity) * 3.0f / 4) / item.getAspectRatio()));
            l.topMargin = 15;
            imageView.setLayoutParams(l);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ((BaseActivity) activity).myApp.getImageLoaderUtils().displayImage(item.image_url, imageView);
            // The item is kept as the tag so mOnSortImgClickListener can read its jump type and
            // targets.
            imageView.setTag(item);
            imageView.setOnClickListener(mOnSortImgClickListener);
            ll_header_view.addView(imageView);
        }
    }

    /**
     * 获取分类数据并填充左右两个列表
     */
    class FastDrugoryAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        String request_type = "";

        public FastDrugoryAsyncTask(Context context, Boolean isShowProgressDialog,
                                    Boolean isCancel, String request_type) {
            super(context, isShowProgressDialog, isCancel, true);
            this.request_type = request_type;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            FastDrugRequest fastDrugRequest = new FastDrugRequest();
            fastDrugRequest.request_type = request_type;
            // Returns whatever doPostSubmit yields; onPostExecute only acts when it is a
            // FastDrugResponse, so other results leave both lists unchanged.
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "fast_drug",
                    fastDrugRequest, FastDrugResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result instanceof FastDrugResponse) {
                FastDrugResponse fastDrugResponse = (FastDrugResponse) result;
                fastDrugList.clear();
                //添加全部这个表
                if (activity instanceof FastDrugActivity) {
                    FastDrug fastDrug = new FastDrug();
                    fastDrug.sort_id = "全部";
                    fastDrug.sort_name = "全部";
                    for (int ii = 0; ii < fastDrugResponse.result_json.size(); ii++) {
                        FastDrug tempFastDrug = fastDrugResponse.result_json.get(ii);
                        fastDrug.sorts.addAll(tempFastDrug.sorts);
                    }
                    fastDrugList.add(fastDrug);
                }
                for (int i = 0; i < fastDrugResponse.result_json.size(); i++) {
                    fastDrugList.add(fastDrugResponse.result_json.get(i));
                }

                // The left adapter is refreshed while sort_id is still set, so its getCount can
                // move the highlight to the preselected entry before sort_id is cleared below.
                mFatherAdapter.notifyDataSetChanged();

                sortItemList.clear();
                if (TextUtils.isEmpty(sort_id)) {
                    // Checks the response size, not fastDrugList, so an empty response leaves the
                    // right pane empty even with the aggregate entry present.
                    if (fastDrugResponse.result_json.size() > 0) {
                        // Without a preselection the first entry is shown, which is the aggregate
                        // in FastDrugActivity.
                        sortItemList.addAll(fastDrugList.get(0).sorts);
                        if (activity instanceof DrugCateActivity) {
                            showPersonalPic(fastDrugList.get(0).sorts_images);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(sort_id)) {
                        for (int j = 0; j < fastDrugList.size(); j++) {
                            // If no entry matches, sort_id stays set and the right pane stays
                            // empty.
                            if (sort_id.equals(fastDrugList.get(j).sort_id)) {
                                sortItemList.addAll(fastDrugList.get(j).sorts);
                                if (activity instanceof DrugCateActivity) {
                                    showPersonalPic(fastDrugList.get(j).sorts_images);
                                }
                                // Cleared after the match so FatherAdapter.getCount stops
                                // overriding the user's later clicks.
                                sort_id = "";
                                break;
                            }
                        }
                    }
                }


                mChildAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Renders the left pane and tracks which row is selected in index, which starts at the first
     * row.
     */
    class FatherAdapter extends BaseAdapter {

        int index = 0;
        /**
         * One listener serves every row; the row position comes from the tag set in getView.
         */
        View.OnClickListener OnFatherClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Clicking the already selected row does nothing, so the right pane is not rebuilt
                // needlessly.
                if (position != index) {
                    index = position;
                    // Redraws the left rows so the highlight follows the new index before the
                    // right pane is refilled.
                    notifyDataSetChanged();
                    sortItemList.clear();
                    sortItemList.addAll(fastDrugList.get(position).sorts);
                    if (activity instanceof DrugCateActivity) {
                        showPersonalPic(fastDrugList.get(position).sorts_images);
                    }
                    mChildAdapter.notifyDataSetChanged();
                }
            }
        };

        @Override
        public int getCount() {
            LogUtils.i(TAG, "==fastdrugfragment2 gount走了");
            // While a preselected sort_id is pending, each count query moves index to the matching
            // entry, so that row is drawn highlighted.
            if (!TextUtils.isEmpty(sort_id)) {
                for (int i = 0; i < fastDrugList.size(); i++) {
                    if (sort_id.equals(fastDrugList.get(i).sort_id)) {
                        index = i;
                        break;
                    }
                }
            }
            return fastDrugList.size();
        }

        @Override
        public Object getItem(int position) {
            return fastDrugList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_lv_fast_father_2, null);
                holder.view_red_tag = convertView.findViewById(R.id.view_red_tag);
                holder.tv_fast_item_name = (TextView) convertView.findViewById(R.id.tv_fast_item_name);
                holder.ll_fast_father_buju = (LinearLayout) convertView.findViewById(R.id.ll_fast_father_buju);
                holder.ll_fast_father_buju.setOnClickListener(OnFatherClick);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.view_red_tag.setVisibility(View.INVISIBLE);

            // The position is stored on the clickable layout on every bind, because recycled rows
            // move to new positions.
            holder.ll_fast_father_buju.setTag(position);
            FastDrug fastDrug = fastDrugList.get(position);
            holder.tv_fast_item_name.setText(fastDrug.sort_name);
            // The selected row gets the visible marker, white background and red text; others get
            // a gray background and black text.
            if (index == position) {
                holder.view_red_tag.setVisibility(View.VISIBLE);
                holder.ll_fast_father_buju.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.tv_fast_item_name.setTextColor(getResources().getColor(R.color.text_red));

            } else {
                holder.view_red_tag.setVisibility(View.INVISIBLE);
                holder.ll_fast_father_buju.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                holder.tv_fast_item_name.setTextColor(getResources().getColor(R.color.text_black));
            }

            return convertView;
        }

        class ViewHolder {
            TextView tv_fast_item_name;
            View view_red_tag;
            LinearLayout ll_fast_father_buju;
        }
    }

    /**
     * Renders one row per entry of sortItemList, each holding a title and a grid of categories.
     */
    class ChildAdapter extends BaseAdapter {
        ItemGridViewAdapter mItemGridViewAdapter;

        @Override
        public int getCount() {

            return sortItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return sortItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Each newly inflated row gets its own grid adapter; this field only holds the
                // most recent one, so binding reads the adapter back from the row's grid.
                mItemGridViewAdapter = new ItemGridViewAdapter();
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_lv_fast_child, null);
                holder.tv_lv_child_title = (TextView) convertView.findViewById(R.id.tv_lv_child_title);
                holder.gv_fast_child_list = (GridView) convertView.findViewById(R.id.gv_fast_child_list);
                holder.gv_fast_child_list.setAdapter(mItemGridViewAdapter);
                holder.v_fast_item_zhanwei = convertView.findViewById(R.id.v_fast_item_zhanwei);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SortItem sortItem = sortItemList.get(position);
            holder.tv_lv_child_title.setText(sortItem.item_name);
            ((ItemGridViewAdapter) holder.gv_fast_child_list.getAdapter()).addData(sortItem.categorys);
            // Only the last row shows the extra v_fast_item_zhanwei view below its grid.
            if (position == sortItemList.size() - 1) {
                holder.v_fast_item_zhanwei.setVisibility(View.VISIBLE);
            } else {
                holder.v_fast_item_zhanwei.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView tv_lv_child_title;
            GridView gv_fast_child_list;
            View v_fast_item_zhanwei;
        }
    }


    /**
     * Backs one grid inside a right-pane row; its items are replaced wholesale through addData.
     */
    class ItemGridViewAdapter extends BaseAdapter {
        List<CategoryItem> mCategoryItemList = new ArrayList<>();

        public void addData(List<CategoryItem> categoryItems) {
            // A null list leaves the grid's current items unchanged; otherwise they are replaced
            // and the grid refreshed.
            if (categoryItems != null) {
                mCategoryItemList.clear();
                mCategoryItemList.addAll(categoryItems);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mCategoryItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCategoryItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CategoryItem categoryItem = mCategoryItemList.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_gv_fast_category_2, null);
                viewHolder.ll_fast_category_all = (LinearLayout) convertView.findViewById(R.id.ll_fast_category_all);
                // The shared listener is attached once per inflated cell; the position tag is
                // updated on every bind.
                viewHolder.ll_fast_category_all.setOnClickListener(mOnClick);
                viewHolder.iv_fast_category_pic = (ImageView) convertView.findViewById(R.id.iv_fast_category_pic);
                viewHolder.tv_fast_category_name = (TextView) convertView.findViewById(R.id.tv_fast_category_name);
                convertView.setTag(viewHolder);
            } else {
                LogUtils.i(TAG, "==convertView is not null." + "position-->" + position + ",Adapter-->" + mCategoryItemList.get
                        (position).category_name);
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.ll_fast_category_all.setTag(position);
            // Icons load only when the host is a BaseActivity, since the image loader lives there.
            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).mImageLoaderUtils.displayImage(categoryItem.category_icon_url, viewHolder
                        .iv_fast_category_pic);
            }

            viewHolder.tv_fast_category_name.setText(categoryItem.category_name);
            return convertView;
        }

        /**
         * Shared by all cells of this grid; resolves the cell from its position tag.
         */
        View.OnClickListener mOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Guards against a stale tag once addData has replaced the items with a shorter
                // list.
                if (position >= getCount()) return;
                CategoryItem categoryItem = mCategoryItemList.get(position);
                // Records the click on the resumed page before opening the catalogue for this
                // category id.
                getOnResumePage().addPageKeyClick("跳转商品列表", categoryItem.category_id, "2");

                GoToActivityUtils.gotoCatalogue(activity, categoryItem.category_id, "category",
                        categoryItem.category_name);
            }
        };


        class ViewHolder {
            ImageView iv_fast_category_pic;
            TextView tv_fast_category_name;
            LinearLayout ll_fast_category_all;
        }
    }


    /**
     * 取邀请有奖的活动
     */
    class FirstSharedAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public FirstSharedAsyncTask(Context context, Boolean isShowProgressDialog,
                                    Boolean isCancel) {
            // Uses the three-argument parent constructor, unlike FastDrugoryAsyncTask, which
            // passes an extra true.
            super(context, isShowProgressDialog, isCancel);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            FirstSharedRequest request = new FirstSharedRequest();
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "first_shared", request, FirstSharedResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // isSuccess 是父类的变量，表示网络请求是否成功
            if (isSuccess) {
                if (result instanceof FirstSharedResponse) {
                    //网络请求成功并且有返回数据的时候使用
                    FirstSharedResponse mFirstSharedResponse = (FirstSharedResponse) result;
                    // A missing list ends the task with no navigation.
                    if (mFirstSharedResponse.result_json == null) return;
                    for (int i = 0; i < mFirstSharedResponse.result_json.size(); i++) {
                        FirstShared item = mFirstSharedResponse.result_json.get(i);
                        // Only the first item of type "4" is used; the whole list goes along to
                        // the web page, and without such an item nothing opens.
                        if (item.shared_type.equals("4")) {
                            getOnResumePage().addPageKeyClick("邀请好友", item.shared_url, "4");
                            GoToActivityUtils.gotoWeb(activity, item.shared_url, "邀请好友", (Serializable) mFirstSharedResponse.result_json);
                            break;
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


    /****
     * 跳转方法统一放在最底下
     */
    private View.OnClickListener mOnSortImgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 根据图片的跳转类型进行跳转
            SortsImageItem sortsImageItem = (SortsImageItem) v.getTag();
            // The constant is compared first, so a null jump type falls through; types other than
            // "1", "2" and "3" do nothing.
            if ("1".equals(sortsImageItem.image_go_type)) {
                // Type "1" opens no page directly; FirstSharedAsyncTask decides the destination
                // from its response.
                exeAsyncTask(new FirstSharedAsyncTask(activity, true, true));
            } else if ("2".equals(sortsImageItem.image_go_type)) {
                GoToActivityUtils.gotoWeb(activity, sortsImageItem.image_go_web, sortsImageItem.image_go_name);
            } else if ("3".equals(sortsImageItem.image_go_type)) {
                GoToActivityUtils.gotoCatalogue(activity, sortsImageItem.image_go_dir_id, "category", sortsImageItem
                        .image_go_name);
            }
        }
    };
}
