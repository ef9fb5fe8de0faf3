/*
 * Lets the user pick an address and returns it to the calling screen through setResult. On start
 * it runs a reverse lookup on the location passed in the intent, records the detected area and
 * lists nearby points as defaults. Typing runs a debounced place search limited to the current
 * city and district. Its filtered hits get street addresses from a second request keyed by uid.
 * Tapping a row returns that row's data; if the search finds nothing, a save row geocodes the
 * typed text and returns that instead. The tasks share mAreaId, mCurrentAreaId/city/district, the
 * default list mBaiduPoiInfoList and the latest search list mAddressList, and each task's
 * completion handler starts the next step or updates the adapter.
 */
package com.cysatia.yaodian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.manager.third.BaiduBaseManager;
import com.cysatia.yaodian.model.AreaItem;
import com.cysatia.yaodian.model.BaiduPlaceSearchInfo;
import com.cysatia.yaodian.model.BaiduPoiResponse;
import com.cysatia.yaodian.model.NewAreaListItem;
import com.cysatia.yaodian.model.PoiDataItem;
import com.cysatia.yaodian.model.request.BaiduPlaceSearchRequest;
import com.cysatia.yaodian.model.response.BaiduPlaceSearchResponse;
import com.cysatia.yaodian.model.response.PeggingBaiDuUrlResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SelectBaiDuSuggAddressActivity extends BaseActivity {

    /**
     * Row that PlaceDetailBaiduUrlAsyncTask shows only when a search ends with no suggestions and
     * hides otherwise; tapping it geocodes the typed text.
     */
    private LinearLayout ll_save_address;
    /**
     * Mirrors the non-empty search text; the save row reads its text as the key to geocode.
     */
    private TextView tv_input_address;
    private TextView tv_save;
    /**
     * Area read from the "mAreaItem" extra in onNewIntent; an empty AreaItem replaces a missing
     * extra.
     */
    private AreaItem mAreaItem;
    /**
     * One listener for back, area label and save row, told apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == iv_back.getId()) {
                SelectBaiDuSuggAddressActivity.this.finish();
            } else if (v.getId() == tv_area.getId()) {
                GoToActivityUtils.gotoSelectQuyuActivity(SelectBaiDuSuggAddressActivity.this, "2");
            } else if (v.getId() == ll_save_address.getId()) {
                // The save row builds a suggestion from the current city and district plus the
                // typed text, then copies the lookup names resolved with flag "0", the same names
                // the search requests use.
                BaiduBaseManager.MySuggestionInfo mPlaceSearchInfo = new BaiduBaseManager.MySuggestionInfo();
                mPlaceSearchInfo.city = mCurrentCity;
                mPlaceSearchInfo.district = mCurrentDistrict;
                mPlaceSearchInfo.setBaiduKey(tv_input_address.getText().toString());
                BaiduBaseManager.MySuggestionInfo cityQuInfo = mNewAreaListItem.getMySuggestionInfo(mPlaceSearchInfo.city, mPlaceSearchInfo.district, "0");
                mPlaceSearchInfo.setBaiduCity(cityQuInfo.getBaiduCity());
                mPlaceSearchInfo.setBaiduDistrict(cityQuInfo.getBaiduDistrict());
                // Shows a cancelable loading dialog; the activity only finishes if the geocode
                // succeeds.
                new PeggingBaiduUrlAsyncTask(mContext, true, true, mPlaceSearchInfo).execute();
            }
        }
    };
    private RecyclerView rv_baidu_sugg_address;
    /**
     * Nearby points from the initial location lookup, shown when the search box is empty and the
     * current area equals the detected one.
     */
    private ArrayList<BaiduBaseManager.MySuggestionInfo> mBaiduPoiInfoList = new ArrayList<>();
    private NewAreaListItem mNewAreaListItem;
    /**
     * Location from the "mLatLon" extra; initData turns a bare "," into an empty string.
     */
    private String mLatLon;
    private ImageView iv_back;
    private TextView tv_area;
    private EditText et_search_input;
    /**
     * Area id detected from the location; it stays empty until PoiSearchAsyncTask maps it, and
     * while empty, focus changes on the search box open the area picker.
     */
    private String mAreaId = "";
    /**
     * Area currently selected, set by the location lookup or by onNewIntent, and returned with
     * every result.
     */
    private String mCurrentAreaId = "";
    private String mCurrentCity = "";
    private String mCurrentDistrict = "";
    /**
     * The pending delayed search; each text change removes it before posting a new one, so at most
     * one is queued.
     */
    private Runnable mRunnable;
    /**
     * Created with the activity on the main thread, so posted searches run on the UI thread.
     */
    private Handler mHandler = new Handler();
    private TextWatcher mOnTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            // Clearing the box cancels any queued search and restores the defaults: nearby points
            // if the area is still the detected one, otherwise an empty list.
            if (s.toString().length() == 0) {
                ll_save_address.setVisibility(View.GONE);
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                    mRunnable = null;
                }
                if (mCurrentAreaId.equals(mAreaId)) {
                    mAdapter.setNewData(mBaiduPoiInfoList);
                } else {
                    mAdapter.setNewData(null);
                }

            } else {
                tv_input_address.setText(s.toString());
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                    mRunnable = null;
                }
                // Debounce: search only after the input has been idle for 300 ms
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // City and district are read when the runnable runs, so an area change
                        // during the delay is used.
                        BaiduBaseManager.MySuggestionInfo cityQuInfo = mNewAreaListItem.getMySuggestionInfo(mCurrentCity, mCurrentDistrict, "0");
                        cityQuInfo.setBaiduKey(s == null ? "" : s.toString());
                        exeAsyncTask(new PlaceBaiduUrlAsyncTask(mContext, false, false, cityQuInfo));
                    }
                };
                // Each keystroke within 300 ms replaces the queued search; typing "abc" quickly
                // sends one request, for "abc".
                mHandler.postDelayed(mRunnable, 300);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * initData must run before initView, which attaches the adapter initData creates; initControl
     * runs last because its task writes to tv_area and the adapter.
     */
    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initControl();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity gets the picked area here and makes it the current one.
        mAreaItem = (AreaItem) intent.getSerializableExtra("mAreaItem");
        mAreaItem = mAreaItem == null ? new AreaItem() : mAreaItem;
        mCurrentAreaId = mAreaItem.area_id;
        mCurrentCity = mAreaItem.city_show;
        mCurrentDistrict = mAreaItem.district_show;
        tv_area.setText(mAreaItem.district_show);
        // With an empty box the defaults rule applies again; otherwise the existing text is
        // searched at once in the new area, without the debounce delay.
        if (TextUtils.isEmpty(et_search_input.getText().toString())) {
            if (mCurrentAreaId.equals(mAreaId)) {
                mAdapter.setNewData(mBaiduPoiInfoList);
            } else {
                mAdapter.setNewData(null);
            }
        } else {
            BaiduBaseManager.MySuggestionInfo cityQuInfo = mNewAreaListItem.getMySuggestionInfo(mCurrentCity, mCurrentDistrict, "0");
            cityQuInfo.setBaiduKey(et_search_input.getText().toString());
            exeAsyncTask(new PlaceBaiduUrlAsyncTask(mContext, false, false, cityQuInfo));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initControl() {
        // Starts the nearby-point lookup without a loading dialog.
        exeAsyncTask(new PoiSearchAsyncTask(mContext, false, false, mLatLon));
    }

    private void initView() {
        setContentView(R.layout.activity_select_baidu_sugg_address);
        rv_baidu_sugg_address = (RecyclerView) findViewById(R.id.rv_baidu_sugg_address);
        rv_baidu_sugg_address.setLayoutManager(new LinearLayoutManager(mContext));
        // mAdapter already exists here because initData ran first.
        rv_baidu_sugg_address.setAdapter(mAdapter);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mOnClickListener);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_area.setOnClickListener(mOnClickListener);
        et_search_input = (EditText) findViewById(R.id.et_search_input);
        et_search_input.addTextChangedListener(mOnTextChangeListener);
        // Fires on both gaining and losing focus; only an undetected area opens the picker.
        et_search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(TextUtils.isEmpty(mAreaId)){
                    GoToActivityUtils.gotoSelectQuyuActivity(SelectBaiDuSuggAddressActivity.this, "2");
                }
            }
        });
        ll_save_address = (LinearLayout) findViewById(R.id.ll_save_address);
        ll_save_address.setOnClickListener(mOnClickListener);
        tv_input_address=(TextView)findViewById(R.id.tv_input_address);
        tv_save=(TextView)findViewById(R.id.tv_save);
    }


    /**
     * Single adapter for both defaults and search results; setNewData swaps which list it shows.
     */
    private AddressAdapter mAdapter;

    private void initData() {
        mNewAreaListItem = myApp.getSettingManager().getNewAreaList();
        mLatLon = getIntent().getStringExtra("mLatLon");
        // A bare "," counts as no location.
        mLatLon = ",".equals(mLatLon) ? "" : mLatLon;
        mAdapter = new AddressAdapter();
        mAdapter.setNewData(null);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("name", mAdapter.getData().get(position).name);
                bundle.putString("address", mAdapter.getData().get(position).address);
                bundle.putString("city", mAdapter.getData().get(position).city);
                bundle.putString("district", mAdapter.getData().get(position).district);
                bundle.putString("mLonLat", mAdapter.getData().get(position).mLonLat);
                bundle.putString("mAreaId", mCurrentAreaId);
                intent.putExtras(bundle);
                SelectBaiDuSuggAddressActivity.this.setResult(0, intent);
                SelectBaiDuSuggAddressActivity.this.finish();
            }
        });
    }

    class AddressAdapter extends BaseQuickAdapter<BaiduBaseManager.MySuggestionInfo, BaseViewHolder> {

        public AddressAdapter() {
            // Starts with no data; initData also sets it empty.
            super(R.layout.item_lv_select_baidu_sugg_address, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaiduBaseManager.MySuggestionInfo item) {
            // First line is the place name, second the detail address.
            helper.setText(R.id.tv_address, item.name).setText(R.id.tv_address_detail, item.address);
        }
    }

    /**
     * Reverse lookup of the start location that yields the detected area and the default list.
     */
    class PoiSearchAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        private String mLatLon;

        public PoiSearchAsyncTask(Context mContext, Boolean isShowLoading, Boolean isCanCancel, String LatLon) {
            super(mContext, isShowLoading, isCanCancel);
            mLatLon = LatLon;
        }

        @Override
        protected Object doInBackground(Object... strs) {
            String url = MyConstants.MyPath.POI_SEARCH_URL + "ak=YOUR_BAIDU_AK&location=" + mLatLon;
            return HttpClientUtils.doGetBaiDuPoi(url);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (null != o && o instanceof BaiduPoiResponse) {
                // With no area list loaded nothing can be mapped, so the result is dropped.
                if (mNewAreaListItem.letter_area_arr.size() == 0) {
                    return;
                }
                BaiduPoiResponse result = (BaiduPoiResponse) o;
                if (result.result == null || result.result.pois.size() == 0) {
                    return;
                }
                // The returned city and district are resolved through the area list with flag "1",
                // and the resolved area becomes both detected and current, so the equality check
                // elsewhere shows the defaults.
                BaiduBaseManager.MySuggestionInfo cityQuInfo = mNewAreaListItem.getMySuggestionInfo(result.result.addressComponent.city, result.result.addressComponent.district, "1");
                mAreaId = mNewAreaListItem.getAreaId(cityQuInfo.city, cityQuInfo.district);
                mCurrentAreaId = mNewAreaListItem.getAreaId(cityQuInfo.city, cityQuInfo.district);
                mCurrentCity = cityQuInfo.city;
                mCurrentDistrict = cityQuInfo.district;
                tv_area.setText(mCurrentDistrict);
                // Area and label are updated even when status is not "0"; the list is only rebuilt
                // for status "0" and a non-empty area id.
                if (result.status.equals("0")) {
                    if (!TextUtils.isEmpty(mAreaId)) {
                        mBaiduPoiInfoList.clear();
                        for (int i = 0; i < result.result.pois.size(); i++) {
                            PoiDataItem mPoiDataItem = result.result.pois.get(i);
                            // A fresh info object per point gives each row its own name, address
                            // and coordinates while sharing the resolved city and district.
                            BaiduBaseManager.MySuggestionInfo mPlaceSearchInfo = mNewAreaListItem.getMySuggestionInfo(result.result.addressComponent.city, result.result.addressComponent.district, "1");
                            mPlaceSearchInfo.name = mPoiDataItem.name;
                            mPlaceSearchInfo.address = mPoiDataItem.addr;
                            mPlaceSearchInfo.mLonLat = mPoiDataItem.point.getLonLat();
                            mBaiduPoiInfoList.add(mPlaceSearchInfo);
                        }
                        mAdapter.setNewData(mBaiduPoiInfoList);
                    }
                }
            }
        }
    }

    /**
     * First search stage: a place query whose filtered hits are passed on by uid to the detail
     * stage.
     */
    class PlaceBaiduUrlAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        BaiduBaseManager.MySuggestionInfo cityQuInfo;

        public PlaceBaiduUrlAsyncTask(Context mContext, Boolean isShowLoading, Boolean isCanCancel, BaiduBaseManager.MySuggestionInfo cityQuInfo) {
            super(mContext, isShowLoading, isCanCancel);
            this.cityQuInfo = cityQuInfo;
        }

        @Override
        protected Object doInBackground(Object... strs) {
            String url = "";
            try {
                BaiduPlaceSearchRequest mBaiduPlaceSearchRequest = new BaiduPlaceSearchRequest();
                mBaiduPlaceSearchRequest.region = cityQuInfo.getBaiduCity();
                // Region is the city, and the query puts the district name before the typed key,
                // e.g. district "Central" with key "Park" gives "CentralPark".
                mBaiduPlaceSearchRequest.query = cityQuInfo.getBaiduDistrict() + cityQuInfo.getBaiduKey();
                url = mBaiduPlaceSearchRequest.getUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If building the URL fails, the task returns null and onPostExecute leaves the list
            // unchanged.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            BaiduPlaceSearchResponse mBaiduPlaceSearchResponse = HttpClientUtils.doGetBaiDuPlaceSearch(url);
            LogUtils.i(TAG, "==doInBackground,mBaiduPlaceSearchResponse-->" + mBaiduPlaceSearchResponse);
            return mBaiduPlaceSearchResponse;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (null != o && o instanceof BaiduPlaceSearchResponse) {
                BaiduPlaceSearchResponse mBaiduPlaceSearchResponse = (BaiduPlaceSearchResponse) o;
                // The field gets a new list; the detail task reads this field when it finishes and
                // fills it by index.
                mAddressList = new ArrayList<>();
                for (int i = 0; i < mBaiduPlaceSearchResponse.result.size(); i++) {
                    BaiduPlaceSearchInfo mPlaceSearchInfo = mBaiduPlaceSearchResponse.result.get(i);
                    // A hit is kept when its city is empty or equals the requested city, and its
                    // district is empty, matches, or the request had no district.
                    if (TextUtils.isEmpty(mPlaceSearchInfo.city) || mPlaceSearchInfo.city.equals(cityQuInfo.getBaiduCity())) {
                        if (TextUtils.isEmpty(mPlaceSearchInfo.district) || mPlaceSearchInfo.district.equals(cityQuInfo.getBaiduDistrict()) || TextUtils.isEmpty(cityQuInfo.getBaiduDistrict())) {
                            // Hits also need both latitude and longitude, and a name different
                            // from their district, which drops entries that are just the district
                            // itself.
                            if (!TextUtils.isEmpty(mPlaceSearchInfo.location.lat) && !TextUtils.isEmpty(mPlaceSearchInfo.location.lng)) {
                                if (!TextUtils.equals(mPlaceSearchInfo.district, mPlaceSearchInfo.name)) {
                                    if (mNewAreaListItem != null) {
                                        // This local cityQuInfo shadows the task's field; the
                                        // filters above compared against the field.
                                        BaiduBaseManager.MySuggestionInfo cityQuInfo = mNewAreaListItem.getMySuggestionInfo(mPlaceSearchInfo.city, mPlaceSearchInfo.district, "1");
                                        cityQuInfo.name = mPlaceSearchInfo.name;
                                        cityQuInfo.location = mPlaceSearchInfo.location;
                                        cityQuInfo.mLonLat = cityQuInfo.getLication();
                                        cityQuInfo.uid=mPlaceSearchInfo.uid;
                                        mAddressList.add(cityQuInfo);
                                    }
                                }
                            }
                        }
                    }
                }
                // Comma-separated uids for the detail lookup
                String uids="";
                // Three kept hits with uids a, b, c give "a,b,c", with no comma after the last;
                // with no hits the string is empty and the detail task still runs.
                for (int i = 0; i < mAddressList.size(); i++) {
                    if(i==mAddressList.size()-1){
                        uids+= mAddressList.get(i).uid;
                    }else {
                        uids+= mAddressList.get(i).uid+",";
                    }
                }
                // The detail task decides what is displayed, so results appear only after this
                // second request finishes.
                exeAsyncTask(new PlaceDetailBaiduUrlAsyncTask(mContext, false, false, uids));
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    private ArrayList<BaiduBaseManager.MySuggestionInfo> mAddressList = new ArrayList<>();

    /**
     * Second search stage: fetches details for the joined uids and copies their addresses into
     * mAddressList.
     */
    public class PlaceDetailBaiduUrlAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        String uids = "";

        public PlaceDetailBaiduUrlAsyncTask(Context mContext, Boolean isShowLoading, Boolean isCanCancel, String uids) {
            super(mContext, isShowLoading, isCanCancel);
            this.uids = uids;
        }

        @Override
        protected Object doInBackground(Object... strs) {
            String url = "";
            try {
                BaiduPlaceSearchRequest mBaiduPlaceSearchRequest = new BaiduPlaceSearchRequest();
                mBaiduPlaceSearchRequest.uids = uids;
                // An empty URL makes the task return null, and then nothing is displayed or
                // toggled.
                url = mBaiduPlaceSearchRequest.getPlaceV2DetailUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            BaiduPlaceSearchResponse mBaiduPlaceSearchResponse = HttpClientUtils.doGetBaiDuPlaceSearch(url);
            return mBaiduPlaceSearchResponse;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (null != o && o instanceof BaiduPlaceSearchResponse) {
                BaiduPlaceSearchResponse mBaiduPlaceSearchResponse = (BaiduPlaceSearchResponse) o;
                int size = 0;
                // Only the shorter of the two lists is paired, so 5 suggestions and 3 details fill
                // only the first 3 addresses.
                if (mBaiduPlaceSearchResponse.result.size() >= mAddressList.size()) {
                    size = mAddressList.size();
                } else {
                    size = mBaiduPlaceSearchResponse.result.size();
                }
                for (int i = 0; i < size; i++) {
                    BaiduPlaceSearchInfo mPlaceSearchInfo = mBaiduPlaceSearchResponse.result.get(i);
                    // The i-th detail result fills the i-th suggestion.
                    mAddressList.get(i).address = mPlaceSearchInfo.address;
                    if (TextUtils.isEmpty(mAddressList.get(i).address)) {
                        // An empty address falls back to city plus district, e.g. "Springfield" +
                        // "North" gives "SpringfieldNorth".
                        mAddressList.get(i).address = mAddressList.get(i).city + mAddressList.get(i).district;
                    }
                }
                // The box is checked when results arrive, so if it was cleared meanwhile, the
                // defaults rule wins over these results.
                if (TextUtils.isEmpty(et_search_input.getText().toString())) {
                    if (mCurrentAreaId.equals(mAreaId)) {
                        mAdapter.setNewData(mBaiduPoiInfoList);
                    } else {
                        mAdapter.setNewData(null);
                    }
                } else {
                    mAdapter.setNewData(mAddressList);
                }
                // The save row appears only when no suggestion survived, letting the user submit
                // the typed text.
                if (mAddressList.size() == 0) {
                    ll_save_address.setVisibility(View.VISIBLE);
                } else {
                    ll_save_address.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }


    /**
     * Geocodes the typed address for the save row and returns it as the result on success.
     */
    class PeggingBaiduUrlAsyncTask extends NetWorkAsyncTask<Object, Object, Object> {
        private BaiduBaseManager.MySuggestionInfo mMySuggestionInfo;

        public PeggingBaiduUrlAsyncTask(Context context, Boolean isShow, Boolean isCan
                , BaiduBaseManager.MySuggestionInfo mMySuggestionInfo) {
            super(context, isShow, isCan);
            this.mMySuggestionInfo = mMySuggestionInfo;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Address is built like the search query: district name, then key.
            String address = mMySuggestionInfo.getBaiduDistrict() + mMySuggestionInfo.getBaiduKey();
            address = address == null ? "" : address;
            String city = mMySuggestionInfo.getBaiduCity();
            city = city == null ? "" : city;
            try {
                // Both parameters are URL-encoded as UTF-8; if encoding fails they stay unencoded.
                address = URLEncoder.encode(address, "UTF-8");
                city = URLEncoder.encode(city, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String juheUrl = MyConstants.MyPath.PEGGING_BAIDU_URL
                    + "address=" + address + "&city=" + city;
            LogUtils.i(TAG, "==PEGGING_BAIDU_URL,url-->" + juheUrl);
            PeggingBaiDuUrlResponse mPeggingBaiDuUrlResponse = HttpClientUtils.doGetBaiDuPegging(juheUrl);
            return mPeggingBaiDuUrlResponse;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (null != o && o instanceof PeggingBaiDuUrlResponse) {
                PeggingBaiDuUrlResponse peggingBaiDuUrlResponse = (PeggingBaiDuUrlResponse) o;
                if (peggingBaiDuUrlResponse.status.equals("0")) {
                    // Coordinates are stored longitude first, e.g. lng 116.4 and lat 39.9 give
                    // "116.4,39.9".
                    mMySuggestionInfo.mLonLat = peggingBaiDuUrlResponse.result.location.lng + "," + peggingBaiDuUrlResponse.result.location.lat;
                    // The typed text becomes the returned name.
                    mMySuggestionInfo.name = mMySuggestionInfo.getBaiduKey();
                    // 将数据回传到上一级页面
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", mMySuggestionInfo.name);
                    bundle.putString("address", mMySuggestionInfo.address);
                    bundle.putString("city", mMySuggestionInfo.city);
                    bundle.putString("district", mMySuggestionInfo.district);
                    bundle.putString("mLonLat", mMySuggestionInfo.mLonLat);
                    bundle.putString("mAreaId", mCurrentAreaId);
                    intent.putExtras(bundle);
                    LogUtils.i(TAG, "==mLonLat,url-->" + mMySuggestionInfo.mLonLat);
                    SelectBaiDuSuggAddressActivity.this.setResult(0, intent);
                    SelectBaiDuSuggAddressActivity.this.finish();
                } else {
                    // A status other than "0" is reported with the same toast as no response.
                    noSearchResult();
                }
            } else {
                // A null or unexpected response also leads to the toast.
                noSearchResult();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * 搜索无结果的回调
         */
        private void noSearchResult() {
            // The toast asks for a different address and the activity stays open; onCancelled then
            // runs the base task's cancel hook.
            MyUtils.showToast("详细地址有误，请重新输入");
            onCancelled();
        }
    }

}
