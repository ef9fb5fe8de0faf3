/*
 * Shows the user's saved delivery addresses in a list and lets them delete one or make one the
 * default. Choosing a default refreshes the stored delivery address and returns to the main tab.
 * Every onResume reloads the list through SelectAddressAsyncTask, which fills addressList;
 * MyAdapter shares that list, and its notifyDataSetChanged moves the default entry to the front
 * before redrawing. Setting a default goes through updateAddress, which may first ask for
 * confirmation, then runs DefaultUpdateAddressAsyncTask and chains DefaultAddressAsyncTask.
 * Deletion goes through a confirm prompt and DeleteAddressAsyncTask, and each task switches
 * between the list and the empty-state view depending on whether addressList has entries.
 */
package com.cysatia.yaodian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.DefaultAddress;
import com.cysatia.yaodian.model.SelectAddress;
import com.cysatia.yaodian.model.request.DefaultAddressRequest;
import com.cysatia.yaodian.model.request.DefaultUpdateAddressRequest;
import com.cysatia.yaodian.model.request.DeleteAddressRequest;
import com.cysatia.yaodian.model.request.SelectAddressRequest;
import com.cysatia.yaodian.model.response.DefaultAddressResponse;
import com.cysatia.yaodian.model.response.DefaultUpdateAddressResponse;
import com.cysatia.yaodian.model.response.DeleteAddressResponse;
import com.cysatia.yaodian.model.response.SelectAddressResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity {
    private LinearLayout ll_app_back;
    private ListView lv_select_address;
    private MyAdapter myAdapter;
    /**
     * Backing data for MyAdapter. It is replaced by SelectAddressAsyncTask, shrunk by
     * DeleteAddressAsyncTask and reordered by MyAdapter.notifyDataSetChanged, all on the main
     * thread.
     */
    private List<SelectAddress> addressList = new ArrayList<>();
    private TextView tv_select_address;
    /**
     * Delete-confirmation dialog. It is kept so a second tap while it is showing opens no new one,
     * and so mPrompt1 can dismiss it.
     */
    private Dialog prompt1;
    /**
     * Pharmacy-change confirmation dialog, held so onDestroy can dismiss it if it is still open.
     */
    private Dialog changeAddDialog;

    /**
     * Empty-state container. initView swaps in an address image and a "去新建" button, and it stays
     * hidden until a load decides whether the list is empty.
     */
    private View ll_select_add_no_find;
    private ImageView iv_no_search;
    private Button btn_cata_search;
    private String add_id;
    private DefaultAddress mDefaultAddress;

    /**
     * Both the header text and the empty-state button open the address editor with no address;
     * only the header tap records a page click.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tv_select_address.getId() == v.getId()) {
                getOnResumePage().addPageKeyClick("新建地址");
                GoToActivityUtils.gotoOrderAddres(mContext);
            } else if (btn_cata_search.getId() == v.getId()) {
                GoToActivityUtils.gotoOrderAddres(mContext);
            }
        }
    };

    /**
     * Reloading on every resume makes an address added or edited in the editor appear when the
     * user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new SelectAddressAsyncTask(mContext, true, true).execute();
    }

    /**
     * initData must run first, because initView hands myAdapter to the ListView and that adapter
     * is created in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (changeAddDialog != null){
            changeAddDialog.dismiss();
        }
    }

    /**
     * If the address's pharmacy matches the pharmacy id in the shared base request, the default is
     * updated at once; otherwise the user confirms first. pharmacy_id must not be null, since
     * equals is called on it.
     */
    private void updateAddress(SelectAddress selectAddress, String pharmacy_id) {
        if (pharmacy_id.equals(myApp.getBaseModelRequest().pharmacy_id)) {//跟当前坐标点在同一家药房，直接设置坐标点
            new DefaultUpdateAddressAsyncTask(mContext, true, true, selectAddress).execute();
        } else {//不在同一家药房，先弹窗确认
            // The confirm listener starts the same update task. The dialog reference is stored so
            // onDestroy can close it.
            changeAddDialog = MyUtils.showChangeAddDialog((Activity) mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跟当前的坐标点不在同一家药房
                    new DefaultUpdateAddressAsyncTask(mContext, true, true, selectAddress).execute();
                }
            });

        }
    }

    /**
     * Posts the chosen add_id to "default_update_address". On success it saves the address's area
     * and chains DefaultAddressAsyncTask to reload the default address.
     */
    class DefaultUpdateAddressAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        public SelectAddress mSelectAddress;

        public DefaultUpdateAddressAsyncTask(Context mContext, Boolean showDialog, Boolean isShowNetError, SelectAddress selectAddress) {
            super(mContext, showDialog, isShowNetError);
            // A null address becomes an empty one, so doInBackground can read add_id without a
            // null check.
            this.mSelectAddress = selectAddress == null ? new SelectAddress() : selectAddress;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            DefaultUpdateAddressRequest mDefaultUpdateAddressRequest = new DefaultUpdateAddressRequest();

            mDefaultUpdateAddressRequest.add_id = mSelectAddress.add_id;
            return HttpClientUtils.doPostSubmit(myApp, "default_update_address",
                    mDefaultUpdateAddressRequest, DefaultUpdateAddressResponse.class);
        }

        @Override
        protected void onPostExecute(Object msg) {
            super.onPostExecute(msg);
            if (isSuccess) {
                if (msg instanceof DefaultUpdateAddressResponse) {
                    // The delivery area is saved before the chained request, so it is stored even
                    // if that request later fails.
                    myApp.getSettingManager().saveLastQu(mSelectAddress.getAreaRight());//保存配送区域
                    // Passing isHasToken true skips the override branch in the chained task, so
                    // the empty strings given here never replace server values.
                    new DefaultAddressAsyncTask(mContext, true, true, true, "", "", "").execute();
                }
            }
        }
    }

    /**
     * Fetches the account's default address from "default_address" and stores it as the delivery
     * address. It copies its pharmacy id into the shared base request used by later requests, then
     * returns to the main tab whatever the outcome.
     */
    class DefaultAddressAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        Boolean isHasToken;
        private String detail_add = "";
        private String pos_index = "";//经纬度
        public String area = "";//地址

        public DefaultAddressAsyncTask(Context context, Boolean showDialog, Boolean isShowNetError, Boolean isHasToken, String detail_add, String pos_index, String area) {
            super(context, showDialog, isShowNetError);
            this.isHasToken = isHasToken;
            this.detail_add = detail_add;
            this.pos_index = pos_index;
            this.area = area;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            DefaultAddressRequest mDefaultAddressRequest = new DefaultAddressRequest();
            // The token flag and pos_index are forwarded to the HTTP helper along with the
            // request.
            return HttpClientUtils.doPostSubmit(myApp, "default_address",
                    mDefaultAddressRequest, DefaultAddressResponse.class, isHasToken, pos_index);
        }

        @Override
        protected void onPostExecute(Object msg) {
            super.onPostExecute(msg);
            if (isSuccess && msg instanceof DefaultAddressResponse) {
                DefaultAddressResponse mDefaultAddressResponse = (DefaultAddressResponse) msg;
                // Without a token, the response is completed with the caller's location and detail
                // text. The caller's area is used only when no pharmacy id came back. Here the
                // task is always built with true, so this branch does not run.
                if (!this.isHasToken) {
                    mDefaultAddressResponse.result_json.pos_index = this.pos_index;
                    mDefaultAddressResponse.result_json.detail_add = this.detail_add;
                    if (TextUtils.isEmpty(mDefaultAddressResponse.result_json.pharmacy_id)) {
                        mDefaultAddressResponse.result_json.area = this.area;
                    }
                }
                myApp.getSettingManager().saveDeliveryAddress(mDefaultAddressResponse.result_json);
                LogUtils.i(TAG, "==mDefaultAddressResponse.result_json-->" + mDefaultAddressResponse.result_json.area);
                mDefaultAddress = myApp.getSettingManager().getDeliveryAddress();//取到默认地址
                LogUtils.i(TAG, "==mDefaultAddress222-->" + mDefaultAddress);
                // The pharmacy id is copied even when it is empty, so later requests carry
                // whatever the server returned.
                myApp.getBaseModelRequest().pharmacy_id = mDefaultAddressResponse.result_json.pharmacy_id;//把药房Id赋给基类公共参数对象属性
                // With no pharmacy id, onCancelled finishes the activity, and execution still
                // falls through to the navigation below.
                if (TextUtils.isEmpty(mDefaultAddressResponse.result_json.pharmacy_id)) {
                    onCancelled();
                }
            } else {
                onCancelled();
            }
            //返回到主页面
            GoToActivityUtils.gotoMainTab(mContext);
            finish();
        }

        /**
         * Finishes the activity whenever it runs, including when onPostExecute calls it directly.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            finish();


        }
    }

    /**
     * Posts one add_id to "delete_address". On success it updates addressList locally instead of
     * reloading it from the server.
     */
    class DeleteAddressAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        public String add_id = "";

        public DeleteAddressAsyncTask(Context mContext, Boolean showDialog, Boolean isShowNetError, String id) {
            super(mContext, showDialog, isShowNetError);
            this.add_id = id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            DeleteAddressRequest mDeleteAddressRequest = new DeleteAddressRequest();
            mDeleteAddressRequest.add_id = add_id;
            return HttpClientUtils.doPostSubmit(myApp, "delete_address", mDeleteAddressRequest, DeleteAddressResponse.class);
        }

        @Override
        protected void onPostExecute(Object msg) {
            super.onPostExecute(msg);
            if (isSuccess && msg instanceof DeleteAddressResponse) {
                DeleteAddressResponse mDeleteAddressResponse = (DeleteAddressResponse) msg;

                // The toast depends on result_json, but the local removal below goes ahead either
                // way.
                if (mDeleteAddressResponse.result_json != null) {
                    MyUtils.showToast(mContext, "删除成功");
                }
                for (int i = 0; i < addressList.size(); i++) {
                    if (addressList.get(i).add_id == add_id) {
                        addressList.remove(i);
                        break;
                    }
                }
                // Goes through MyAdapter's override, so the default entry is moved to the front
                // again before redraw.
                myAdapter.notifyDataSetChanged();
                // Shows the empty-state view once the last address is gone, and the list
                // otherwise.
                if (addressList.size() > 0) {
                    ll_select_add_no_find.setVisibility(View.GONE);
                    lv_select_address.setVisibility(View.VISIBLE);
                } else {
                    ll_select_add_no_find.setVisibility(View.VISIBLE);
                    lv_select_address.setVisibility(View.GONE);
                }
            } else {
                // On failure the list is unchanged, so visibility just follows its current size.
                ll_select_add_no_find.setVisibility(addressList.size() > 0 ? View.GONE : View.VISIBLE);
                lv_select_address.setVisibility(addressList.size() > 0 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancellation uses the same size-based visibility as a failed response.
            ll_select_add_no_find.setVisibility(addressList.size() > 0 ? View.GONE : View.VISIBLE);
            lv_select_address.setVisibility(addressList.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads all saved addresses from "select_address" and decides whether the list or the empty
     * state is shown.
     */
    class SelectAddressAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        public SelectAddressAsyncTask(Context mContext, Boolean showDialog, Boolean isShowNetError) {
            super(mContext, showDialog, isShowNetError, true);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            SelectAddressRequest mSelectAddressRequest = new SelectAddressRequest();
            return HttpClientUtils.doPostSubmit(myApp, "select_address", mSelectAddressRequest, SelectAddressResponse.class);
        }

        @Override
        protected void onPostExecute(Object msg) {
            super.onPostExecute(msg);
            if (isSuccess && msg instanceof SelectAddressResponse) {
                SelectAddressResponse mSelectAddressResponse = (SelectAddressResponse) msg;
                // A null result_json keeps the previous entries, and the visibility check below
                // then uses them.
                if (mSelectAddressResponse.result_json != null) {
                    addressList.clear();
                    addressList.addAll(mSelectAddressResponse.result_json);
                    myAdapter.notifyDataSetChanged();
                }

                if (addressList.size() > 0) {

                    ll_select_add_no_find.setVisibility(View.GONE);
                    lv_select_address.setVisibility(View.VISIBLE);
                } else {
                    ll_select_add_no_find.setVisibility(View.VISIBLE);
                    lv_select_address.setVisibility(View.GONE);
                }
            } else {
                // Any failed or unexpected response shows the empty state even if older entries
                // remain in addressList.
                ll_select_add_no_find.setVisibility(View.VISIBLE);
                lv_select_address.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancelling the load also shows the empty state and hides the list.
            ll_select_add_no_find.setVisibility(View.VISIBLE);
            lv_select_address.setVisibility(View.GONE);
        }
    }

    private void initData() {
        Intent data = getIntent();
        add_id = data.getStringExtra("add_id");
        // A missing "add_id" extra is stored as an empty string rather than null.
        add_id = add_id == null ? "" : add_id;
        myAdapter = new MyAdapter();
        // Cached delivery address from settings. DefaultAddressAsyncTask reassigns it after saving
        // a new one.
        mDefaultAddress = myApp.getSettingManager().getDeliveryAddress();
    }

    private void initView() {
        setContentView(R.layout.activity_select_address);

        ll_select_add_no_find = findViewById(R.id.ll_select_add_no_find);
        ll_select_add_no_find.setVisibility(View.GONE);
        iv_no_search = (ImageView) ll_select_add_no_find.findViewById(R.id.iv_no_search);
        iv_no_search.setImageResource(R.drawable.ic_no_address);
        btn_cata_search = (Button) ll_select_add_no_find.findViewById(R.id.btn_cata_search);
        btn_cata_search.setText("去新建");
        btn_cata_search.setOnClickListener(mOnClickListener);

        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        // The screen closes on the first touch event of any kind, usually the press itself.
        // Returning false leaves the event unconsumed.
        ll_app_back.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
        tv_select_address = (TextView) findViewById(R.id.tv_select_address);
        tv_select_address.setOnClickListener(mOnClickListener);
        lv_select_address = (ListView) findViewById(R.id.lv_select_address);
        lv_select_address.setAdapter(myAdapter);
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_item_address_name;
        TextView tv_item_address_phone;
        TextView tv_item_address_detail;
        LinearLayout ll_address_bianji;
        LinearLayout ll_address_delete;
        ImageView iv_smlv_selected_activity;
        LinearLayout ll_lv_address_bg;
        LinearLayout ll_address_shezhimoren;
    }

    /**
     * Reads addressList directly, so every change to that list must be followed by
     * notifyDataSetChanged. Item ids are just positions.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return addressList.size();
        }

        @Override
        public Object getItem(int position) {
            return addressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            final SelectAddress mSelectAddress = addressList.get(position);
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                // Listeners are attached only when a row is inflated. They find their item through
                // the position tags set on every bind below.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_address, null);

                mViewHolder.tv_item_address_name = (TextView) convertView.findViewById(R.id.tv_item_address_name);
                mViewHolder.tv_item_address_phone = (TextView) convertView.findViewById(R.id.tv_item_address_phone);
                mViewHolder.tv_item_address_detail = (TextView) convertView.findViewById(R.id.tv_item_address_detail);
                mViewHolder.ll_address_bianji = (LinearLayout) convertView.findViewById(R.id.ll_address_bianji);
                mViewHolder.ll_address_bianji.setOnClickListener(mItemBianjiOnClick);
                mViewHolder.ll_address_delete = (LinearLayout) convertView.findViewById(R.id.ll_address_delete);
                mViewHolder.ll_address_delete.setOnClickListener(mItemDeleteClick);
                mViewHolder.iv_smlv_selected_activity = (ImageView) convertView.findViewById(R.id.iv_smlv_selected_activity);
                mViewHolder.ll_lv_address_bg = (LinearLayout) convertView.findViewById(R.id.ll_lv_address_bg);
                mViewHolder.ll_address_shezhimoren = (LinearLayout) convertView.findViewById(R.id.ll_address_shezhimoren);
                mViewHolder.ll_address_shezhimoren.setOnClickListener(setDefaultLayoutClick);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Tags are reset on every bind because a recycled row still carries the position of
            // the item it last showed.
            mViewHolder.ll_address_shezhimoren.setTag(position);
            // Background reset to white on every bind, so a recycled row never keeps another
            // colour.
            mViewHolder.ll_lv_address_bg.setBackgroundColor(Color.parseColor("#ffffff"));
            mViewHolder.ll_address_bianji.setTag(position);
            mViewHolder.ll_address_delete.setTag(position);
            mViewHolder.tv_item_address_name.setText(mSelectAddress.user_name);
            mViewHolder.tv_item_address_phone.setText(mSelectAddress.user_phone);
            mViewHolder.tv_item_address_detail.setText(mSelectAddress.getArea() + mSelectAddress.detail_add + mSelectAddress.house_number);
            // An is_default of "1" gets the checked icon and every other value the unchecked one.
            // is_default must not be null.
            if (mSelectAddress.is_default.equals("1")) {
                mViewHolder.iv_smlv_selected_activity.setImageResource(R.drawable.ic_check_gw_red_true);
            } else {
                mViewHolder.iv_smlv_selected_activity.setImageResource(R.drawable.ic_check_gw_white);
            }
            return convertView;
        }

        /**
         * Moves the first entry with is_default "1" to index 0 and keeps the others in order. For
         * example, [A, B(default), C] becomes [B, A, C]. Positions stored in row tags refer to
         * this reordered list.
         */
        @Override
        public void notifyDataSetChanged() {
            // 默认地址移到列表首位
            for (int i = 0; i < addressList.size(); i++) {
                if (addressList.get(i).is_default.equals("1")) {
                    addressList.add(0, addressList.remove(i));
                    break;
                }
            }
            super.notifyDataSetChanged();
        }

        /**
         * Reads the row position from the tag and passes that address and its pharmacy id to
         * updateAddress.
         */
        private View.OnClickListener setDefaultLayoutClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                final SelectAddress mSelectAddress = addressList.get(position);
                if (mSelectAddress.is_default.equals("1")) {
                    updateAddress(mSelectAddress, mSelectAddress.pharmacy_id);
                } else {
                    updateAddress(mSelectAddress, mSelectAddress.pharmacy_id);
                }
            }
        };


        /**
         * Logs the click with the address id and opens the editor with this address. Any
         * exception, such as a bad tag cast or index, shows "编辑失败" instead.
         */
        private View.OnClickListener mItemBianjiOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position = (int) v.getTag();
                    getOnResumePage().addPageKeyClick("编辑地址", addressList.get(position).add_id, "9");
                    GoToActivityUtils.gotoOrderAddres(mContext, addressList.get(position), null);
                } catch (Exception e) {
                    MyUtils.showToast(mContext, "编辑失败");
                }
            }
        };

        /**
         * Opens the confirmation prompt only when none is already showing, passing the row
         * position and mPrompt1 as its confirm listener.
         */
        private View.OnClickListener mItemDeleteClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (prompt1 == null || !prompt1.isShowing()) {
                        int position = (int) v.getTag();
                        prompt1 = MyUtils.prompt1(SelectAddressActivity.this, mPrompt1, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
        /**
         * Confirm handler: it dismisses the prompt first, then reads the position from the tag of
         * the view it was attached to.
         */
        private View.OnClickListener mPrompt1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prompt1 != null) {
                    prompt1.dismiss();
                }
                try {
                    int position = (int) v.getTag();
                    // The default address is refused with a toast and only a bare click is logged.
                    // Any other address is logged with its id and deleted on the server.
                    if (addressList.get(position).is_default.equals("1")) {
                        MyUtils.showToast(mContext, "不能删除当前选择的地址！");
                        getOnResumePage().addPageKeyClick("删除地址");
                    } else {
                        getOnResumePage().addPageKeyClick("删除地址", addressList.get(position).add_id, "9");
                        new DeleteAddressAsyncTask(mContext, true, true, addressList.get(position).add_id).execute();
                    }
                } catch (Exception e) {
                    // Any exception, such as a stale position after the list changed, ends in a
                    // "删除失败" toast.
                    MyUtils.showToast(mContext, "删除失败");
                }
            }
        };
    }
}
