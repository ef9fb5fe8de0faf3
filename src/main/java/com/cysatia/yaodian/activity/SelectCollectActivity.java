/*
 * Shows the user's favourited drugs in a pull-to-refresh, load-more list and lets them remove one
 * with a long press. ListDrugCollectAsyncTask posts the shared mListDrugCollectRequest and then
 * fills or extends commodityList, which CollectAdapter renders. A long press opens the removal
 * dialog. Its click runs HandlerCollectAsyncTask, which reloads page 1 once it finishes. The list
 * reloads from page 1 on every onResume, and both the pull listener and the removal path change
 * page_index before starting a new list task, because the task reads it.
 */
package com.cysatia.yaodian.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.request.HandlerCollectRequest;
import com.cysatia.yaodian.model.request.ListDrugCollectRequest;
import com.cysatia.yaodian.model.response.HandlerCollectResponse;
import com.cysatia.yaodian.model.response.ListDrugCollectResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SelectCollectActivity
 * @Description: 收藏列表
 */
public class SelectCollectActivity extends BaseActivity {

    private XListView xlv_collect_content;
    /**
     * Backing list shared by CollectAdapter and the list task. It is replaced on page 1 and
     * appended to on later pages, and it must only change on the UI thread before
     * notifyDataSetChanged.
     */
    private List<Commodity> commodityList = new ArrayList<Commodity>();
    private CollectAdapter mCollectAdapter;
    /**
     * The last removal dialog that was shown. It is kept so that a second long press does not
     * stack dialogs and so that the collect task can dismiss it.
     */
    private Dialog removeCollect;

    /**
     * Empty-state views from the shared layout, restyled in initView to say there are no
     * favourites.
     */
    private LinearLayout ll_cata_iskongde;
    private ImageView iv_no_search;
    private Button btn_cata_search;

    /**
     * A single request object reused by every list load. page_index is kept as a decimal string,
     * is set to "1" for a fresh load and is incremented by onLoadMore.
     */
    private ListDrugCollectRequest mListDrugCollectRequest = new ListDrugCollectRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first: initView passes mCollectAdapter to setAdapter, and without it
        // the adapter would be null.
        initData();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reload is started here rather than in onCreate, so that coming back from the detail
        // screen refreshes the list from page 1.
        initControl();
    }

    private void initData() {

        mCollectAdapter = new CollectAdapter();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        setContentView(R.layout.activity_select_collect);

        findViewById(R.id.ll_app_back).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event, including ACTION_DOWN, closes the screen at once. Returning
                // false leaves the event unconsumed.
                SelectCollectActivity.this.finish();
                return false;
            }
        });
        ll_cata_iskongde = (LinearLayout) this.findViewById(R.id.ll_cata_iskongde);
        iv_no_search = (ImageView) this.findViewById(R.id.iv_no_search);
        // These views are reused as the empty-state message: a favourites icon and a plain grey
        // text label replace the search button look.
        iv_no_search.setImageResource(R.drawable.ic_no_collect);

        btn_cata_search = (Button) this.findViewById(R.id.btn_cata_search);
        btn_cata_search.setBackgroundResource(R.color.transparent);
        btn_cata_search.setTextColor(getResources().getColor(R.color.text_gray_666));
        btn_cata_search.setText("您还没有收藏的商品");

        /* region 初始化ListView */
        xlv_collect_content = (XListView) findViewById(R.id.xlv_collect_content);
        // Load-more starts enabled. After each page arrives, onPostExecute turns it on or off from
        // the page size.
        xlv_collect_content.setPullLoadEnable(true);
        xlv_collect_content.setPullRefreshEnable(true);
        xlv_collect_content.setXListViewListener(mIXListViewListener);
        xlv_collect_content.setAdapter(mCollectAdapter);
    }


    /* region 初始化Control */
    private void initControl() {
        // Always starts from the first page, so the post-execute step clears commodityList instead
        // of appending to it.
        mListDrugCollectRequest.page_index = "" + 1;
        new ListDrugCollectAsyncTask(mContext, true, true).execute();
    }

    /**
     * @ClassName: ListDrugCollectAsyncTask
     * @Description: 收藏列表
     */
    class ListDrugCollectAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public ListDrugCollectAsyncTask(Context context, Boolean flag, Boolean flag1) {
            super(context, flag, flag1, true);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            // The request is read when the task runs, so page_index must already hold the page
            // this task is meant to fetch.
            return HttpClientUtils.doPostSubmit(myApp, "list_drug_collect", mListDrugCollectRequest, ListDrugCollectResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof ListDrugCollectResponse) {
                ListDrugCollectResponse mHotsaleResponse = (ListDrugCollectResponse) result;
                // A missing list is replaced with an empty one, so the addAll and size calls below
                // work on an empty page.
                mHotsaleResponse.result_json = (null == mHotsaleResponse.result_json) ? new ArrayList<Commodity>() : mHotsaleResponse.result_json;
                // Page "1" replaces the whole list, for an initial load, a refresh or a reload
                // after removal. Any other page is appended.
                if (mListDrugCollectRequest.page_index.equals("1")) {
                    commodityList.clear();
                    commodityList.addAll(mHotsaleResponse.result_json);
                    mCollectAdapter.notifyDataSetChanged();
                } else {
                    commodityList.addAll(mHotsaleResponse.result_json);
                    mCollectAdapter.notifyDataSetChanged();
                }
                // A short page means there is nothing more to load. For example, if the request's
                // page field is "10" and 7 items arrive, pull-to-load is switched off. A
                // non-numeric page value would make parseInt throw.
                if (mHotsaleResponse.result_json.size() < Integer.parseInt(mListDrugCollectRequest.page)) {
                    xlv_collect_content.setPullLoadEnable(false);
                } else {
                    xlv_collect_content.setPullLoadEnable(true);
                }

                // Once the combined list is empty, the list view is hidden and the empty-state
                // layout is shown in its place.
                if (commodityList.size() == 0) {
                    xlv_collect_content.setVisibility(View.GONE);
                    ll_cata_iskongde.setVisibility(View.VISIBLE);
                }

            }
            // Runs whether or not the request succeeded, so the refresh or load-more header always
            // stops spinning.
            onLoad();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            onLoad();
            // A cancelled load also disables load-more, so a further pull cannot repeat the load.
            xlv_collect_content.setPullLoadEnable(false);
        }
    }

    /**
     * @ClassName: HandlerCollectAsyncTask
     * @Description: 收藏
     */
    class HandlerCollectAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * Holds the drug id that mCollect passes in, sent as collect_id.
         */
        public String collect_id = "";

        public HandlerCollectAsyncTask(Context context, Boolean flag, Boolean flag1, String collect_id) {
            super(context, flag, flag1);
            this.collect_id = collect_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            HandlerCollectRequest mHandlerCollectRequest = new HandlerCollectRequest();
            mHandlerCollectRequest.collect_id = collect_id;
            // The collect_type is always "1" for requests from this screen.
            mHandlerCollectRequest.collect_type = "1";
            return HttpClientUtils.doPostSubmit(myApp, "handler_collect", mHandlerCollectRequest,
                    HandlerCollectResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof HandlerCollectResponse) {
                HandlerCollectResponse mmHandlerCollectResponse = (HandlerCollectResponse) result;
                // The server reports the resulting state: "1" means the item is now favourited,
                // and any other value means it was removed.
                if (mmHandlerCollectResponse.result_json.collect_state.equals("1")) {
                    MyUtils.showToast(SelectCollectActivity.this, "收藏成功！");
                } else {
                    MyUtils.showToast(SelectCollectActivity.this, "已取消收藏！");
                }
            }
            // The dialog is dismissed on success and on failure alike.
            if (removeCollect != null) {
                removeCollect.dismiss();
            }
            // Reloads from page 1 so the list reflects the change. This also resets any load-more
            // position.
            mListDrugCollectRequest.page_index = "" + 1;
            new ListDrugCollectAsyncTask(SelectCollectActivity.this, true, false).execute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (removeCollect != null) {
                removeCollect.dismiss();
            }
        }
    }

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView iv_xlv_collect_img;
        TextView tv_xlv_collect_name;
        TextView tv_xlv_collect_shiying;
        TextView tv_xlv_collect_guige;
        LinearLayout ll_xlv_collect_whole;
    }

    /**
     * @ClassName: CollectAdapter
     * @Description: 收藏列表适配器
     */
    class CollectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return commodityList.size();
        }

        @Override
        public Object getItem(int position) {
            return commodityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Commodity commodity = commodityList.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_xlv_collect, null);
                holder.iv_xlv_collect_img = (ImageView) convertView.findViewById(R.id.iv_xlv_collect_img);
                holder.tv_xlv_collect_name = (TextView) convertView.findViewById(R.id.tv_xlv_collect_name);
                holder.tv_xlv_collect_shiying = (TextView) convertView.findViewById(R.id.tv_xlv_collect_shiying);
                holder.tv_xlv_collect_guige = (TextView) convertView.findViewById(R.id.tv_xlv_collect_guige);
                holder.ll_xlv_collect_whole = (LinearLayout) convertView.findViewById(R.id.ll_xlv_collect_whole);
                // Listeners are attached only when a row is first inflated. They find their item
                // through the position tag set on every bind below.
                holder.ll_xlv_collect_whole.setOnLongClickListener(mOnLongClickListener);
                holder.ll_xlv_collect_whole.setOnClickListener(onShouCangListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // This is refreshed on every bind because recycled rows move to other positions. A
            // stale tag would open or remove the wrong item.
            holder.ll_xlv_collect_whole.setTag(position);

            // Null fields are shown as empty strings, so a recycled row never keeps the previous
            // item's text or image.
            mImageLoaderUtils.displayImage(commodity.pic_path == null ? "" : commodity.pic_path, holder.iv_xlv_collect_img);
            holder.tv_xlv_collect_name.setText(commodity.show_name == null ? "" : commodity.show_name);
            holder.tv_xlv_collect_shiying.setText(commodity.indication == null ? "" : commodity.indication);
            holder.tv_xlv_collect_guige.setText(commodity.standard == null ? "" : commodity.standard);
            return convertView;
        }

        private View.OnClickListener onShouCangListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the position tag set in getView.
                int position = (Integer) v.getTag();
                // The analytics event and the navigation to drug details are wrapped, so a failure
                // there is only printed.
                try {
                    mUmengAnalyticsManager.onEvent(mContext, "collection_select");
                    Commodity commodity = commodityList.get(position);
                    GoToActivityUtils.gotoDrugDetails(mContext, commodity);//商品详情
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /* region 下拽更新，上拽加载更多 */
    private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // A manual refresh resets to page 1 and re-enables load-more, which a short final page
            // may have turned off.
            mListDrugCollectRequest.page_index = "" + 1;
            xlv_collect_content.setPullLoadEnable(true);
            new ListDrugCollectAsyncTask(mContext, true, false).execute();
        }

        @Override
        public void onLoadMore() {
            // Advances the page string. For example, "2" becomes "3" before the task is started.
            mListDrugCollectRequest.page_index = "" + (Integer.parseInt(mListDrugCollectRequest.page_index) + 1);
            new ListDrugCollectAsyncTask(mContext, true, false).execute();
        }
    };

    /* region 一个Item的长按事件 */
    View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // The position comes from the row tag, as in the click listener.
            int position = (Integer) v.getTag();
            Commodity commodity = commodityList.get(position);
            // A new dialog is built only when none is showing, so repeated long presses do not
            // open duplicates.
            if (removeCollect == null || removeCollect.isShowing() == false) {
                // mCollect is passed together with the drug id. mCollect reads the drug id back
                // from the clicked view's tag.
                removeCollect = MyUtils.removeCollect(SelectCollectActivity.this, mCollect, commodity.drug_id);
            }
            // Returning false reports the long press as not consumed.
            return false;
        }
    };

    /* region 取消收藏 */
    private View.OnClickListener mCollect = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mUmengAnalyticsManager.onEvent(mContext, "collection_delete");
            // The tag is turned into the drug id string sent to the server.
            String drug_id = v.getTag().toString();
            // 友盟统计-长按删除弹窗-收藏
            getOnResumePage().addPageKeyLongClick("移除收藏", drug_id, "3");
            // Starts the removal request. When it finishes, its post-execute step dismisses the
            // dialog and reloads the list.
            new HandlerCollectAsyncTask(SelectCollectActivity.this, true, true, drug_id).execute();
        }
    };


    /**
     * Ends both the pull-down and the pull-up animations and updates the shown refresh time. It is
     * called after each list load.
     */
    private void onLoad() {
        xlv_collect_content.stopRefresh();
        xlv_collect_content.stopLoadMore();
        xlv_collect_content.setRefreshTime(true);
    }
}
