/*
 * Stores app settings and cached model objects in Android SharedPreferences, one preference file
 * per constant name, with a typed save/get pair for each item. Plain strings and booleans are
 * written directly. Model objects go through beanSaveShared, which turns them into JSON with
 * GsonManager, and come back through getBeanByClass, which parses that JSON into the requested
 * class. Several items share one preference file under different keys: chat info, location and
 * delivery address all sit in the SEARCH_DELIVERY_ADDRESS file, and login data and the phone
 * string both sit in USER_INFO. Object getters never return null, because a null parse result is
 * replaced by a newly constructed instance.
 */
package com.cysatia.yaodian.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cysatia.yaodian.manager.third.GsonManager;
import com.cysatia.yaodian.model.AddressSearchHistory;
import com.cysatia.yaodian.model.BaiduLocation;
import com.cysatia.yaodian.model.DefaultAddress;
import com.cysatia.yaodian.model.LoginModel;
import com.cysatia.yaodian.model.NewAreaListItem;
import com.cysatia.yaodian.model.RongInfo;
import com.cysatia.yaodian.model.SearchInfo;
import com.cysatia.yaodian.model.WindowAdvertising;
import com.cysatia.yaodian.model.response.AreaThreeListResponse;
import com.cysatia.yaodian.utils.LogUtils;

public class SettingManager {
    /**
     * Context used only to open preference files; each method fetches its SharedPreferences by
     * name again instead of keeping a reference.
     */
    private Context mContext;
    /**
     * Log tag used when beanSaveShared refuses a null object.
     */
    private String TAG = "SettingManager";

    // 启动页广告
    private final String WINDOW_SPLASH_AD = "window_splash_ad";
    // 三级省市区数据缓存
    private final String AREA_THREE_LIST = "area_three_list";
    // 新三级省市区数据缓存
    private final String NEW_AREA_LIST = "new_area_list";
    // 是否第一次启动app
    private final String FIRST_APP = "first_app";
    // 用户信息数据
    private final String USER_INFO = "user_info";
    // 根据城市和渠道控制搜索首页加载的ui样式
    private final String SEARCH_INFO = "search_info";
    // 默认域名数据
    private final String DEFAULT_URL_INFO = "default_url_info";
    // 发货地址和固联的经纬度
    private final String SEARCH_DELIVERY_ADDRESS = "search_delivery_address";
    // 设置信息
    private final String SETTING_APP = "setting_app";
    // 融云提示信息
    private final String RONGYUN_TITLE = "rongyun_title";
    // 二维码扫描版本号
    private final String VERSION_KEY = "version_key";
    // 是否有未读消息
    private final String ON_LINE_RED_DOT = "on_line_red_dot";
    // 搜索历史
    private final String SEARCH_ADDRESS_HISTORY = "search_address_history";
    //地理位置
    private final String LOCATION_CITY = "location_city";
    //预约体检日期
    private final String CHECK_DATE = "check_date";

    /**
     * The same context serves every later read and write in this manager.
     */
    public SettingManager(Context mContext) {
        this.mContext = mContext;
    }

    /************************************************************
     * 启动页广告
     ***********************************************************/
    public boolean saveWindowSplashAd(WindowAdvertising windowAdvertising) {
        // A null ad is replaced with an empty instance, so the stored entry is overwritten with
        // default JSON instead of the save being refused by beanSaveShared.
        if (null == windowAdvertising) windowAdvertising = new WindowAdvertising();
        return beanSaveShared(WINDOW_SPLASH_AD, "mWindowAdvertising", windowAdvertising);
    }

    public WindowAdvertising getWindowSplashAd() {
        // Reads the JSON stored under "mWindowAdvertising" in the WINDOW_SPLASH_AD file; a null
        // parse result becomes an empty object, so callers never need a null check.
        WindowAdvertising windowAdvertising = getBeanByClass(WINDOW_SPLASH_AD, "mWindowAdvertising", WindowAdvertising.class);
        return null != windowAdvertising ? windowAdvertising : new WindowAdvertising();
    }

    /************************************************************
     * 默认域名和上次省市区
     ***********************************************************/
    public void saveRootUrl(String rootUrl) {
        // The root URL and the last district share the DEFAULT_URL_INFO file, under the keys
        // "mUrlName" and "qu".
        SharedPreferences settings = mContext.getSharedPreferences(DEFAULT_URL_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = settings.edit();
        localEditor.putString("mUrlName", rootUrl);
        // commit writes synchronously, but its result is dropped here, so callers cannot tell
        // whether the write failed.
        localEditor.commit();
    }

    public String getRootUrl() {
        SharedPreferences settings = mContext.getSharedPreferences(DEFAULT_URL_INFO, Context.MODE_PRIVATE);
        String tempUrlName = settings.getString("mUrlName", "");
        // A missing key and a stored empty string both fall back to the built-in default address,
        // so saving an empty string resets the root URL.
        if (TextUtils.isEmpty(tempUrlName)) tempUrlName = "http://store.example";
        return tempUrlName;
    }

    public void saveLastQu(String cityName) {
        SharedPreferences settings = mContext.getSharedPreferences(DEFAULT_URL_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = settings.edit();
        localEditor.putString("qu", cityName);
        localEditor.commit();
    }

    public String getLastQu() {
        SharedPreferences settings = mContext.getSharedPreferences(DEFAULT_URL_INFO, Context.MODE_PRIVATE);
        // An empty string means no district has been saved yet.
        return settings.getString("qu", "");
    }

    /************************************************************
     * 融云聊天信息
     * @param rongInfo
     * @return
     ***********************************************************/
    public boolean saveRongInfo(RongInfo rongInfo) {
        if (null == rongInfo) rongInfo = new RongInfo();
        // Shares the SEARCH_DELIVERY_ADDRESS file with location and delivery address; only the key
        // "mRongInfo" keeps them apart, so renaming any of these keys leaves the old data unread.
        return beanSaveShared(SEARCH_DELIVERY_ADDRESS, "mRongInfo",rongInfo);
    }

    public RongInfo getRongInfo() {
        RongInfo rongInfo = getBeanByClass(SEARCH_DELIVERY_ADDRESS, "mRongInfo", RongInfo.class);
        return null != rongInfo ? rongInfo : new RongInfo();
    }

    /************************************************************
     * 定位信息
     * @param baiduLocation
     * @return
     ***********************************************************/
    public boolean saveLocation(BaiduLocation baiduLocation) {
        if (null == baiduLocation) baiduLocation = new BaiduLocation();
        // Same file as the chat info and delivery address, under the key "mBaiduLocation".
        return beanSaveShared(SEARCH_DELIVERY_ADDRESS, "mBaiduLocation",baiduLocation);
    }

    public BaiduLocation getLocation() {
        BaiduLocation baiduLocation = getBeanByClass(SEARCH_DELIVERY_ADDRESS, "mBaiduLocation", BaiduLocation.class);
        return null != baiduLocation ? baiduLocation : new BaiduLocation();
    }

    /************************************************************
     * 设备平台地址
     * @param defaultAddress
     * @return
     ***********************************************************/
    public boolean saveDeliveryAddress(DefaultAddress defaultAddress) {
        if (null == defaultAddress) defaultAddress = new DefaultAddress();
        // Stored under "mDefaultAddress" in the shared SEARCH_DELIVERY_ADDRESS file.
        return beanSaveShared(SEARCH_DELIVERY_ADDRESS, "mDefaultAddress",defaultAddress);
    }

    public DefaultAddress getDeliveryAddress() {
        DefaultAddress defaultAddress = getBeanByClass(SEARCH_DELIVERY_ADDRESS, "mDefaultAddress", DefaultAddress.class);
        return null != defaultAddress ? defaultAddress : new DefaultAddress();
    }

    /************************************************************
     * 是否允许被邀请
     * @param isInvite
     * @return
     ***********************************************************/
    public boolean saveInviteState(boolean isInvite) {
        SharedPreferences sp = mContext.getSharedPreferences(SETTING_APP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isInvite", isInvite);
        // Returns commit's result, which is true only when the value was persisted.
        return editor.commit();
    }

    public boolean getInviteState() {
        try {
            SharedPreferences sp = mContext.getSharedPreferences(SETTING_APP, Context.MODE_PRIVATE);
            // Defaults to true, so invitations are allowed until false is explicitly saved.
            return sp.getBoolean("isInvite", true);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading also yields true, which matches the default.
            return true;
        }
    }

    /************************************************************
     * 是否第一次启动app
     * @return
     ***********************************************************/
    public boolean saveNoFirstApp() {
        SharedPreferences sp = mContext.getSharedPreferences(FIRST_APP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The file name and the key are both FIRST_APP, and only false is ever written, so after
        // one call getFirstApp reports false from then on.
        editor.putBoolean(FIRST_APP, false);
        return editor.commit();
    }

    public boolean getFirstApp() {
        try {
            SharedPreferences sp = mContext.getSharedPreferences(FIRST_APP, Context.MODE_PRIVATE);
            // True until saveNoFirstApp has committed.
            return sp.getBoolean(FIRST_APP, true);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /************************************************************
     * 本地控制搜索首页的ui样式
     * @param searchLayout
     * @return
     ***********************************************************/
    public boolean saveSearchInfo(SearchInfo searchLayout) {
        if (null == searchLayout) searchLayout = new SearchInfo();
        // Stored as JSON under "mSearchInfo"; a null argument saves an empty SearchInfo.
        return beanSaveShared(SEARCH_INFO, "mSearchInfo", searchLayout);
    }

    public SearchInfo getSearchInfo() {
        SearchInfo searchInfo = getBeanByClass(SEARCH_INFO, "mSearchInfo", SearchInfo.class);
        return null != searchInfo ? searchInfo : new SearchInfo();
    }

    /************************************************************
     * 保存登录信息
     * @param loginModel
     * @return
     ***********************************************************/
    public boolean saveLoginModel(LoginModel loginModel) {
        if (null == loginModel) loginModel = new LoginModel();
        // Login data is stored as JSON under "loginModel" in USER_INFO, the same file that holds
        // the phone string.
        return beanSaveShared(USER_INFO, "loginModel", loginModel);
    }

    public LoginModel getLoginModel() {
        LoginModel loginModel = getBeanByClass(USER_INFO, "loginModel", LoginModel.class);
        return null != loginModel ? loginModel : new LoginModel();
    }

    /************************************************************
     * 保存在线客服电话
     ***********************************************************/
    public boolean saveOnLinePhone(String phone) {
        SharedPreferences sp = mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The key is "photo", and getOnLinePhone reads that same key, so both must change
        // together.
        editor.putString("photo", phone);
        return editor.commit();
    }

    public String getOnLinePhone() {
        SharedPreferences sp = mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been saved.
        return sp.getString("photo", "");
    }

    /************************************************************
     * 融云模拟数据的店铺名称
     * @param name
     ***********************************************************/
    public void putFangXing(String name) {
        // Writes to its own "geshi" preference file under the key "name"; the commit result is
        // ignored.
        SharedPreferences localSharedPreferences = mContext.getSharedPreferences("geshi", Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putString("name", name);
        localEditor.commit();
    }

    /************************************************************
     * 保存第一条融云未联系时
     * @param title
     * @return
     ***********************************************************/
    public boolean saveRongyunTitle(String title){
        SharedPreferences sp = mContext.getSharedPreferences(RONGYUN_TITLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("title", title);
        return editor.commit();
    }

    public String getRongyunTitle(){
        SharedPreferences sp = mContext.getSharedPreferences(RONGYUN_TITLE, Context.MODE_PRIVATE);
        // Until a title is saved, the getter returns a fixed default greeting.
        return sp.getString("title", "客服为您服务");
    }

    /************************************************************
     * 保存二维码版本
     * @param versionKey
     * @return
     ***********************************************************/
    public boolean saveVersionKey(String versionKey){
        SharedPreferences sp = mContext.getSharedPreferences(VERSION_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("versionKey", versionKey);
        return editor.commit();
    }

    public String getVersionkey(){
        SharedPreferences sp = mContext.getSharedPreferences(VERSION_KEY, Context.MODE_PRIVATE);
        // Returns the fixed default string when no version has been stored.
        return sp.getString("versionKey", "ykd");
    }

    /************************************************************
     * 保存三级省市区数据
     * @param responseData
     * @return
     ***********************************************************/
    public boolean saveAreaThreeList(AreaThreeListResponse responseData){
        if (null == responseData) responseData = new AreaThreeListResponse();
        // The whole area response is serialized as one JSON string under "three", so every save
        // rewrites the full tree as a single preference value.
        return beanSaveShared(AREA_THREE_LIST, "three", responseData);
    }

    public AreaThreeListResponse getAreaThreeList(){
        AreaThreeListResponse areaThreeListResponse = getBeanByClass(AREA_THREE_LIST, "three", AreaThreeListResponse.class);
        return null != areaThreeListResponse ? areaThreeListResponse : new AreaThreeListResponse();
    }

    /************************************************************
     * 保存新三级省市区数据
     * @param areaListItem
     * @return
     ***********************************************************/
    public boolean saveNewAreaList(NewAreaListItem areaListItem){
        if (null == areaListItem) areaListItem = new NewAreaListItem();
        return beanSaveShared(NEW_AREA_LIST, "newAreaList", areaListItem);
    }

    public NewAreaListItem getNewAreaList(){
        // Reads the "newAreaList" key in the NEW_AREA_LIST file, which is kept separate from the
        // older area cache.
        NewAreaListItem areaListItem = getBeanByClass(NEW_AREA_LIST, "newAreaList", NewAreaListItem.class);
        return null != areaListItem ? areaListItem : new NewAreaListItem();
    }

    /************************************************************
     * 是否有未读消息
     * @param isOnLine
     * @return
     ***********************************************************/
    public boolean saveOnLineRedDot(boolean isOnLine) {
        SharedPreferences sp = mContext.getSharedPreferences(ON_LINE_RED_DOT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The file and the key are both named ON_LINE_RED_DOT.
        editor.putBoolean(ON_LINE_RED_DOT, isOnLine);
        return editor.commit();
    }

    public boolean getOnLineRedDot() {
        SharedPreferences sp = mContext.getSharedPreferences(ON_LINE_RED_DOT, Context.MODE_PRIVATE);
        // Defaults to false, so no unread marker shows until true has been saved.
        return sp.getBoolean(ON_LINE_RED_DOT, false);
    }

    /************************************************************
     * 保存地理位置
     * @param city
     * @return
     ***********************************************************/
    public boolean saveLocationCity(String city){
        SharedPreferences sp = mContext.getSharedPreferences(LOCATION_CITY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The file and the key both use LOCATION_CITY; an empty string is returned when nothing is
        // stored.
        editor.putString(LOCATION_CITY, city);
        return editor.commit();
    }

    public String getLocationCity() {
        SharedPreferences sp = mContext.getSharedPreferences(LOCATION_CITY, Context.MODE_PRIVATE);
        return sp.getString(LOCATION_CITY, "");
    }

    /************************************************************
     * 保存预约体检日期
     * @param chooseDate
     ***********************************************************/
    public void saveCheckDate(String chooseDate) {
        SharedPreferences sp = mContext.getSharedPreferences(CHECK_DATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CHECK_DATE, chooseDate);
        // Unlike the other setters, this uses apply(), which writes to disk asynchronously and
        // reports no result, hence the void return; a read right after still sees the new value,
        // because apply updates the in-memory copy at once.
        editor.apply();
    }

    public String getCheckDate() {
        SharedPreferences sp = mContext.getSharedPreferences(CHECK_DATE, Context.MODE_PRIVATE);
        return sp.getString(CHECK_DATE, "");
    }

    /************************************************************
     * 保存搜索历史
     * @param data
     * @return
     ***********************************************************/
    public boolean saveHistorySearchAddress(final AddressSearchHistory data) {
        // A null history is saved as an empty AddressSearchHistory, which overwrites the stored
        // entry instead of being refused.
        if (null == data) return beanSaveShared(SEARCH_ADDRESS_HISTORY, "historySearch",new AddressSearchHistory());
        else return beanSaveShared(SEARCH_ADDRESS_HISTORY, "historySearch", data);
    }

    public AddressSearchHistory getHistorySearchAddress() {
        // Returns a new empty history when the stored JSON parses to null.
        AddressSearchHistory addressSearchHistory = getBeanByClass(SEARCH_ADDRESS_HISTORY, "historySearch", AddressSearchHistory.class);
        return null != addressSearchHistory ? addressSearchHistory : new AddressSearchHistory();
    }

    /*******************************************************
     * 各种bean保存到Shared中
     * @param key 传了保存的key以传的为准，传null的话以类名为准
     * @return
     *******************************************************/
    private boolean beanSaveShared(String sharedName, String key, Object object){
        // Every public caller here swaps null for a new instance first, so this branch is reached
        // only when null is passed in directly.
        if (null == object){
            LogUtils.w(TAG, "==该实体是空的，无法保存");
            return false;
        }else {
            SharedPreferences sp = mContext.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // A null key falls back to the object's simple class name; for example, a LoginModel
            // saved with a null key would be stored under "LoginModel". Every caller here passes
            // an explicit key.
            editor.putString(null == key ? object.getClass().getSimpleName() : key, GsonManager.toJson(object));
            // commit's boolean is passed back as the result of the public save methods.
            return editor.commit();
        }
    }

    /*******************************************************
     * 各种bean取到Shared中
     * @param key 传了保存的key以传的为准，传null的话以类名为准
     * @return
     *******************************************************/
    private <T> T getBeanByClass(String sharedName, String key, Class<T> cls){
        // Must use the same file name and key as the matching beanSaveShared call, or the read
        // finds nothing.
        SharedPreferences sp = mContext.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        // A missing key reads as an empty string, which is passed to GsonManager.fromJson; callers
        // treat a null result as absent. A null key falls back to cls.getSimpleName(), mirroring
        // the save side.
        return GsonManager.fromJson(sp.getString(null == key ? cls.getSimpleName() : key, ""), cls);
    }
}
