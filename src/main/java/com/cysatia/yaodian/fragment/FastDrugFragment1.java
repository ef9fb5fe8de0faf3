/*
 * Shows a two-pane drug category browser. The left list holds top-level entries, and the right
 * list holds sections, each with a grid of tappable category names. onCreate builds the adapters,
 * and onCreateView inflates the layout, binds the adapters and starts a background request with
 * type "0". The response fills the shared fastDrugList, and the sorts of entry 0 are copied into
 * sortItemList. Tapping a left row swaps sortItemList for that entry's sorts and refreshes the
 * right pane. Tapping a grid cell records a page click and calls gotoCatalogue with that category.
 */
package com.cysatia.yaodian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.CategoryItem;
import com.cysatia.yaodian.model.FastDrug;
import com.cysatia.yaodian.model.SortItem;
import com.cysatia.yaodian.model.request.FastDrugRequest;
import com.cysatia.yaodian.model.response.FastDrugResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FastDrugFragment1 extends BaseFragment {
    /**
     * The left list is bound to mFatherAdapter and the right list to mChildAdapter, both in
     * initView.
     */
    private ListView lv_fast_drug_father, lv_fast_drug_child;
    private FatherAdapter mFatherAdapter;
    private ChildAdapter mChildAdapter;
    /**
     * Both lists are only ever changed in place with clear and addAll, never reassigned, so the
     * adapters keep reading the same instances and only need notifyDataSetChanged.
     */
    private List<FastDrug> fastDrugList = new ArrayList<>();
    private List<SortItem> sortItemList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapters are created here, before onCreateView runs, because initView passes them
        // straight to setAdapter.
        initData();
    }

    @SuppressLint("ShowToast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class returns a view, the existing rootView is returned as it is, so
        // neither inflation nor the network request runs again.
        if(super.onCreateView(inflater,container,savedInstanceState) != null){
            return rootView;
        }
        initView(inflater);
        initControl();
        return rootView;
    }

    private void initView(LayoutInflater inflater){
        // The layout is inflated without a parent, so nothing is attached to the container here;
        // the fragment framework adds the returned view.
        rootView = inflater.inflate(R.layout.fragment_fast_drug_1, null);
        lv_fast_drug_father = (ListView) rootView.findViewById(R.id.lv_fast_drug_father);
        lv_fast_drug_father.setAdapter(mFatherAdapter);
        lv_fast_drug_child = (ListView) rootView.findViewById(R.id.lv_fast_drug_child);
        lv_fast_drug_child.setAdapter(mChildAdapter);
    }

    private void initData(){
        mFatherAdapter = new FatherAdapter();
        mChildAdapter = new ChildAdapter();
    }

    private void initControl(){
        // The dialog is shown and cancelable; the result is applied in onPostExecute.
        new FastDrugoryAsyncTask(activity,true,true,"0").execute();
    }

    class FatherAdapter extends BaseAdapter {
        /**
         * index is the selected left row. It starts at 0 to match onPostExecute, which loads the
         * sorts of entry 0 on the first load.
         */
        int index = 0;
        View.OnClickListener OnFatherClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the row position set in getView. Tapping the row that is already
                // selected changes nothing.
                int position = (int) v.getTag();
                if(position != index){
                    FatherAdapter.this.index = position;
                    notifyDataSetChanged();
                    // The contents are replaced rather than the list being reassigned, so
                    // ChildAdapter keeps reading the same sortItemList. For example, tapping row 2
                    // fills the right pane with fastDrugList.get(2).sorts.
                    sortItemList.clear();
                    sortItemList.addAll(fastDrugList.get(position).sorts);
                    mChildAdapter.notifyDataSetChanged();
                }
            }
        };
        @Override
        public int getCount() {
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
            View mView;
            ViewHolder viewHolder;
            if(convertView == null){
                viewHolder = new ViewHolder();
                mView = LayoutInflater.from(activity).inflate(R.layout.item_lv_fast_father, null);
                viewHolder.iv_fast_item_img_zhezhao = (ImageView) mView.findViewById(R.id.iv_fast_item_img_zhezhao);
                viewHolder.iv_fast_item_img = (ImageView) mView.findViewById(R.id.iv_fast_item_img);
                viewHolder.tv_fast_item_name = (TextView) mView.findViewById(R.id.tv_fast_item_name);
                viewHolder.ll_fast_father_buju = (LinearLayout) mView.findViewById(R.id.ll_fast_father_buju);
                // The listener is attached only once per inflated view. The position it reads
                // comes from the tag that is refreshed on every bind below.
                viewHolder.ll_fast_father_buju.setOnClickListener(OnFatherClick);
                mView.setTag(viewHolder);
            }else{
                mView = convertView;
                viewHolder = (ViewHolder)mView.getTag();
            }
            // The tag is set on every bind, because a recycled view can come back for a different
            // position and would otherwise report a stale row.
            viewHolder.ll_fast_father_buju.setTag(position);
            FastDrug fastDrug = fastDrugList.get(position);
            viewHolder.tv_fast_item_name.setText(fastDrug.sort_name);
            // The overlay image is hidden on every bind, whatever the selection.
            viewHolder.iv_fast_item_img_zhezhao.setVisibility(View.GONE);
            // The selected row gets a white background, black text and sort_img_true tinted
            // #e72e1e. Any other row gets #f0f2f5, gray text and sort_img_false tinted #bcbcbc.
            if(index == position){
                viewHolder.ll_fast_father_buju.setBackgroundColor(Color.parseColor("#ffffff"));
                viewHolder.tv_fast_item_name.setTextColor(getResources().getColor(R.color.text_black));
                ((BaseActivity)activity).mImageLoaderUtils.displayImage(fastDrug.sort_img_true,viewHolder.iv_fast_item_img);
                viewHolder.iv_fast_item_img.setColorFilter(Color.parseColor("#e72e1e"));
            }else{
                viewHolder.ll_fast_father_buju.setBackgroundColor(Color.parseColor("#f0f2f5"));
                viewHolder.tv_fast_item_name.setTextColor(getResources().getColor(R.color.text_gray_666));
                ((BaseActivity)activity).mImageLoaderUtils.displayImage(fastDrug.sort_img_false,viewHolder.iv_fast_item_img);
                viewHolder.iv_fast_item_img.setColorFilter(Color.parseColor("#bcbcbc"));
            }
            return mView;
        }

        class ViewHolder{
            ImageView iv_fast_item_img_zhezhao,iv_fast_item_img;
            TextView tv_fast_item_name;
            LinearLayout ll_fast_father_buju;
        }
    }

    class ChildAdapter extends BaseAdapter {
        int isShouQiIndex = -1;
        /**
         * This field is overwritten on each inflation. At bind time each row's grid adapter is
         * read back with getAdapter, not taken from this field.
         */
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
            View mView;
            ViewHolder viewHolder;
            if(convertView == null){
                // Each newly inflated row gets its own grid adapter, so a recycled row keeps the
                // adapter it was created with.
                mItemGridViewAdapter = new ItemGridViewAdapter();
                viewHolder = new ViewHolder();
                mView = LayoutInflater.from(activity).inflate(R.layout.item_lv_fast_child, null);
                viewHolder.tv_lv_child_title = (TextView) mView.findViewById(R.id.tv_lv_child_title);
                viewHolder.gv_fast_child_list = (GridView) mView.findViewById(R.id.gv_fast_child_list);
                viewHolder.gv_fast_child_list.setAdapter(mItemGridViewAdapter);
                viewHolder.v_fast_item_zhanwei = mView.findViewById(R.id.v_fast_item_zhanwei);
                mView.setTag(viewHolder);
            }else{
                mView = convertView;
                viewHolder = (ViewHolder)mView.getTag();
            }
            // Binding pushes this section's categorys into the row's own grid adapter, which
            // replaces whatever the recycled row showed before.
            SortItem mSortItem = sortItemList.get(position);
            viewHolder.tv_lv_child_title.setText(mSortItem.item_name);
            ((ItemGridViewAdapter)viewHolder.gv_fast_child_list.getAdapter()).addData(mSortItem.categorys);
            // Spacer shown only below the last section
            if (position == sortItemList.size()-1) {
                // The spacer stays visible only on the last section. With 4 sections, only
                // position 3 shows it.
                viewHolder.v_fast_item_zhanwei.setVisibility(View.VISIBLE);
            } else {
                viewHolder.v_fast_item_zhanwei.setVisibility(View.GONE);
            }
            return mView;
        }

        class ViewHolder{
            TextView tv_lv_child_title;
            GridView gv_fast_child_list;
            View v_fast_item_zhanwei;
        }
    }

    class ItemGridViewAdapter extends BaseAdapter {
        List<CategoryItem> mCategoryItemList = new ArrayList<>();
        /**
         * A null list is ignored and the current items remain. Otherwise the contents are replaced
         * and the grid is redrawn.
         */
        public void addData(List<CategoryItem> cl){
            if(cl!=null){
                mCategoryItemList.clear();
                mCategoryItemList.addAll(cl);
                notifyDataSetChanged();
            }
        }
        View.OnClickListener mOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set in getView, so it indexes the current
                // mCategoryItemList.
                int position = (int) v.getTag();
                CategoryItem mCategoryItem = mCategoryItemList.get(position);
                // The click is recorded on the page returned by getOnResumePage, with the label
                // "跳转商品列表", the category id and "2", before the navigation call.
                getOnResumePage().addPageKeyClick("跳转商品列表", mCategoryItem.category_id, "2");
                GoToActivityUtils.gotoCatalogue(activity, mCategoryItem.category_id, "category", mCategoryItem.category_name);
            }
        };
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
            View mView;
            ViewHolder viewHolder;
            if(convertView == null){
                // The log line shows whether this cell was freshly inflated or recycled, together
                // with its position and category name.
                LogUtils.i(TAG,"==convertView is null."+"position-->"+position+",Adapter-->"+mCategoryItemList.get(position).category_name);
                viewHolder = new ViewHolder();
                mView = LayoutInflater.from(activity).inflate(R.layout.item_gv_fast_category, null);
                viewHolder.tv_fast_category_name = (TextView) mView.findViewById(R.id.tv_fast_category_name);
                // The click listener is set only once, on the name view; the tag set below tells
                // it which item was tapped.
                viewHolder.tv_fast_category_name.setOnClickListener(mOnClick);
                mView.setTag(viewHolder);
            }else{
                LogUtils.i(TAG,"==convertView is not null."+"position-->"+position+",Adapter-->"+mCategoryItemList.get(position).category_name);
                mView = convertView;
                viewHolder = (ViewHolder)mView.getTag();
            }
            viewHolder.tv_fast_category_name.setTag(position);
            CategoryItem mCategoryItem = mCategoryItemList.get(position);
            viewHolder.tv_fast_category_name.setText(mCategoryItem.category_name);
            return mView;
        }

        class ViewHolder{
            TextView tv_fast_category_name;
        }
    }

    class FastDrugoryAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        String request_type = "";

        /**
         * request_type is copied into the FastDrugRequest sent from doInBackground; initControl
         * passes "0".
         */
        public FastDrugoryAsyncTask(Context context, Boolean dialogShow, Boolean dialogCancelable, String request_type) {
            super(context, dialogShow, dialogCancelable, true);
            this.request_type = request_type;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The base implementation runs first, before the request is built on the background
            // thread.
            super.doInBackground(params);
            FastDrugRequest request = new FastDrugRequest();
            request.request_type = this.request_type;
            // The request is posted to "fast_drug" with the app object from the hosting
            // BaseActivity. The return value is an Object, so success has to be checked by type in
            // onPostExecute.
            return HttpClientUtils.doPostSubmit(((BaseActivity) FastDrugFragment1.this.activity).myApp, "fast_drug", request, FastDrugResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Any result that is not a FastDrugResponse leaves both lists and both panes as they
            // were.
            if (result instanceof FastDrugResponse) {
                FastDrugResponse response = (FastDrugResponse) result;
                fastDrugList.clear();
                // For example, with three entries in result_json the left pane shows three rows,
                // and the right pane shows the sorts of entry 0.
                fastDrugList.addAll(response.result_json);
                mFatherAdapter.notifyDataSetChanged();
                sortItemList.clear();
                // Entry 0 is read only when result_json is non-empty. An empty response leaves the
                // right pane empty instead of throwing on get(0).
                if(response.result_json.size() > 0){
                    sortItemList.addAll(response.result_json.get(0).sorts);
                }
                // The right pane is refreshed even when no sorts were added, so it clears to match
                // the emptied sortItemList.
                mChildAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
