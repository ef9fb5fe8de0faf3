/*
 * Lets the user choose a delivery address, or switch to pick-up, and saves the choice as the app's
 * default address. Logged-in users see their saved addresses. Everyone sees nearby points from the
 * last known location, frequently used and recent addresses for the chosen district, and place
 * suggestions that update as they type. Most selections end in DefaultAddressAsyncTask: it posts
 * the chosen text and coordinates to "default_address", stores the returned DefaultAddress in the
 * setting manager, and finishes the page. A type "1" result from a GPS fix instead opens a
 * LocationFragment overlay. mNewAreaListItem holds the current province, city, district and area
 * id that scope every search. addressList is filled in two network stages: a place search first,
 * then a detail lookup by uid.
 */
package com.cysatia.yaodian.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.fragment.LocationFragment;
import com.cysatia.yaodian.manager.third.BaiduBaseManager;
import com.cysatia.yaodian.manager.third.BaiduBaseManager.MySuggestionInfo;
import com.cysatia.yaodian.manager.third.SunflowerManager;
import com.cysatia.yaodian.model.AddressSearchHistory;
import com.cysatia.yaodian.model.AreaItem;
import com.cysatia.yaodian.model.BaiduLocation;
import com.cysatia.yaodian.model.BaiduPlaceSearchInfo;
import com.cysatia.yaodian.model.BaiduPoiInfo;
import com.cysatia.yaodian.model.BaiduPoiResponse;
import com.cysatia.yaodian.model.DefaultAddress;
import com.cysatia.yaodian.model.LoginModel;
import com.cysatia.yaodian.model.NewAreaListItem;
import com.cysatia.yaodian.model.OftenAddressItem;
import com.cysatia.yaodian.model.PoiDataItem;
import com.cysatia.yaodian.model.SelectAddress;
import com.cysatia.yaodian.model.request.BaiduPlaceSearchRequest;
import com.cysatia.yaodian.model.request.DefaultAddressRequest;
import com.cysatia.yaodian.model.request.DefaultUpdateAddressRequest;
import com.cysatia.yaodian.model.request.OftenAddressListRequest;
import com.cysatia.yaodian.model.request.SelectAddressRequest;
import com.cysatia.yaodian.model.response.BaiduPlaceSearchResponse;
import com.cysatia.yaodian.model.response.DefaultAddressResponse;
import com.cysatia.yaodian.model.response.DefaultUpdateAddressResponse;
import com.cysatia.yaodian.model.response.OftenAddressListResponse;
import com.cysatia.yaodian.model.response.SelectAddressResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.ListViewForScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 点击后的第一个地址页面
 *
 */
public class AddressActivity extends BaseActivity {

    private View rootView;
    /**
     * Location client taken from the application. Before each startLocation its locationHandler is
     * replaced with a new MyHandler, so the fix is delivered to locationHandle on this page.
     */
    public BaiduBaseManager.BaiDuLocationManager baiduLocClient;

    /**
     * Persisted list of recently picked addresses. The click handlers that add to
     * mOftenAddressItemList keep it newest-first and at most five long, and save it back through
     * the setting manager after every change.
     */
    private AddressSearchHistory mAddressSearchHistory;
    private LinearLayout ll_order_area;
    private ImageView iv_first_address_delete;
    private TextView tv_first_address_title;

    private TextView tv_first_address_hint;
    private LinearLayout ll_first_address_title;
    private EditText et_first_add_input;
    private LinearLayout ll_first_search_btn;
    private LinearLayout ll_app_back;
    private LinearLayout ll_first_yuyin;
    private FrameLayout fl_address_zheng;

    private ListView lv_pop_address_list;
    private LinearLayout ll_first_add_search;
    private RelativeLayout rl_first_add_title;
    private LinearLayout ll_first_address_father;
    private TextView tv_first_address_cancel;
    private ListViewForScrollView lv_first_address;
    private LinearLayout ll_address_create;
    private View ll_select_add_no_find;
    private ListView lv_first_address_dynamic;
    private ListView lv_first_address_dynamic_history;
    private TextView tv_address_info;
    private TextView tv_address_info_history;

    private Button btn_cata_search;


    private TextView tv_my_address;

    /**
     * Area table loaded from settings. Its currentProvince, currentCity, currentQuyu and
     * currentAreaId fields are set in initControl and onNewIntent, and every suggestion search and
     * often-address request reads them.
     */
    public NewAreaListItem mNewAreaListItem;
    private LoginModel mLoginModel;

    /**
     * Suggestion rows for the search box. PlaceBaiduUrlAsyncTask replaces this list with a new
     * one, and PlaceDetailBaiduUrlAsyncTask fills in each row's address. sugAdapter keeps its own
     * reference, so after any reassignment setData must be called before notifyDataSetChanged.
     */
    public List<BaiduBaseManager.MySuggestionInfo> addressList = new ArrayList<>();
    /**
     * Frequently used addresses for the current area id. They back mAddressAdapter and are cleared
     * and refilled by OftenAddressListAsyncTask.
     */
    private List<OftenAddressItem> often_address_arr = new ArrayList<>();
    /**
     * The user's saved addresses, backing MyAdapter. Each refresh of MyAdapter moves the address
     * flagged as default to index 0.
     */
    private List<SelectAddress> addressSelectList = new ArrayList<>();

    /**
     * Area id from the launching intent, or "" when the extra is absent. It is passed to
     * getShowAreaData in initControl.
     */
    public String area_id = "";
    public String city = "";
    public String district = "";
    /**
     * Main-thread handler that delays suggestion searches so that fast typing triggers only one
     * request.
     */
    private Handler mHandler = new Handler();

    private AdressAdapter sugAdapter = null;
    private HistoryAddressAdapter mHistoryAddressAdapter = null;
    private MyAdapter myAdapter;
    private DefaultAddress mDefaultAddress;

    /**
     * Pick-up or delivery mode requested by the caller, or "" when absent. In showTopTitle a
     * non-empty value overrides the stored mode: "1" selects the first tab and any other value
     * selects the second.
     */
    private String current_obtain_type = "";

    /**
     * Voice-input helper. The microphone touch handler sets its parameters and then writes the
     * dictated text into the search box.
     */
    private SunflowerManager mSunflowerManager;
    /**
     * Private preferences. Their "iat_show" flag, which defaults to true, decides whether voice
     * input shows a dialog.
     */
    private SharedPreferences mSharedPreferences;

    private RelativeLayout rl_address_top_collect;
    private RelativeLayout rl_address_collect_1_all;
    private TextView tv_address_top_collect_1;
    private TextView tv_address_top_collect_2;
    private RelativeLayout rl_address_collect_click;
    private TextView tv_address_top_delivery;
    private ScrollView sv_address_collect_2_all;
    private TextView tv_collect_pharmacy_name;
    private TextView tv_collect_pharmacy_time;
    private TextView tv_collect_pharmacy_address;
    private View view_address_top_collect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run first because initView reads mDefaultAddress and mLoginModel, and
        // initControl needs both the views and mNewAreaListItem.
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initControl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GPS prompt is created only when none is already showing, so repeated resumes with
        // GPS off do not stack dialogs.
        if (!MyUtils.isOPenGps(mContext)) {
            if (mGPSDialog == null || !mGPSDialog.isShowing()) {
                mGPSDialog = MyUtils.showGPSDialog((Activity) mContext, mOnOpenGPSClickListener);
            }
        }

        // Re-run on every resume so the delivery and pick-up tabs follow the stored obtain type.
        showTopTitle();

        // The saved-address section is loaded only when the request carries a user token. Without
        // a token the whole section stays hidden.
        if (!TextUtils.isEmpty(myApp.getBaseModelRequest().user_token)) {
            ll_first_address_father.setVisibility(View.VISIBLE);
            exeAsyncTask(new SelectAddressAsyncTask(mContext, true, false), ll_first_address_father);
        } else {
            ll_first_address_father.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        // Closes the change-address and clear dialogs before the activity stops.
        closeDialogAll();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG, "==onActivityResult走了");
        // Handles only request code 0 with result code 0. The returned POI's city and district are
        // mapped to area names with getMySuggestionInfo(..., "1"). The POI is then posted as the
        // default address with area "city-district" and type "", so the page finishes once the
        // address is saved.
        if (requestCode == 0 && resultCode == 0) {
            if (data != null) {
                BaiduPoiInfo mBaiduPoiInfo = (BaiduPoiInfo) data.getSerializableExtra("mBaiduPoiInfo");
                LogUtils.i(TAG, "==mDefaultAdd" + mBaiduPoiInfo);
                MySuggestionInfo mySuggestionInfo = mNewAreaListItem.getMySuggestionInfo(mBaiduPoiInfo.addressComponent.city, mBaiduPoiInfo.addressComponent.district, "1");
                new DefaultAddressAsyncTask(mContext, true, true, false, mBaiduPoiInfo.address, mBaiduPoiInfo.mLonLat, mySuggestionInfo.city + "-" + mySuggestionInfo.district, "").execute();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i(TAG, "==onNewIntent走了");
        // Receives the area chosen on the area-selection screen. A missing extra becomes an empty
        // AreaItem, so the fields below read its default values.
        AreaItem mAreaItem = (AreaItem) intent.getSerializableExtra("mAreaItem");

        if (mAreaItem == null) {
            mAreaItem = new AreaItem();
        }

        // Moves the search scope to the new district, so later suggestion searches and the
        // often-address request use it.
        if (mNewAreaListItem != null) {
            mNewAreaListItem.currentProvince = mAreaItem.province_show;
            mNewAreaListItem.currentCity = mAreaItem.city_show;
            mNewAreaListItem.currentQuyu = mAreaItem.district_show;
            mNewAreaListItem.currentAreaId = mAreaItem.area_id;
            tv_first_address_title.setText(mNewAreaListItem.currentQuyu);
            tv_first_address_hint.setText("写字楼、小区、学校");

            // The nearby row appears only when the chosen area is the one PoiSearchAsyncTask
            // resolved from the current location. mLocationAreaId stays "" until that task
            // succeeds.
            if (mAreaItem.area_id.equals(mLocationAreaId)) {
                tv_add_nearby.setVisibility(View.VISIBLE);
                ll_add_nearby.setVisibility(View.VISIBLE);
            } else {
                tv_add_nearby.setVisibility(View.GONE);
                ll_add_nearby.setVisibility(View.GONE);
            }
        }


        // Reopens search mode, which also reloads the often-address list for the new area id.
        showAddressSearch();
    }


    @Override
    protected void onDestroy() {
        // Drops the reference to the GPS prompt before the activity is destroyed.
        if (mGPSDialog != null) {
            mGPSDialog = null;
        }


        super.onDestroy();
    }

    private void closeDialogAll() {
        // changeAddDialog is dismissed whenever it exists. clearDialog is dismissed only while it
        // is showing.
        if (changeAddDialog != null) {
            changeAddDialog.dismiss();
        }
        if (clearDialog != null && clearDialog.isShowing()) {
            clearDialog.dismiss();
        }
    }

    /**
     * Switches the header from title mode to search mode, focuses the input and opens the
     * keyboard. It then loads often-used addresses for the current area id. It returns early when
     * the area table is missing or empty, and it only logs when no area id is set.
     */
    private void showAddressSearch() {
        ll_first_add_search.setVisibility(View.VISIBLE);
        rl_first_add_title.setVisibility(View.GONE);
        ll_first_search_btn.setVisibility(View.GONE);
        et_first_add_input.requestFocus();

        MyUtils.showSoftKeyBroad(mContext, et_first_add_input);

        if (mNewAreaListItem == null || mNewAreaListItem.letter_area_arr.size() == 0) {
            return;
        }
        String a_id = mNewAreaListItem.currentAreaId;

        if (!TextUtils.isEmpty(a_id)) {
            exeAsyncTask(new OftenAddressListAsyncTask(mContext, true, false, a_id));
        } else {
            LogUtils.i(TAG, "==a id is null");
        }
    }

    private void initControl() {
        // Chooses which district the page starts on. Without a saved delivery user_name, it uses
        // the last district from settings if that district exists in the area table. Otherwise it
        // uses the district part of the saved default address, but only when that address has a
        // pharmacy id and its district is known. An unusable value leaves lastQu as "".
        String lastQu = "";
        LogUtils.i(TAG, "==lastQu -->mDefaultAddress.user_name" + mDefaultAddress.user_name + "mDefaultAddress.pharmacy_id-->" + mDefaultAddress.pharmacy_id);
        if (TextUtils.isEmpty(mDefaultAddress.user_name)) {
            lastQu = myApp.getSettingManager().getLastQu();
            LogUtils.i(TAG, "==mDefaultAddress，onPostExecute.进入页面，lastQu == " + lastQu);
            LogUtils.i(TAG, "==mDefaultAddress，onPostExecute.进入页面，mNewAreaListItem.isContainQuyu(lastQu) == " + mNewAreaListItem.isContainQuyu(lastQu));
            if (mNewAreaListItem != null && mNewAreaListItem.isContainQuyu(lastQu)) {
                LogUtils.i(TAG, "==lastQu -->" + lastQu);
                tv_first_address_title.setText(lastQu);
                tv_first_address_hint.setText("写字楼、小区、学校");
            } else {
                lastQu = "";
            }
        } else {
            String lastQuquyuLinshi = "";
            if (!TextUtils.isEmpty(mDefaultAddress.getAreaRight()) && !TextUtils.isEmpty(mDefaultAddress.pharmacy_id) && mNewAreaListItem != null && mNewAreaListItem.isContainQuyu(mDefaultAddress.getAreaRight())) {
                lastQuquyuLinshi = mDefaultAddress.getAreaRight();
                LogUtils.i(TAG, "==lastQuquyuLinshi -->" + lastQuquyuLinshi);
                tv_first_address_title.setText(lastQuquyuLinshi);
                tv_first_address_hint.setText("写字楼、小区、学校");
                lastQu = lastQuquyuLinshi;
            }
        }

        // Indexes 0 to 3 of the returned array are province, city, district and area id, as the
        // assignments below show.
        String[] mNewArea = mNewAreaListItem.getShowAreaData(area_id, lastQu);
        mNewAreaListItem.currentProvince = mNewArea[0];
        mNewAreaListItem.currentCity = mNewArea[1];
        mNewAreaListItem.currentQuyu = mNewArea[2];
        mNewAreaListItem.currentAreaId = mNewArea[3];
        LogUtils.i(TAG, "==mNewAreaListItem.currentQuyu -->" + mNewAreaListItem.currentQuyu);
        // If any of the four parts is empty, the title falls back to "请选择" with a prompt hint. The
        // search button and LocationFragment's search callback compare the title with this exact
        // text to open the area picker instead of search mode.
        boolean isShowTitle = true;
        for (int i = 0; i < mNewArea.length; i++) {
            if (TextUtils.isEmpty(mNewArea[i])) {
                isShowTitle = false;
                break;
            }
        }
        LogUtils.i(TAG, "==lastQuquisShowTitle -->" + isShowTitle);
        if (!isShowTitle) {
            tv_first_address_title.setText("请选择");
            tv_first_address_hint.setText("请先选择地址区域");
        }

        //每进入页面获取附近的区域信息
        PoiSearchAsyncTask mAsyncTask = new PoiSearchAsyncTask(mContext, false, false);
        mAsyncTask.execute();
    }

    /**
     * Opens the new-address form and records the click for analytics.
     */
    private OnClickListener gotoAddressActivityClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            mUmengAnalyticsManager.onEvent(mContext, "address_create_btn");
            getOnResumePage().addPageKeyClick("新建地址");
            GoToActivityUtils.gotoOrderAddres(mContext);
        }
    };

    private OnClickListener mOnOpenGPSClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the system location settings, then closes the prompt.
            GoToActivityUtils.gotoOpenGPS(mContext);
            mGPSDialog.dismiss();
        }
    };

    /**
     * Takes the address at position - 1 in addressSelectList. updateAddress sets it as default
     * directly when its pharmacy matches the current one, and otherwise asks for confirmation
     * first.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mUmengAnalyticsManager.onEvent(mContext, "address_ture_selected");
            SelectAddress mSelectAddress = addressSelectList.get(position - 1);
            if (mSelectAddress.is_default.equals("1")) {
                updateAddress(mSelectAddress, mSelectAddress.pharmacy_id);
            } else {
                updateAddress(mSelectAddress, mSelectAddress.pharmacy_id);
            }
        }

    };

    private void initData() {
        // Reads the collaborators and intent extras. A missing string extra becomes "" so later
        // code can call equals and isEmpty on it.
        baiduLocClient = myApp.getBaiDuLocationManager();
        mNewAreaListItem = myApp.getSettingManager().getNewAreaList();
        area_id = getIntent().getStringExtra("area_id") == null ? "" : getIntent().getStringExtra("area_id");

        current_obtain_type = getIntent().getStringExtra("current_obtain_type") == null ? "" : getIntent().getStringExtra("current_obtain_type");

        // sugAdapter starts with its own empty list rather than addressList. The two are linked
        // only when setData is called.
        sugAdapter = new AdressAdapter(new ArrayList<MySuggestionInfo>());
        mHistoryAddressAdapter = new HistoryAddressAdapter();
        myAdapter = new MyAdapter();
        mLoginModel = myApp.getSettingManager().getLoginModel();
        mAddressSearchHistory = myApp.getSettingManager().getHistorySearchAddress();
        mDefaultAddress = myApp.getSettingManager().getDeliveryAddress();
        mSunflowerManager = new SunflowerManager(this);
        mSharedPreferences = getSharedPreferences(
                "com.iflytek.setting", Activity.MODE_PRIVATE);
    }

    private LinearLayout ll_add_nearby;
    private TextView tv_add_nearby;

    private void initView() {
        // Inflates the layout and binds the views. The collect panels, nearby row, no-result view
        // and "my address" header start hidden, and later code shows them from the data it loads.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_first_address, null);
        setContentView(rootView);
        tv_address_top_delivery = (TextView) findViewById(R.id.tv_address_top_delivery);
        tv_address_top_delivery.setVisibility(View.GONE);
        rl_address_top_collect = (RelativeLayout) findViewById(R.id.rl_address_top_collect);
        rl_address_top_collect.setVisibility(View.GONE);
        tv_address_top_collect_1 = (TextView) findViewById(R.id.tv_address_top_collect_1);
        tv_address_top_collect_1.setOnClickListener(mOnClickListener);
        tv_address_top_collect_2 = (TextView) findViewById(R.id.tv_address_top_collect_2);
        tv_address_top_collect_2.setOnClickListener(mOnClickListener);

        view_address_top_collect = (View) findViewById(R.id.view_address_top_collect);

        rl_address_collect_1_all = (RelativeLayout) findViewById(R.id.rl_address_collect_1_all);
        rl_address_collect_1_all.setVisibility(View.GONE);
        rl_address_collect_click = (RelativeLayout) findViewById(R.id.rl_address_collect_click);
        rl_address_collect_click.setOnClickListener(mOnClickListener);
        tv_collect_pharmacy_name = (TextView) findViewById(R.id.tv_collect_pharmacy_name);
        // The pick-up panel shows the pharmacy name, hours and address from the stored default
        // address read in initData.
        tv_collect_pharmacy_name.setText(mDefaultAddress.pharmacy_name);
        tv_collect_pharmacy_time = (TextView) findViewById(R.id.tv_collect_pharmacy_time);
        tv_collect_pharmacy_time.setText(mDefaultAddress.pharmacy_time);
        tv_collect_pharmacy_address = (TextView) findViewById(R.id.tv_collect_pharmacy_address);
        tv_collect_pharmacy_address.setText(mDefaultAddress.pharmacy_add);

        sv_address_collect_2_all = (ScrollView) findViewById(R.id.sv_address_collect_2_all);
        sv_address_collect_2_all.setVisibility(View.GONE);

        tv_first_address_hint = (TextView) findViewById(R.id.tv_first_address_hint);
        ll_first_address_father = (LinearLayout) findViewById(R.id.ll_first_address_father);

        lv_first_address_dynamic = (ListView) findViewById(R.id.lv_first_address_dynamic);
        // The often-address list uses the anonymous mAddressAdapter, and the recent-history list
        // uses HistoryAddressAdapter. Both inflate the same row layout.
        lv_first_address_dynamic.setAdapter(mAddressAdapter);

        lv_first_address_dynamic_history = (ListView) findViewById(R.id.lv_first_address_dynamic_history);
        lv_first_address_dynamic_history.setAdapter(mHistoryAddressAdapter);

        tv_address_info = (TextView) findViewById(R.id.tv_address_info);
        tv_address_info_history = (TextView) findViewById(R.id.tv_address_info_history);
        et_first_add_input = (EditText) findViewById(R.id.et_first_add_input);
        // Two watchers run on every edit: the first swaps the delete and voice icons, and the
        // second schedules the suggestion search.
        et_first_add_input.addTextChangedListener(mTextWatcher);
        et_first_add_input.addTextChangedListener(mTextWatcherAddressList);

        //百度地址提示
        //实时搜索
        lv_pop_address_list = (ListView) findViewById(R.id.lv_pop_address_list);
        // The empty view appears while sugAdapter has no rows.
        lv_pop_address_list.setEmptyView(findViewById(R.id.inc_address_empty));
        lv_pop_address_list.setAdapter(sugAdapter);

        iv_first_address_delete = (ImageView) findViewById(R.id.iv_first_address_delete);
        iv_first_address_delete.setOnClickListener(mOnClickListener);
        rl_first_add_title = (RelativeLayout) findViewById(R.id.rl_first_add_title);

        ll_first_search_btn = (LinearLayout) findViewById(R.id.ll_first_search_btn);
        ll_first_search_btn.setOnClickListener(mOnClickListener);


        ll_first_add_search = (LinearLayout) findViewById(R.id.ll_first_add_search);
        ll_first_add_search.setVisibility(View.GONE);
        tv_first_address_cancel = (TextView) findViewById(R.id.tv_first_address_cancel);
        tv_first_address_cancel.setOnClickListener(mOnClickListener);

        ll_first_address_title = (LinearLayout) findViewById(R.id.ll_first_address_title);
        ll_first_address_title.setOnClickListener(mOnClickListener);
        tv_first_address_title = (TextView) findViewById(R.id.tv_first_address_title);

        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        // Back and voice input react in a touch listener rather than a click listener. The handler
        // does not check the event action, so it runs for each touch event it receives.
        ll_app_back.setOnTouchListener(mOnTouchListener);

        ll_select_add_no_find = (View) findViewById(R.id.ll_select_add_no_find);
        ll_select_add_no_find.setVisibility(View.GONE);
        // The no-result layout is reused here. Its image is hidden and its button is relabelled to
        // retry loading the saved addresses.
        btn_cata_search = (Button) ll_select_add_no_find.findViewById(R.id.btn_cata_search);
        ImageView iv_no_search = (ImageView) ll_select_add_no_find.findViewById(R.id.iv_no_search);

        iv_no_search.setVisibility(View.GONE);

        btn_cata_search.setText("点击刷新");
        btn_cata_search.setOnClickListener(mOnClickListener);


        ll_order_area = (LinearLayout) findViewById(R.id.ll_order_area);
        ll_order_area.setOnClickListener(mOnClickListener);

        tv_add_nearby = (TextView) findViewById(R.id.tv_add_nearby);
        tv_add_nearby.setVisibility(View.GONE);
        ll_add_nearby = (LinearLayout) findViewById(R.id.ll_add_nearby);
        ll_add_nearby.setVisibility(View.GONE);


        ll_first_yuyin = (LinearLayout) findViewById(R.id.ll_first_yuyin);
        ll_first_yuyin.setOnTouchListener(mOnTouchListener);

        tv_my_address = (TextView) findViewById(R.id.tv_my_address);
        tv_my_address.setVisibility(View.GONE);

        ll_address_create = (LinearLayout) findViewById(R.id.ll_address_create);
        ll_address_create.setOnClickListener(gotoAddressActivityClick);
        lv_first_address = (ListViewForScrollView) findViewById(R.id.lv_first_address);
        lv_first_address.setPullLoadHide();

        // The "my address" header starts visible for a logged-in user. SelectAddressAsyncTask
        // later hides it if the user has no saved addresses.
        if (!TextUtils.isEmpty(mLoginModel.user_token)) {
            tv_my_address.setVisibility(View.VISIBLE);
        }

        lv_first_address.setAdapter(myAdapter);
        lv_first_address.setOnItemClickListener(mOnItemClickListener);
        fl_address_zheng = (FrameLayout) findViewById(R.id.fl_address_zheng);

    }

    private void showTopTitle() {
        // When the address supports pick-up, the tab bar is shown if collect_is_show is "1", and
        // the plain delivery header otherwise. A tab is then selected with performClick, using
        // current_obtain_type if it is non-empty and the stored obtain type if not. performClick
        // goes through mOnClickListener, which animates only when the target tab is not already
        // red. Without pick-up support, only the delivery header and delivery panel are shown.
        if ("1".equals(myApp.getSettingManager().getDeliveryAddress().support_collect)) {
            if ("1".equals(myApp.getSettingManager().getDeliveryAddress().collect_is_show)) {
                rl_address_top_collect.setVisibility(View.VISIBLE);
            } else {
                tv_address_top_delivery.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(current_obtain_type)) {
                if ("1".equals(myApp.getSettingManager().getDeliveryAddress().getCurrent_obtain_type())) {
                    tv_address_top_collect_1.performClick();
                } else {
                    tv_address_top_collect_2.performClick();
                }
            } else {
                if ("1".equals(current_obtain_type)) {
                    tv_address_top_collect_1.performClick();
                } else {
                    tv_address_top_collect_2.performClick();
                }
            }
        } else {
            tv_address_top_delivery.setVisibility(View.VISIBLE);
            sv_address_collect_2_all.setVisibility(View.VISIBLE);
        }
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's id. The ids are compared with views bound in
            // initView, so this listener must not run before initView.
            if (view.getId() == ll_first_address_title.getId()) {//选择区域
                mUmengAnalyticsManager.onEvent(mContext, "address_top_click");
                GoToActivityUtils.gotoSelectQuyuActivity((AddressActivity) mContext, "0");
            } else if (btn_cata_search.getId() == view.getId()) {
                exeAsyncTask(new SelectAddressAsyncTask(mContext, true, false), ll_first_address_father);
            } else if (ll_order_area.getId() == view.getId()) {
                // Location starts only when the client exists and is idle, so repeated taps do not
                // start a second fix.
                if (baiduLocClient != null && !baiduLocClient.isLocationRun()) {
                    getOnResumePage().addPageKeyClick("点击定位");
                    mUmengAnalyticsManager.onEvent(mContext, "address_location");
                    //如果定位服务不可用的话
                    if (!MyUtils.isOPenGps(mContext)) {
                        MyUtils.showToast("请打开GPS定位开关");
                        GoToActivityUtils.gotoOpenGPS(mContext);
                    } else {
                        // The progress dialog also acts as a cancel flag: locationHandle ignores a
                        // result that arrives after the user has dismissed it.
                        mProgressDialog = new ProgressDialog(mContext);
                        mProgressDialog.setTitle("加载框");
                        mProgressDialog.setMessage("定位中。。");
                        mProgressDialog.show();
                        // A new MyHandler is installed for each fix so the result goes to
                        // locationHandle through a weak reference.
                        baiduLocClient.locationHandler = new MyHandler(mContext);
                        baiduLocClient.startLocation();
                    }
                }
            } else if (tv_first_address_cancel.getId() == view.getId()) {
                // Leaves search mode: clears the input, which also empties the suggestions through
                // the watcher, and restores the title and search button.
                MyUtils.hideSoftKeyBoard((Activity) mContext);
                et_first_add_input.setText("");
                et_first_add_input.requestFocus();

                ll_first_add_search.setVisibility(View.GONE);
                rl_first_add_title.setVisibility(View.VISIBLE);
                ll_first_search_btn.setVisibility(View.VISIBLE);
            } else if (ll_first_search_btn.getId() == view.getId()) {
                // With no area chosen, the search button opens the area picker instead of search
                // mode.
                if (tv_first_address_title.getText().equals("请选择")){
                    ll_first_address_title.performClick();
                }else {
                    showAddressSearch();
                }

            } else if (iv_first_address_delete.getId() == view.getId()) {
                et_first_add_input.setText("");
            } else if (tv_address_top_collect_1.getId() == view.getId()) {
                // The active tab is marked by red text. Tapping the active tab only sets the
                // panels, and tapping the other one runs the slide animation.
                if (tv_address_top_collect_1.getCurrentTextColor() == ContextCompat.getColor(mContext, R.color.text_red)) {
                    rl_address_collect_1_all.setVisibility(View.VISIBLE);
                    sv_address_collect_2_all.setVisibility(View.GONE);
                } else {
                    handleAnime(1);
                }
            } else if (tv_address_top_collect_2.getId() == view.getId()) {
                if (tv_address_top_collect_2.getCurrentTextColor() == ContextCompat.getColor(mContext, R.color.text_red)) {
                    rl_address_collect_1_all.setVisibility(View.GONE);
                    sv_address_collect_2_all.setVisibility(View.VISIBLE);
                } else {
                    handleAnime(0);
                }
            } else if (rl_address_collect_click.getId() == view.getId()) {
                // Choosing pick-up stores obtain type "1" on the saved default address and closes
                // the page with the exit animation.
                DefaultAddress mDefaultAddress = myApp.getSettingManager().getDeliveryAddress();
                mDefaultAddress.setCurrent_obtain_type("1");
                myApp.getSettingManager().saveDeliveryAddress(mDefaultAddress);
                finish();
                overridePendingTransition(0, R.anim.decline_out);
            }

        }
    };

    private void handleAnime(int i) {
        // i == 1 slides the indicator from 80dp to 0 and activates the first tab. i == 0 slides it
        // from 0 to 80dp and activates the second. Each slide takes 100 ms. Colours and panels
        // change only in onAnimationEnd, so the red-text test in the click handler still sees the
        // old tab during the slide. Any other value does nothing.
        if (i == 1) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                    view_address_top_collect, "translationX", new float[]{MyUtils.dip2px(mContext, 80), 0});

            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    tv_address_top_collect_1.setTextColor(getResources().getColor(R.color.text_red));
                    tv_address_top_collect_2.setTextColor(getResources().getColor(R.color.color_white));

                    rl_address_collect_1_all.setVisibility(View.VISIBLE);
                    sv_address_collect_2_all.setVisibility(View.GONE);
                }
            });
            objectAnimator.setDuration(100);
            objectAnimator.start();
        } else if (i == 0) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                    view_address_top_collect, "translationX", new float[]{0, MyUtils.dip2px(mContext, 80)});
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    tv_address_top_collect_1.setTextColor(getResources().getColor(R.color.color_white));
                    tv_address_top_collect_2.setTextColor(getResources().getColor(R.color.text_red));

                    rl_address_collect_1_all.setVisibility(View.GONE);
                    sv_address_collect_2_all.setVisibility(View.VISIBLE);
                }
            });
            objectAnimator.setDuration(100);
            objectAnimator.start();
        }
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Back finishes the page with the exit animation. The voice area clears the input,
            // sets the dictation parameters, and then starts voice input with or without a dialog
            // depending on "iat_show".
            if (v.getId() == ll_app_back.getId()) {
                finish();
                overridePendingTransition(0, R.anim.decline_out);
            } else if (v.getId() == ll_first_yuyin.getId()) {
                // 语音输入
                et_first_add_input.setText(null);// 清空显示内容
                // 设置参数
                mSunflowerManager.setParam();
                // 显示听写对话框
                if (mSharedPreferences.getBoolean("iat_show", true)) {
                    mSunflowerManager.showIatDialog(et_first_add_input);
                } else {
                    mSunflowerManager.noShowIatDialog(et_first_add_input);
                }
            }
            // Returning false leaves the event unconsumed, so the view's normal touch handling
            // still runs.
            return false;
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Exactly one of the delete icon and the microphone is visible: delete while there is
            // text, microphone while the box is empty.
            if (s.toString().length() == 0) {
                iv_first_address_delete.setVisibility(View.GONE);
                ll_first_yuyin.setVisibility(View.VISIBLE);
            } else {
                iv_first_address_delete.setVisibility(View.VISIBLE);
                ll_first_yuyin.setVisibility(View.GONE);
            }
        }
    };
    /**
     * The pending delayed search, kept so the next keystroke can cancel it.
     */
    private Runnable mRunnable;

    private TextWatcher mTextWatcherAddressList = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(final CharSequence text, int start, int before,
                                  int count) {
            // Emptying the box clears the suggestions at once, with no delay and no request.
            if (text == null || text.length() <= 0) {
                addressList.clear();
                sugAdapter.setData(addressList);
                sugAdapter.notifyDataSetChanged();
            } else {
                // Each change cancels the pending search and schedules a new one 300 ms later.
                // Typing "a", "b", "c" within 300 ms of each other therefore sends one request,
                // for "abc".
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                    mRunnable = null;
                }
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mUmengAnalyticsManager.onEvent(mContext, "address_search");
                        LogUtils.i(TAG, "==onTextChanged,city-->" + mNewAreaListItem.currentCity + ",quyu-->" + mNewAreaListItem.currentQuyu);
                        // Mode "0" builds the search scope from the current city and district. The
                        // typed text becomes the key, and PlaceBaiduUrlAsyncTask sends both.
                        MySuggestionInfo mMySuggestionInfo = mNewAreaListItem.getMySuggestionInfo(mNewAreaListItem.currentCity, mNewAreaListItem.currentQuyu, "0");
                        mMySuggestionInfo.setBaiduKey(text == null ? "" : text.toString());
                        exeAsyncTask(new PlaceBaiduUrlAsyncTask(mContext, false, false, mMySuggestionInfo));


                    }
                };
                mHandler.postDelayed(mRunnable, 300);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void locationHandle(Message msg) {
        // A result that arrives after the progress dialog has been dismissed is dropped with a
        // toast. msg.what 1 with a BaiduLocation stores the fix and posts it as the default
        // address with type "1", which opens the LocationFragment overlay instead of finishing.
        // msg.what 0 means no fix, and noFindResultPow runs.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            MyUtils.showToast("加载过程已取消");
            return;
        }
        LogUtils.i(TAG, "==msg.what-->" + msg.what + ",this-->" + this);
        if (msg.what == 1) {
            if (!(msg.obj instanceof BaiduLocation)) {
                return;
            }

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            mBaiduLocation = (BaiduLocation) msg.obj;

            if (myApp != null) {
                myApp.getSettingManager().saveLocation(mBaiduLocation);
                LogUtils.i(TAG, "==111mBaiduLocation.address-->" + mBaiduLocation.address);
                new DefaultAddressAsyncTask(mContext, true, true, false, mBaiduLocation.address, mBaiduLocation.getLonLat(), mBaiduLocation.city + "-" + mBaiduLocation.district, "1").execute();
            }
        } else if (msg.what == 0) {
            noFindResultPow();
        }
    }

    private void noFindResultPow() {
        // With no location, clears the stored location, the delivery address and the request's
        // pharmacy id, then closes the page.
        myApp.getSettingManager().saveLocation(null);
        myApp.getSettingManager().saveDeliveryAddress(null);
        myApp.getBaseModelRequest().pharmacy_id = "";
        finish();
    }

    /**
     * Area id resolved from the nearby-POI response. It stays "" until PoiSearchAsyncTask
     * succeeds, and onNewIntent compares it with the chosen area.
     */
    private String mLocationAreaId = "";

    class PoiSearchAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        public PoiSearchAsyncTask(Context context, Boolean isShowDialog, Boolean isHasToken) {
            super(context, isShowDialog, isHasToken);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Builds the nearby-POI URL from the stored location's lat/lon and returns whatever
            // doGetBaiDuPoi parses.
            StringBuilder mBuilder = new StringBuilder(MyConstants.MyPath.POI_SEARCH_URL);
            mBuilder.append("ak=YOUR_BAIDU_AK&location=").append(myApp.getSettingManager().getLocation().getLatLon());
            return HttpClientUtils.doGetBaiDuPoi(mBuilder.toString());
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result != null && result instanceof BaiduPoiResponse) {
                // Does nothing when the area table is empty, when the response has no POIs, or,
                // further on, when the status is not "0" or the response's district has no known
                // area id.
                if (mNewAreaListItem.letter_area_arr.size() == 0) {
                    return;
                }
                BaiduPoiResponse mBaiduPoiResponse = (BaiduPoiResponse) result;
                if (mBaiduPoiResponse.result.pois.size() == 0) {
                    return;
                }
                BaiduBaseManager.MySuggestionInfo mMySuggestionInfo = mNewAreaListItem.getMySuggestionInfo(mBaiduPoiResponse.result.addressComponent.city, mBaiduPoiResponse.result.addressComponent.district, "1");
                mLocationAreaId = mNewAreaListItem.getAreaId(mMySuggestionInfo.city, mMySuggestionInfo.district);

                if (mBaiduPoiResponse.status.equals("0") && !TextUtils.isEmpty(mLocationAreaId)) {
                    ArrayList<MySuggestionInfo> mList = new ArrayList<>();
                    for (int i = 0; i < mBaiduPoiResponse.result.pois.size(); i++) {
                        PoiDataItem mItem = mBaiduPoiResponse.result.pois.get(i);
                        // Each POI gets its own MySuggestionInfo, scoped to the response's city
                        // and district, with its name, street address and coordinates.
                        BaiduBaseManager.MySuggestionInfo mSuggestionInfo = mNewAreaListItem.getMySuggestionInfo(mBaiduPoiResponse.result.addressComponent.city, mBaiduPoiResponse.result.addressComponent.district, "1");
                        mSuggestionInfo.name = mItem.name;
                        mSuggestionInfo.address = mItem.addr;
                        mSuggestionInfo.mLonLat = mItem.point.getLonLat();
                        mList.add(mSuggestionInfo);
                    }

                    showNearbyAdd(mList);
                }
            }

        }
    }

    /**
     * Shows at most 10 nearby rows: 14 POIs give 10 rows and 3 POIs give 3. removeAllViews runs
     * first so repeated calls do not add rows twice. A null or empty list hides the section.
     */
    private void showNearbyAdd(ArrayList<MySuggestionInfo> mNearybyInfoList) {
        if (mNearybyInfoList == null || mNearybyInfoList.size() == 0) {
            tv_add_nearby.setVisibility(View.GONE);
            ll_add_nearby.setVisibility(View.GONE);
            return;
        }
        tv_add_nearby.setVisibility(View.VISIBLE);
        ll_add_nearby.setVisibility(View.VISIBLE);
        ll_add_nearby.removeAllViews();
        int size = 10;
        if (mNearybyInfoList.size() < size) {
            size = mNearybyInfoList.size();
        }
        for (int i = 0; i < size; i++) {
            final MySuggestionInfo mySuggestionInfo = mNearybyInfoList.get(i);
            View mNearbyView = LayoutInflater.from(mContext).inflate(R.layout.item_address_nearby, null);
            mNearbyView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A nearby pick sends the POI name as the detail text with type "", so the
                    // page finishes after the address is saved.
                    new DefaultAddressAsyncTask(mContext, true, true, false, mySuggestionInfo.name, mySuggestionInfo.mLonLat, mySuggestionInfo.city + "-" + mySuggestionInfo.district, "").execute();

                }
            });
            TextView tv_address_detail = (TextView) mNearbyView.findViewById(R.id.tv_address_detail);
            tv_address_detail.setText(mNearybyInfoList.get(i).name);
            ll_add_nearby.addView(mNearbyView);
        }
    }

    /**
     * getCount also shows or hides the "often" header, so the header follows the list every time
     * the ListView asks for the count.
     */
    private BaseAdapter mAddressAdapter = new BaseAdapter() {
        @Override
        public int getCount() {

            if (often_address_arr.size() == 0) {
                if (tv_address_info != null) {
                    tv_address_info.setVisibility(View.GONE);
                }
            } else {
                if (tv_address_info != null) {
                    tv_address_info.setVisibility(View.VISIBLE);
                }
            }

            return often_address_arr.size();
        }

        @Override
        public Object getItem(int position) {
            return often_address_arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            MyHolder holder = null;
            if (contentView == null) {
                holder = new MyHolder();
                contentView = LayoutInflater.from(mContext).inflate(R.layout.item_address_often, null);
                holder.tv_address_show_name = (TextView) contentView.findViewById(R.id.tv_address_show_name);
                holder.tv_name = (TextView) contentView.findViewById(R.id.tv_name);
                holder.ll_often_juti = (LinearLayout) contentView.findViewById(R.id.ll_often_juti);
                holder.ll_often_juti.setOnClickListener(mOnItemClick);
                contentView.setTag(holder);
            } else {
                holder = (MyHolder) contentView.getTag();
            }
            // The row's tag carries its item, so the one shared click listener knows which address
            // was tapped.
            holder.ll_often_juti.setTag(often_address_arr.get(position));
            holder.tv_address_show_name.setText(often_address_arr.get(position).key);
            holder.tv_name.setText(often_address_arr.get(position).city_show + often_address_arr.get(position).district_show);

            return contentView;
        }

        class MyHolder {
            TextView tv_address_show_name;
            TextView tv_name;
            LinearLayout ll_often_juti;
        }

        private OnClickListener mOnItemClick = new OnClickListener() {

            @Override
            public void onClick(View v) {
                mUmengAnalyticsManager.onEvent(mContext, "address_hot_selected");
                OftenAddressItem mItem = (OftenAddressItem) v.getTag();

                // Keeps history at five entries: when it is full, the oldest entry (index 4) is
                // removed before the pick is inserted at index 0.
                if (mAddressSearchHistory.mOftenAddressItemList.size() == 5) {
                    mAddressSearchHistory.mOftenAddressItemList.remove(4);
                }
                mAddressSearchHistory.mOftenAddressItemList.add(0, mItem);
                myApp.getSettingManager().saveHistorySearchAddress(mAddressSearchHistory);

                // The item's area_pos is sent as the position, and "city-district" as the area.
                new DefaultAddressAsyncTask(mContext, true, true, false, mItem.key, mItem.area_pos, mItem.city_show + "-" + mItem.district_show, "").execute();
            }
        };
    };

    /**
     * Reads mAddressSearchHistory directly, so a history change appears on the next refresh.
     * getCount also toggles the history header.
     */
    class HistoryAddressAdapter extends BaseAdapter {
        @Override
        public int getCount() {

            if (mAddressSearchHistory.mOftenAddressItemList.size() == 0) {
                if (tv_address_info_history != null) {
                    tv_address_info_history.setVisibility(View.GONE);
                }
            } else {
                if (tv_address_info_history != null) {
                    tv_address_info_history.setVisibility(View.VISIBLE);
                }
            }
            return mAddressSearchHistory.mOftenAddressItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAddressSearchHistory.mOftenAddressItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder holder = null;
            if (contentView == null) {
                holder = new ViewHolder();
                contentView = LayoutInflater.from(mContext).inflate(R.layout.item_address_often, null);
                holder.tv_name = (TextView) contentView.findViewById(R.id.tv_name);
                holder.tv_address_show_name = (TextView) contentView.findViewById(R.id.tv_address_show_name);
                holder.ll_often_juti = (LinearLayout) contentView.findViewById(R.id.ll_often_juti);
                holder.ll_often_juti.setOnClickListener(mOnClick);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }

            holder.tv_name.setText(mAddressSearchHistory.mOftenAddressItemList.get(position).city_show + mAddressSearchHistory.mOftenAddressItemList.get(position).district_show);
            holder.tv_address_show_name.setText(mAddressSearchHistory.mOftenAddressItemList.get(position).key);

            holder.ll_often_juti.setTag(mAddressSearchHistory.mOftenAddressItemList.get(position));
            return contentView;
        }

        class ViewHolder {
            TextView tv_name;
            TextView tv_address_show_name;
            LinearLayout ll_often_juti;
        }

        private OnClickListener mOnClick = new OnClickListener() {

            @Override
            public void onClick(View v) {
                mUmengAnalyticsManager.onEvent(mContext, "address_history_selected");
                OftenAddressItem mItem = (OftenAddressItem) v.getTag();
                // Choosing from history does not reorder or resave the history. It goes straight
                // to saving the default address.
                new DefaultAddressAsyncTask(mContext, true, true, false, mItem.key, mItem.area_pos, mItem.city_show + "-" + mItem.district_show, "").execute();
            }
        };
    }

    /**
     * Keeps its own list reference. setData only swaps that reference, so callers must call
     * notifyDataSetChanged afterwards.
     */
    class AdressAdapter extends BaseAdapter {
        public List<BaiduBaseManager.MySuggestionInfo> addressList;

        public AdressAdapter(List<BaiduBaseManager.MySuggestionInfo> addressList) {
            this.addressList = addressList;
        }

        public void setData(List<BaiduBaseManager.MySuggestionInfo> addressList) {
            this.addressList = addressList;
        }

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
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder hoder = null;

            if (convertView == null) {
                hoder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popwin_list_address, null);
                hoder.tv_pop_text_add = (TextView) convertView.findViewById(R.id.tv_pop_text_add);
                hoder.tv_pop_text_name = (TextView) convertView.findViewById(R.id.tv_pop_text_name);
                hoder.ll_item_popwin = (LinearLayout) convertView.findViewById(R.id.ll_item_popwin);
                hoder.ll_item_popwin.setOnClickListener(mOnClick);
                hoder.tv_first_hint = (LinearLayout) convertView.findViewById(R.id.tv_first_hint);
                convertView.setTag(hoder);
            } else {
                hoder = (ViewHolder) convertView.getTag();
            }

            // The hint strip appears only above the first suggestion.
            if (position == 0) {
                hoder.tv_first_hint.setVisibility(View.VISIBLE);
            } else {
                hoder.tv_first_hint.setVisibility(View.GONE);
            }

            // The row position is stored as the tag. The click handler reads it back and checks it
            // against the adapter's current list.
            hoder.ll_item_popwin.setTag(position);
            hoder.tv_pop_text_name.setText(addressList.get(position).getBaiduKey());
            hoder.tv_pop_text_add.setText(addressList.get(position).address);

            return convertView;
        }

        private OnClickListener mOnClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                mUmengAnalyticsManager.onEvent(mContext, "address_search_selected");
                int tag = 0;
                // If the tag cannot be read as an int, the position stays 0.
                try {
                    tag = (int) v.getTag();
                } catch (Exception e) {
                    LogUtils.i(TAG, "设置失败");
                }

                // Positions outside the current list are ignored. Otherwise the pick is added to
                // history, capped at five newest-first, and posted as the default address.
                if (tag < addressList.size() && tag >= 0) {
                    if (mAddressSearchHistory.mOftenAddressItemList.size() == 5) {
                        mAddressSearchHistory.mOftenAddressItemList.remove(4);
                    }
                    // The history entry stores the suggestion's name as key, its getLication
                    // string as position, and its city and district for display.
                    OftenAddressItem mOftenAddressItem = new OftenAddressItem();
                    mOftenAddressItem.area_pos = addressList.get(tag).getLication();
                    mOftenAddressItem.city_show = addressList.get(tag).city;
                    mOftenAddressItem.district_show = addressList.get(tag).district;
                    mOftenAddressItem.key = addressList.get(tag).getBaiduKey();
                    mAddressSearchHistory.mOftenAddressItemList.add(0, mOftenAddressItem);
                    myApp.getSettingManager().saveHistorySearchAddress(mAddressSearchHistory);
                    new DefaultAddressAsyncTask(mContext, true, true, false, addressList.get(tag).getBaiduKey(), addressList.get(tag).getLication(), addressList.get(tag).city + "-" + addressList.get(tag).district, "").execute();

                }
            }
        };

        class ViewHolder {
            LinearLayout ll_item_popwin;
            TextView tv_pop_text_add;
            TextView tv_pop_text_name;
            LinearLayout tv_first_hint;
        }
    }

    private Dialog changeAddDialog;
    private Dialog clearDialog;
    private ProgressDialog mProgressDialog;
    private BaiduLocation mBaiduLocation;
    private Dialog mGPSDialog;

    /**
     * Binds the saved addresses. Each row's edit icon carries its SelectAddress as the tag.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return addressSelectList.size();
        }

        @Override
        public Object getItem(int position) {
            return addressSelectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SelectAddress mSelectAddress = addressSelectList.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_address2, null);
                holder.tv_address_name = (TextView) convertView.findViewById(R.id.tv_address_name);
                holder.tv_address_tag = (TextView) convertView.findViewById(R.id.tv_address_tag);
                holder.tv_address_phone = (TextView) convertView.findViewById(R.id.tv_address_phone);
                holder.tv_address_detail = (TextView) convertView.findViewById(R.id.tv_address_detail);
                holder.iv_address_edit = (ImageView) convertView.findViewById(R.id.iv_address_edit);
                holder.view_address_line = (View) convertView.findViewById(R.id.view_address_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The divider is hidden on the last row only.
            if (position == addressSelectList.size() - 1) {
                holder.view_address_line.setVisibility(View.GONE);
            } else {
                holder.view_address_line.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(mSelectAddress.user_label)) {
                holder.tv_address_tag.setVisibility(View.GONE);
            } else {
                holder.tv_address_tag.setVisibility(View.VISIBLE);
                holder.tv_address_tag.setText(mSelectAddress.getUserLabel());
            }
            holder.tv_address_name.setText(mSelectAddress.user_name);
            holder.tv_address_phone.setText(mSelectAddress.user_phone);
            // The shown detail is the area, the detail address and the house number joined with no
            // separator.
            holder.tv_address_detail.setText(mSelectAddress.getArea() + mSelectAddress.detail_add + mSelectAddress.house_number);

            holder.iv_address_edit.setTag(mSelectAddress);
            holder.iv_address_edit.setOnClickListener(mOnEditeAddClickListener);
            return convertView;
        }

        class ViewHolder {
            TextView tv_address_name;
            TextView tv_address_tag;
            TextView tv_address_phone;
            TextView tv_address_detail;
            ImageView iv_address_edit;
            View view_address_line;
        }

        @Override
        public void notifyDataSetChanged() {
            for (int i = 0; i < addressSelectList.size(); i++) {
                if (addressSelectList.get(i).is_default.equals("1")) {
                    SelectAddress remove = addressSelectList.remove(i);
                    addressSelectList.add(0, remove);
                    break;
                }
            }
            super.notifyDataSetChanged();
        }

        private OnClickListener mOnEditeAddClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the address form pre-filled with the tapped address so it can be edited.
                mUmengAnalyticsManager.onEvent(mContext, "address_change_btn");
                SelectAddress mSelectAddress = (SelectAddress) v.getTag();
                GoToActivityUtils.gotoOrderAddres(mContext, mSelectAddress, null);
            }
        };
    }

    /**
     * 获取提示列表
     */
    public class PlaceBaiduUrlAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * Scope and key for this search: the region is its city, and the query is its district
         * followed by the typed key.
         */
        MySuggestionInfo cityQuInfo;

        public PlaceBaiduUrlAsyncTask(Context mContext, Boolean isShowDialog, Boolean isHasToken, MySuggestionInfo cityQuInfo) {
            super(mContext, isShowDialog, isHasToken);
            this.cityQuInfo = cityQuInfo;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Errors while building the URL are caught. An empty URL returns null, and
            // onPostExecute then does nothing.
            String urlString = "";
            try {
                BaiduPlaceSearchRequest mBaiduPlaceSearchRequest = new BaiduPlaceSearchRequest();
                mBaiduPlaceSearchRequest.region = cityQuInfo.getBaiduCity();
                mBaiduPlaceSearchRequest.query = cityQuInfo.getBaiduDistrict() + cityQuInfo.getBaiduKey();

                LogUtils.i(TAG, "==onPostExecute,mBaiduPlaceSearchRequest.region-->" + mBaiduPlaceSearchRequest.region + "mBaiduPlaceSearchRequest.query -->" + mBaiduPlaceSearchRequest.query);
                urlString = mBaiduPlaceSearchRequest.getUrl();
                LogUtils.i(TAG, "==url" + urlString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(urlString)) {
                return null;
            }
            return HttpClientUtils.doGetBaiDuPlaceSearch(urlString);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result != null && result instanceof BaiduPlaceSearchResponse) {
                BaiduPlaceSearchResponse mBaiduPlaceSearchResponse = (BaiduPlaceSearchResponse) result;
                // Replaces addressList with a new list. sugAdapter still shows the old rows until
                // the detail task calls setData.
                addressList = new ArrayList<>();
                for (int i = 0; i < mBaiduPlaceSearchResponse.result.size(); i++) {
                    BaiduPlaceSearchInfo mBaiduPlaceSearchInfo = mBaiduPlaceSearchResponse.result.get(i);
                    LogUtils.i(TAG, "==onPostExecute,mBaiduPlaceSearchInfo-->" + mBaiduPlaceSearchInfo);
                    // Drops results whose non-empty city differs from the requested city, and
                    // results whose non-empty district differs when a district was requested. With
                    // city X and district "", every district in X is kept.
                    if ((!TextUtils.isEmpty(mBaiduPlaceSearchInfo.city) && !mBaiduPlaceSearchInfo.city.equals(cityQuInfo.getBaiduCity())) || (!TextUtils.isEmpty(mBaiduPlaceSearchInfo.district) && !mBaiduPlaceSearchInfo.district.equals(cityQuInfo.getBaiduDistrict()) && !TextUtils.isEmpty(cityQuInfo.getBaiduDistrict()))) {
                        continue;
                    }
                    // Also drops results without coordinates, and results whose name equals their
                    // district, which is the district entry itself.
                    if (TextUtils.isEmpty(mBaiduPlaceSearchInfo.location.lat) || TextUtils.isEmpty(mBaiduPlaceSearchInfo.location.lng) || mBaiduPlaceSearchInfo.district.equals(mBaiduPlaceSearchInfo.name)) {
                        continue;
                    }

                    if (mNewAreaListItem == null) {
                        continue;
                    }
                    MySuggestionInfo mMySuggestionInfo = mNewAreaListItem.getMySuggestionInfo(mBaiduPlaceSearchInfo.city, mBaiduPlaceSearchInfo.district, "1");
                    mMySuggestionInfo.setBaiduKey(mBaiduPlaceSearchInfo.name);
                    mMySuggestionInfo.location = mBaiduPlaceSearchInfo.location;
                    mMySuggestionInfo.uid = mBaiduPlaceSearchInfo.uid;
                    LogUtils.i(TAG, "==onPostExecute,mMySuggestionInfo.city -->" + mMySuggestionInfo.city + "mMySuggestionInfo.district -->" + mMySuggestionInfo.district + "cityQuInfo.getBaiduCity()-->" + cityQuInfo.getBaiduCity() + "cityQuInfo.getBaiduDistrict() -->" + cityQuInfo.getBaiduDistrict());
                    addressList.add(mMySuggestionInfo);
                }
                // Joins the uids with commas and no trailing comma: uids u1, u2, u3 give
                // "u1,u2,u3", and an empty list gives "".
                String uids = "";
                for (int i = 0; i < addressList.size(); i++) {
                    if (i == addressList.size() - 1) {
                        uids += addressList.get(i).uid;
                    } else {
                        uids += addressList.get(i).uid + ",";
                    }
                }
                // Starts the second stage, which fetches street addresses for the kept places.
                exeAsyncTask(new PlaceDetailBaiduUrlAsyncTask(mContext, false, false, uids));
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Fetches details for the comma-joined uids and copies each result's address onto addressList
     * by index. Only the first min(results, rows) rows are updated. A row whose address comes back
     * empty shows its city and district instead. The updated list is then handed to sugAdapter.
     */
    public class PlaceDetailBaiduUrlAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        String uids = "";

        public PlaceDetailBaiduUrlAsyncTask(Context mContext, Boolean isShowDialog, Boolean isHasToken, String uids) {
            super(mContext, isShowDialog, isHasToken);
            this.uids = uids;
        }

        @Override
        protected Object doInBackground(Object... params) {
            String urlString = "";
            try {
                BaiduPlaceSearchRequest mBaiduPlaceSearchRequest = new BaiduPlaceSearchRequest();
                mBaiduPlaceSearchRequest.uids = uids;

                LogUtils.i(TAG, "==onPostExecute,mBaiduPlaceSearchRequest.uids-->" + mBaiduPlaceSearchRequest.uids);
                urlString = mBaiduPlaceSearchRequest.getPlaceV2DetailUrl();
                LogUtils.i(TAG, "==url" + urlString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(urlString)) {
                return null;
            }
            return HttpClientUtils.doGetBaiDuPlaceSearch(urlString);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result != null && result instanceof BaiduPlaceSearchResponse) {

                BaiduPlaceSearchResponse mBaiduPlaceSearchResponse = (BaiduPlaceSearchResponse) result;
                List<BaiduPlaceSearchInfo> list = mBaiduPlaceSearchResponse.result;
                // Pairs results with rows by index, so 3 details for 5 rows update rows 0 to 2
                // only.
                int min = (list.size() >= addressList.size() ? addressList.size() : list.size());
                for (int i = 0; i < min; i++) {
                    BaiduPlaceSearchInfo mBaiduPlaceSearchInfo = list.get(i);
                    addressList.get(i).address = mBaiduPlaceSearchInfo.address;
                    if (TextUtils.isEmpty(addressList.get(i).address)) {
                        addressList.get(i).address = addressList.get(i).city + addressList.get(i).district;
                    }
                }
                sugAdapter.setData(addressList);
                sugAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }
    }

    class SelectAddressAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public SelectAddressAsyncTask(Context context, Boolean isShowDialog, Boolean isHasToken) {
            // Posts "select_address" and fills the saved-address list. A successful empty result
            // hides the whole section. A failure or cancel shows the no-result view, whose button
            // retries.
            super(context, isShowDialog, isHasToken, true);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            SelectAddressRequest mAddressRequest = new SelectAddressRequest();
            return HttpClientUtils.doPostSubmit(myApp, "select_address", mAddressRequest, SelectAddressResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof SelectAddressResponse) {
                SelectAddressResponse mSelectAddressResponse = (SelectAddressResponse) result;
                if (mSelectAddressResponse.result_json != null) {
                    // The list is replaced only when result_json is non-null. Otherwise the old
                    // entries stay and decide the visibility below.
                    addressSelectList.clear();
                    addressSelectList.addAll(mSelectAddressResponse.result_json);
                    myAdapter.notifyDataSetChanged();
                }
                if (addressSelectList.size() > 0) {
                    tv_my_address.setVisibility(View.VISIBLE);
                    lv_first_address.setVisibility(View.VISIBLE);
                } else {
                    tv_my_address.setVisibility(View.GONE);
                    lv_first_address.setVisibility(View.GONE);
                    ll_first_address_father.setVisibility(View.GONE);
                }

            } else {
                ll_select_add_no_find.setVisibility(View.VISIBLE);
                tv_my_address.setVisibility(View.GONE);
                lv_first_address.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            ll_select_add_no_find.setVisibility(View.VISIBLE);

            tv_my_address.setVisibility(View.GONE);
            lv_first_address.setVisibility(View.GONE);
        }
    }

    class OftenAddressListAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * The area id to query. It shadows the activity field of the same name.
         */
        private String area_id = "";

        public OftenAddressListAsyncTask(Context context, Boolean isShowDialog, Boolean isHasToken, String area_id) {
            super(context, isShowDialog, isHasToken);
            this.area_id = area_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            OftenAddressListRequest mOftenAddressListRequest = new OftenAddressListRequest();
            mOftenAddressListRequest.area_id = area_id;
            LogUtils.i(TAG, "==area_id -->" + mOftenAddressListRequest.area_id);
            return HttpClientUtils.doPostSubmit(myApp, "often_address_list", mOftenAddressListRequest, OftenAddressListResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof OftenAddressListResponse) {
                OftenAddressListResponse mOftenAddressListResponse = (OftenAddressListResponse) result;
                // Replaces the often-address rows and rebinds sugAdapter to the current
                // addressList.
                often_address_arr.clear();
                often_address_arr.addAll(mOftenAddressListResponse.result_json.often_address_arr);
                mAddressAdapter.notifyDataSetChanged();

                sugAdapter.setData(addressList);
                sugAdapter.notifyDataSetChanged();
                LogUtils.i(TAG, "==addressList-->" + addressList);
            }

        }
    }

    class DefaultAddressAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * The chosen address and where it came from. pos_index is sent with the request.
         * detail_add and area are written into the result only when isHasToken is false. type "1"
         * previews a location fix instead of saving.
         */
        private String detail_add = "";
        private String pos_index = "";
        public String area = "";
        public String type = "";
        Boolean isHasToken;

        public DefaultAddressAsyncTask(Context mContext, Boolean isShowDialog, Boolean isHasToken2, Boolean isHasToken, String detail_add, String pos_index, String area, String type) {
            // The third constructor argument goes to the base class. The fourth is kept as
            // isHasToken and decides how the request is sent and whether local values overwrite
            // the result.
            super(mContext, isShowDialog, isHasToken2);
            this.isHasToken = isHasToken;
            this.detail_add = detail_add;
            this.pos_index = pos_index;
            this.area = area;
            this.type = type;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            DefaultAddressRequest mAddressRequest = new DefaultAddressRequest();
            return HttpClientUtils.doPostSubmit(myApp, "default_address", mAddressRequest, DefaultAddressResponse.class, isHasToken, pos_index);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String location = "";
            if (isSuccess && result instanceof DefaultAddressResponse) {
                DefaultAddressResponse mDefaultAddressResponse = (DefaultAddressResponse) result;
                LogUtils.i(TAG, "==mDefaultAddress，onPostExecute.isHasToken-->" + isHasToken);
                LogUtils.i(TAG, "==mDefaultAddress，onPostExecute.area-->" + area);
                // With isHasToken false, the response is completed with the locally chosen
                // position, detail text and "city-district" area. location becomes its left part
                // for the LocationFragment.
                if (!isHasToken) {
                    mDefaultAddressResponse.result_json.pos_index = pos_index;
                    mDefaultAddressResponse.result_json.detail_add = detail_add;
                    mDefaultAddressResponse.result_json.area = area;

                    location = mDefaultAddressResponse.result_json.getAreaLeft();
                }
                // Type "1" does not save anything, so a GPS fix only previews the address in the
                // overlay.
                if (!"1".equals(type)) {
                    myApp.getSettingManager().saveDeliveryAddress(mDefaultAddressResponse.result_json);
                    mDefaultAddress = myApp.getSettingManager().getDeliveryAddress();
                    // A saved address without a pharmacy id runs onCancelled, which finishes the
                    // page. With one, the pharmacy id is copied into base requests and its
                    // district is stored as the last district for the next visit.
                    if (!TextUtils.isEmpty(mDefaultAddressResponse.result_json.pharmacy_id)) {
                        myApp.getBaseModelRequest().pharmacy_id = mDefaultAddressResponse.result_json.pharmacy_id;
                        LogUtils.i(TAG, "==mDefaultAddress，onPostExecute.存储最后一次选择的区域 mDefaultAddressResponse.result_json.area == " + mDefaultAddressResponse.result_json.area);
                        myApp.getSettingManager().saveLastQu(mDefaultAddressResponse.result_json.getAreaRight());
                    } else {
                        //如果保存地址数据失败的话
                        onCancelled();
                    }
                }
            } else {
                //如果保存地址数据失败的话
                onCancelled();
            }

            // Shows the location overlay with tag "t". commitAllowingStateLoss lets the commit
            // proceed even if the activity state was already saved while the request ran.
            if ("1".equals(type)) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                LocationFragment mLocationFragment = new LocationFragment(mBaiduLocation, location, mOnSelectLocationListener);
                fl_address_zheng.setVisibility(View.VISIBLE);
                transaction.replace(R.id.fl_address_zheng, mLocationFragment, "t");
                transaction.commitAllowingStateLoss();
            } else {
                finish();
            }


        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (!"1".equals(type)) {
                finish();
            }
        }
    }

    private LocationFragment.OnSelectLocationListener mOnSelectLocationListener = new LocationFragment.OnSelectLocationListener() {

        // Closes the overlay, then opens search mode, or the area picker when no area is set.
        @Override
        public void clickSearch() {
            fl_address_zheng.setVisibility(View.GONE);
            if (tv_first_address_title.getText().equals("请选择")) {
                ll_first_address_title.performClick();
            } else {
                showAddressSearch();
            }
        }


        @Override
        public void clickLocation(Intent data) {

            // The POI from the overlay is posted as the default address with type "", so the page
            // finishes after saving. The overlay is hidden either way.
            if (data != null) {
                BaiduPoiInfo mBaiduPoiInfo = (BaiduPoiInfo) data.getSerializableExtra("mBaiduPoiInfo");
                // A missing POI becomes an empty BaiduPoiInfo before its fields are read.
                if (mBaiduPoiInfo == null) {
                    mBaiduPoiInfo = new BaiduPoiInfo();
                }
                if (mNewAreaListItem != null) {
                    MySuggestionInfo mySuggestionInfo = mNewAreaListItem.getMySuggestionInfo(mBaiduPoiInfo.addressComponent.city, mBaiduPoiInfo.addressComponent.district, "1");
                    LogUtils.i(TAG, "==clickLocation,mMySuggestionInfo" + mySuggestionInfo.city + "mMySuggestionInfo.district -->" + mySuggestionInfo.district);
                    new DefaultAddressAsyncTask(mContext, true, true, false, mBaiduPoiInfo.address, mBaiduPoiInfo.mLonLat, mySuggestionInfo.city + "-" + mySuggestionInfo.district, "").execute();
                }
            }
            fl_address_zheng.setVisibility(View.GONE);
        }
    };

    static class MyHandler extends Handler {
        /**
         * Weak reference, so a pending location message does not keep a finished activity alive.
         * If the constructor gets a context that is not an AddressActivity, the reference is never
         * set.
         */
        private WeakReference<AddressActivity> mAddressActivity;

        public MyHandler(Context mAddressActivity) {
            if (mAddressActivity != null && mAddressActivity instanceof AddressActivity) {
                this.mAddressActivity = new WeakReference<>((AddressActivity) mAddressActivity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.i("TAG", "==mAddressActivity-->" + mAddressActivity);
            LogUtils.i("TAG", "==mAddressActivity.get()-->" + mAddressActivity.get());
            // Delivers the message only while the activity is still alive.
            if (mAddressActivity != null && mAddressActivity.get() != null) {
                mAddressActivity.get().locationHandle(msg);
            }
        }
    }

    private void updateAddress(final SelectAddress mSelectAddress, final String pharmacy_id) {
        // If the address's pharmacy matches the current request's pharmacy, the default is updated
        // at once. Otherwise a confirmation dialog is shown, kept in clearDialog so onStop can
        // dismiss it, and confirming runs the same update.
        if (pharmacy_id.equals(myApp.getBaseModelRequest().pharmacy_id)) {
            new DefaultUpdateAddressAsyncTask(mContext, true, true, mSelectAddress).execute();
        } else {
            clearDialog = MyUtils.showChangeAddDialog((Activity) mContext, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    new DefaultUpdateAddressAsyncTask(mContext, true, true, mSelectAddress).execute();
                }

            });
        }
    }

    class DefaultUpdateAddressAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * The address to make default. A null argument becomes an empty SelectAddress so add_id
         * can be read.
         */
        public SelectAddress mSelectAddress;

        public DefaultUpdateAddressAsyncTask(Context context, Boolean isShowDialog, Boolean isHasToken, SelectAddress mSelectAddress) {
            super(context, isShowDialog, isHasToken);
            this.mSelectAddress = mSelectAddress == null ? new SelectAddress() : mSelectAddress;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            DefaultUpdateAddressRequest mAddressRequest = new DefaultUpdateAddressRequest();
            mAddressRequest.add_id = mSelectAddress.add_id;
            // Posts "default_update_address" with only the address id.
            return HttpClientUtils.doPostSubmit(myApp, "default_update_address", mAddressRequest, DefaultUpdateAddressResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof DefaultUpdateAddressResponse) {
                // On success, stores the address's district as the last district. It then reloads
                // the default from the server with isHasToken true and type "", so the result is
                // saved unchanged and the page finishes.
                myApp.getSettingManager().saveLastQu(mSelectAddress.getAreaRight());
                new DefaultAddressAsyncTask(mContext, true, true, true, "", "", "", "").execute();
            }
        }
    }
}
