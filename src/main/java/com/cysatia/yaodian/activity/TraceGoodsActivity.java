/*
 * Shows the photos traced for one order as a paged, pull-to-refresh list and lets the user like or
 * unlike each photo. onCreate reads the order id and builds the adapter, inflates the views, then
 * starts the first fetch; that order matters because initView attaches the adapter made in
 * initData, and the fetch task's constructor may toggle views that initView looks up. Refresh,
 * load-more and the search button all change the one shared request object and start
 * TraceImgListAsyncTask, whose result fills mTraceImglist, the list the adapter reads. A like
 * click sends PraiseImgAsyncTask, which on success flips the item's flag locally and then reloads
 * from page one.
 */
package com.cysatia.yaodian.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.TraceImgItem;
import com.cysatia.yaodian.model.request.PraiseImgRequest;
import com.cysatia.yaodian.model.request.TraceImgListRequest;
import com.cysatia.yaodian.model.response.PraiseImgResponse;
import com.cysatia.yaodian.model.response.TraceImgListResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.XListView;

import java.util.ArrayList;
import java.util.List;

public class TraceGoodsActivity extends BaseActivity {
    private View ll_trace_goods_loading;
    private View ll_trace_back;
    private LinearLayout ll_trace_goods_nofind;
    private View btn_cata_search;
    private XListView lv_trace_goods_content;

    /**
     * One request object is reused by every list fetch, so page_index changes made by refresh,
     * load-more or search carry into the next fetch; its page field holds the page size rather
     * than a page number.
     */
    private TraceImgListRequest mTraceImgListRequest = new TraceImgListRequest();
    private String order_id = "";
    /**
     * Backing list for the adapter, cleared on page-one results and appended to on later pages.
     */
    private List<TraceImgItem> mTraceImglist = new ArrayList<>();
    private MyTraceImglistAdapter mMyTraceImglistAdapter = null;

    /**
     * No action check is made, so the screen closes on the first touch event that reaches the back
     * view, usually the press itself; returning false leaves the event unconsumed.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (ll_trace_back.getId() == v.getId()) {
                finish();
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initView();
        initControl();
    }

    private void initControl() {
        // page is set to "10" as the page size, and onPostExecute compares each result's length
        // against it to decide whether more pages exist.
        mTraceImgListRequest.order_id = order_id;
        mTraceImgListRequest.page = "10";
        mTraceImgListRequest.page_index = 1 + "";
        new TraceImgListAsyncTask(mContext,true,false).execute();
    }

    private void initView() {
        setContentView(R.layout.activity_trace_goods);
        ll_trace_goods_loading = findViewById(R.id.ll_trace_goods_loading);

        ll_trace_back = findViewById(R.id.ll_trace_back);
        ll_trace_back.setOnTouchListener(mOnTouchListener);

        lv_trace_goods_content = (XListView) findViewById(R.id.lv_trace_goods_content);
        lv_trace_goods_content.setPullLoadEnable(true);
        lv_trace_goods_content.setPullRefreshEnable(true);
        lv_trace_goods_content.setXListViewListener(mIXListViewListener);
        lv_trace_goods_content.setAdapter(mMyTraceImglistAdapter);
        lv_trace_goods_content.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.item_load_empty_layout, null));

        ll_trace_goods_nofind = (LinearLayout) findViewById(R.id.ll_trace_goods_nofind);

        btn_cata_search = findViewById(R.id.btn_cata_search);
        btn_cata_search.setOnClickListener(mOnClickListener);
    }

    private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Resetting to page one makes onPostExecute clear the list, so a refresh replaces the
            // data instead of appending.
            mTraceImgListRequest.page_index = 1 + "";
            new TraceImgListAsyncTask(mContext, true, false).execute();
        }

        @Override
        public void onLoadMore() {
            // The page number is kept as a string, so it is parsed, incremented and written back,
            // for example "1" becomes "2" before the request is sent.
            int page_index = Integer.parseInt(mTraceImgListRequest.page_index);
            page_index++;
            mTraceImgListRequest.page_index = page_index + "";
            new TraceImgListAsyncTask(mContext, true, false).execute();
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btn_cata_search.getId()) {
                mTraceImgListRequest.page_index = 1 + "";
                // Same reload as a refresh, except the final true makes this task cancelable, as
                // passed to NetWorkAsyncTask.
                new TraceImgListAsyncTask(mContext, true, true).execute();
            }
        }
    };

    private void initData() {
        order_id = getIntent().getStringExtra("order_id");
        // A missing or empty extra becomes "", so order_id is never null when copied into
        // requests.
        order_id = TextUtils.isEmpty(order_id) ? "" : order_id;

        mMyTraceImglistAdapter = new MyTraceImglistAdapter();
    }

    /**
     * Called after every list task ends, success, failure or cancel, so neither the refresh header
     * nor the load-more footer keeps spinning.
     */
    private void onLoad() {
        lv_trace_goods_content.stopRefresh();
        lv_trace_goods_content.stopLoadMore();
        lv_trace_goods_content.setRefreshTime(true);
    }

    private void showNoFind() {
        ll_trace_goods_loading.setVisibility(View.GONE);
        lv_trace_goods_content.setVisibility(View.GONE);
        ll_trace_goods_nofind.setVisibility(View.VISIBLE);
    }

    private void showLoadingSucc() {
        ll_trace_goods_loading.setVisibility(View.GONE);
        lv_trace_goods_content.setVisibility(View.VISIBLE);
        ll_trace_goods_nofind.setVisibility(View.GONE);
    }

    private void showLoading() {
        ll_trace_goods_loading.setVisibility(View.VISIBLE);
        lv_trace_goods_content.setVisibility(View.GONE);
        ll_trace_goods_nofind.setVisibility(View.GONE);
    }

    /**
     * Server请求 照片列表
     */
    class TraceImgListAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public TraceImgListAsyncTask(Context mContext, Boolean isShowLoading, Boolean isCancelable) {
            super(mContext, isShowLoading, isCancelable);
            // The full-screen loading view shows only when nothing is listed yet; a refresh or
            // load-more over existing rows keeps the list visible.
            if (mTraceImglist.size() == 0) showLoading();
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            return HttpClientUtils.doPostSubmit(myApp, "trace_img_list", mTraceImgListRequest, TraceImgListResponse.class);
        }

        @Override
        protected void onPostExecute(Object retObj) {
            super.onPostExecute(retObj);
            if (isSuccess && retObj instanceof TraceImgListResponse) {
                TraceImgListResponse responseResult = (TraceImgListResponse) retObj;

                // Page one replaces the list and later pages append, for example page "2" adds its
                // items after the first ten.
                if ("1".equals(mTraceImgListRequest.page_index)) mTraceImglist.clear();
                mTraceImglist.addAll(responseResult.result_json);
                mMyTraceImglistAdapter.notifyDataSetChanged();

                // A short page means the server has no more: 7 items against a page size of 10
                // turns load-more off, while exactly 10 leaves it on.
                int mTraceImglistSize = responseResult.result_json.size();
                int page = 0;
                // If the page size does not parse, page stays 0, no count is below it, and
                // load-more stays enabled.
                try {
                    page = Integer.parseInt(mTraceImgListRequest.page);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                //确认当前数据已全部加载
                if (mTraceImglistSize < page)
                    lv_trace_goods_content.setPullLoadEnable(false);
                else lv_trace_goods_content.setPullLoadEnable(true);

                if (mTraceImglist.size() == 0) {
                    showNoFind();
                } else {
                    showLoadingSucc();
                }
            } else {
                // Any failed or unexpected result hides the list and shows the not-found view,
                // even if earlier pages were already loaded.
                showNoFind();
            }
            onLoad();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled fetch is treated like a failure: the not-found view is shown and the
            // list indicators are stopped.
            showNoFind();
            onLoad();
        }
    }

    /**
     * Renders mTraceImglist directly, so it must be notified after every change to that list or to
     * an item's is_praise flag.
     */
    class MyTraceImglistAdapter extends BaseAdapter {
        class ViewHolder {
            ImageView iv_trace_goods;
            TextView tv_goods_time;
            LinearLayout ll_goods_cancel_zan;
            LinearLayout ll_goods_zan;
        }

        @Override
        public int getCount() {
            return mTraceImglist.size();
        }

        @Override
        public Object getItem(int position) {
            return mTraceImglist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            TraceImgItem traceImgItem = mTraceImglist.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_xlv_trace_goods, null);
                holder.ll_goods_cancel_zan = (LinearLayout) convertView.findViewById(R.id.ll_goods_cancel_zan);//已点赞
                holder.ll_goods_cancel_zan.setOnClickListener(mOnZanClick);
                holder.ll_goods_zan = (LinearLayout) convertView.findViewById(R.id.ll_goods_zan);//未点赞
                holder.ll_goods_zan.setOnClickListener(mOnZanClick);
                holder.tv_goods_time = (TextView) convertView.findViewById(R.id.tv_goods_time);
                holder.iv_trace_goods = (ImageView) convertView.findViewById(R.id.iv_trace_goods);
                //获取屏幕的宽度
                DisplayMetrics dm  =   new DisplayMetrics();
                ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
                holder.iv_trace_goods.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,dm.widthPixels - MyUtils.dip2px(mContext, 30.0F)));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows are recycled, so each bind retags both like views with the current position and
            // hides them before showing exactly one.
            holder.ll_goods_cancel_zan.setTag(position);
            holder.ll_goods_cancel_zan.setVisibility(View.GONE);
            holder.ll_goods_zan.setTag(position);
            holder.ll_goods_zan.setVisibility(View.GONE);
            myApp.getImageLoaderUtils().displayImage(traceImgItem.img_url, holder.iv_trace_goods);
            holder.tv_goods_time.setText(traceImgItem.img_update_time);

            // Only "0" counts as not liked; any other value shows the liked view.
            if (traceImgItem.is_praise.equals("0")) {//未点赞
                holder.ll_goods_zan.setVisibility(View.VISIBLE);
            } else {//已点赞
                holder.ll_goods_cancel_zan.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * One listener serves all rows and finds its item through the position stored in the
         * clicked view's tag.
         */
        private View.OnClickListener mOnZanClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                TraceImgItem traceImgItem = mTraceImglist.get(position);
                PraiseImgRequest request = new PraiseImgRequest();
                request.order_id = order_id;
                request.img_name = traceImgItem.img_name;
                // The request asks for the opposite state: "1" becomes "0" and any other value
                // becomes "1".
                request.is_praise = traceImgItem.is_praise.equals("1") ? "0" : "1";
                // The item object itself is handed to the task so its flag can be updated once the
                // server accepts the change.
                new PraiseImgAsyncTask(mContext, true, true, request, traceImgItem).execute();
            }
        };
    }

    /**
     * Server请求 点赞
     */
    class PraiseImgAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * Both are fixed at construction: the request that was sent and the list item it changes.
         */
        PraiseImgRequest mPraiseImgRequest;
        TraceImgItem mTraceImgItem;

        public PraiseImgAsyncTask(Context mContext, Boolean isShowLoading, Boolean isCancelable, PraiseImgRequest request, TraceImgItem traceImgItem) {
            super(mContext, isShowLoading, isCancelable);
            mPraiseImgRequest = request;
            mTraceImgItem = traceImgItem;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            return HttpClientUtils.doPostSubmit(myApp, "praise_img", mPraiseImgRequest, PraiseImgResponse.class);
        }

        @Override
        protected void onPostExecute(Object retObj) {
            super.onPostExecute(retObj);
            if (isSuccess && retObj instanceof PraiseImgResponse) {
                // The local flag changes only after the server succeeds, so a failed request
                // leaves the row as it was.
                mTraceImgItem.is_praise = mPraiseImgRequest.is_praise;
                mMyTraceImglistAdapter.notifyDataSetChanged();

                if (mPraiseImgRequest.is_praise.equals("1")) {//点赞
                    MyUtils.showToast(TraceGoodsActivity.this.mContext, "点赞成功");
                } else {//取消点赞
                    MyUtils.showToast(TraceGoodsActivity.this.mContext, "取消点赞成功");
                }
                // After the local update, the list is reloaded from page one, which replaces every
                // item with fresh server data and drops any later pages already loaded.
                mIXListViewListener.onRefresh();
            }
        }

        @Override
        protected void onCancelled() {
            // Unlike the list task, a cancelled like changes no views and leaves the item's flag
            // untouched.
            super.onCancelled();
        }
    }
}
