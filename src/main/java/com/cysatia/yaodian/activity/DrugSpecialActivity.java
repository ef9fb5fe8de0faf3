/*
 * Shows a drug special topic: a header with a banner, rows of three clickable promo images and an
 * optional description, followed by a paged two-column grid of commodities in an XListView. The
 * topic from the intent seeds the header and first page, and the activity and adapter share one
 * List object, so the async task's clear and addAll change what the adapter shows. Pull-to-refresh
 * resets page_index to 1 and rebuilds the header from the response; load-more increments
 * page_index, and a failed load-more steps it back. Tapping a promo image opens a web page or a
 * category; tapping a commodity fetches its full record and opens the detail screen.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.DrugSpecial;
import com.cysatia.yaodian.model.SpecialImgItem;
import com.cysatia.yaodian.model.request.DrugRequest;
import com.cysatia.yaodian.model.request.DrugSpecialRequest;
import com.cysatia.yaodian.model.response.DrugResponse;
import com.cysatia.yaodian.model.response.DrugSpecialResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.weiget.RatioImageView;
import com.cysatia.yaodian.weiget.XListView;

import java.util.List;

/**
 * 药品专题列表页面
 */
public class DrugSpecialActivity extends BaseActivity {

    private LinearLayout ll_app_back;
    private TextView tv_title;
    private XListView xlv_drug_special_content;
    private LinearLayout ll_item_header;

    /**
     * Topic type from the intent; copied into the request, so every page load sends it.
     */
    private String type = "";

    private DrugSpecialAdapter mDrugSpecialAdapter;
    /**
     * Same List instance as the adapter's own field, so changes made here show once
     * notifyDataSetChanged runs.
     */
    private List<Commodity> mCommodityList;

    private DrugSpecial mDrugSpecial;

    /**
     * Holds paging state between calls: the refresh and load-more callbacks change page_index, and
     * onPostExecute reads it again.
     */
    private DrugSpecialRequest mDrugSpecialRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initControl();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mDrugSpecial = (DrugSpecial) getIntent().getSerializableExtra("mDrugSpecial");
        // A missing extra falls back to an empty topic, so the field reads that follow have an
        // object to read from.
        mDrugSpecial = mDrugSpecial == null ? new DrugSpecial() : mDrugSpecial;
        type = getIntent().getStringExtra("type");

        // Not copied: this field, the topic and the adapter share one list.
        mCommodityList = mDrugSpecial.special_drug_arr;
        mDrugSpecialAdapter = new DrugSpecialAdapter(mCommodityList);

        mDrugSpecialRequest = new DrugSpecialRequest();
        mDrugSpecialRequest.type = type;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setContentView(R.layout.activity_drug_special);

        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(mOnBackClickListener);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mDrugSpecial.special_title);

        xlv_drug_special_content = (XListView) findViewById(R.id.xlv_drug_special_content);
        xlv_drug_special_content.setXListViewListener(mIXListViewListener);

        // The header is built from the intent's topic here; a refresh later replaces it with the
        // one in the server response.
        showHeaderLayout(mDrugSpecial);

        xlv_drug_special_content.setAdapter(mDrugSpecialAdapter);
        xlv_drug_special_content.setPullLoadEnable(true);
    }

    /**
     * 添加头部
     */
    private void showHeaderLayout(DrugSpecial mDrugSpecial) {
        // The previous header's children are cleared before the field points at a new header; the
        // refresh path removes the old view from the list first.
        if (ll_item_header != null) {
            ll_item_header.removeAllViews();
        }

        ll_item_header = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_lv_drug_special_head, null);

        RatioImageView ri_drug_special_top = (RatioImageView) ll_item_header.findViewById(R.id.ri_drug_special_top);
        mImageLoaderUtils.displayImage(mDrugSpecial.special_img, ri_drug_special_top);

        LinearLayout ll_drug_special_item = (LinearLayout) ll_item_header.findViewById(R.id.ll_drug_special_item);
        showItemImg(ll_drug_special_item, mDrugSpecial.special_item_arr);

        LinearLayout ll_drug_special_describe = (LinearLayout) ll_item_header.findViewById(R.id.ll_drug_special_describe);
        TextView tv_drug_special_describe = (TextView) ll_item_header.findViewById(R.id.tv_drug_special_describe);

        // The whole description section is hidden when the text is null or empty.
        if (TextUtils.isEmpty(mDrugSpecial.special_describe)) {
            ll_drug_special_describe.setVisibility(View.GONE);
        } else {
            ll_drug_special_describe.setVisibility(View.VISIBLE);
        }
        tv_drug_special_describe.setText(mDrugSpecial.special_describe);

        xlv_drug_special_content.addHeaderView(ll_item_header);
    }

    /**
     * 添加中间3个图片推荐位
     */
    private void showItemImg(LinearLayout ll_drug_special_item, List<SpecialImgItem> special_item_arr) {
        LinearLayout ll_drua_special_item;
        RatioImageView ri_drua_special_item;

        // Only complete groups of three are shown: with 7 items llCount is 7 - 1 = 6, giving two
        // rows and dropping the seventh; fewer than three items give no rows.
        int llCount = special_item_arr.size() - special_item_arr.size() % 3;
        for (int i = 0; i < (llCount / 3); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_drug_special_item, null);
            for (int j = 0; j < 3; j++) {
                // Item i*3+j goes into the j-th child of the row's three-image container, so that
                // container needs at least three RatioImageView children.
                final SpecialImgItem mSpecialImgItem = special_item_arr.get(i * 3 + j);
                //遍历
                ll_drua_special_item = (LinearLayout) view.findViewById(R.id.ll_drua_special_item_three);
                ri_drua_special_item = (RatioImageView) ll_drua_special_item.getChildAt(j);
                mImageLoaderUtils.displayImage(mSpecialImgItem.img_url, ri_drua_special_item);

                // The item rides on the tag so the shared mOnImgClickListener knows which entry
                // was tapped.
                ri_drua_special_item.setTag(mSpecialImgItem);
                ri_drua_special_item.setOnClickListener(mOnImgClickListener);
            }

            ll_drug_special_item.addView(view);
        }
    }

    private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {//刷新
            // Refresh always restarts at page 1, which tells onPostExecute to clear the list and
            // rebuild the header.
            mDrugSpecialRequest.page_index = "1";
            new DrugSpecialAsyncTask(mContext, false, false).execute();
        }

        @Override
        public void onLoadMore() {//加载更多
            // If page_index does not parse, it stays unchanged and the request still goes out for
            // that same page.
            try {
                int index = Integer.parseInt(mDrugSpecialRequest.page_index);
                mDrugSpecialRequest.page_index = (index + 1) + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            new DrugSpecialAsyncTask(mContext, false, false).execute();
        }
    };

    /**
     * 回跳
     */
    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ll_app_back.getId()) {
                finish();
            }
        }
    };

    /**
     * 跳转
     */
    private View.OnClickListener mOnImgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SpecialImgItem mSpecialImgItem = (SpecialImgItem) v.getTag();

            // Type 1 passes category_id and category_name to the web screen; any other type opens
            // the catalogue for that category.
            if ("1".equals(mSpecialImgItem.img_type)) {//跳转网页
                GoToActivityUtils.gotoWeb(mContext, mSpecialImgItem.category_id, mSpecialImgItem.category_name);
            } else {
                GoToActivityUtils.gotoCatalogue(mContext, mSpecialImgItem.category_id, "category", mSpecialImgItem.category_name);
            }
        }
    };

    /**
     * 初始化控制
     */
    private void initControl() {
    }

    /**
     * 刷新、加载更多完成
     */
    private void onLoad() {
        // Both stop calls run whichever gesture started the load, so this one method ends either
        // indicator.
        xlv_drug_special_content.stopRefresh();
        xlv_drug_special_content.stopLoadMore();

        xlv_drug_special_content.setRefreshTime(true);
    }

    /**
     * Loads the page named by mDrugSpecialRequest.page_index without a progress dialog and merges
     * it into the shared list.
     */
    class DrugSpecialAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public DrugSpecialAsyncTask(Context mContext, Boolean isProgressDialog, Boolean outside) {
            super(mContext, isProgressDialog, outside);
        }

        @Override
        protected Object doInBackground(Object... params) {
            Object object = HttpClientUtils.doPostSubmit(myApp,
                    "drug_special", mDrugSpecialRequest,
                    DrugSpecialResponse.class);

            return object;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // isSuccess comes from the base task; a response of any other type is handled as a
            // failure.
            if (isSuccess && (object instanceof DrugSpecialResponse)) {
                DrugSpecialResponse mDrugSpecialResponse = (DrugSpecialResponse) object;

                // page is compared with the returned item count: with page 10 and 4 items back,
                // load-more is switched off; if page is missing or not a number, size stays 0 and
                // load-more never turns off.
                int size = 0;
                try {
                    size = Integer.parseInt(mDrugSpecialRequest.page);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (mDrugSpecialResponse.result_json.special_drug_arr.size() < size) {
                    xlv_drug_special_content.setPullLoadEnable(false);
                } else {
                    xlv_drug_special_content.setPullLoadEnable(true);
                }

                // On page 1 the old items are dropped and the header is rebuilt from result_json,
                // so a refresh also updates the banner, promo images and description.
                if ("1".equals(mDrugSpecialRequest.page_index)) {//刷新
                    mCommodityList.clear();
                    xlv_drug_special_content.removeHeaderView(ll_item_header);
                    showHeaderLayout(mDrugSpecialResponse.result_json);
                }

                // Appending here also fills the adapter, which holds this same list.
                mCommodityList.addAll(mDrugSpecialResponse.result_json.special_drug_arr);

                mDrugSpecialAdapter.notifyDataSetChanged();
            } else if (!"1".equals(mDrugSpecialRequest.page_index)) {
                mDrugSpecialRequest.page_index = (Integer.parseInt(mDrugSpecialRequest.page_index) - 1) + "";
            }

            // Runs on success and failure alike so the pull indicators always stop.
            onLoad();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancellation also ends the indicators, so the list does not stay in its loading
            // state.
            onLoad();
        }
    }


    /**
     * Fetches one drug by the id passed as the first execute argument and opens its detail screen
     * on success; on failure nothing opens.
     */
    class DrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public DrugAsyncTask(Context mContext, Boolean isProgressDialog, Boolean outside) {
            super(mContext, isProgressDialog, outside);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);

            DrugRequest mDrugRequest = new DrugRequest();
            mDrugRequest.drug_id = params[0].toString();

            // myApp is taken from the outer activity by casting its mContext to BaseActivity.
            Object object = HttpClientUtils.doPostSubmit(((BaseActivity) DrugSpecialActivity.this.mContext).myApp,
                    "drug", mDrugRequest, DrugResponse.class);
            return object;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);

            if (isSuccess && (object instanceof DrugResponse)) {
                DrugResponse mDrugResponse = (DrugResponse) object;

                GoToActivityUtils.gotoDrugDetails(DrugSpecialActivity.this.mContext, mDrugResponse.result_json);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Lays out commodities two per row: row p shows list entries 2p and 2p+1.
     */
    class DrugSpecialAdapter extends BaseAdapter {

        private List<Commodity> mCommodityList;

        public DrugSpecialAdapter(List<Commodity> mCommodityList) {
            this.mCommodityList = mCommodityList;
        }

        @Override
        public int getCount() {
            // Rounds up: 5 items give 5/2 + 1 = 3 rows, and an empty list gives 0.
            return (mCommodityList.size() / 2) + (mCommodityList.size() % 2 == 0 ? 0 : 1);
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
            ViewHolder viewHolder;

            // For 5 items, row 2 gets entry 4 and no second entry, since index 5 is not below the
            // size.
            Commodity mCommodity_01 = mCommodityList.get(position * 2);
            Commodity mCommodity_02 = null;
            if (position * 2 + 1 < mCommodityList.size()) {
                mCommodity_02 = mCommodityList.get(position * 2 + 1);
            }

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(DrugSpecialActivity.this.mContext).inflate(R.layout.item_lv_drug_special,
                        null);

                viewHolder.ll_item_01 = (LinearLayout) convertView.findViewById(R.id.ll_item_01);
                viewHolder.ri_item_url_01 = (RatioImageView) convertView.findViewById(R.id.ri_item_url_01);
                viewHolder.tv_item_name_01 = (TextView) convertView.findViewById(R.id.tv_item_name_01);
                viewHolder.tv_item_price_01 = (TextView) convertView.findViewById(R.id.tv_item_price_01);
                viewHolder.tv_item_cost_price_01 = (TextView) convertView.findViewById(R.id.tv_item_cost_price_01);

                viewHolder.ll_item_02 = (LinearLayout) convertView.findViewById(R.id.ll_item_02);
                viewHolder.ri_item_url_02 = (RatioImageView) convertView.findViewById(R.id.ri_item_url_02);
                viewHolder.tv_item_name_02 = (TextView) convertView.findViewById(R.id.tv_item_name_02);
                viewHolder.tv_item_price_02 = (TextView) convertView.findViewById(R.id.tv_item_price_02);
                viewHolder.tv_item_cost_price_02 = (TextView) convertView.findViewById(R.id.tv_item_cost_price_02);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //初始化自己的
            viewHolder.ll_item_01.setTag(position * 2);
            // The tag set just above holds the list index, not the row, and is rewritten on every
            // bind so a recycled row opens its current item.
            viewHolder.ll_item_01.setOnClickListener(mOnLVItemClickListener);

            mImageLoaderUtils.displayImage(mCommodity_01.pic_path, viewHolder.ri_item_url_01);

            viewHolder.tv_item_name_01.setText(mCommodity_01.show_name);

            viewHolder.tv_item_price_01.setText("特价:" + mCommodity_01.getPrice());
            viewHolder.tv_item_cost_price_01.setText("原价:" + mCommodity_01.getCostPrice());
            // The original price is drawn struck through beside the special price.
            viewHolder.tv_item_cost_price_01.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            //显示划线价格
            if (mCommodity_01.getPrice().equals(mCommodity_01.getCostPrice())) {
                // When the two prices are equal, the struck price is made INVISIBLE, so it keeps
                // its space in the cell.
                viewHolder.tv_item_cost_price_01.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tv_item_cost_price_01.setVisibility(View.VISIBLE);
            }

            // A missing second entry leaves its cell INVISIBLE rather than GONE, so the first cell
            // keeps its place in the row.
            if (mCommodity_02 != null) {
                viewHolder.ll_item_02.setVisibility(View.VISIBLE);
                //初始化自己的
                viewHolder.ll_item_02.setTag(position * 2 + 1);
                viewHolder.ll_item_02.setOnClickListener(mOnLVItemClickListener);

                mImageLoaderUtils.displayImage(mCommodity_02.pic_path, viewHolder.ri_item_url_02);

                viewHolder.tv_item_name_02.setText(mCommodity_02.show_name);

                viewHolder.tv_item_price_02.setText("特价:" + mCommodity_02.getPrice());
                viewHolder.tv_item_cost_price_02.setText("原价:" + mCommodity_02.getCostPrice());
                viewHolder.tv_item_cost_price_02.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //显示划线价格
                if (mCommodity_02.getPrice().equals(mCommodity_02.getCostPrice())) {
                    viewHolder.tv_item_cost_price_02.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.tv_item_cost_price_02.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.ll_item_02.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout ll_item_01;
            RatioImageView ri_item_url_01;
            TextView tv_item_name_01;
            TextView tv_item_price_01;
            TextView tv_item_cost_price_01;

            LinearLayout ll_item_02;
            RatioImageView ri_item_url_02;
            TextView tv_item_name_02;
            TextView tv_item_price_02;
            TextView tv_item_cost_price_02;
        }

        private View.OnClickListener mOnLVItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list index from the tag; the drug request shows a progress dialog
                // while it loads.
                int position = (Integer) v.getTag();
                Commodity mCommodity = mCommodityList.get(position);

                new DrugAsyncTask(mContext, true, true).execute(mCommodity.drug_id);
            }
        };
    }
}
