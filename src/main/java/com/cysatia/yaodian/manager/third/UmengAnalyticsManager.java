/*
 * Forwards analytics calls to Umeng's MobclickAgent and holds the event-id strings used with it.
 * Instance methods pass lifecycle, page and custom events straight through. The three onAppTrack
 * methods build a small attribute map and send it under the fixed ids "__login", "__add_cart" and
 * "__submit_payment", using the context given at construction. The static configuration methods
 * need no instance. Most of the class is String constants whose values can be passed as eventId to
 * onEvent(Context, String).
 */
package com.cysatia.yaodian.manager.third;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengAnalyticsManager {


    /**
     * Context for the onAppTrack methods; onEvent takes its own context instead.
     */
    public Context mContext;

    public UmengAnalyticsManager(Context context) {
        mContext = context;
    }

    /**
     * Passes the flag to MobclickAgent unchanged; what true or false means is decided by
     * MobclickAgent, not by the parameter name.
     */
    public void openActivityDurationTrack(boolean disable) {
        MobclickAgent.openActivityDurationTrack(disable);
    }

    public static void setCatchUncaughtExceptions(boolean b) {
        MobclickAgent.setCatchUncaughtExceptions(b);
    }

    public static void setDebugMode(boolean isDebug) {
        MobclickAgent.setDebugMode(isDebug);
    }

    /**
     * Umeng pairs this with onPause for the same context, so both are expected from each tracked
     * activity.
     */
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Umeng measures a page from onPageStart to onPageEnd given the same pageName, so the two
     * strings must match exactly.
     */
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * The parameter named mContext hides the field, so this call uses the caller's context, not
     * the one stored at construction.
     */
    public void onEvent(Context mContext, String eventId) {
        MobclickAgent.onEvent(mContext, eventId);
    }

    /**
     * Sends one attribute, "userid", under the event id "__login".
     */
    public void onAppTrackLogin(String userId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userId);
        MobclickAgent.onEvent(mContext, "__login", map);
    }

    /**
     * The amount is always "1", whatever quantity the cart actually changed by; only the "item"
     * value varies.
     */
    public void onAppTrackAddCart(String productId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("item", productId);
        map.put("amount", "1");
        MobclickAgent.onEvent(mContext, "__add_cart", map);
    }

    /**
     * Every payment event sends item "药品" and amount "1"; only userid and orderid differ between
     * calls.
     */
    public void onAppTrackSubmitPayment(String userId, String orderId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userId);
        map.put("orderid", orderId);
        map.put("item","药品");
        map.put("amount", "1");
        MobclickAgent.onEvent(mContext, "__submit_payment", map);

    }




    /**
     * Home-page event ids; each value is the constant name in lower case, for example
     * FIRST_HOT_SALE is "first_hot_sale".
     */
    public static final String FIRST_SCRATCHABLELATEX = "first_scratchablelatex";
    public static final String FIRST_ADDRESS_CLICK = "first_address_click";
    public static final String FIRST_SEARCH = "first_search";
    public static final String FIRST_WHEEL = "first_wheel";
    public static final String FIRST_IMAGE_CLICK = "first_image_click";
    public static final String FIRST_HOT_GOODS = "first_hot_goods";
    public static final String FIRST_HOT_SALE = "first_hot_sale";
    public static final String FIRST_HOT_HEADER = "first_hot_header";
    public static final String FIRST_DINGGOU_CLICK = "first_dinggou_click";
    public static final String FIRST_SCROOL_ALERT_CLICK = "first_scrool_alert_click";
    public static final String FIRST_SALES_GOODS = "first_sales_goods";
    public static final String FIRST_PHONE_CONSULT = "first_phone_consult";
    public static final String FIRST_PHARMACY_QUALIFICATION = "first_pharmacy_qualification";
    public static final String FIRST_INVITE_FRIEND = "first_invite_friend";
    public static final String FIRST_CLASSIFY_SYMPTOM = "first_classify_symptom";
    public static final String FIRST_CLASSIFY_EFFECT = "first_classify_effect";
    public static final String FIRST_CLASSIFY_BRAND = "first_classify_brand";
    public static final String FIRST_CLASSIFY_OFFICE = "first_classify_office";
    public static final String FIRST_SALES_HEADER = "first_sales_header";

    /**
     * Drug-search event ids; like the others they are plain strings, so a typo in a value would
     * silently create a separate event id.
     */
    public static final String DRUG_ADD_HOME = "drug_add_home";
    public static final String DRUG_SEARCH_HISTORY = "drug_search_history";
    public static final String DRUG_SEARCH_HOT = "drug_search_hot";
    public static final String DRUG_SEARCH_SEARCH = "drug_search_search";
    public static final String DRUG_SEARCH_SPEECH = "drug_search_speech";
    public static final String DRUG_SEARCH_LIST_DRUG = "drug_search_list_drug";
    public static final String DRUG_SEARCH_HISTORY_DELETE = "drug_search_history_delete";
    public static final String DRUG_SEARCH_LIST_BRAND = "drug_search_list_brand";
    /**
     * Ids for the goods-list screen: sort options, top filters and item taps.
     */
    public static final String LIST_SYNTHESIZE = "list_synthesize";
    public static final String LIST_SALES = "list_sales";
    public static final String LIST_PRICE = "list_price";
    public static final String LIST_SCREEN = "list_screen";
    public static final String LIST_TOP_ALL = "list_top_all";
    public static final String LIST_TOP_SELF_SUPPERT = "list_top_self_suppert";
    public static final String LIST_TOP_DINGGOU = "list_top_dinggou";
    public static final String LIST_TOP_TAG = "list_top_tag";
    public static final String LIST_TOP_SWITCH = "list_top_switch";
    public static final String LIST_ITEM_IMG = "list_item_img";
    public static final String LIST_ITEM_ADD = "list_item_add";
    public static final String LIST_SHOP = "list_shop";
    /**
     * Detail-screen ids. Most follow the lower-case rule, but DETAILS_PLEASECALLME has the
     * mixed-case value "details_pleaseCallMe".
     */
    public static final String DETAILS_WHEEL = "details_wheel";
    public static final String DETAILS_COLLECT = "details_collect";
    public static final String DETAILS_SHARE = "details_share";
    public static final String DETAILS_ADD_WEB = "details_add_web";
    public static final String DETAILS_PHONE = "details_phone";
    public static final String DETAILS_ONLINE = "details_online";
    public static final String DETAILS_ADD = "details_add";
    public static final String DETAILS_BASIC_SHOP = "details_basic_shop";
    public static final String DETAILS_DRUG_DETAILS = "details_drug_details";
    public static final String DETAILS_PLEASECALLME = "details_pleaseCallMe";
    public static final String DETAILS_PRESCRIPTION_INFO = "details_prescription_info";
    public static final String DETAILS_DETAILS_CLASSIFY = "details_details_classify";
    public static final String DETAILS_SUBMIT_REQUEIRMENT="details_submit_requeirment";

    /**
     * Ids for the requirement-submission flow, spelled "requeirment" in both name and value.
     */
    public static final String SUBMIT_REQUEIRMENT_SUBMIT="submit_requeirment_submit";
    public static final String SUBMIT_REQUEIRMENT_TAKE_PHOTO="submit_requeirment_take_photo";
    public static final String SUBMIT_REQUEIRMENT_ALBUM="submit_requeirment_album";
    public static final String SUBMIT_REQUEIRMENT_DELETE_PHOTO="submit_requeirment_delete_photo";
    public static final String SUBMIT_REQUEIRMENT_ADD="submit_requeirment_add";

    /**
     * Saved-address and final-submit ids for that same flow, separate from the WRITE_SAVEADDRESS
     * ids further down.
     */
    public static final String SUBMIT_REQUEIRMENT_SAVEADDRESS_SELECTED="submit_requeirment_saveaddress_selected";
    public static final String SUBMIT_REQUEIRMENT_SAVEADDRESS_CANCEL="submit_requeirment_saveaddress_cancel";
    public static final String SUBMIT_REQUEIRMENT_SUB="submit_requeirment_sub";


    /**
     * Order-detail and order-success ids; ORDER_SUCC_GOTO_FIRST and ORDERLIST_PAY_CLICK follow.
     */
    public static final String ORDER_TRACKING = "order_tracking";
    public static final String ORDER_PHONE = "order_phone";
    public static final String ORDER_PAY_CLICK = "order_pay_click";
    public static final String ORDER_CANCEL = "order_cancel";
    public static final String ORDER_DELETE = "order_delete";
    public static final String ORDER_ASSESS = "order_assess";
    public static final String ORDER_EVALUATION_SHOW = "order_evaluation_show";
    public static final String ORDER_DRUG = "order_drug";
    public static final String ORDER_INVITE_FRIENDS = "order_invite_friends";
    public static final String ORDER_SUCC_CHECK = "order_succ_check";
    public static final String ORDER_SUCC_TRACK = "order_succ_track";

    public static final String ORDER_SUCC_GOTO_FIRST = "order_succ_goto_first";
    public static final String ORDERLIST_PAY_CLICK = "orderlist_pay_click";

    /**
     * Personal-centre ids, from profile editing through to exit.
     */
    public static final String PERSONAGE_ALL = "personage_all";
    public static final String PERSONAGE_UPDATE = "personage_update";
    public static final String PERSONAGE_MESSAGE = "personage_message";
    public static final String PERSONAGE_HEAD = "personage_head";
    public static final String PERSONAGE_ADDRESS = "personage_address";
    public static final String PERSONAGE_COLLECT = "personage_collect";
    public static final String PERSONAGE_FEEDBACK = "personage_feedback";
    public static final String PERSONAGE_GIFT_CERTIFICATE = "personage_gift_certificate";
    public static final String PERSONAGE_PLATFORM = "personage_platform";
    public static final String PERSONAGE_FAQ = "personage_faq";
    public static final String PERSONAGE_EXIT = "personage_exit";

    /**
     * Location ids: ADDRESS_LOCATION, then the two LOCATION_ ids for choosing a POI and pressing
     * locate.
     */
    public static final String ADDRESS_LOCATION = "address_location";
    public static final String LOCATION_POI_SELECTED = "location_poi_selected";
    public static final String LOCATION_LOCATION_CLICK = "location_location_click";

    /**
     * Address-picker ids; ADDRESS_TURE_SELECTED keeps the value "address_ture_selected" exactly as
     * written.
     */
    public static final String ADDRESS_LOGIN_CLICK = "address_login_click";
    public static final String ADDRESS_SEARCH = "address_search";
    public static final String ADDRESS_TOP_CLICK = "address_top_click";
    public static final String ADDRESS_CHANGE_BTN = "address_change_btn";
    public static final String ADDRESS_HOT_SELECTED = "address_hot_selected";
    public static final String ADDRESS_TURE_SELECTED = "address_ture_selected";
    public static final String ADDRESS_HISTORY_SELECTED = "address_history_selected";
    public static final String ADDRESS_SEARCH_SELECTED = "address_search_selected";
    public static final String ADDRESS_CREATE_BTN = "address_create_btn";

    /**
     * Order-form ids, including one per payment choice; WRITE_PAYTYPE_CLCIK has the value
     * "write_paytype_clcik".
     */
    public static final String WRITE_SMS_SELECTED = "write_sms_selected";
    public static final String WRITE_SMS_CANCEL = "write_sms_cancel";
    public static final String WRITE_SAVEADDRESS_SELECTED = "write_saveaddress_selected";
    public static final String WRITE_SAVEADDRESS_CANCEL = "write_saveaddress_cancel";
    public static final String WRITE_DELIVERY_TIME = "write_delivery_time";
    public static final String WRITE_PAYTYPE_CLCIK = "write_paytype_clcik";
    public static final String WRITE_CHIT = "write_chit";
    public static final String WRITE_GOODS_CLICK = "write_goods_click";
    public static final String WRITE_NOTE = "write_note";
    public static final String WRITE_SUBMIT = "write_submit";
    public static final String WRITE_ALIPAY_SELECTED = "write_alipay_selected";
    public static final String WRITE_WECHAT_SELECTED = "write_wechat_selected";
    public static final String WRITE_HDFK_SELECTED = "write_hdfk_selected";

    /**
     * Collection and shopping-cart ids for select, delete, edit and close actions.
     */
    public static final String COLLECTION_SELECT = "collection_select";
    public static final String COLLECTION_DELETE = "collection_delete";

    public static final String SHOP_DELETE = "shop_delete";
    public static final String SHOP_EDIT = "shop_edit";
    public static final String SHOP_CLOSE = "shop_close";


    /**
     * Payment-method ids on the pay screen, separate from the WRITE_ ones used on the order form.
     */
    public static final String PAY_ALIPAY_SELECTED = "pay_alipay_selected";
    public static final String PAY_WECHAT_SELECTED = "pay_wechat_selected";

    /**
     * Single ids for coupon scanning and for the two promotion entry points that follow.
     */
    public static final String COUPON_SCAN = "coupon_scan";

    public static final String PROMOTION_DRUG_DETAILS = "promotion_drug_details";
    public static final String PROMOTION_DRUG_LIST = "promotion_drug_list";


    /**
     * Names start with an underscore because a Java identifier cannot begin with a digit, and the
     * values drop it; an id reads as number, screen, section, then action, for example
     * "266_home_7_brand".
     */
    public static final String _266_HOME_7_HEAD = "266_home_7_head";
    public static final String _266_HOME_7_BRAND = "266_home_7_brand";
    public static final String _266_HOME_7_MORE = "266_home_7_more";
    /**
     * These two use the prefix 268 rather than 266 and keep camel case in their values, as in
     * "268_home_1_ztClick".
     */
    public static final String _268_HOME_1_ZTCLICK = "268_home_1_ztClick";
    public static final String _268_HOME_1_WSCLICK = "268_home_1_wsClick";
    public static final String _266_HOME_1_COURIERTRACKCLICK =  "266_home_1_courierTrackClick";
    public static final String _266_HOME_1_SEARCHBOXCLICK =  "266_home_1_searchBoxClick";
    public static final String _266_HOME_1_ADDRESSBARCLICK = "266_home_1_addressBarClick";
    public static final String _266_HOME_2_BTN1CLICK = "266_home_2_btn1Click";
    public static final String _266_HOME_2_BTN2CLICK = "266_home_2_btn2Click";
    public static final String _266_HOME_2_BTN3CLICK = "266_home_2_btn3Click";
    public static final String _266_HOME_2_BTN4CLICK = "266_home_2_btn4Click";
    public static final String _266_HOME_3_ROLLINGIMAGECLICK = "266_home_3_rollingImageClick";
    public static final String _266_HOME_4_HEADLINESCLICK = "266_home_4_headlinesClick";
    public static final String _266_HOME_5_VENUEBOUTIQUECLICK = "266_home_5_venueBoutiqueClick";
    public static final String _266_HOME_5_SECONDSKILLCLICK = "266_home_5_secondsKillClick";
    public static final String _266_HOME_6_BANNERIMAGECLICK = "266_home_6_bannerImageClick";
    /**
     * Numbered series: _1 to _5 for drugdetail and then for shopping, ten constants in section 8.
     */
    public static final String _266_HOME_8_DRUGDETAIL_1 = "266_home_8_drugdetail_1";
    public static final String _266_HOME_8_DRUGDETAIL_2 = "266_home_8_drugdetail_2";
    public static final String _266_HOME_8_DRUGDETAIL_3 = "266_home_8_drugdetail_3";
    public static final String _266_HOME_8_DRUGDETAIL_4 = "266_home_8_drugdetail_4";
    public static final String _266_HOME_8_DRUGDETAIL_5 = "266_home_8_drugdetail_5";
    public static final String _266_HOME_8_SHOPPING_1 = "266_home_8_shopping_1";
    public static final String _266_HOME_8_SHOPPING_2 = "266_home_8_shopping_2";
    public static final String _266_HOME_8_SHOPPING_3 = "266_home_8_shopping_3";
    public static final String _266_HOME_8_SHOPPING_4 = "266_home_8_shopping_4";
    public static final String _266_HOME_8_SHOPPING_5 = "266_home_8_shopping_5";
    public static final String _266_HOME_9_DRUGDETAIL = "266_home_9_drugdetail";
    public static final String _266_HOME_9_SHOPPING = "266_home_9_shopping";
    public static final String _266_HOME_10_SHOPPING = "266_home_10_shopping";
    public static final String _266_HOME_10_DRUGDETAIL = "266_home_10_drugdetail";
    public static final String _266_HOME_11_CENTER = "266_home_11_center";

    /**
     * Search-screen ids with the same number, screen, section, action pattern, from search begin
     * and end through history and class-item taps.
     */
    public static final String _266_SEARCH_1_SEARCHBEGIN = "266_search_1_searchBegin";
    public static final String _266_SEARCH_1_SEARCHEND = "266_search_1_searchEnd";
    public static final String _266_SEARCH_2_HOTSEARCHCLICK = "266_search_2_hotSearchClick";
    public static final String _266_SEARCH_3_HISTORYRECORDCLICK = "266_search_3_historyRecordClick";
    public static final String _266_SEARCH_3_HISTORYDELETECLICK = "266_search_3_historyDeleteClick";
    public static final String _266_SEARCH_4_CLASSITEMCLICK = "266_search_4_classItemClick";
    public static final String _266_SEARCH_4_CLASSMORECLICK = "266_search_4_classMoreClick";

}
