/*
 * Lists the user's messages page by page in a pull-to-refresh list, and opens a message's web page
 * after reporting it to the server. SelectMessageAsyncTask posts the shared request with its
 * current page_index: page one replaces the list, later pages append to it, and a failed load
 * steps page_index back. Refresh and resume reset to page one, while load-more advances the page.
 * A placeholder view stands in for the list whenever no messages are held. Tapping an item runs
 * StateMessageAsyncTask, which opens the page only when that call succeeds.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.MessageCon;
import com.cysatia.yaodian.model.request.SelectMessageRequest;
import com.cysatia.yaodian.model.request.StateMessageRequest;
import com.cysatia.yaodian.model.response.SelectMessageResponse;
import com.cysatia.yaodian.model.response.StateMessageResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.XListView;

import java.util.ArrayList;
import java.util.List;

public class MassageListActivity extends BaseActivity {

    /**
     * Empty-state view; initView sets its icon and turns its button into a plain gray label that
     * reads as a no-messages notice.
     */
    private View ll_select_add_no_find;
    private ImageView iv_no_search;
    private Button btn_cata_search;

    private XListView lv_message_list;
    MyMessageAdapter myMessageAdapter;
    /**
     * Backs the adapter; it is cleared only when a page-one response arrives, so later pages
     * append to it.
     */
    List<MessageCon> messageConList= new ArrayList<>();
    /**
     * One request object is shared by every list load. The page_index changes made by the
     * listeners, and undone on failure, therefore carry across tasks.
     */
    SelectMessageRequest mSelectMessageRequest = new SelectMessageRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first: initView hands myMessageAdapter to the list, and it would
        // otherwise be null.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one each time the screen comes back to the front, so read states changed by
        // opening a message show up on return.
        initControl();
    }
    private void initControl() {
        mSelectMessageRequest.page_index = "1";
        new SelectMessageAsyncTask(mContext,true,true,mSelectMessageRequest).execute();
    }

    private void initView() {
        setContentView(R.layout.activity_massage_list);

        //无搜索时
        ll_select_add_no_find = findViewById(R.id.ll_select_add_no_find);
        // Stays hidden until a load finishes with no messages held.
        ll_select_add_no_find.setVisibility(View.GONE);
        iv_no_search = (ImageView) ll_select_add_no_find.findViewById(R.id.iv_no_search);
        iv_no_search.setImageResource(R.drawable.ic_no_message);
        btn_cata_search = (Button) ll_select_add_no_find.findViewById(R.id.btn_cata_search);
        btn_cata_search.setBackgroundResource(R.color.transparent);
        btn_cata_search.setTextColor(getResources().getColor(R.color.text_gray_666));
        btn_cata_search.setText("无消息记录");

        lv_message_list = (XListView) findViewById(R.id.lv_message_list);
        lv_message_list.setDividerHeight(0);
        lv_message_list.setPullLoadEnable(true);
        lv_message_list.setPullRefreshEnable(true);
        lv_message_list.setXListViewListener(mIXListViewListener);
        lv_message_list.setOnItemClickListener(mOnItemClickListener);
        lv_message_list.setAdapter(myMessageAdapter);
        findViewById(R.id.ll_app_back).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
    }

    private void initData() {
        myMessageAdapter = new MyMessageAdapter();
    }

    class MyMessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageConList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageConList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder stored in the tag. Every field is set again
            // for each row, so a recycled view never keeps another message's read style.
            MessageCon messageCon = messageConList.get(position);
            ViewHolder holder ;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_xlv_message_list, null);
                holder.tv_item_message_time = (TextView) convertView.findViewById(R.id.tv_item_message_time);
                holder.iv_item_message_isread = (ImageView) convertView.findViewById(R.id.iv_item_message_isread);
                holder.tv_item_message_content = (TextView) convertView.findViewById(R.id.tv_item_message_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_item_message_time.setText(messageCon.message_time);
            // An is_read of "1" means read: lighter text and the read icon. Any other value is
            // shown as unread, with darker text.
            if (messageCon.is_read.equals("1")) {
                holder.tv_item_message_content.setTextColor(Color.parseColor("#a4a4a4"));
                holder.iv_item_message_isread.setImageResource(R.drawable.ic_read_true);
            } else {
                holder.tv_item_message_content.setTextColor(Color.parseColor("#4a4a4a"));
                holder.iv_item_message_isread.setImageResource(R.drawable.ic_read_false);
            }
            holder.tv_item_message_content.setText(messageCon.message_content);

            return convertView;
        }

        class ViewHolder {
            TextView tv_item_message_time;
            TextView tv_item_message_content;
            ImageView iv_item_message_isread;

        }
    }

    private void onLoad() {
        lv_message_list.stopRefresh();
        lv_message_list.stopLoadMore();
        lv_message_list.setRefreshTime(true);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // List positions run one ahead of messageConList indexes, hence position - 1. A
                // position outside the data throws and shows a toast instead of opening anything.
                MessageCon mMessageCon = messageConList.get(position - 1);
                new StateMessageAsyncTask(mContext,true,true,mMessageCon).execute();
            } catch (Exception e) {
                MyUtils.showToast("消息详情跳转异常");
            }
        }
    };

    private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh restarts at page one, so the response replaces the whole list rather
            // than appending.
            mSelectMessageRequest.page_index = "1";
            new SelectMessageAsyncTask(mContext,true,false,mSelectMessageRequest).execute();
        }

        @Override
        public void onLoadMore() {
            try {
                // Advances the page before loading, e.g. "2" to "3". A non-numeric page_index is
                // left as it is, and the same page is requested again.
                mSelectMessageRequest.page_index = (Integer.parseInt(mSelectMessageRequest.page_index)+1)+"";
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            new SelectMessageAsyncTask(mContext,true,false,mSelectMessageRequest).execute();
        }
    };

    class SelectMessageAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        /**
         * Holds the activity's own request object, not a copy, so page_index read in onPostExecute
         * is whatever value it has when the response arrives.
         */
        SelectMessageRequest mSelectMessageRequest;

        public SelectMessageAsyncTask(Context context, Boolean isProgress, Boolean cancelable, SelectMessageRequest mSelectMessageRequest) {
            super(context, isProgress, cancelable);
            this.mSelectMessageRequest = mSelectMessageRequest;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            return HttpClientUtils.doPostSubmit(myApp, "select_message", mSelectMessageRequest, SelectMessageResponse.class);
        }

        @Override
        protected void onCancelled() {
            // On cancel the loading indicators stop and load-more is switched off; the placeholder
            // appears only if nothing had been loaded before.
            super.onCancelled();
            onLoad();
            lv_message_list.setPullLoadEnable(false);
            if (messageConList.isEmpty()) {
                ll_select_add_no_find.setVisibility(View.VISIBLE);
                lv_message_list.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (isSuccess &&o instanceof SelectMessageResponse){
                SelectMessageResponse mSelectMessageResponse = (SelectMessageResponse) o;
                // A null result list is treated as an empty page, so the code below can add and
                // count it.
                if (mSelectMessageResponse.result_json == null) {
                    mSelectMessageResponse.result_json = new ArrayList<>();
                }
                // Only a page-one response clears the held messages; any later page is appended to
                // them.
                if (mSelectMessageRequest.page_index.equals("1")) {
                    messageConList.clear();
                }
                messageConList.addAll(mSelectMessageResponse.result_json);
                myMessageAdapter.notifyDataSetChanged();
                int size = mSelectMessageResponse.result_json.size();
                // i1 is the expected page size, read from the request's page field. Getting fewer
                // results than that means the last page and disables load-more, e.g. 7 results
                // when page is "10". If page is not a number, i1 stays 0 and load-more stays on.
                int i1 = 0;
                try {
                    i1 = Integer.parseInt(mSelectMessageRequest.page);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (size < i1) {
                    lv_message_list.setPullLoadEnable(false);
                } else {
                    lv_message_list.setPullLoadEnable(true);
                }
                // The placeholder and the list swap visibility based on everything held, not just
                // this page.
                if (messageConList.size() > 0) {
                    ll_select_add_no_find.setVisibility(View.GONE);
                    lv_message_list.setVisibility(View.VISIBLE);
                }else{
                    ll_select_add_no_find.setVisibility(View.VISIBLE);
                    lv_message_list.setVisibility(View.GONE);
                }
            }else {
                // Rolls back the advance made by onLoadMore, e.g. a failed page "3" returns
                // page_index to "2", so the next load-more asks for page 3 again.
                if (!"1".equals(mSelectMessageRequest.page_index)) {
                    mSelectMessageRequest.page_index = (Integer.parseInt(mSelectMessageRequest.page_index) - 1) + "";
                }
                if (messageConList.isEmpty()){
                    ll_select_add_no_find.setVisibility(View.VISIBLE);
                    lv_message_list.setVisibility(View.GONE);
                }
            }
            // Called on both paths so the refresh and load-more indicators stop whether the load
            // succeeded or not.
            onLoad();
        }
    }

    class StateMessageAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        MessageCon mMessageCon;
        StateMessageRequest mStateMessageRequest = new StateMessageRequest();

        public StateMessageAsyncTask(Context context, Boolean isProgress, Boolean cancelable, MessageCon mMessageCon) {
            super(context, isProgress, cancelable,true);
            this.mMessageCon = mMessageCon;
            // The message id is copied into the request at construction, so the task reports the
            // message that was tapped.
            mStateMessageRequest.message_id = mMessageCon.message_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            return HttpClientUtils.doPostSubmit(myApp, "state_message", mStateMessageRequest, StateMessageResponse.class);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The message's web page opens only when the call succeeds and returns a
            // StateMessageResponse; otherwise the tap has no visible effect here.
            if (isSuccess &&o instanceof StateMessageResponse){
                GoToActivityUtils.gotoWeb(mContext, mMessageCon.message_url, mMessageCon.message_name);
            }
        }
    }
}
