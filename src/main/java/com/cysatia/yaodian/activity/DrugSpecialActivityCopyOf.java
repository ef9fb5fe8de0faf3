/*
 * Shows one drug special zone: the DrugSpecial passed in the intent supplies the title, banner
 * image, category images (three per row), description and a two-column list of discounted
 * commodities. The commodity list is one shared object, held by the activity, the adapter and the
 * DrugSpecial, and both async tasks change it in place before calling notifyDataSetChanged.
 * Pull-down on the scroll view resets the page to "1" and reruns the special query with flag "1",
 * which clears the list before refilling it; load-more on the inner list moves to the next page
 * and appends. Tapping a commodity fetches its details by drug id and opens the details screen,
 * while tapping a category image opens that catalogue. initData must run before initView, because
 * the views read mDrugSpecial and the adapter it builds.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.cysatia.yaodian.weiget.ListViewForScrollView;
import com.cysatia.yaodian.weiget.MyScrollView;
import com.cysatia.yaodian.weiget.RatioImageView;
import com.cysatia.yaodian.weiget.XListView;
import com.cysatia.yaodian.weiget.pullscroll.PullToRefreshBase;
import com.cysatia.yaodian.weiget.pullscroll.PullToRefreshScrollView;

import java.util.List;

/**
 * 药品特色专区界面
 */
public class DrugSpecialActivityCopyOf extends BaseActivity {
    private PullToRefreshScrollView prsv_drug_special_pullview;//下拉刷新对象
    private MyScrollView mMyScrollView;//自定义的ScrollView

    private LinearLayout ll_app_back;
    private TextView tv_title;

    private RatioImageView ri_drug_special_top;
    private LinearLayout ll_drug_special_item;
    private TextView tv_drug_special_describe;

    private ListViewForScrollView lv_drug_special;
    private DrugSpecialAdapter mDrugSpecialAdapter;

    /**
     * Copied into the request in initData; getStringExtra gives null when the intent has no "type"
     * extra.
     */
    private String type = "";//查询专区商品时的类型
    private DrugSpecial mDrugSpecial;//药品活动item实体类
    /**
     * The same list object as mDrugSpecial.special_drug_arr and the adapter's list, so
     * clear/addAll in DrugSpecialAsyncTask show up in the adapter without handing it a new list.
     */
    private List<Commodity> mCommodityList;//需要展示的药品集合
    /**
     * Shared by every DrugSpecialAsyncTask; page_index is kept as a string that the listeners step
     * forward and the task steps back on failure.
     */
    private DrugSpecialRequest mDrugSpecialRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initView reads mDrugSpecial and sets mDrugSpecialAdapter, both created
        // here.
        initData();
        initView();
        initControl();
    }

    private void initData() {
        mDrugSpecial = (DrugSpecial) getIntent().getSerializableExtra("mDrugSpecial");
        // Falls back to a fresh DrugSpecial so the later field reads are not made on a null
        // object.
        mDrugSpecial = mDrugSpecial == null ? new DrugSpecial() : mDrugSpecial;

        type = getIntent().getStringExtra("type");

        // The list is not copied: the adapter and the tasks all work on the DrugSpecial's own
        // list.
        mCommodityList = mDrugSpecial.special_drug_arr;
        mDrugSpecialAdapter = new DrugSpecialAdapter(mCommodityList);

        mDrugSpecialRequest = new DrugSpecialRequest();
        mDrugSpecialRequest.type = type;
    }

    private void initView() {
        setContentView(R.layout.activity_drug_special);

        prsv_drug_special_pullview = (PullToRefreshScrollView) findViewById(R.id.prsv_drug_special_pullview);
        prsv_drug_special_pullview.setOnRefreshListener(mOnRefreshListener);

        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(mOnBackClickListener);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mDrugSpecial.special_title);

        mMyScrollView = prsv_drug_special_pullview.getRefreshableView();
        // The content layout is placed inside the pull-to-refresh scroll view; the findViewById
        // calls below resolve views in this layout, so they must come after this addView.
        mMyScrollView.addView(LayoutInflater.from(mContext).inflate(R.layout.item_activity_drug_special_content, null));

        ri_drug_special_top = (RatioImageView) findViewById(R.id.ri_drug_special_top);
        mImageLoaderUtils.displayImage(mDrugSpecial.special_img, ri_drug_special_top);

        ll_drug_special_item = (LinearLayout) findViewById(R.id.ll_drug_special_item);
        showItemImg(mDrugSpecial.special_item_arr);

        tv_drug_special_describe = (TextView) findViewById(R.id.tv_drug_special_describe);
        tv_drug_special_describe.setText(mDrugSpecial.special_describe);


        lv_drug_special = (ListViewForScrollView) findViewById(R.id.lv_drug_special);

        // The inner list gets its own refresh/load-more listener, separate from the outer
        // pull-down listener.
        lv_drug_special.setXListViewListener(mIXListViewListener);
        lv_drug_special.setAdapter(mDrugSpecialAdapter);
    }

    /**
     * 加载图片，每行三张，不足三张的余数不显示
     *
     * @param special_item_arr
     */
    private void showItemImg(List<SpecialImgItem> special_item_arr) {
        // Rounds the count down to a multiple of three, e.g. 7 items gives 7 - 1 = 6, so 2 rows
        // and the seventh item is never shown; an empty list gives no rows.
        int length = special_item_arr.size() - (special_item_arr.size() % 3);
        for (int i = 0; i < length / 3; i++) {

            // One row view per three items; child j of the row container shows item i*3+j, so the
            // row layout needs at least three RatioImageView children.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_drug_special_item, null);
            for (int j = 0; j < 3; j++) {

                SpecialImgItem mSpecialImgItem = special_item_arr.get(i * 3 + j);

                LinearLayout ll_drua_special_item_three = (LinearLayout) inflate.findViewById(R.id.ll_drua_special_item_three);
                RatioImageView ri = (RatioImageView) ll_drua_special_item_three.getChildAt(j);

                mImageLoaderUtils.displayImage(mSpecialImgItem.img_url, ri);
                // The tag carries the item to mOnImgClickListener, which reads category_id and
                // category_name from it.
                ri.setTag(mSpecialImgItem);

                ri.setOnClickListener(mOnImgClickListener);
            }
            ll_drug_special_item.addView(inflate);
        }
    }

    private void initControl() {
    }

    /**
     * 返回
     */
    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only reacts to the back container; any other view with this listener is ignored.
            if (v.getId() == ll_app_back.getId()) {
                finish();
            }
        }
    };

    /**
     * 专区图片的点击事件，跳转到对应分类
     */
    private View.OnClickListener mOnImgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set in showItemImg for each category image.
            SpecialImgItem item = (SpecialImgItem)v.getTag();
            GoToActivityUtils.gotoCatalogue(mContext, item.category_id, "category", item.category_name);
        }

    };

    /**
     * 添加下拉刷新事件监听
     */
    private PullToRefreshBase.OnRefreshListener<MyScrollView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<MyScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
            //下拉刷新
            mDrugSpecialRequest.page_index = "1";
            // page_index is reset to "1" just before this, and flag "1" makes the task clear the
            // list before adding the first page.
            new DrugSpecialAsyncTask(mContext, false, false, "1").execute();
        }

        // Pull-up on the outer scroll view does nothing; paging is driven by the inner list's
        // onLoadMore.
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
            //上拉加载事件
        }
    };

    /*数据监听*/
    private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // Only resets the page and re-enables load-more; no request is started here.
            mDrugSpecialRequest.page_index = "1";
            lv_drug_special.setPullLoadEnable(true);
        }

        @Override
        public void onLoadMore() {
            // Steps the page forward, e.g. "2" becomes "3"; an empty flag makes the task append
            // rather than replace.
            mDrugSpecialRequest.page_index = (Integer.parseInt(mDrugSpecialRequest.page_index) + 1) + "";
            new DrugSpecialAsyncTask(mContext, false, false, "").execute();
        }
    };

    /**
     * Ends every loading indicator: the list's refresh and load-more states and the outer
     * pull-down header. The special task calls it after every result and on cancel.
     */
    private void onLoad() {
        lv_drug_special.stopRefresh();
        lv_drug_special.stopLoadMore();
        lv_drug_special.setRefreshTime(true);
        prsv_drug_special_pullview.onPullDownRefreshComplete();
    }

    /**
     * 获取药品详情
     */
    class DrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public DrugAsyncTask(Context context, Boolean isShowProgress, Boolean isCancelable) {
            super(context, isShowProgress, isCancelable);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            DrugRequest mDrugRequest = new DrugRequest();
            // params[0] is the drug id handed in by the adapter's item click listener.
            mDrugRequest.drug_id = params[0].toString();


            // mContext is cast to BaseActivity to reach its myApp for the request.
            return HttpClientUtils.doPostSubmit(((BaseActivity) mContext).myApp, "drug", mDrugRequest, DrugResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Opens the details screen only when the base class reports success and the result has
            // the expected type; otherwise nothing happens.
            if (isSuccess && (result instanceof DrugResponse)) {
                DrugResponse mDrugRequest = (DrugResponse) result;

                GoToActivityUtils.gotoDrugDetails(mContext, mDrugRequest.result_json);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * 查询特色专区
     */
    class DrugSpecialAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * "1" means replace the current list with the result; any other value appends to it.
         */
        String flag = "";

        public DrugSpecialAsyncTask(Context context, Boolean isShowProgress, Boolean isCancelable, String flag) {
            super(context, isShowProgress, isCancelable);
            this.flag = flag;
        }

        @Override
        protected Object doInBackground(Object... params) {
            //处理网络交互
            return HttpClientUtils.doPostSubmit(myApp, "drug_special", mDrugSpecialRequest, DrugSpecialResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof DrugSpecialResponse) {

                DrugSpecialResponse rs = (DrugSpecialResponse) result;
                // Only a refresh clears the list; load-more keeps earlier pages.
                if ("1".equals(flag)) {
                    mCommodityList.clear();
                }
                mCommodityList.addAll(rs.result_json.special_drug_arr);
                mDrugSpecialAdapter.notifyDataSetChanged();
            } else if (!"1".equals(mDrugSpecialRequest.page_index)) {
                // After a failed load-more the page is stepped back, e.g. "3" to "2", so the next
                // load-more asks for the same page again; page "1" is never stepped back.
                mDrugSpecialRequest.page_index = (Integer.parseInt(mDrugSpecialRequest.page_index) - 1) + "";
            }
            // Runs for success and failure alike so the indicators always stop.
            onLoad();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled request must also stop the indicators, or they would keep spinning.
            onLoad();
        }
    }

    /**
     * Each list row shows two commodities side by side, so row positions and list indices differ.
     */
    class DrugSpecialAdapter extends BaseAdapter {
        private List<Commodity> mCommodityList;

        public DrugSpecialAdapter(List<Commodity> mCommodityList) {
            this.mCommodityList = mCommodityList;
        }

        @Override
        public int getCount() {
            // Rounds up to whole rows: 5 commodities give 5/2 + 1 = 3 rows.
            return mCommodityList.size() / 2 + ((mCommodityList.size() % 2) == 0 ? 0 : 1);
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
            final Commodity mCommodity_01;
            Commodity mCommodity_02;
            // Row p shows items 2p and 2p+1; with 5 items, row 2 checks 5 < 5, fails, and shows
            // only item 4 with no right cell.
            if (((position * 2 + 1) < mCommodityList.size())) {
                mCommodity_01 = mCommodityList.get(position * 2);
                mCommodity_02 = mCommodityList.get(position * 2 + 1);
            } else {
                mCommodity_01 = mCommodityList.get(position * 2);
                mCommodity_02 = null;
            }


            ViewHolder holder = null;
            // Reuses the recycled row and its cached ViewHolder; only a new row is inflated and
            // looked up.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_drug_special, null);

                holder.ll_item_01 = (LinearLayout) convertView.findViewById(R.id.ll_item_01);
                holder.ri_item_url_01 = (RatioImageView) convertView.findViewById(R.id.ri_item_url_01);
                holder.tv_item_name_01 = (TextView) convertView.findViewById(R.id.tv_item_name_01);
                holder.tv_item_price_01 = (TextView) convertView.findViewById(R.id.tv_item_price_01);
                holder.tv_item_cost_price_01 = (TextView) convertView.findViewById(R.id.tv_item_cost_price_01);

                holder.ll_item_02 = (LinearLayout) convertView.findViewById(R.id.ll_item_02);
                holder.ri_item_url_02 = (RatioImageView) convertView.findViewById(R.id.ri_item_url_02);
                holder.tv_item_name_02 = (TextView) convertView.findViewById(R.id.tv_item_name_02);
                holder.tv_item_price_02 = (TextView) convertView.findViewById(R.id.tv_item_price_02);
                holder.tv_item_cost_price_02 = (TextView) convertView.findViewById(R.id.tv_item_cost_price_02);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The tag holds the list index, not the row position, so the click listener can fetch
            // the commodity directly.
            holder.ll_item_01.setTag(position * 2);
            holder.ll_item_01.setOnClickListener(mOnLVItemClickListener);
            mImageLoaderUtils.displayImage(mCommodity_01.pic_path, holder.ri_item_url_01);
            holder.tv_item_name_01.setText(mCommodity_01.show_name);
            holder.tv_item_price_01.setText("特价:" + mCommodity_01.getPrice());
            holder.tv_item_cost_price_01.setText("原价:" + mCommodity_01.getCostPrice());
            holder.tv_item_cost_price_01.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

            // Hidden first so a recycled row that last showed two items does not keep a stale
            // right cell when this row has only one.
            holder.ll_item_02.setVisibility(View.GONE);
            if (mCommodity_02 != null) {
                holder.ll_item_02.setVisibility(View.VISIBLE);
                holder.ll_item_02.setTag(position * 2 + 1);
                holder.ll_item_02.setOnClickListener(mOnLVItemClickListener);
                mImageLoaderUtils.displayImage(mCommodity_02.pic_path, holder.ri_item_url_02);
                holder.tv_item_name_02.setText(mCommodity_02.show_name);
                holder.tv_item_price_02.setText("特价:" + mCommodity_02.getPrice());
                holder.tv_item_cost_price_02.setText("原价:" + mCommodity_02.getCostPrice());
                holder.tv_item_cost_price_02.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            }
            return convertView;
        }

        private View.OnClickListener mOnLVItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the Integer index stored in getView and unboxes it.
                int position = (int) v.getTag();
                Commodity mCommodity = mCommodityList.get(position);
                // Shows a cancelable progress dialog while the drug details load.
                new DrugAsyncTask(mContext, true, true).execute(mCommodity.drug_id);
            }
        };

        /**
         * Caches the views of both cells so getView does not repeat findViewById on recycled rows.
         */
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
    }
}
