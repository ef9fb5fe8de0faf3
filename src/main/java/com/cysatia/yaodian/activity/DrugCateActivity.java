/*
 * Shows a two-column drug category browser: the left list holds categories and the right list
 * holds the children of the selected one. Picking a right entry either opens the catalogue screen
 * or first fetches that entry's children. Every fetch runs through GoodsCategoryAsyncTask, whose
 * onPostExecute uses its own type_id and the activity's category_id to decide whether a result
 * fills the left list, fills the right list or feeds a navigation. Loading starts in onCreate as a
 * chain of three requests. Right-column results are cached per category id, so revisiting a left
 * entry sends no request.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.GoodsCategory;
import com.cysatia.yaodian.model.request.GoodsCategoryRequest;
import com.cysatia.yaodian.model.response.GoodsCategoryResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//药品分类
public class DrugCateActivity extends BaseActivity {
    private ImageView iv_back;
    private ImageView iv_search;
    private ListView lv_left;
    private ListView lv_right;
    /**
     * Selected left category. It starts from the "sort_id" extra; when that is empty, it becomes
     * the first left entry once the left list loads.
     */
    private String type_id;
    /**
     * Id of the last entry in the first response; the left list is fetched as its children.
     */
    private String category_id;
    private LeftAdapter mLeftAdapter;
    private RightAdapter mRightAdapter;
    private List<GoodsCategory> mLeftData = new ArrayList<GoodsCategory>();
    private List<GoodsCategory> mRightData = new ArrayList<GoodsCategory>();
    /**
     * Empty while the right list should be refreshed. After a right click it holds the clicked
     * parent, and the response's children are appended before navigating.
     */
    private ArrayList<GoodsCategory> tagList = new ArrayList<GoodsCategory>();
    /**缓存已经获取过的类别所有数据*/
    private Map<String, List<GoodsCategory>> cacheList = new HashMap<String, List<GoodsCategory>>();
    /**
     * Row of the last right click, read back in onPostExecute to get the parent's name.
     */
    private int rightClickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initControl();
    }

    private void initData() {
        type_id = getIntent().getStringExtra("sort_id");
        mLeftAdapter = new LeftAdapter();
        mRightAdapter = new RightAdapter();
    }

    private void initView() {
        setContentView(R.layout.activity_drug_cate);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mOnClickListener);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(mOnClickListener);

        lv_left = (ListView) findViewById(R.id.lv_left);
        lv_left.setAdapter(mLeftAdapter);
        lv_left.setOnItemClickListener(mOnLeftItemClick);

        lv_right = (ListView) findViewById(R.id.lv_right);
        lv_right.setAdapter(mRightAdapter);
        lv_right.setOnItemClickListener(mOnRightItemClick);
    }

    private void initControl() {
        // Starts the chain with an empty id and type "1"; onPostExecute issues the later steps.
        exeAsyncTask(new GoodsCategoryAsyncTask(mContext, true, true, "", "1"));
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (iv_back.getId() == view.getId()) {
                finish();
            } else if (iv_search.getId() == view.getId()) {
                // Records a "first_search" analytics event before opening the catalogue in search
                // mode with no text.
                mUmengAnalyticsManager.onEvent(mContext, "first_search");
                GoToActivityUtils.gotoCatalogue(mContext, "", "search", "");
            }
        }
    };

    private AdapterView.OnItemClickListener mOnLeftItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            GoodsCategory data = mLeftData.get(i);
            // Only a change of selection does work. tagList is cleared so the coming response
            // refreshes the right list instead of navigating, and the highlight is redrawn.
            if (type_id != data.type_id) {
                tagList.clear();
                type_id = data.type_id;
                mLeftAdapter.notifyDataSetChanged();
                //判断是否已经请求过
                if(cacheList.containsKey(type_id)){
                    // The cached entries are copied into mRightData, so clearing mRightData later
                    // leaves the cached list intact.
                    mRightData.clear();
                    mRightData.addAll(cacheList.get(type_id));

                    LogUtils.i(TAG, "==mRightData -->" + mRightData.size());
                    mRightAdapter.notifyDataSetChanged();
                }else {
                    // Not fetched yet: request the children; onPostExecute fills the right list
                    // and caches them.
                    exeAsyncTask(new GoodsCategoryAsyncTask(mContext, true, true, type_id, "0"));
                }
            }
        }
    };

    private AdapterView.OnItemClickListener mOnRightItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            rightClickPosition = i;
            GoodsCategory data = mRightData.get(i);
            // An is_child of "0" marks a leaf, which opens the catalogue directly; any other entry
            // first fetches its children.
            if("0".equals(data.is_child)) {
                GoToActivityUtils.gotoCatalogue(mContext, data.type_id, "category", data.type_name);
            }else {
                tagList.clear();
                tagList.add(data);
                exeAsyncTask(new GoodsCategoryAsyncTask(mContext, true, true, data.type_id, "0"));
            }
        }
    };

    //左边list适配器
    class LeftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mLeftData.size();
        }

        @Override
        public Object getItem(int position) {
            return mLeftData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            GoodsCategory info = mLeftData.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_drug_cate_left, null);
                holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Highlights the row whose id equals the selected type_id with a grey background and
            // red text; other rows get white and dark grey. Rows only exist after type_id has been
            // set, so the equals call has a receiver.
            if (type_id.equals(info.type_id)) {
                convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
                holder.tv_name.setTextColor(Color.parseColor("#cd3636"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.tv_name.setTextColor(Color.parseColor("#3b3b3b"));
            }

            holder.tv_name.setText(info.type_name);
            mImageLoaderUtils.displayImage(info.type_img, holder.iv_image);
            return convertView;
        }

        class ViewHolder {
            ImageView iv_image;
            TextView tv_name;
        }
    }

    //右边list适配器
    class RightAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRightData.size();
        }

        @Override
        public Object getItem(int position) {
            return mRightData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            GoodsCategory info = mRightData.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_drug_cate_right, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(info.type_name);
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
        }
    }

    class GoodsCategoryAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        /**
         * Shadows the activity's type_id, which is why the activity field is reached through
         * DrugCateActivity.this.
         */
        private String type_id = "";
        /**
         * Sent as type_type: the opening request uses "1" and every follow-up uses "0".
         */
        public String type_type = "";

        public GoodsCategoryAsyncTask(Context context, Boolean showDialog, Boolean canceledOnTouchOutside, String type_id, String type_type) {
            super(context, showDialog, canceledOnTouchOutside);
            this.type_id = type_id;
            this.type_type = type_type;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            GoodsCategoryRequest mGoodsCategoryRequest = new GoodsCategoryRequest();
            mGoodsCategoryRequest.type_id = this.type_id;
            mGoodsCategoryRequest.type_type = this.type_type;
            return HttpClientUtils.doPostSubmit(myApp, "goods_category", mGoodsCategoryRequest, GoodsCategoryResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // Acts only when the base task reports success and the response carries at least one
            // entry; otherwise nothing changes and the chain stops.
            if (isSuccess) {
                if (result instanceof GoodsCategoryResponse) {
                    GoodsCategoryResponse goodsCategoryResponse = (GoodsCategoryResponse) result;
                    if (goodsCategoryResponse != null && goodsCategoryResponse.result_json != null && goodsCategoryResponse.result_json.size() > 0) {
                        // Results for a selected or clicked category land here: type_id is
                        // non-empty and is not the same String instance as category_id.
                        if(!TextUtils.isEmpty(type_id)&&type_id != category_id) {
                            //tagList为空时刷新右边列表，否则带着子类别跳转到列表页
                            if(tagList.size() == 0) {
                                mRightData.clear();
                                mRightData.addAll(goodsCategoryResponse.result_json);
                                //缓存数据
                                cacheList.put(type_id, goodsCategoryResponse.result_json);
                                mRightAdapter.notifyDataSetChanged();
                            }else {
                                tagList.addAll(goodsCategoryResponse.result_json);
                                // tagList now holds the clicked parent followed by its children,
                                // e.g. [P, c1, c2]. The catalogue opens for P's id, named after
                                // the clicked right row.
                                GoToActivityUtils.gotoCatalogue(mContext, type_id, "category", mRightData.get(rightClickPosition).type_name,tagList);
                            }
                        }else {
                            // Reached by the first response (empty type_id) and by the response
                            // for category_id; size was checked above, so lastIndex is at least 0.
                            // Example: a first response [A, B, C] sets category_id to C's id, and
                            // the else branch below requests C's children. That response fills the
                            // left list, fixes the selection and requests its children. Their
                            // response passes the check above and fills the right list.
                            int lastIndex = goodsCategoryResponse.result_json.size()-1;
                            // Only the opening request was created with the literal "1", so only
                            // its response sets category_id.
                            if(type_type == "1"){
                                category_id = goodsCategoryResponse.result_json.get(lastIndex).type_id;
                            }
                            if(!TextUtils.isEmpty(type_id)) {
                                mLeftData.clear();
                                mLeftData.addAll(goodsCategoryResponse.result_json);
                                // Reads the activity field, not this task's. With no "sort_id"
                                // extra, the first left entry becomes the selection.
                                if(TextUtils.isEmpty(DrugCateActivity.this.type_id)){
                                    DrugCateActivity.this.type_id = mLeftData.get(0).type_id;
                                }
                                mLeftAdapter.notifyDataSetChanged();

                                // Follow-up requests pass false as showDialog.
                                exeAsyncTask(new GoodsCategoryAsyncTask(mContext, false, true, DrugCateActivity.this.type_id, "0"));
                            }else{
                                exeAsyncTask(new GoodsCategoryAsyncTask(mContext, false, true, category_id, "0"));
                            }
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

}
