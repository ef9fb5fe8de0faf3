/*
 * Builds the first page of a drug detail screen from a Commodity passed in the launching intent.
 * The page holds an image carousel, normal or flash-sale pricing, course and package cards,
 * related drugs, promotion rows, a key/value detail list and a bottom bar for cart, favourite,
 * contact and ordering. onCreate prepares the carousel images and registers a listener on the host
 * activity, and onCreateView fills the views that depend only on the Commodity. onResume sets up
 * the bottom bar and starts network tasks whose onPostExecute methods fill the remaining sections.
 * mCurrentCourseId, mCurrentCourseIndex and mDrugCount carry the chosen package and quantity from
 * card taps through the bottom-sheet dialogs into AddShoppingAsyncTask.
 */
package com.cysatia.yaodian.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.activity.DrugDetailsActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseDialog;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.manager.third.ImageLoaderManager;
import com.cysatia.yaodian.model.Anniversary;
import com.cysatia.yaodian.model.Combo;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.DefaultAddress;
import com.cysatia.yaodian.model.DrugActivityInfo;
import com.cysatia.yaodian.model.DrugSalesInfo;
import com.cysatia.yaodian.model.PackageCate;
import com.cysatia.yaodian.model.PackageCateItem;
import com.cysatia.yaodian.model.Pharmacy;
import com.cysatia.yaodian.model.SalesActivity;
import com.cysatia.yaodian.model.request.AddShoppingRequest;
import com.cysatia.yaodian.model.request.ContactMeRequest;
import com.cysatia.yaodian.model.request.CorrelationDrugRequest;
import com.cysatia.yaodian.model.request.CountShoppingRequest;
import com.cysatia.yaodian.model.request.DrugRequest;
import com.cysatia.yaodian.model.request.GetPharmacyRequest;
import com.cysatia.yaodian.model.request.HandlerCollectRequest;
import com.cysatia.yaodian.model.request.SalesActivityRequest;
import com.cysatia.yaodian.model.response.AddShoppingResponse;
import com.cysatia.yaodian.model.response.ContactMeResponse;
import com.cysatia.yaodian.model.response.CorrelationDrugResponse;
import com.cysatia.yaodian.model.response.CountShoppingResponse;
import com.cysatia.yaodian.model.response.DrugResponse;
import com.cysatia.yaodian.model.response.GetPharmacyResponse;
import com.cysatia.yaodian.model.response.HandlerCollectResponse;
import com.cysatia.yaodian.model.response.SalesActivityResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.ListViewForScrollView;
import com.cysatia.yaodian.weiget.MyHorizontalScrollView;
import com.cysatia.yaodian.weiget.MyScrollView;
import com.google.android.flexbox.FlexboxLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DrugDetails1Fragment extends BaseFragment {

    /**
     * Carousel of product pictures. onActivityResult also moves it when the big-picture browser
     * reports which picture was last viewed.
     */
    public ViewPager mViewPager;
    /**
     * Screen width in pixels, read once in onCreate. It sets the carousel height (square) and the
     * width of the course-and-combo dialog.
     */
    private int widthPixels;
    /**
     * One ImageView per picture path, built in onCreate before any view exists. MainViewAdapter
     * pages through these exact instances, and the index label reads the list's size as its total.
     */
    public List<ImageView> viewList;
    private MainViewAdapter mMainViewAdapter;
    private ImageLoaderManager mImageLoaderUtils;
    /**
     * Stays null until SalesActivityAsyncTask gets a non-null result_json. onResume fetches again
     * only while it is null, and the promotion rows pass it as it stands to the favourable list
     * screen.
     */
    private SalesActivity mSalesActivity;
    /**
     * Holds at most six related drugs copied from the correlation response. onResume starts a new
     * correlation request only while this list is empty, so the result is kept across resumes.
     */
    private List<Commodity> mCorrelationList = new ArrayList<>();

    private RelativeLayout relative_main_content;

    private TextView tv_pic_index;
    private TextView tv_details_indication;
    private TextView tv_details_activity;
    private LinearLayout ll_drug_details_1_course;

    private LinearLayout ll_drug_course;
    private LinearLayout ll_drug_details_1_combo;
    private LinearLayout ll_drug_combo;
    private LinearLayout ll_drug_details_1_xiangguan;
    private LinearLayout ll_drug_xiangguan;
    /**
     * Shows one row per map in detailsList, through mBaseAdapter.
     */
    public ListViewForScrollView lv_drug_details_down;

    private MyHorizontalScrollView hsv_drug_xianggaun;

    private LinearLayout ll_details1_quehuo;
    private TextView tv_details_quehuo;
    private TextView tv_details_quehuo_tip;
    private LinearLayout ll_drug_details1_zixun;
    private LinearLayout ll_details1_yijianxiadan;
    private LinearLayout ll_drug_detail_gouwu;
    private LinearLayout ll_drug_detail_gouwu_2;
    private LinearLayout ll_details1_add;
    private TextView tv_drug_details_shuzi;
    private TextView tv_drug_details_shuzi_2;
    private LinearLayout ll_drug_detail_sales;
    private LinearLayout ll_drug_detail_sales_content;
    private LinearLayout ll_details1_yhtc;
    private LinearLayout ll_details1_youhuitaocan;

    public MyScrollView sv_drug_details_1;
    private TextView tv_details_price_da;
    private TextView tv_drug_details1_yuanjia;
    private TextView tv_details_xiangou_price;
    private TextView tv_drug_details1_sales_volume;
    private LinearLayout ll_price_normal;

    /**
     * Never null after onCreate: a missing intent extra is replaced by an empty Commodity, so
     * later code reads its fields without checking the object itself.
     */
    public Commodity mCommodity;

    private RelativeLayout rl_countdown;
    private TextView tv_countdown_price_yuan;
    private TextView tv_countdown_price_fen;
    private TextView tv_countdown_cost;
    private TextView tv_countdown_count;
    private TextView tv_hour;
    private TextView tv_min;
    private TextView tv_sec;
    /**
     * At most one timer runs. It is cancelled before a new one is created and again in onDestroy,
     * so ticks never reach views after destruction.
     */
    private MyCountDownTimer mMyCountDownTimer;
    private TextView tv_time_info;

    private LinearLayout ll_drug_details1_pic;
    private LinearLayout ll_dinggou;
    private LinearLayout ll_dinggou_info;
    private ImageView iv_dinggou_arraw;
    private ImageView iv_dinggou_pic;
    /**
     * Starts true because the purchasing info block is made visible whenever it is shown at all.
     * Each arrow tap flips it together with the block's visibility.
     */
    private boolean is_dinggou_info_open = true;

    private LinearLayout ll_details_collect;
    private ImageView iv_details_collect;
    private TextView tv_details_collect;

    public RelativeLayout rl_upload_more;

    private TextView tv_details_show_name;
    private LinearLayout ll_pharmacy_name;
    private TextView tv_pharmacy_name;
    private ImageView iv_logo;
    private RelativeLayout rl_see_coupon;
    private TextView tv_see_coupon;

    /**
     * Index into course_arr of the course last tapped or chosen in the course dialog. It is always
     * set together with mCurrentCourseId, and showCourseDialog reads prices from it.
     */
    private int mCurrentCourseIndex;
    /**
     * package_id of the selected course or combo, or the drug id when the add-to-cart dialog
     * opens. Dialogs compare it against package_id to decide which entry is highlighted or
     * disabled, and it is sent as drug_id when adding to the cart.
     */
    private String mCurrentCourseId;
    /**
     * Quantity chosen in the dialogs. Each dialog resets it to 1 when opened, its plus and minus
     * buttons keep it within 1 to 99, and the add button sends it as drug_count.
     */
    private int mDrugCount = 1;
    private TabLayout tab_drug_combo;


    /**
     * Reads the Commodity from the intent, applies defaults so later code can rely on non-null
     * pictures and a submit type, and builds the carousel images before the view exists. It also
     * hands mMyDrugDetails2Listener to the host activity, which is how detail rows arrive later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widthPixels = MyUtils.getScreenWidth(activity);
        mImageLoaderUtils = ((BaseActivity) activity).mImageLoaderUtils;
        // The extra is read under the key "mCommodity". If it is absent, an empty Commodity is
        // used so the rest of the fragment can run without a separate null path.
        mCommodity = (Commodity) activity.getIntent().getSerializableExtra("mCommodity");
        if (mCommodity == null) {
            mCommodity = new Commodity();
        }
        // A null picture list becomes empty, which keeps the loop below, the pager count and the
        // "1/n" label working with zero pictures.
        mCommodity.pic_path_arr = mCommodity.pic_path_arr == null ? new ArrayList<String>() : mCommodity.pic_path_arr;
        // Supplies a five-character default because onResume and the consult buttons take
        // characters 1 to 4. With this default, substring(1, 5) yields "1100".
        if (TextUtils.isEmpty(mCommodity.drug_submit_type)) {
            mCommodity.drug_submit_type = "11100";
        }
        viewList = new ArrayList<>();
        // Each picture gets its own ImageView, tagged with its position so the click handler knows
        // which picture to open first in the big-picture browser.
        for (int i = 0; i < mCommodity.pic_path_arr.size(); i++) {
            final ImageView imageView = new ImageView(activity);
            imageView.setPadding(30, 30, 30, 30);
            imageView.setTag(i);
            // A fixed suffix is appended to every path before loading. The ImageView is scaled
            // with FIT_XY, so the picture fills the square carousel cell regardless of its own
            // ratio.
            mImageLoaderUtils.displayImage(mCommodity.pic_path_arr.get(i) + "@!ys500", imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The tag set above is read back as the start index and passed with the
                        // whole picture list. The browser's result returns through
                        // onActivityResult, which moves the pager to the last viewed picture.
                        int currentInt = (int) view.getTag();
                        mUmengAnalyticsManager.onEvent(activity, "details_wheel");
                        GoToActivityUtils.gotoBigBrowse(activity, DrugDetails1Fragment.this, (ArrayList<String>) mCommodity.pic_path_arr, currentInt);
                    } catch (Exception e) {
                        MyUtils.showToast("进入大图失败");
                        e.printStackTrace();
                    }
                }
            });
            viewList.add(imageView);
        }
        // The pager adapter is created here because viewList is complete; onCreateView attaches
        // it. Registering the listener lets the activity replace detailsList later through
        // setItemList.
        mMainViewAdapter = new MainViewAdapter();
        ((DrugDetailsActivity) activity).mMyDrugDetails2FragmentListener = mMyDrugDetails2Listener;
    }

    /**
     * Handles the result of the big-picture browser started from a carousel tap. The returned
     * "currentInt" becomes the visible page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i(TAG, "=====requestCode-->" + requestCode);
        LogUtils.i(TAG, "=====resultCode-->" + resultCode);
        LogUtils.i(TAG, "=====data-->" + data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            int currentInt = data.getIntExtra("currentInt", 0);
            // The index must be within viewList. For example, with three pictures a returned 3 is
            // ignored. Passing false jumps to the page without a scroll animation.
            if (viewList != null && viewList.size() > currentInt) {
                mViewPager.setCurrentItem(currentInt, false);
            }
        }
    }

    /**
     * Inflates the page once and fills every view that depends only on mCommodity. Sections that
     * need server data start hidden and are shown later by the async tasks and onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A non-null view from the base class means the page was already built, so the cached
        // rootView is returned and none of the setup below runs again.
        if (view != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_drug_details_1, null);
        sv_drug_details_1 = (MyScrollView) rootView.findViewById(R.id.sv_drug_details_1);

        rl_countdown = (RelativeLayout) rootView.findViewById(R.id.rl_countdown);
        // The countdown block starts hidden; the flash-sale check near the end of this method
        // decides between it and the normal price block.
        rl_countdown.setVisibility(View.GONE);
        tv_countdown_price_yuan = (TextView) rootView.findViewById(R.id.tv_countdown_price_yuan);
        tv_countdown_price_fen = (TextView) rootView.findViewById(R.id.tv_countdown_price_fen);
        tv_countdown_cost = (TextView) rootView.findViewById(R.id.tv_countdown_cost);
        tv_countdown_count = (TextView) rootView.findViewById(R.id.tv_countdown_count);
        tv_time_info = (TextView) rootView.findViewById(R.id.tv_time_info);
        tv_hour = (TextView) rootView.findViewById(R.id.tv_hour);
        tv_min = (TextView) rootView.findViewById(R.id.tv_min);
        tv_sec = (TextView) rootView.findViewById(R.id.tv_sec);

        ll_drug_details1_pic = (LinearLayout) rootView.findViewById(R.id.ll_drug_details1_pic);

        tv_details_quehuo_tip = (TextView) rootView.findViewById(R.id.tv_details_quehuo_tip);
        tv_details_xiangou_price = (TextView) rootView.findViewById(R.id.tv_details_xiangou_price);
        tv_details_xiangou_price.setVisibility(View.GONE);

        iv_dinggou_pic = (ImageView) rootView.findViewById(R.id.iv_dinggou_pic);
        iv_dinggou_pic.setVisibility(View.INVISIBLE);
        ll_dinggou = (LinearLayout) rootView.findViewById(R.id.ll_dinggou);
        ll_dinggou.setVisibility(View.GONE);
        iv_dinggou_arraw = (ImageView) rootView.findViewById(R.id.iv_dinggou_arraw);
        iv_dinggou_arraw.setOnClickListener(mOnDingGouArrawClick);
        ll_dinggou_info = (LinearLayout) rootView.findViewById(R.id.ll_dinggou_info);
        ll_dinggou_info.setVisibility(View.GONE);
        // Purchasing info appears only when is_purchasing is "1", and then purchasing_arr must not
        // be null. Each entry becomes one text row, and old rows are removed first so a rebuild
        // does not duplicate them.
        if ("1".equals(mCommodity.is_purchasing)) {
            iv_dinggou_pic.setVisibility(View.VISIBLE);
            ll_dinggou.setVisibility(View.VISIBLE);
            ll_dinggou_info.setVisibility(View.VISIBLE);
            if (ll_dinggou_info.getChildCount() != 0) {
                ll_dinggou_info.removeAllViews();
            }
            for (int i = 0; i < mCommodity.purchasing_arr.size(); i++) {
                View dinggouLayout = View.inflate(activity, R.layout.item_drug_detail_dinggou_info, null);
                TextView tv_dinggou_info = (TextView) dinggouLayout.findViewById(R.id.tv_dinggou_info);
                tv_dinggou_info.setText(mCommodity.purchasing_arr.get(i));
                ll_dinggou_info.addView(dinggouLayout);
            }
        }

        ll_drug_details_1_prescription = (LinearLayout) rootView.findViewById(R.id.ll_drug_details_1_prescription);
        // The prescription row is hidden unless is_prescription is "1". Its click opens
        // prescription_url through mClickListener.
        ll_drug_details_1_prescription.setVisibility(View.GONE);
        ll_drug_details_1_prescription.setOnClickListener(mClickListener);
        if ("1".equals(mCommodity.is_prescription)) {
            ll_drug_details_1_prescription.setVisibility(View.VISIBLE);
        }
        rl_see_coupon = (RelativeLayout) rootView.findViewById(R.id.rl_see_coupon);
        tv_see_coupon = (TextView) rootView.findViewById(R.id.tv_see_coupon);
        // The coupon bar shows receive_coupon_info as its text and becomes clickable only when
        // that text is non-empty. Otherwise it is removed from the layout.
        if (!TextUtils.isEmpty(mCommodity.receive_coupon_info)) {
            rl_see_coupon.setVisibility(View.VISIBLE);
            tv_see_coupon.setText(mCommodity.receive_coupon_info);
            rl_see_coupon.setOnClickListener(mClickListener);
        } else {
            rl_see_coupon.setVisibility(View.GONE);
        }
        iv_logo = (ImageView) rootView.findViewById(R.id.iv_logo);
        if (!TextUtils.isEmpty(mCommodity.ykd_logo_url)) {
            iv_logo.setVisibility(View.VISIBLE);
            // The logo's height is 9 percent of the screen width, truncated to int. For example, a
            // 1080-pixel screen gives 97 pixels (from 97.2).
            iv_logo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (MyUtils.getScreenWidth(activity) * 0.09)));
            mImageLoaderUtils.displayImage(mCommodity.ykd_logo_url, iv_logo);
        } else {
            iv_logo.setVisibility(View.GONE);
        }
        ll_pharmacy_name = (LinearLayout) rootView.findViewById(R.id.ll_pharmacy_name);
        ll_pharmacy_name.setOnClickListener(mClickListener);
        tv_pharmacy_name = (TextView) rootView.findViewById(R.id.tv_pharmacy_name);
        // The pharmacy row shows pharmacy_info when it is non-empty. A tap opens the certificate
        // page of the delivery address's pharmacy, not a page derived from this text.
        if (TextUtils.isEmpty(mCommodity.pharmacy_info)) {
            ll_pharmacy_name.setVisibility(View.GONE);
        } else {
            ll_pharmacy_name.setVisibility(View.VISIBLE);
            tv_pharmacy_name.setText(mCommodity.pharmacy_info);
        }

        ll_drug_details_1_course = (LinearLayout) rootView.findViewById(R.id.ll_drug_details_1_course);
        // The course section starts hidden; showCourseLayout makes it visible only if course_arr
        // has entries.
        ll_drug_details_1_course.setVisibility(View.GONE);
        ll_drug_course = (LinearLayout) rootView.findViewById(R.id.ll_drug_course);
        showCourseLayout();

        ll_drug_details_1_combo = (LinearLayout) rootView.findViewById(R.id.ll_drug_details_1_combo);
        // The combo section starts hidden; showComboLayout makes it visible only if
        // common_package_arr has entries.
        ll_drug_details_1_combo.setVisibility(View.GONE);
        tab_drug_combo = (TabLayout) rootView.findViewById(R.id.tab_drug_combo);
        ll_drug_combo = (LinearLayout) rootView.findViewById(R.id.ll_drug_combo);
        showComboLayout();

        ll_drug_details_1_xiangguan = (LinearLayout) rootView.findViewById(R.id.ll_drug_details_1_xiangguan);
        // The related-drugs section stays hidden until CorrelationDrugAsyncTask returns at least
        // one drug.
        ll_drug_details_1_xiangguan.setVisibility(View.GONE);
        ll_drug_xiangguan = (LinearLayout) rootView.findViewById(R.id.ll_drug_xiangguan);

        ll_details1_quehuo = (LinearLayout) rootView.findViewById(R.id.ll_details1_quehuo);
        tv_details_quehuo = (TextView) rootView.findViewById(R.id.tv_details_quehuo);
        ll_drug_details1_zixun = (LinearLayout) rootView.findViewById(R.id.ll_drug_details1_zixun);
        ll_drug_details1_zixun.setOnClickListener(mClickListener);
        ll_details1_yijianxiadan = (LinearLayout) rootView.findViewById(R.id.ll_details1_yijianxiadan);
        ll_details1_yijianxiadan.setOnClickListener(mClickListener);
        ll_drug_detail_gouwu = (LinearLayout) rootView.findViewById(R.id.ll_drug_detail_gouwu);
        ll_drug_detail_gouwu.setOnClickListener(mClickListener);
        ll_drug_detail_gouwu_2 = (LinearLayout) rootView.findViewById(R.id.ll_drug_detail_gouwu_2);
        ll_drug_detail_gouwu_2.setOnClickListener(mClickListener);
        tv_drug_details_shuzi = (TextView) rootView.findViewById(R.id.tv_drug_details_shuzi);
        tv_drug_details_shuzi_2 = (TextView) rootView.findViewById(R.id.tv_drug_details_shuzi_2);
        ll_drug_detail_sales = (LinearLayout) rootView.findViewById(R.id.ll_drug_detail_sales);
        ll_drug_detail_sales.setVisibility(View.GONE);
        ll_drug_detail_sales_content = (LinearLayout) rootView.findViewById(R.id.ll_drug_detail_sales_content);
        ll_details1_yhtc = (LinearLayout) rootView.findViewById(R.id.ll_details1_yhtc);
        ll_details1_yhtc.setVisibility(View.GONE);
        ll_details1_yhtc.setOnClickListener(mClickListener);
        ll_details1_youhuitaocan = (LinearLayout) rootView.findViewById(R.id.ll_details1_youhuitaocan);
        ll_details1_youhuitaocan.setOnClickListener(mClickListener);
        ll_details1_add = (LinearLayout) rootView.findViewById(R.id.ll_details1_add);
        ll_details1_add.setOnClickListener(mClickListener);
        ll_details_collect = (LinearLayout) rootView.findViewById(R.id.ll_details_collect);
        ll_details_collect.setOnClickListener(mClickListener);
        iv_details_collect = (ImageView) rootView.findViewById(R.id.iv_details_collect);
        tv_details_collect = (TextView) rootView.findViewById(R.id.tv_details_collect);
        // Sets the initial favourite icon from iscollect compared with the string "true".
        // HandlerCollectAsyncTask updates both the flag and this icon after each toggle.
        if (mCommodity.iscollect.equals("true")) {
            iv_details_collect.setImageResource(R.drawable.ic_cang);
        } else {
            iv_details_collect.setImageResource(R.drawable.ic_cang_no);
        }
        rl_upload_more = (RelativeLayout) rootView.findViewById(R.id.rl_upload_more);

        lv_drug_details_down = (ListViewForScrollView) rootView.findViewById(R.id.lv_drug_details_down);
        // The list starts empty. Rows appear when the activity calls setItemList on
        // mMyDrugDetails2Listener.
        lv_drug_details_down.setAdapter(mBaseAdapter);
        lv_drug_details_down.setPullLoadHide();

        tv_details_indication = (TextView) rootView.findViewById(R.id.tv_details_indication);
        tv_details_indication.setOnClickListener(mClickListener);
        // A literal "null" string from the data is treated as empty, so the indication text is
        // hidden rather than showing the word.
        if ("null".equals(mCommodity.indication)) {
            mCommodity.indication = "";
        }
        if (TextUtils.isEmpty(mCommodity.indication)) {
            tv_details_indication.setVisibility(View.GONE);
        } else {
            tv_details_indication.setText(mCommodity.indication);
            tv_details_indication.setVisibility(View.VISIBLE);
        }
        tv_details_activity = (TextView) rootView.findViewById(R.id.tv_details_activity);

        // Only the first sales info entry is shown. Its tag and click listener are set only when
        // it has a goto url, so mClickListener never reads a missing tag from this view.
        if (mCommodity.sales_info_arr != null && mCommodity.sales_info_arr.size() > 0) {
            if (!TextUtils.isEmpty(mCommodity.sales_info_arr.get(0).sales_goto_url)) {
                tv_details_activity.setTag(mCommodity.sales_info_arr.get(0));
                tv_details_activity.setOnClickListener(mClickListener);
            }
            tv_details_activity.setVisibility(View.VISIBLE);
            String sales_info_new = mCommodity.sales_info_arr.get(0).sales_info_new;
            // MyUtils extracts keys from the text and renders the text with those keys underlined.
            List<String> contentKey = MyUtils.getContentKey(sales_info_new);
            MyUtils.setUnderLineTextView(tv_details_activity, sales_info_new, contentKey);
        } else {
            tv_details_activity.setVisibility(View.GONE);
        }
        // A literal "null" standard becomes empty, so the title below ends in a trailing space
        // instead of the word.
        if ("null".equals(mCommodity.standard)) {
            mCommodity.standard = "";
        }
        tv_details_show_name = (TextView) rootView.findViewById(R.id.tv_details_show_name);
        tv_details_show_name.setText(mCommodity.show_name + " " + mCommodity.standard);
        ll_price_normal = (LinearLayout) rootView.findViewById(R.id.ll_price_normal);
        tv_details_price_da = (TextView) rootView.findViewById(R.id.tv_details_price_da);
        tv_details_price_da.setText("￥" + mCommodity.getPrice());
        tv_drug_details1_yuanjia = (TextView) rootView.findViewById(R.id.tv_drug_details1_yuanjia);
        // The struck-through original price shows only when the cost is not "0.00" and differs
        // from the price. For example, price "12.00" with cost "15.00" shows "￥15.00" struck. A
        // cost of "12.00" hides it. The countdown copy uses INVISIBLE, which keeps its space in
        // that layout.
        if (!"0.00".equals(mCommodity.getCostPrice()) && !mCommodity.getCostPrice().equals(mCommodity.getPrice())) {
            tv_drug_details1_yuanjia.setVisibility(View.VISIBLE);
            tv_drug_details1_yuanjia.setText("￥" + mCommodity.getCostPrice());
            tv_drug_details1_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_drug_details1_yuanjia.getPaint().setAntiAlias(true);
            tv_countdown_cost.setVisibility(View.VISIBLE);
            tv_countdown_cost.setText("￥" + mCommodity.getCostPrice());
            tv_countdown_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_countdown_cost.getPaint().setAntiAlias(true);
        } else {
            tv_drug_details1_yuanjia.setVisibility(View.GONE);
            tv_countdown_cost.setVisibility(View.INVISIBLE);
        }
        tv_drug_details1_sales_volume = (TextView) rootView.findViewById(R.id.tv_drug_details1_sales_volume);
        // Sales volume is hidden when empty, "0" or the literal "null". Otherwise both the normal
        // and the countdown blocks show it.
        if (TextUtils.isEmpty(mCommodity.sales_volume) || "0".equals(mCommodity.sales_volume) || "null".equals(mCommodity.sales_volume)) {
            tv_drug_details1_sales_volume.setVisibility(View.GONE);
            tv_countdown_count.setVisibility(View.GONE);
        } else {
            tv_drug_details1_sales_volume.setVisibility(View.VISIBLE);
            tv_drug_details1_sales_volume.setText("已售" + mCommodity.sales_volume + "件");
            tv_countdown_count.setVisibility(View.VISIBLE);
            tv_countdown_count.setText("已售" + mCommodity.sales_volume + "件");
        }


        LogUtils.i(TAG, "==设置轮播广播的高度（根据宽度与高度的比）");
        relative_main_content = (RelativeLayout) rootView.findViewById(R.id.relative_first_content);
        // The height equals the width, so the carousel is square. For example, a 1080-pixel-wide
        // screen gives a 1080-pixel-tall carousel.
        int currentHotDrugHeight = widthPixels * 1 * 1;
        relative_main_content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, currentHotDrugHeight));
        LogUtils.i(TAG, "==ViewPager设置");
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager_first);
        mViewPager.setAdapter(mMainViewAdapter);
        // Updates the "position/total" label whenever a page settles, so it tracks swipes and the
        // jump made by onActivityResult.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                //当前的index
                String content = (arg0 + 1) + "/" + viewList.size();
                SpannableString styledText = new SpannableString(content);
                // Only the first character is enlarged by 1.2 times. With "10/12" only the "1"
                // grows, not the whole page number.
                styledText.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_pic_index.setText(styledText);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tv_pic_index = (TextView) rootView.findViewById(R.id.tv_pic_index);
        // Sets the label before any page event fires, because onPageSelected is not called for the
        // initial page.
        String content = "1/" + viewList.size();
        SpannableString styledText = new SpannableString(content);
        styledText.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_pic_index.setText(styledText);

        // An empty drug_seckilling_time means no flash sale, so the normal price block is shown.
        // Otherwise the countdown block shows the split price and counts down to that time.
        if (TextUtils.isEmpty(mCommodity.drug_seckilling_time)) {
            ll_price_normal.setVisibility(View.VISIBLE);
            rl_countdown.setVisibility(View.GONE);
        } else {
            ll_price_normal.setVisibility(View.GONE);
            rl_countdown.setVisibility(View.VISIBLE);
            tv_countdown_price_yuan.setText(mCommodity.getPriceDa());
            tv_countdown_price_fen.setText(mCommodity.getPriceXiao());

            tv_time_info.setText(mCommodity.drug_seckilling_title);

            // Cancels any previous timer so that only one counts down.
            if (mMyCountDownTimer != null) {
                mMyCountDownTimer.cancel();
                mMyCountDownTimer = null;
            }
            long currentTimeMillis = new Date().getTime();
            // The end time must match "yyyy-MM-dd HH:mm:ss". If parsing fails, the end becomes
            // now, the remaining time is about zero and the display goes to 00:00:00.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date endDate = null;
            try {
                endDate = df.parse(mCommodity.drug_seckilling_time);
            } catch (Exception e) {
                endDate = new Date();
                e.printStackTrace();
            }
            // Remaining milliseconds until the end, ticking once per second. For example, an end
            // two hours away gives 7200000.
            long timeLong = endDate.getTime() - currentTimeMillis;
            mMyCountDownTimer = new MyCountDownTimer(timeLong, 1000);
            mMyCountDownTimer.start();
        }

        return rootView;
    }

    /**
     * Feeds the detail list from detailsList, whose reference setItemList replaces. getCount and
     * getView read the field on every call, so notifyDataSetChanged picks up the new list.
     */
    BaseAdapter mBaseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return detailsList.size();
        }

        @Override
        public Object getItem(int position) {
            return detailsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates a new one only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_lv_details2, null);
            }
            String key = detailsList.get(position).get("key");
            String value = detailsList.get(position).get("value");
            TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
            textView1.setText(key + ":");
            TextView textView2 = (TextView) convertView.findViewById(R.id.textView2);
            // The precautions row is rendered as HTML. Every other value goes through toDBC to
            // turn full-width characters into ASCII. If either step throws, for example on a null
            // value, the raw value is shown instead.
            if (key.equals("注意事项")) {
                LogUtils.i(TAG, "==注意事项");
                try {
                    textView2.setText(Html.fromHtml(value));
                } catch (Exception e) {
                    e.printStackTrace();
                    textView2.setText(value);
                }
            } else {
                try {
                    textView2.setText(toDBC(value));
                } catch (Exception e) {
                    e.printStackTrace();
                    textView2.setText(value);
                }
            }
            return convertView;
        }
    };

    /**
     * Builds one card per entry in course_arr, in order. Each card shows the count and unit price
     * of its first drug, the package total, the struck-through cost and the saving. Tapping a card
     * records its id and index and opens showCourseDialog.
     */
    private void showCourseLayout() {
        if (mCommodity.course_arr == null || mCommodity.course_arr.size() == 0) {
            return;
        }
        ll_drug_details_1_course.setVisibility(View.VISIBLE);

        // Removes old cards so a rebuild does not duplicate them.
        if (ll_drug_course.getChildCount() != 0) {
            ll_drug_course.removeAllViews();
        }
        for (int i = 0; i < mCommodity.course_arr.size(); i++) {
            View courseLayout = LayoutInflater.from(activity).inflate(R.layout.item_drug_course, null);
            // The card's tag carries package_id. The click reads it back into mCurrentCourseId and
            // stores the loop index in mCurrentCourseIndex, so the dialog opens with this course
            // preselected.
            courseLayout.setTag(mCommodity.course_arr.get(i).package_id);
            final int finalI = i;
            courseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCurrentCourseId = (String) courseLayout.getTag();
                    mCurrentCourseIndex = finalI;
                    showCourseDialog();
                }
            });
            TextView tv_course_count = (TextView) courseLayout.findViewById(R.id.tv_course_count);
            // Reads only drug_arr element 0, so every course needs at least one drug.
            tv_course_count.setText(mCommodity.course_arr.get(i).drug_arr.get(0).drug_number + "件");
            TextView tv_course_price_solo = (TextView) courseLayout.findViewById(R.id.tv_course_price_solo);
            tv_course_price_solo.setText("单价￥" + mCommodity.course_arr.get(i).drug_arr.get(0).getPackageSoloPrice());

            TextView tv_course_price_all = (TextView) courseLayout.findViewById(R.id.tv_course_price_all);
            tv_course_price_all.setText(mCommodity.course_arr.get(i).getPackagePrice());

            TextView tv_course_price_cost = (TextView) courseLayout.findViewById(R.id.tv_course_price_cost);
            // The cost is hidden when it is "0.00" or equals the package price, the same rule as
            // for the main price.
            if ("0.00".equals(mCommodity.course_arr.get(i).getPackageCost()) || mCommodity.course_arr.get(i).getPackageCost().equals(mCommodity.course_arr.get(i).getPackagePrice())) {
                tv_course_price_cost.setVisibility(View.GONE);
            } else {
                tv_course_price_cost.setText("￥" + mCommodity.course_arr.get(i).getPackageCost());
                tv_course_price_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_course_price_cost.setVisibility(View.VISIBLE);
            }

            TextView tv_course_price_save = (TextView) courseLayout.findViewById(R.id.tv_course_price_save);
            tv_course_price_save.setText("立省￥" + mCommodity.course_arr.get(i).getPackageSave());
            ll_drug_course.addView(courseLayout);
            // Layout params exist only after addView, because inflating with a null parent leaves
            // them unset. So the 10dp left margin is applied afterwards, and only from the second
            // card on, which gives gaps between cards but none before the first.
            if (ll_drug_course.getChildCount() > 1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) courseLayout.getLayoutParams();
                layoutParams.setMargins(MyUtils.dip2px(activity, 10), 0, 0, 0);
            }
        }
    }

    /**
     * Builds one card per common package. A package with a single drug uses a layout showing that
     * drug's picture, name, unit price and count. Any other package uses a two-picture layout with
     * a description. Each card opens showComboDialog for its package.
     */
    private void showComboLayout() {
        if (mCommodity.common_package_arr == null || mCommodity.common_package_arr.size() == 0) {
            return;
        }
        ll_drug_details_1_combo.setVisibility(View.VISIBLE);

        if (ll_drug_combo.getChildCount() != 0) {
            ll_drug_combo.removeAllViews();
        }
        for (int i = 0; i < mCommodity.common_package_arr.size(); i++) {
            View comboLayout;
            // Exactly one drug chooses the single layout. Every other size goes to the two-picture
            // branch, which reads elements 0 and 1.
            if (mCommodity.common_package_arr.get(i).drug_arr.size() == 1) {
                comboLayout = LayoutInflater.from(activity).inflate(R.layout.item_drug_combo_1, null);
                ImageView iv_drug_img = (ImageView) comboLayout.findViewById(R.id.iv_drug_img);
                mImageLoaderUtils.displayImage(mCommodity.common_package_arr.get(i).drug_arr.get(0).pic_path, iv_drug_img);
                TextView tv_course_name = (TextView) comboLayout.findViewById(R.id.tv_course_name);
                tv_course_name.setText(mCommodity.common_package_arr.get(i).drug_arr.get(0).show_name);
                TextView tv_course_price = (TextView) comboLayout.findViewById(R.id.tv_course_price);
                tv_course_price.setText("￥" + mCommodity.common_package_arr.get(i).drug_arr.get(0).getPackageSoloPrice());
                TextView tv_course_count = (TextView) comboLayout.findViewById(R.id.tv_course_count);
                tv_course_count.setText("x" + mCommodity.common_package_arr.get(i).drug_arr.get(0).drug_number + "件");
                TextView tv_course_price_all = (TextView) comboLayout.findViewById(R.id.tv_course_price_all);
                tv_course_price_all.setText("合计￥" + mCommodity.common_package_arr.get(i).getPackagePrice());
                TextView tv_course_price_cost = (TextView) comboLayout.findViewById(R.id.tv_course_price_cost);
                if ("0.00".equals(mCommodity.common_package_arr.get(i).getPackageCost()) || mCommodity.common_package_arr.get(i).getPackageCost().equals(mCommodity.common_package_arr.get(i).getPackagePrice())) {
                    tv_course_price_cost.setVisibility(View.GONE);
                } else {
                    tv_course_price_cost.setText("￥" + mCommodity.common_package_arr.get(i).getPackageCost());
                    tv_course_price_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_course_price_cost.setVisibility(View.VISIBLE);
                }
                tv_course_price_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                TextView tv_course_price_save = (TextView) comboLayout.findViewById(R.id.tv_course_price_save);
                // The saving line is hidden when the saving is exactly "0.00".
                if ("0.00".equals(mCommodity.common_package_arr.get(i).getPackageSave())) {
                    tv_course_price_save.setVisibility(View.GONE);
                } else {
                    tv_course_price_save.setVisibility(View.VISIBLE);
                    tv_course_price_save.setText("立省￥" + mCommodity.common_package_arr.get(i).getPackageSave());
                }
                comboLayout.setTag(mCommodity.common_package_arr.get(i).package_id);
                final int finalI = i;
                // finalI captures the loop index, so each card opens the dialog for its own
                // package.
                comboLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCurrentCourseId = (String) comboLayout.getTag();
                        showComboDialog(mCommodity.common_package_arr.get(finalI));
                    }
                });
                ll_drug_combo.addView(comboLayout);
                if (ll_drug_combo.getChildCount() > 1) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) comboLayout.getLayoutParams();
                    layoutParams.setMargins(MyUtils.dip2px(activity, 10), 0, 0, 0);
                }
            } else {
                // This branch reads drug_arr elements 0 and 1 plus their count badges, so such
                // packages need at least two drugs.
                comboLayout = LayoutInflater.from(activity).inflate(R.layout.item_drug_combo_2, null);
                ImageView iv_drug_img_1 = (ImageView) comboLayout.findViewById(R.id.iv_drug_img_1);
                mImageLoaderUtils.displayImage(mCommodity.common_package_arr.get(i).drug_arr.get(0).pic_path, iv_drug_img_1);
                ImageView iv_drug_img_tag_1 = (ImageView) comboLayout.findViewById(R.id.iv_drug_img_tag_1);
                mImageLoaderUtils.displayImage(mCommodity.common_package_arr.get(i).drug_arr.get(0).drug_number_img, iv_drug_img_tag_1);
                ImageView iv_drug_img_2 = (ImageView) comboLayout.findViewById(R.id.iv_drug_img_2);
                mImageLoaderUtils.displayImage(mCommodity.common_package_arr.get(i).drug_arr.get(1).pic_path, iv_drug_img_2);
                ImageView iv_drug_img_tag_2 = (ImageView) comboLayout.findViewById(R.id.iv_drug_img_tag_2);
                mImageLoaderUtils.displayImage(mCommodity.common_package_arr.get(i).drug_arr.get(1).drug_number_img, iv_drug_img_tag_2);
                TextView tv_drug_name = (TextView) comboLayout.findViewById(R.id.tv_drug_name);
                tv_drug_name.setText(mCommodity.common_package_arr.get(i).course_describe);
                TextView tv_course_price_all = (TextView) comboLayout.findViewById(R.id.tv_course_price_all);
                tv_course_price_all.setText("合计￥" + mCommodity.common_package_arr.get(i).getPackagePrice());
                TextView tv_course_price_cost = (TextView) comboLayout.findViewById(R.id.tv_course_price_cost);
                if ("0.00".equals(mCommodity.common_package_arr.get(i).getPackageCost()) || mCommodity.common_package_arr.get(i).getPackageCost().equals(mCommodity.common_package_arr.get(i).getPackagePrice())) {
                    tv_course_price_cost.setVisibility(View.GONE);
                } else {
                    tv_course_price_cost.setText("￥" + mCommodity.common_package_arr.get(i).getPackageCost());
                    tv_course_price_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_course_price_cost.setVisibility(View.VISIBLE);
                }
                TextView tv_course_price_save = (TextView) comboLayout.findViewById(R.id.tv_course_price_save);
                if ("0.00".equals(mCommodity.common_package_arr.get(i).getPackageSave())) {
                    tv_course_price_save.setVisibility(View.GONE);
                } else {
                    tv_course_price_save.setVisibility(View.VISIBLE);
                    tv_course_price_save.setText("立省￥" + mCommodity.common_package_arr.get(i).getPackageSave());
                }
                comboLayout.setTag(mCommodity.common_package_arr.get(i).package_id);
                final int finalI = i;
                comboLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCurrentCourseId = (String) comboLayout.getTag();
                        showComboDialog(mCommodity.common_package_arr.get(finalI));
                    }
                });
                ll_drug_combo.addView(comboLayout);
                // Like the single-drug branch, the 10dp gap is added only after the first card and
                // only once params exist.
                if (ll_drug_combo.getChildCount() > 1) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) comboLayout.getLayoutParams();
                    layoutParams.setMargins(MyUtils.dip2px(activity, 10), 0, 0, 0);
                }
            }
        }
    }

    private LinearLayout ll_drug_details_1_prescription;

    /**
     * One dispatcher for all clickable views of the page, chosen by comparing view ids in order.
     * The first matching branch handles the click.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (tv_details_indication.getId() == view.getId()) {
                try {
                    // The tag tracks the toggle state. On the first tap the tag is null, so the
                    // text becomes single-line with tag "1". The next tap sets multi-line with tag
                    // "0", and so on alternately.
                    String tag = (String) tv_details_indication.getTag();
                    if (tag != null && tag.equals("1")) {
                        tv_details_indication.setSingleLine(false);
                        tv_details_indication.setTag("0");
                    } else {
                        tv_details_indication.setSingleLine(true);
                        tv_details_indication.setTag("1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (tv_details_activity.getId() == view.getId()) {
                // The tag is the first DrugSalesInfo, set in onCreateView. The web page opens only
                // when its goto type is empty or "0".
                DrugSalesInfo sales_info = (DrugSalesInfo) tv_details_activity.getTag();
                if (TextUtils.isEmpty(sales_info.sales_goto_type) || "0".equals(sales_info.sales_goto_type)) {
                    GoToActivityUtils.gotoWeb(activity, sales_info.sales_goto_url, sales_info.sales_goto_title);
                }
            } else if (ll_drug_details1_zixun.getId() == view.getId()) {
                if (mOnLineDialog == null || !mOnLineDialog.isShowing()) {
                    // Opens the contact dialog only if none is showing. It passes characters 1 to
                    // 4 of drug_submit_type; with the default "11100" this is "1100".
                    mOnLineDialog = MyUtils.showOnLineDialog(activity, mCommodity.drug_submit_type.substring(1, 5),
                            mOnOnLineClickListener, mOnCallClick, mOnCallMeClick, mOnSubmitRequirementClick);
                }
            } else if (ll_drug_detail_gouwu.getId() == view.getId()) {
                // Both cart buttons behave alike: the cart screen opens only with a non-empty user
                // token, and otherwise the login screen opens.
                mUmengAnalyticsManager.onEvent(activity, "details_basic_shop");
                if (!TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest().user_token)) {
                    GoToActivityUtils.gotoShop(activity);
                } else {
                    GoToActivityUtils.gotoLogin(activity);
                }
            } else if (ll_drug_detail_gouwu_2.getId() == view.getId()) {
                mUmengAnalyticsManager.onEvent(activity, "details_basic_shop");
                if (!TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest().user_token)) {
                    GoToActivityUtils.gotoShop(activity);
                } else {
                    GoToActivityUtils.gotoLogin(activity);
                }
            } else if (ll_details1_yijianxiadan.getId() == view.getId()) {
                mUmengAnalyticsManager.onEvent(activity, "details_submit_requeirment");
                if (mOnLineDialog == null || !mOnLineDialog.isShowing()) {
                    mOnLineDialog = MyUtils.showOnLineDialog(activity, mCommodity.drug_submit_type.substring(1, 5),
                            mOnOnLineClickListener, mOnCallClick, mOnCallMeClick, mOnSubmitRequirementClick);
                }
            } else if (ll_details1_yhtc.getId() == view.getId() || ll_details1_youhuitaocan.getId() == view.getId()) {
                GoToActivityUtils.gotoFavorableList(activity, mSalesActivity);
            } else if (ll_details_collect.getId() == view.getId()) {
                mUmengAnalyticsManager.onEvent(activity, "details_collect");
                // Favouriting checks the token of the settings manager's login model. With a token
                // the server toggles the state, and the result updates the icon.
                if (TextUtils.isEmpty(((BaseActivity) activity).myApp.getSettingManager().getLoginModel().user_token)) {
                    GoToActivityUtils.gotoLogin(activity);
                } else {
                    new HandlerCollectAsyncTask(activity, true, true).execute();
                }
            } else if (ll_details1_add.getId() == view.getId()) {
                mUmengAnalyticsManager.onEvent(activity, "details_add");
                // Logs the key click before choosing a path. When alert_course is "1" and alert
                // courses exist, the package dialog opens with the drug's own id preselected.
                // Otherwise one unit of the drug is added directly, if logged in.
                getOnResumePage().addPageKeyClick("加入购物车", mCommodity.drug_id, "3");
                if ("1".equals(mCommodity.alert_course) && mCommodity.course_arr_alert != null && mCommodity.course_arr_alert.size() != 0) {
                    mCurrentCourseId = mCommodity.drug_id;
                    showCourseAndComboDialog();
                } else {
                    if (!TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest().user_token)) {
                        new AddShoppingAsyncTask(activity, true, true, mCommodity.drug_id).execute();
                    } else {
                        GoToActivityUtils.gotoLogin(activity);
                    }
                }
            } else if (ll_details1_quehuo.getId() == view.getId()) {
                // Opens the similar-products page only when lack_weburl is non-empty. onResume
                // attaches this listener only for lack_state "2".
                if (!TextUtils.isEmpty(mCommodity.lack_weburl)) {
                    GoToActivityUtils.gotoWeb(activity, mCommodity.lack_weburl, mCommodity.lack_webtitle);
                }
            } else if (ll_drug_details_1_prescription.getId() == view.getId()) {
                mUmengAnalyticsManager.onEvent(activity, "details_prescription_info");
                GoToActivityUtils.gotoWeb(activity, mCommodity.prescription_url, mCommodity.prescription_title);
            } else if (ll_pharmacy_name.getId() == view.getId()) {
                // The pharmacy page comes from the stored delivery address: its certificate url,
                // titled with the pharmacy name plus a suffix.
                DefaultAddress deliveryAddress = ((BaseActivity) activity).myApp.getSettingManager().getDeliveryAddress();
                GoToActivityUtils.gotoWeb(activity, deliveryAddress.pharmacy_certificate_url, deliveryAddress.pharmacy_name + "资质");
            } else if (rl_see_coupon.getId() == view.getId()) {
                // The coupon screen needs a login and receives "1", null and this drug's id.
                if (!TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest().user_token)) {
                    GoToActivityUtils.gotoDiscountCoupon(activity, "1", null, mCommodity.drug_id);
                } else {
                    GoToActivityUtils.gotoLogin(activity);
                }
            }
        }
    };

    /**
     * Converts full-width characters to their ASCII forms. The ideographic space U+3000 becomes a
     * space. Characters strictly between U+FF00 and U+FF5F are shifted down by 65248, for example
     * fullwidth 'Ａ' (65313) to 'A' (65). All other characters are kept. A null input throws, which
     * the adapter catches.
     */
    public String toDBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uff00' && c[i] < '\uff5f') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        return new String(c);
    }

    /**
     * Handles taps on anniversary banners built in SalesActivityAsyncTask, whose tag is the
     * Anniversary. The web page opens only when both url and title are non-empty.
     */
    private View.OnClickListener mOnPicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Anniversary anniversary = (Anniversary) view.getTag();
            if (!TextUtils.isEmpty(anniversary.url_anniversary) && !TextUtils.isEmpty(anniversary.title_anniversary)) {
                GoToActivityUtils.gotoWeb(activity, anniversary.url_anniversary, anniversary.title_anniversary);
            }
        }
    };

    /**
     * The contact dialog's online option: it opens the customer service list for this drug and
     * closes the dialog if it is still showing.
     */
    private View.OnClickListener mOnOnLineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mUmengAnalyticsManager.onEvent(activity, "details_online");
            GoToActivityUtils.gotoCustomServiceListActivity(activity, mCommodity);
            if (mOnLineDialog != null && mOnLineDialog.isShowing()) {
                mOnLineDialog.dismiss();
            }
        }
    };

    /**
     * The call option reads the phone of the delivery address's pharmacy and shows a call prompt.
     * mOnLineDialog is non-null here, because this listener is reached only through the dialog
     * assigned to it.
     */
    private View.OnClickListener mOnCallClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mUmengAnalyticsManager.onEvent(activity, "details_phone");
            DefaultAddress deliveryAddress = ((BaseActivity) activity).myApp.getSettingManager().getDeliveryAddress();
            MyUtils.showCallDialog(activity, deliveryAddress.pharmacy_phone, "拨打客服电话");
            mOnLineDialog.dismiss();
        }
    };
    private Dialog mCallMeDialog;
    private Dialog mOnLineDialog;

    /**
     * Closes the contact dialog, registers mOnCallMeOk with MyUtils before showing the phone-entry
     * dialog, and shows that dialog only if it is not already open.
     */
    private View.OnClickListener mOnCallMeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mUmengAnalyticsManager.onEvent(activity, "details_pleaseCallMe");
            mOnLineDialog.dismiss();
            MyUtils.setOnCallMeOk(mOnCallMeOk);
            if (mCallMeDialog == null || !mCallMeDialog.isShowing()) {
                mCallMeDialog = MyUtils.showCallMeDialog(activity);
            }
        }
    };

    /**
     * Accepts any non-empty input of exactly 11 characters. It closes the entry dialog and sends
     * the number through CallMeAsyncTask. Any other length shows a toast and keeps the dialog
     * open.
     */
    private MyUtils.OnCallMeOk mOnCallMeOk = new MyUtils.OnCallMeOk() {
        @Override
        public void callMe(String phone) {
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                mCallMeDialog.dismiss();
                new CallMeAsyncTask(activity, false, true, phone).execute();
            } else {
                MyUtils.showToast("请输入正确的手机号");
            }
        }
    };

    /**
     * Opens the requirement form for this drug when logged in, otherwise the login screen. The
     * contact dialog is closed in both cases.
     */
    private View.OnClickListener mOnSubmitRequirementClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest().user_token)) {
                GoToActivityUtils.gotoSubmitOrderRequirementActivity(activity, mCommodity.drug_id);
            } else {
                GoToActivityUtils.gotoLogin(activity);
            }
            mOnLineDialog.dismiss();
        }
    };

    /**
     * Shows a bottom dialog, as wide as the screen and two thirds of its height, listing the alert
     * courses as chips. It shows the price, cost, saving and pictures of the selected one plus a
     * 1-to-99 quantity, and adds the selected package with that quantity to the cart. The caller
     * sets mCurrentCourseId first.
     */
    private void showCourseAndComboDialog() {
        final BaseDialog dialog = BaseDialog.getDialog(activity, R.layout.dialog_drug_detail_courseandcombo);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = widthPixels;
        window.setAttributes(lp);

        LinearLayout ll_all = (LinearLayout) dialog.findViewById(R.id.ll_all);
        // For example, a 1920-pixel-tall screen gives a 1280-pixel content height.
        ll_all.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (MyUtils.getScreenHeight(activity) * 2.0f / 3.0f)));
        RelativeLayout rl_img_1 = (RelativeLayout) dialog.findViewById(R.id.rl_img_1);
        final ImageView iv_drug_img = (ImageView) dialog.findViewById(R.id.iv_drug_img);
        final ImageView iv_drug_img_tag = (ImageView) dialog.findViewById(R.id.iv_drug_img_tag);
        final RelativeLayout rl_img_2 = (RelativeLayout) dialog.findViewById(R.id.rl_img_2);
        final ImageView iv_drug_img_1 = (ImageView) dialog.findViewById(R.id.iv_drug_img_1);
        final ImageView iv_drug_img_tag_1 = (ImageView) dialog.findViewById(R.id.iv_drug_img_tag_1);
        final ImageView iv_drug_img_2 = (ImageView) dialog.findViewById(R.id.iv_drug_img_2);
        final ImageView iv_drug_img_tag_2 = (ImageView) dialog.findViewById(R.id.iv_drug_img_tag_2);
        FlexboxLayout flexbox_dialog_layout = (FlexboxLayout) dialog.findViewById(R.id.flexbox_dialog_layout);
        final TextView tv_drug_price = (TextView) dialog.findViewById(R.id.tv_drug_price);
        final TextView tv_drug_cost = (TextView) dialog.findViewById(R.id.tv_drug_cost);
        final TextView tv_drug_save = (TextView) dialog.findViewById(R.id.tv_drug_save);

        final ImageView iv_dialog_reduce = (ImageView) dialog.findViewById(R.id.iv_dialog_reduce);
        final TextView tv_dialog_number = (TextView) dialog.findViewById(R.id.tv_dialog_number);
        // Each opening starts at quantity 1, both on screen and in mDrugCount.
        tv_dialog_number.setText("1");
        mDrugCount = 1;
        final ImageView iv_dialog_add = (ImageView) dialog.findViewById(R.id.iv_dialog_add);
        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Minus starts disabled because the count is at its minimum. Each press lowers the count
        // and re-enables plus; reaching 1 disables minus again.
        iv_dialog_reduce.setEnabled(false);
        iv_dialog_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_dialog_add.setEnabled(true);
                mDrugCount--;
                if (mDrugCount == 1) {
                    iv_dialog_reduce.setEnabled(false);
                }
                tv_dialog_number.setText(mDrugCount + "");
            }
        });
        iv_dialog_add.setEnabled(true);
        // Plus raises the count and re-enables minus. Reaching 99 disables plus, so the count
        // stays within 1 to 99. The price shown does not change with the count in this dialog.
        iv_dialog_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_dialog_reduce.setEnabled(true);
                mDrugCount++;
                if (mDrugCount == 99) {
                    iv_dialog_add.setEnabled(false);
                }
                tv_dialog_number.setText(mDrugCount + "");
            }
        });
        // One chip per alert course. Chip order matches list order, which the listener relies on
        // when it looks up chips by index.
        for (int i = 0; i < mCommodity.course_arr_alert.size(); i++) {
            PackageCateItem packageCateItem = mCommodity.course_arr_alert.get(i);
            final int finalI = i;
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finds the chip currently selected by id and restyles it as unselected. If no
                    // id matches, chip 0 is restyled. Then the tapped chip is marked and its
                    // prices and pictures shown.
                    int currentIndex = 0;
                    for (int j = 0; j < mCommodity.course_arr_alert.size(); j++) {
                        if (mCurrentCourseId.equals(mCommodity.course_arr_alert.get(j).package_id)) {
                            currentIndex = j;
                            break;
                        }
                    }
                    flexbox_dialog_layout.getChildAt(currentIndex).setBackgroundResource(R.drawable.tv_course_unselected);
                    ((TextView) flexbox_dialog_layout.getChildAt(currentIndex)).setTextColor(activity.getResources().getColor(R.color.text_gray_666));
                    mCurrentCourseId = mCommodity.course_arr_alert.get(finalI).package_id;
                    flexbox_dialog_layout.getChildAt(finalI).setBackgroundResource(R.drawable.tv_course_selected);
                    ((TextView) flexbox_dialog_layout.getChildAt(finalI)).setTextColor(Color.parseColor("#d82e2e"));

                    tv_drug_price.setText("￥" + mCommodity.course_arr_alert.get(finalI).getPackagePrice());
                    if ("0.00".equals(mCommodity.course_arr_alert.get(finalI).getPackageCost()) || mCommodity.course_arr_alert.get(finalI).getPackageCost().equals(mCommodity.course_arr_alert.get(finalI).getPackagePrice())) {
                        tv_drug_cost.setVisibility(View.GONE);
                    } else {
                        tv_drug_cost.setText("￥" + mCommodity.course_arr_alert.get(finalI).getPackageCost());
                        tv_drug_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tv_drug_cost.setVisibility(View.VISIBLE);
                    }
                    if ("0.00".equals(mCommodity.course_arr_alert.get(finalI).getPackageSave())) {
                        tv_drug_save.setVisibility(View.INVISIBLE);
                    } else {
                        tv_drug_save.setText("立省￥" + mCommodity.course_arr_alert.get(finalI).getPackageSave());
                        tv_drug_save.setVisibility(View.VISIBLE);
                    }
                    // One drug shows the single-picture block. Otherwise the two-picture block
                    // uses drugs 0 and 1, so such entries need at least two drugs.
                    if (mCommodity.course_arr_alert.get(finalI).drug_arr != null) {
                        if (mCommodity.course_arr_alert.get(finalI).drug_arr.size() == 1) {
                            rl_img_1.setVisibility(View.VISIBLE);
                            rl_img_2.setVisibility(View.GONE);
                            mImageLoaderUtils.displayImage(mCommodity.course_arr_alert.get(finalI).drug_arr.get(0).pic_path, iv_drug_img);
                            mImageLoaderUtils.displayImage(mCommodity.course_arr_alert.get(finalI).drug_arr.get(0).drug_number_img, iv_drug_img_tag);
                        } else {
                            rl_img_1.setVisibility(View.GONE);
                            rl_img_2.setVisibility(View.VISIBLE);
                            mImageLoaderUtils.displayImage(mCommodity.course_arr_alert.get(finalI).drug_arr.get(0).pic_path, iv_drug_img_1);
                            mImageLoaderUtils.displayImage(mCommodity.course_arr_alert.get(finalI).drug_arr.get(0).drug_number_img, iv_drug_img_tag_1);
                            mImageLoaderUtils.displayImage(mCommodity.course_arr_alert.get(finalI).drug_arr.get(1).pic_path, iv_drug_img_2);
                            mImageLoaderUtils.displayImage(mCommodity.course_arr_alert.get(finalI).drug_arr.get(1).drug_number_img, iv_drug_img_tag_2);
                        }
                    }
                }
            };
            TextView createFlexItemTextView = createFlexItemTextView(packageCateItem, onClickListener);
            flexbox_dialog_layout.addView(createFlexItemTextView);
        }
        // Shows the details of the preselected entry, found by id. Entry 0 is the fallback, though
        // then no chip is highlighted.
        int currentIndex = 0;
        for (int j = 0; j < mCommodity.course_arr_alert.size(); j++) {
            if (mCurrentCourseId.equals(mCommodity.course_arr_alert.get(j).package_id)) {
                currentIndex = j;
                break;
            }
        }
        tv_drug_price.setText("￥" + mCommodity.course_arr_alert.get(currentIndex).getPackagePrice());
        if ("0.00".equals(mCommodity.course_arr_alert.get(currentIndex).getPackageCost()) || mCommodity.course_arr_alert.get(currentIndex).getPackageCost().equals(mCommodity.course_arr_alert.get(currentIndex).getPackagePrice())) {
            tv_drug_cost.setVisibility(View.GONE);
        } else {
            tv_drug_cost.setText("￥" + mCommodity.course_arr_alert.get(currentIndex).getPackageCost());
            tv_drug_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_drug_cost.setVisibility(View.VISIBLE);
        }
        if ("0.00".equals(mCommodity.course_arr_alert.get(currentIndex).getPackageSave())) {
            tv_drug_save.setVisibility(View.INVISIBLE);
        } else {
            tv_drug_save.setText("立省￥" + mCommodity.course_arr_alert.get(currentIndex).getPackageSave());
            tv_drug_save.setVisibility(View.VISIBLE);
        }
        if (mCommodity.course_arr_alert.get(currentIndex).drug_arr != null) {
            if (mCommodity.course_arr_alert.get(currentIndex).drug_arr.size() == 1) {
                rl_img_1.setVisibility(View.VISIBLE);
                rl_img_2.setVisibility(View.GONE);
                mImageLoaderUtils.displayImage(mCommodity.course_arr_alert.get(currentIndex).drug_arr.get(0).pic_path, iv_drug_img);
                mImageLoaderUtils.displayImage(mCommodity.course_arr_alert.get(currentIndex).drug_arr.get(0).drug_number_img, iv_drug_img_tag);
            } else {
                rl_img_1.setVisibility(View.GONE);
                rl_img_2.setVisibility(View.VISIBLE);
                mImageLoaderUtils.displayImage(mCommodity.course_arr_alert.get(currentIndex).drug_arr.get(0).pic_path, iv_drug_img_1);
                mImageLoaderUtils.displayImage(mCommodity.course_arr_alert.get(currentIndex).drug_arr.get(0).drug_number_img, iv_drug_img_tag_1);
                mImageLoaderUtils.displayImage(mCommodity.course_arr_alert.get(currentIndex).drug_arr.get(1).pic_path, iv_drug_img_2);
                mImageLoaderUtils.displayImage(mCommodity.course_arr_alert.get(currentIndex).drug_arr.get(1).drug_number_img, iv_drug_img_tag_2);
            }
        }
        TextView tv_dialog_shop = (TextView) dialog.findViewById(R.id.tv_dialog_shop);
        // Adds the selected package with the chosen count if logged in, otherwise opens the login
        // screen. The dialog closes either way.
        tv_dialog_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest().user_token)) {
                    new AddShoppingAsyncTask(activity, true, true, mCurrentCourseId, mDrugCount + "").execute();
                } else {
                    GoToActivityUtils.gotoLogin(activity);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds one single-line chip for a package. A chip whose package_id equals mCurrentCourseId
     * gets the selected background and red text, and the others get the grey style. Padding is
     * 12dp across and 5dp vertically; margins are 15dp above and 10dp to the right for flex
     * wrapping.
     */
    private TextView createFlexItemTextView(PackageCateItem packageCateItem, View.OnClickListener mOnClickRecommendDrugListener) {
        TextView tv = new TextView(activity);
        tv.setGravity(Gravity.CENTER);
        tv.setText(packageCateItem.course_describe);
        tv.setTextSize(15);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(getResources().getColor(R.color.text_black));
        if (packageCateItem.package_id.equals(mCurrentCourseId)) {
            tv.setBackgroundResource(R.drawable.tv_course_selected);
            tv.setTextColor(Color.parseColor("#d82e2e"));
        } else {
            tv.setBackgroundResource(R.drawable.tv_course_unselected);
            tv.setTextColor(getResources().getColor(R.color.text_gray_666));
        }
        // The tag holds the package_id, and the supplied listener handles selection.
        tv.setTag(packageCateItem.package_id);
        tv.setOnClickListener(mOnClickRecommendDrugListener);
        int pxLR = MyUtils.dip2px(activity, 12);
        int pxUD = MyUtils.dip2px(activity, 5);
        ViewCompat.setPaddingRelative(tv, pxLR, pxUD, pxLR, pxUD);

        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        int px2 = MyUtils.dip2px(activity, 10);
        int px3 = MyUtils.dip2px(activity, 15);
        lp.setMargins(0, px3, px2, 0);
        tv.setLayoutParams(lp);
        return tv;
    }

    /**
     * Replaces the combo container's contents with one block per item of
     * packageCate.drug_cate_arr. Each block lists the item's drugs, each opening that drug's
     * detail page, followed by the package price, cost and saving and a button that adds the whole
     * package to the cart.
     */
    private void showComboDrug(PackageCate packageCate) {
        ll_drug_combo.removeAllViews();
        for (int i = 0; i < packageCate.drug_cate_arr.size(); i++) {
            final PackageCateItem packageCateItem = packageCate.drug_cate_arr.get(i);
            View packageLayout = LayoutInflater.from(activity).inflate(R.layout.item_drug_details_combo, null);
            LinearLayout ll_drug_arr = (LinearLayout) packageLayout.findViewById(R.id.ll_drug_arr);

            for (int j = 0; j < packageCateItem.drug_arr.size(); j++) {
                Commodity drugItem = packageCateItem.drug_arr.get(j);
                View combItemLayout = LayoutInflater.from(activity).inflate(R.layout.item_drug_detail_comb_drug, null);
                ImageView iv_drug_add = (ImageView) combItemLayout.findViewById(R.id.iv_drug_add);
                // The first drug hides its plus sign with INVISIBLE, which keeps the space so rows
                // stay aligned.
                if (j == 0) {
                    iv_drug_add.setVisibility(View.INVISIBLE);
                } else {
                    iv_drug_add.setVisibility(View.VISIBLE);
                }

                LinearLayout ll_drug_click = (LinearLayout) combItemLayout.findViewById(R.id.ll_drug_click);
                ll_drug_click.setTag(drugItem.drug_id);
                ll_drug_click.setOnClickListener(mOnClickCorrelationDrugListener);
                ImageView iv_drug_img = (ImageView) combItemLayout.findViewById(R.id.iv_drug_img);
                ((BaseActivity) activity).myApp.getImageLoaderUtils().displayImage(drugItem.pic_path, iv_drug_img);
                TextView tv_drug_count = (TextView) combItemLayout.findViewById(R.id.tv_drug_count);
                tv_drug_count.setText("x" + drugItem.drug_number);
                TextView tv_drug_name = (TextView) combItemLayout.findViewById(R.id.tv_drug_name);
                tv_drug_name.setText(drugItem.show_name);
                TextView tv_drug_price = (TextView) combItemLayout.findViewById(R.id.tv_drug_price_item);
                // Each drug row shows the drug's cost price.
                tv_drug_price.setText("￥" + drugItem.getCostPrice());
                ll_drug_arr.addView(combItemLayout);
            }

            TextView tv_drug_price = (TextView) packageLayout.findViewById(R.id.tv_drug_price);
            tv_drug_price.setText(packageCateItem.getPackagePrice());
            TextView tv_drug_cost = (TextView) packageLayout.findViewById(R.id.tv_drug_cost);
            if ("0.00".equals(packageCateItem.getPackageCost()) || packageCateItem.getPackageCost().equals(packageCateItem.getPackagePrice())) {
                tv_drug_cost.setVisibility(View.GONE);
            } else {
                tv_drug_cost.setVisibility(View.VISIBLE);
                tv_drug_cost.setText("￥" + packageCateItem.getPackageCost());
                tv_drug_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            TextView tv_drug_save = (TextView) packageLayout.findViewById(R.id.tv_drug_save);
            if ("0.00".equals(packageCateItem.getPackageSave())) {
                tv_drug_save.setVisibility(View.GONE);
            } else {
                tv_drug_save.setVisibility(View.VISIBLE);
                tv_drug_save.setText("立省:￥" + packageCateItem.getPackageSave());
            }
            TextView tv_add_shop = (TextView) packageLayout.findViewById(R.id.tv_add_shop);
            tv_add_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest().user_token)) {
                        // packageCateItem is final, so each button adds its own package, with the
                        // default count of 1.
                        new AddShoppingAsyncTask(activity, true, true, packageCateItem.package_id).execute();
                    } else {
                        GoToActivityUtils.gotoLogin(activity);
                    }
                }
            });

            ll_drug_combo.addView(packageLayout);
        }
    }

    /**
     * Shows a bottom sheet with the package's description, one row per drug (picture, name, unit
     * price, struck cost, count), and totals. Tapping a drug opens its detail page, and the add
     * button adds the whole package once.
     */
    private void showComboDialog(final PackageCateItem packageCateItem) {
        final BottomSheetDialog comboDialog = new BottomSheetDialog(activity);
        comboDialog.setContentView(R.layout.dialog_drug_detail_combo);

        LinearLayout ll_all = (LinearLayout) comboDialog.findViewById(R.id.ll_all);
        // The sheet's content is two thirds of the screen height, the same as the other dialogs.
        ll_all.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (MyUtils.getScreenHeight(activity) * 2.0f / 3.0f)));

        TextView tv_package_name = (TextView) comboDialog.findViewById(R.id.tv_package_name);
        tv_package_name.setText(packageCateItem.course_describe);
        LinearLayout ll_dialog_combo = (LinearLayout) comboDialog.findViewById(R.id.ll_dialog_combo);
        if (ll_dialog_combo.getChildCount() != 0) {
            ll_dialog_combo.removeAllViews();
        }
        for (int i = 0; i < packageCateItem.drug_arr.size(); i++) {
            Commodity drugItem = packageCateItem.drug_arr.get(i);
            View drugLayout = LayoutInflater.from(activity).inflate(R.layout.item_drug_combo_dialog, null);
            ImageView iv_drug_img = (ImageView) drugLayout.findViewById(R.id.iv_drug_img);
            mImageLoaderUtils.displayImage(drugItem.pic_path, iv_drug_img);
            TextView tv_drug_name = (TextView) drugLayout.findViewById(R.id.tv_drug_name);
            tv_drug_name.setText(drugItem.show_name);
            TextView tv_drug_price = (TextView) drugLayout.findViewById(R.id.tv_drug_price);
            tv_drug_price.setText("￥" + drugItem.getPackageSoloPrice());
            TextView tv_drug_cost = (TextView) drugLayout.findViewById(R.id.tv_drug_cost);
            // A drug's cost is hidden when it is "0.00" or equals its package unit price.
            if ("0.00".equals(drugItem.getCostPrice()) || drugItem.getCostPrice().equals(drugItem.getPackageSoloPrice())) {
                tv_drug_cost.setVisibility(View.GONE);
            } else {
                tv_drug_cost.setText("￥" + drugItem.getCostPrice());
                tv_drug_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_drug_cost.setVisibility(View.VISIBLE);
            }
            TextView tv_drug_count = (TextView) drugLayout.findViewById(R.id.tv_drug_count);
            tv_drug_count.setText("X" + drugItem.drug_number + "件");
            drugLayout.setTag(drugItem.drug_id);
            // Drug rows share the related-drug listener, which loads the drug by the id in the
            // tag.
            drugLayout.setOnClickListener(mOnClickCorrelationDrugListener);
            ll_dialog_combo.addView(drugLayout);
        }
        TextView tv_dialog_price = (TextView) comboDialog.findViewById(R.id.tv_dialog_price);
        tv_dialog_price.setText("￥" + packageCateItem.getPackagePrice());
        TextView tv_dialog_price_cost = (TextView) comboDialog.findViewById(R.id.tv_dialog_price_cost);
        if ("0.00".equals(packageCateItem.getPackageCost()) || packageCateItem.getPackageCost().equals(packageCateItem.getPackagePrice())) {
            tv_dialog_price_cost.setVisibility(View.GONE);
        } else {
            tv_dialog_price_cost.setText("￥" + packageCateItem.getPackageCost());
            tv_dialog_price_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_dialog_price_cost.setVisibility(View.VISIBLE);
        }
        TextView tv_dialog_price_save = (TextView) comboDialog.findViewById(R.id.tv_dialog_price_save);
        if ("0.00".equals(packageCateItem.getPackageSave())) {
            tv_dialog_price_save.setVisibility(View.GONE);
        } else {
            tv_dialog_price_save.setText("立省" + packageCateItem.getPackageSave());
            tv_dialog_price_save.setVisibility(View.VISIBLE);
        }
        ImageView iv_cancel = (ImageView) comboDialog.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comboDialog.dismiss();
            }
        });
        TextView tv_dialog_shop = (TextView) comboDialog.findViewById(R.id.tv_dialog_shop);
        // Adds the package with the default count of 1 if logged in, otherwise opens the login
        // screen. The sheet closes either way.
        tv_dialog_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest().user_token)) {
                    new AddShoppingAsyncTask(activity, true, true, packageCateItem.package_id).execute();
                } else {
                    GoToActivityUtils.gotoLogin(activity);
                }
                comboDialog.dismiss();
            }
        });
        comboDialog.show();
    }

    /**
     * Shows a bottom sheet listing every course with the current one disabled to mark it. Picking
     * another course resets the quantity to 1 and moves the selection. Plus and minus recompute
     * the total and cost for the count, and the add button sends mCurrentCourseId with mDrugCount.
     */
    private void showCourseDialog() {
        final BottomSheetDialog courseDialog = new BottomSheetDialog(activity);
        courseDialog.setContentView(R.layout.dialog_drug_detail_course);

        LinearLayout ll_all = (LinearLayout) courseDialog.findViewById(R.id.ll_all);
        ll_all.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (MyUtils.getScreenHeight(activity) * 2.0f / 3.0f)));

        final LinearLayout ll_dialog_course = (LinearLayout) courseDialog.findViewById(R.id.ll_dialog_course);
        final TextView tv_dialog_price = (TextView) courseDialog.findViewById(R.id.tv_dialog_price);
        final TextView tv_dialog_price_cost = (TextView) courseDialog.findViewById(R.id.tv_dialog_price_cost);
        final ImageView iv_dialog_reduce = (ImageView) courseDialog.findViewById(R.id.iv_dialog_reduce);
        final TextView tv_dialog_number = (TextView) courseDialog.findViewById(R.id.tv_dialog_number);
        final ImageView iv_dialog_add = (ImageView) courseDialog.findViewById(R.id.iv_dialog_add);

        ImageView iv_cancel = (ImageView) courseDialog.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                courseDialog.dismiss();
            }
        });
        // The layout is inflated fresh for each dialog, so this clearing is only a safeguard
        // against leftover children.
        if (ll_dialog_course.getChildCount() != 0) {
            ll_dialog_course.removeAllViews();
        }
        for (int i = 0; i < mCommodity.course_arr.size(); i++) {
            View courseLayout = LayoutInflater.from(activity).inflate(R.layout.item_drug_course_dialog, null);
            TextView tv_course_count = (TextView) courseLayout.findViewById(R.id.tv_course_count);
            tv_course_count.setText(mCommodity.course_arr.get(i).drug_arr.get(0).drug_number + "件");
            TextView tv_course_price_solo = (TextView) courseLayout.findViewById(R.id.tv_course_price_solo);
            tv_course_price_solo.setText("单价￥" + mCommodity.course_arr.get(i).drug_arr.get(0).getPackageSoloPrice());

            TextView tv_course_price_all = (TextView) courseLayout.findViewById(R.id.tv_course_price_all);
            tv_course_price_all.setText(mCommodity.course_arr.get(i).getPackagePrice());

            TextView tv_course_price_cost = (TextView) courseLayout.findViewById(R.id.tv_course_price_cost);
            if ("0.00".equals(mCommodity.course_arr.get(i).getPackageCost()) || mCommodity.course_arr.get(i).getPackagePrice().equals(mCommodity.course_arr.get(i).getPackageCost())) {
                tv_course_price_cost.setVisibility(View.GONE);
            } else {
                tv_course_price_cost.setVisibility(View.VISIBLE);
                tv_course_price_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_course_price_cost.setText("￥" + mCommodity.course_arr.get(i).getPackageCost());
            }
            TextView tv_course_price_save = (TextView) courseLayout.findViewById(R.id.tv_course_price_save);
            if ("0.00".equals(mCommodity.course_arr.get(i).getPackageSave())) {
                tv_course_price_save.setVisibility(View.GONE);
            } else {
                tv_course_price_save.setVisibility(View.VISIBLE);
                tv_course_price_save.setText("立省￥" + mCommodity.course_arr.get(i).getPackageSave());
            }
            // The disabled state marks the selected course and prevents reselecting it.
            if (mCurrentCourseId.equals(mCommodity.course_arr.get(i).package_id)) {
                courseLayout.setEnabled(false);
            }
            final int finalI = i;
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching course resets the quantity to 1 and disables minus, because the
                    // new course's price is shown for one unit.
                    tv_dialog_number.setText("1");
                    mDrugCount = 1;
                    iv_dialog_reduce.setEnabled(false);

                    tv_dialog_price.setText("￥" + mCommodity.course_arr.get(finalI).getPackagePrice());
                    if ("0.00".equals(mCommodity.course_arr.get(finalI).getPackageCost()) || mCommodity.course_arr.get(finalI).getPackageCost().equals(mCommodity.course_arr.get(finalI).getPackagePrice())) {
                        tv_dialog_price_cost.setVisibility(View.GONE);
                    } else {
                        tv_dialog_price_cost.setVisibility(View.VISIBLE);
                        tv_dialog_price_cost.setText("原价:￥" + mCommodity.course_arr.get(finalI).getPackageCost());
                    }

                    // Looks up the previously selected row by id and enables it again before the
                    // tapped row becomes the disabled one. Entry 0 is the fallback when no id
                    // matches.
                    int currentIndex = 0;
                    for (int j = 0; j < mCommodity.course_arr.size(); j++) {
                        if (mCurrentCourseId.equals(mCommodity.course_arr.get(j).package_id)) {
                            currentIndex = j;
                            break;
                        }
                    }
                    ll_dialog_course.getChildAt(currentIndex).setEnabled(true);

                    // Both fields change together, because the plus and minus handlers read prices
                    // from mCurrentCourseIndex.
                    mCurrentCourseId = mCommodity.course_arr.get(finalI).package_id;
                    mCurrentCourseIndex = finalI;
                    courseLayout.setEnabled(false);
                }
            };

            courseLayout.setOnClickListener(onClickListener);
            ll_dialog_course.addView(courseLayout);
            // Params exist only after addView, so the 15dp left and top margins are applied after
            // adding the row.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) courseLayout.getLayoutParams();
            lp.setMargins(MyUtils.dip2px(activity, 15), MyUtils.dip2px(activity, 15), 0, 0);
            courseLayout.setLayoutParams(lp);
        }
        // The initial prices come from mCurrentCourseIndex, which the course card's click set
        // together with the id.
        tv_dialog_price.setText("￥" + mCommodity.course_arr.get(mCurrentCourseIndex).getPackagePrice());
        if ("0.00".equals(mCommodity.course_arr.get(mCurrentCourseIndex).getPackageCost()) || mCommodity.course_arr.get(mCurrentCourseIndex).getPackagePrice().equals(mCommodity.course_arr.get(mCurrentCourseIndex).getPackageCost())) {
            tv_dialog_price_cost.setVisibility(View.GONE);
        } else {
            tv_dialog_price_cost.setVisibility(View.VISIBLE);
            tv_dialog_price_cost.setText("原价:￥" + mCommodity.course_arr.get(mCurrentCourseIndex).getPackageCost());
        }

        tv_dialog_number.setText("1");
        mDrugCount = 1;
        iv_dialog_reduce.setEnabled(false);
        // Each step updates the count and the price pair for that count, within the 1-to-99 range
        // kept by enabling and disabling the buttons.
        iv_dialog_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_dialog_add.setEnabled(true);
                mDrugCount--;
                if (mDrugCount == 1) {
                    iv_dialog_reduce.setEnabled(false);
                }
                tv_dialog_number.setText(mDrugCount + "");
                tv_dialog_price.setText("￥" + mCommodity.course_arr.get(mCurrentCourseIndex).getPackagePrice(mDrugCount));
                tv_dialog_price_cost.setText("原价:￥" + mCommodity.course_arr.get(mCurrentCourseIndex).getPackageCost(mDrugCount));

            }
        });
        iv_dialog_add.setEnabled(true);
        iv_dialog_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_dialog_reduce.setEnabled(true);
                mDrugCount++;
                if (mDrugCount == 99) {
                    iv_dialog_add.setEnabled(false);
                }
                tv_dialog_number.setText(mDrugCount + "");
                tv_dialog_price.setText("￥" + mCommodity.course_arr.get(mCurrentCourseIndex).getPackagePrice(mDrugCount));
                tv_dialog_price_cost.setText("原价:￥" + mCommodity.course_arr.get(mCurrentCourseIndex).getPackageCost(mDrugCount));
            }
        });
        TextView tv_dialog_shop = (TextView) courseDialog.findViewById(R.id.tv_dialog_shop);
        tv_dialog_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest().user_token)) {
                    // Adds the chosen course with the chosen count if logged in, otherwise opens
                    // the login screen. The sheet closes either way.
                    new AddShoppingAsyncTask(activity, true, true, mCurrentCourseId, mDrugCount + "").execute();
                } else {
                    GoToActivityUtils.gotoLogin(activity);
                }
                courseDialog.dismiss();
            }
        });
        courseDialog.show();
    }

    /**
     * Replaces the related-drug section with a new horizontal scroller holding one card per drug
     * in mCorrelationList. Each card shows the picture, name and price, a stock overlay where
     * applicable, and opens that drug on tap.
     */
    private void showCorrelationList() {
        if (ll_drug_xiangguan != null) {
            ll_drug_xiangguan.removeAllViews();
        }
        hsv_drug_xianggaun = new MyHorizontalScrollView(activity);
        hsv_drug_xianggaun.setHorizontalScrollBarEnabled(false);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mCorrelationList.size(); i++) {
            final Commodity drug = mCorrelationList.get(i);
            LinearLayout vsLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_first_hot_drug_content, null);
            ImageView mIVIcon = (ImageView) vsLayout.findViewById(R.id.iv_first_hot_drug_pic);
            ((BaseActivity) activity).myApp.getImageLoaderUtils().displayImage(drug.pic_path, mIVIcon);
            ImageView iv_drug_quehuo = (ImageView) vsLayout.findViewById(R.id.iv_drug_quehuo);
            // lack_state "2" shows the stock-state picture over the drug image. Any other value
            // hides the overlay.
            if ("2".equals(drug.lack_state)) {
                iv_drug_quehuo.setVisibility(View.VISIBLE);
                ((BaseActivity) activity).myApp.getImageLoaderUtils().displayImage(drug.lack_state_pic, iv_drug_quehuo);
            } else {
                iv_drug_quehuo.setVisibility(View.GONE);
            }
            TextView mTVName = (TextView) vsLayout.findViewById(R.id.tv_first_hot_drug_name);
            mTVName.setText(drug.show_name);
            TextView tv_first_hot_drug_price = (TextView) vsLayout.findViewById(R.id.tv_first_hot_drug_price);
            tv_first_hot_drug_price.setText("￥" + drug.getPrice());
            // The card width is one third of the screen width minus 50dp. For example, on a
            // 1080-pixel screen where 50dp is 150 pixels, each card is 310 pixels wide, so three
            // fit across.
            int screenWidth = MyUtils.getScreenWidth(activity) - MyUtils.dip2px(activity, 50);
            int currentDrugWidth = (int) (screenWidth * 1.0 / 3.0);
            vsLayout.setLayoutParams(new LinearLayout.LayoutParams(currentDrugWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            vsLayout.setTag(drug.drug_id);
            vsLayout.setOnClickListener(mOnClickCorrelationDrugListener);
            linearLayout.addView(vsLayout);
        }

        hsv_drug_xianggaun.addView(linearLayout);
        ll_drug_xiangguan.addView(hsv_drug_xianggaun);
    }

    /**
     * Counts down to the flash-sale end and writes zero-padded hours, minutes and seconds into the
     * three countdown views.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // A negative remainder is shown as zero through onFinish.
            if (millisUntilFinished < 0) {
                onFinish();
            } else {
                // Splits whole seconds into hours, minutes and seconds. For example, 3725000 ms
                // gives 3725 s, which is hour 1, minute 2, second 5, shown as "01", "02", "05".
                // Hours are not capped, so 100 hours or more shows three digits.
                long ts = millisUntilFinished / 1000;
                long hour = ts / 60 / 60;
                long min = ts / 60 % 60;
                long sec = ts % 60;
                String hourStr = hour < 10 ? "0" + hour : hour + "";
                String minStr = min < 10 ? "0" + min : min + "";
                String secStr = sec < 10 ? "0" + sec : sec + "";
                tv_hour.setText(hourStr);
                tv_min.setText(minStr);
                tv_sec.setText(secStr);
            }
        }

        @Override
        public void onFinish() {
            tv_hour.setText("00");
            tv_min.setText("00");
            tv_sec.setText("00");
        }
    }

    /**
     * Logs the page visit, then sets the bottom bar from lack_state, the submit type and whether
     * the drug can be added to the cart. It then starts only the requests whose results are not
     * already held: related drugs, sales activity and, when logged in, the cart count.
     */
    @Override
    public void onResume() {
        super.onResume();
        getOnResumePage().addPageKeyClick("进入页面", mCommodity.drug_id, "3");
        // lack_state "1" or "2" replaces the add and order buttons with the stock bar. "1" shows a
        // disabled delisted label. "2" links to similar products and shows lack_title as a tip
        // when present.
        if ("1".equals(mCommodity.lack_state) || "2".equals(mCommodity.lack_state)) {
            ll_details1_add.setVisibility(View.GONE);
            ll_details1_yijianxiadan.setVisibility(View.GONE);
            ll_details1_quehuo.setVisibility(View.VISIBLE);
            // Needs drug_submit_type of at least five characters. When characters 1 to 4 are
            // "0000", the consult and first cart buttons are hidden and the second cart button is
            // shown.
            if ("0000".equals(mCommodity.drug_submit_type.subSequence(1, 5))) {
                ll_drug_details1_zixun.setVisibility(View.GONE);
                ll_drug_detail_gouwu.setVisibility(View.GONE);
                ll_drug_detail_gouwu_2.setVisibility(View.VISIBLE);
            }
            if ("1".equals(mCommodity.lack_state)) {
                ll_details1_quehuo.setEnabled(false);
                tv_details_quehuo.setText("商品下架");
            } else {
                ll_details1_quehuo.setEnabled(true);
                ll_details1_quehuo.setOnClickListener(mClickListener);
                tv_details_quehuo.setText("查看相似商品");
                if (!TextUtils.isEmpty(mCommodity.lack_title)) {
                    tv_details_quehuo_tip.setVisibility(View.VISIBLE);
                    tv_details_quehuo_tip.setText(mCommodity.lack_title);
                }
            }
        } else {
            ll_details1_quehuo.setVisibility(View.GONE);
            // A drug that cannot be added to the cart shows the one-click order button and the
            // second cart button instead of the add button and consult.
            if (!mCommodity.isAddShopping()) {
                ll_details1_add.setVisibility(View.GONE);
                ll_details1_yijianxiadan.setVisibility(View.VISIBLE);
                ll_drug_details1_zixun.setVisibility(View.GONE);
                ll_drug_detail_gouwu.setVisibility(View.GONE);
                ll_drug_detail_gouwu_2.setVisibility(View.VISIBLE);

            } else {
                ll_details1_add.setVisibility(View.VISIBLE);
                ll_details1_yijianxiadan.setVisibility(View.GONE);
                if ("0000".equals(mCommodity.drug_submit_type.subSequence(1, 5))) {
                    ll_drug_details1_zixun.setVisibility(View.GONE);
                    ll_drug_detail_gouwu.setVisibility(View.GONE);
                    ll_drug_detail_gouwu_2.setVisibility(View.VISIBLE);
                }
            }
        }

        // Each request runs only while its result is still missing, so returning to the page does
        // not reload related drugs or promotions.
        if (mCorrelationList.size() == 0) {
            exeAsyncTask(new CorrelationDrugAsyncTask(activity, true, false));
        }
        if (mSalesActivity == null) {
            new SalesActivityAsyncTask(activity, true, false, mCommodity.drug_id).execute();
        }
        if (!TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest().user_token)) {
            new CountShoppingAsyncTask(activity, true, false).execute();
        }

    }

    /**
     * Dismisses both contact dialogs and stops the countdown so that nothing keeps updating views
     * of the destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCallMeDialog != null) {
            mCallMeDialog.dismiss();
            mCallMeDialog = null;
        }
        if (mOnLineDialog != null) {
            mOnLineDialog.dismiss();
            mOnLineDialog = null;
        }
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
            mMyCountDownTimer = null;
        }
    }

    /**
     * Shared by related-drug cards and combo drug rows. The view tag must be a drug id, which
     * DrugAsyncTask fetches before opening that drug's page.
     */
    private View.OnClickListener mOnClickCorrelationDrugListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String drug_id = (String) view.getTag();
            new DrugAsyncTask(activity, false, true, drug_id).execute();
        }
    };

    /**
     * Fetches one drug by id from the "drug" endpoint and opens a new detail page with the result.
     * It also keeps the number of open detail pages in check.
     */
    class DrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        String drug_id;

        public DrugAsyncTask(Context context, Boolean fullScreen, Boolean swipeBackEnable, String drug_id) {
            super(context, fullScreen, swipeBackEnable);
            this.drug_id = drug_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            DrugRequest request = new DrugRequest();
            request.drug_id = drug_id;
            DrugResponse result = HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp,
                    "drug", request, DrugResponse.class);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess & result instanceof DrugResponse) {
                // Counts DrugDetailsActivity instances in the app's activity list. When the fifth
                // is found at position i, the activity four positions earlier, list.get(i - 4), is
                // finished. For example, with [A, D1, D2, D3, D4, D5], D1 at index 1 is finished.
                // If other activity types sit between them, the finished one may be of another
                // type.
                List<Activity> list = ((BaseActivity) activity).myApp.list;
                if (list != null) {
                    int myNum = 0;
                    for (int i = 0; i < list.size(); i++) {
                        Activity activity = list.get(i);
                        if (activity instanceof DrugDetailsActivity) {
                            myNum++;
                        }
                        if (myNum > 4) {
                            activity = list.get(i - 4);
                            activity.finish();
                            break;
                        }
                    }
                }
                DrugResponse drugResponse = (DrugResponse) result;
                // The loop's local activity is out of scope here, so this uses the fragment's
                // activity field.
                GoToActivityUtils.gotoDrugDetails(activity, drugResponse.result_json);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Fetches drugs related to the current one, one page of six, and shows them in the related
     * section.
     */
    class CorrelationDrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        public CorrelationDrugAsyncTask(Context context, Boolean fullScreen, Boolean swipeBackEnable) {
            super(context, fullScreen, swipeBackEnable);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            CorrelationDrugRequest request = new CorrelationDrugRequest();
            request.page = "6";
            request.page_index = "1";
            request.drug_id = mCommodity.drug_id;
            CorrelationDrugResponse result = HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp,
                    "correlation_drug", request, CorrelationDrugResponse.class);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof CorrelationDrugResponse) {
                CorrelationDrugResponse response = (CorrelationDrugResponse) result;
                if (response.result_json != null) {
                    List<Commodity> drugList = response.result_json;
                    if (drugList == null) {
                        drugList = new ArrayList<>();
                    }
                    mCorrelationList.clear();
                    // Copies at most six drugs: the check comes after each add, so indices 0 to 5
                    // are kept. For example, eight results keep the first six.
                    for (int i = 0; i < drugList.size(); i++) {
                        Commodity commodity = drugList.get(i);
                        mCorrelationList.add(commodity);
                        if (i >= 5) {
                            break;
                        }
                    }
                    // Rebuilds the section even for an empty list, but makes it visible only when
                    // at least one drug was kept.
                    showCorrelationList();
                    if (mCorrelationList.size() != 0) {
                        ll_drug_details_1_xiangguan.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Registered on the host activity in onCreate. The activity hands over the detail rows here,
     * and the adapter is told to redraw with the new list.
     */
    DrugDetailsActivity.MyDrugDetails2FragmentListener mMyDrugDetails2Listener = new DrugDetailsActivity.MyDrugDetails2FragmentListener() {
        @Override
        public void setItemList(List<Map<String, String>> detailsListFi) {
            detailsList = detailsListFi;
            mBaseAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Rows of the detail list, each a map with "key" and "value" entries. The reference is
     * replaced, not appended to, by setItemList.
     */
    public List<Map<String, String>> detailsList = new ArrayList<>();


    /**
     * Pages over the prebuilt viewList. Each page adds or removes the ImageView at that position
     * and returns it as its key, so isViewFromObject can compare by identity.
     */
    class MainViewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewList != null ? viewList.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Fetches promotions for the drug. It fills the anniversary banners, the combo offer rows for
     * activity type "5" and one text row for each other activity, and stores the result in
     * mSalesActivity.
     */
    class SalesActivityAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        public String drug_id = "";

        public SalesActivityAsyncTask(Context context, Boolean fullScreen, Boolean swipeBackEnable, String drug_id) {
            super(context, fullScreen, swipeBackEnable);
            this.drug_id = drug_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            SalesActivityRequest request = new SalesActivityRequest();
            request.drug_id = drug_id;
            SalesActivityResponse result = HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp,
                    "sales_activity", request, SalesActivityResponse.class);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof SalesActivityResponse) {
                LogUtils.i(TAG, "==222result-->" + result);
                SalesActivityResponse response = (SalesActivityResponse) result;
                // A missing result_json leaves mSalesActivity null, so the next onResume asks
                // again.
                if (response.result_json == null) {
                    return;
                }
                mSalesActivity = response.result_json;
                LogUtils.i(TAG, "==222result，mSalesActivity-->" + (mSalesActivity.drug_activity_arr == null ? 0 : mSalesActivity.drug_activity_arr.size()));


                if (mSalesActivity.anniversary_arr != null && mSalesActivity.anniversary_arr.size() > 0) {
                    ll_drug_details1_pic.removeAllViews();
                    List<Anniversary> anniversary_arr = mSalesActivity.anniversary_arr;
                    if (anniversary_arr.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < anniversary_arr.size(); i++) {
                        Anniversary anniversary = anniversary_arr.get(i);
                        ImageView imageView = new ImageView(activity);
                        // Each banner is full screen width with height width divided by its aspect
                        // ratio. For example, a 1080-pixel width and ratio 2.0 give 540 pixels.
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(MyUtils.getScreenWidth(activity), (int) (MyUtils.getScreenWidth(activity) * 1.0f / anniversary.getAspectRatio())));
                        mImageLoaderUtils.displayImage(anniversary.image_url, imageView);
                        imageView.setTag(anniversary);
                        imageView.setOnClickListener(mOnPicClickListener);
                        ll_drug_details1_pic.addView(imageView);
                    }
                }


                LogUtils.i(TAG, "==sales数组大小 --> " + (mSalesActivity.drug_activity_arr == null ? 0 : mSalesActivity.drug_activity_arr.size()));
                if (mSalesActivity.drug_activity_arr != null && mSalesActivity.drug_activity_arr.size() > 0) {
                    ll_drug_detail_sales_content.removeAllViews();
                    for (int i = 0; i < mSalesActivity.drug_activity_arr.size(); i++) {
                        DrugActivityInfo drugActivityInfo = mSalesActivity.drug_activity_arr.get(i);
                        // Type "5" shows the combo offers: affiliation_arr is sorted by
                        // combo_index and each drug of each combo becomes a picture row. Every
                        // other type makes the sales section visible and adds a title-and-info
                        // row.
                        if ("5".equals(drugActivityInfo.activity_type)) {
                            //套餐
                            ll_details1_yhtc.setVisibility(View.VISIBLE);
                            // affiliation_arr must be non-null when a type "5" activity is
                            // present.
                            Collections.sort(mSalesActivity.affiliation_arr, new MyComparator());
                            for (int k = 0; k < mSalesActivity.affiliation_arr.size(); k++) {
                                Combo combo = mSalesActivity.affiliation_arr.get(k);
                                if (combo.combo_drug_arr != null && combo.combo_drug_arr.size() > 0) {
                                    for (int j = 0; j < combo.combo_drug_arr.size(); j++) {
                                        LinearLayout taocanLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_ll_details1_youhui, null);
                                        View v_details_taocan_weixian = taocanLayout.findViewById(R.id.v_details_taocan_weixian);
                                        TextView tv_dtails1_title = (TextView) taocanLayout.findViewById(R.id.tv_dtails1_title);
                                        v_details_taocan_weixian.setVisibility(View.GONE);
                                        // The first row of a combo carries a vertical label with
                                        // the combo's one-based number, for example 1 for k = 0.
                                        // The last row shows the divider line, and any middle row
                                        // shows neither.
                                        if (j == 0) {
                                            tv_dtails1_title.setText("套" + "\n餐\n" + (k + 1));
                                            tv_dtails1_title.setVisibility(View.VISIBLE);
                                            v_details_taocan_weixian.setVisibility(View.GONE);
                                        } else if (j == combo.combo_drug_arr.size() - 1) {
                                            v_details_taocan_weixian.setVisibility(View.VISIBLE);
                                            tv_dtails1_title.setVisibility(View.GONE);
                                        } else {
                                            v_details_taocan_weixian.setVisibility(View.GONE);
                                            tv_dtails1_title.setVisibility(View.GONE);
                                        }
                                        View v_item_details1_zhanwei = taocanLayout.findViewById(R.id.v_item_details1_zhanwei);
                                        // Only the last drug of each combo shows the spacer, which
                                        // separates consecutive combos.
                                        if (j == combo.combo_drug_arr.size() - 1) {
                                            v_item_details1_zhanwei.setVisibility(View.VISIBLE);
                                        } else {
                                            v_item_details1_zhanwei.setVisibility(View.GONE);
                                        }
                                        Commodity commodity = combo.combo_drug_arr.get(j);
                                        ImageView iv_item_item_details1_img = (ImageView) taocanLayout.findViewById(R.id.iv_item_item_details1_img);
                                        mImageLoaderUtils.displayImage(commodity.pic_path, iv_item_item_details1_img);

                                        ll_details1_youhuitaocan.addView(taocanLayout);
                                    }
                                }
                            }
                        } else {
                            LogUtils.i(TAG, "==sales其他情况");
                            ll_drug_detail_sales.setVisibility(View.VISIBLE);
                            // Type "6" removes the strike-through from the original price and
                            // shows the restricted-price label.
                            if ("6".equals(drugActivityInfo.activity_type)) {
                                tv_drug_details1_yuanjia.getPaint().setFlags(0);// 取消设置的的划线
                                tv_drug_details1_yuanjia.getPaint().setAntiAlias(false);// 不设置抗锯齿
                                tv_details_xiangou_price.setVisibility(View.VISIBLE);
                            }
                            LinearLayout activityLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_drug_detail_sales, null);
                            TextView tv_sales_name = (TextView) activityLayout.findViewById(R.id.tv_sales_name);
                            tv_sales_name.setText(drugActivityInfo.activity_title);
                            TextView tv_sales_content = (TextView) activityLayout.findViewById(R.id.tv_sales_content);
                            tv_sales_content.setText(drugActivityInfo.activity_info);
                            ll_drug_detail_sales_content.addView(activityLayout);
                        }
                    }
                }
            }
        }
    }

    /**
     * Orders combos by combo_index parsed as an integer. Unparseable values leave the index at 0.
     * If combo1's value fails, combo2's is never parsed, so both stay 0 and the pair compares
     * equal.
     */
    class MyComparator implements Comparator<Combo> {
        @Override
        public int compare(Combo combo1, Combo combo2) {

            int combo_index1 = 0;
            int combo_index2 = 0;
            try {
                combo_index1 = Integer.parseInt(combo1.combo_index);
                combo_index2 = Integer.parseInt(combo2.combo_index);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (combo_index1 > combo_index2) {
                return 1;
            } else if (combo_index1 < combo_index2) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Flips the purchasing info between shown and hidden, switching the arrow icon, and then flips
     * the flag so the next tap does the opposite.
     */
    private View.OnClickListener mOnDingGouArrawClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (is_dinggou_info_open) {
                ll_dinggou_info.setVisibility(View.GONE);
                ((ImageView) v).setImageResource(R.drawable.ic_down);
            } else {
                ((ImageView) v).setImageResource(R.drawable.ic_up);
                ll_dinggou_info.setVisibility(View.VISIBLE);
            }
            is_dinggou_info_open = !is_dinggou_info_open;
        }
    };

    /**
     * Asks the server to toggle this drug's favourite state (collect_type "1"). The returned
     * collect_state, not the old flag, decides the new icon, label, toast and logged key click.
     */
    class HandlerCollectAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        public HandlerCollectAsyncTask(Context context, Boolean fullScreen, Boolean swipeBackEnable) {
            super(context, fullScreen, swipeBackEnable);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            HandlerCollectRequest request = new HandlerCollectRequest();
            request.collect_id = mCommodity.drug_id;
            request.collect_type = "1";
            HandlerCollectResponse result = HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp,
                    "handler_collect", request, HandlerCollectResponse.class);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof HandlerCollectResponse) {
                // collect_state "1" means now collected. Any other value is treated as removed.
                if (((HandlerCollectResponse) result).result_json.collect_state.equals("1")) {
                    getOnResumePage().addPageKeyClick("加入收藏", mCommodity.drug_id, "3");

                    MyUtils.showToast("收藏成功！");
                    mCommodity.iscollect = "true";
                } else {
                    getOnResumePage().addPageKeyClick("移除收藏", mCommodity.drug_id, "3");

                    MyUtils.showToast("已取消收藏！");
                    mCommodity.iscollect = "false";
                }
                if (mCommodity.iscollect.equals("true")) {
                    iv_details_collect.setImageResource(R.drawable.ic_cang);
                    tv_details_collect.setText("已收藏");
                } else {
                    iv_details_collect.setImageResource(R.drawable.ic_cang_no);
                    tv_details_collect.setText("加入收藏");
                }
            }
        }
    }

    /**
     * Fetches the pharmacy for the stored pharmacy_id and logs a key click carrying its phone
     * number.
     */
    @Deprecated
    class GetPharmacyAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        public GetPharmacyAsyncTask(Context context, Boolean fullScreen, Boolean swipeBackEnable) {
            super(context, fullScreen, swipeBackEnable);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            GetPharmacyRequest request = new GetPharmacyRequest();
            request.pharmacy_id = ((BaseActivity) activity).myApp.getBaseModelRequest().pharmacy_id;
            GetPharmacyResponse result = HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp,
                    "get_pharmacy", request, GetPharmacyResponse.class);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof GetPharmacyResponse) {
                Pharmacy pharmacy = ((GetPharmacyResponse) result).result_json;
                getOnResumePage().addPageKeyClick("拨打电话", pharmacy.pharmacy_phone, "6");
            }
        }
    }

    /**
     * Fetches the cart's item count and shows it on both cart badges.
     */
    class CountShoppingAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        public CountShoppingAsyncTask(Context context, Boolean fullScreen, Boolean swipeBackEnable) {
            super(context, fullScreen, swipeBackEnable);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            CountShoppingRequest request = new CountShoppingRequest();
            // A network exception is logged and turns into null, which fails the instanceof check,
            // so the badges stay as they were.
            try {
                CountShoppingResponse result = HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp,
                        "count_shopping", request, CountShoppingResponse.class);
                return result;
            } catch (Exception e) {
                LogUtils.i(TAG, "==网络请求异常");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof CountShoppingResponse) {
                String result_json = ((CountShoppingResponse) result).result_json;
                // A null count shows "0". Three or more characters show "...". For example, "99"
                // is shown as is, while "100" becomes "...".
                if (result_json == null) {
                    result_json = "0";
                }
                if(result_json.length() >= 3){
                    result_json = "...";
                }
                tv_drug_details_shuzi.setText(result_json);
                tv_drug_details_shuzi_2.setText(result_json);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Adds a drug or a package to the cart with a count, then shows a toast and puts the returned
     * cart total on both badges.
     */
    class AddShoppingAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        private String drug_id;
        /**
         * Defaults to "1" for the four-argument constructor. The dialogs use the five-argument one
         * to pass the chosen quantity.
         */
        private String drug_count = "1";

        public AddShoppingAsyncTask(Context context, Boolean fullScreen, Boolean swipeBackEnable, String drug_id) {
            super(context, fullScreen, swipeBackEnable);
            this.drug_id = drug_id;
        }

        public AddShoppingAsyncTask(Context context, Boolean fullScreen, Boolean swipeBackEnable, String drug_id, String drug_count) {
            super(context, fullScreen, swipeBackEnable);
            this.drug_id = drug_id;
            this.drug_count = drug_count;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            AddShoppingRequest request = new AddShoppingRequest();
            request.drug_id = drug_id;
            request.drug_count = drug_count;
            AddShoppingResponse result = HttpClientUtils.doPostSubmit(((DrugDetailsActivity) activity).myApp,
                    "add_shopping", request, AddShoppingResponse.class);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof AddShoppingResponse) {
                mUmengAnalyticsManager.onAppTrackAddCart(drug_id);
                MyUtils.showToast("成功加入清单!");
                String result_json = ((AddShoppingResponse) result).result_json;
                if (result_json == null) {
                    result_json = "0";
                }
                // The returned total follows the badge rule of CountShoppingAsyncTask: null shows
                // "0" and three or more characters show "...".
                if(result_json.length() >= 3){
                    result_json = "...";
                }
                tv_drug_details_shuzi.setText(result_json);
                tv_drug_details_shuzi_2.setText(result_json);
            }
        }
    }

    /**
     * Sends a callback request with the entered phone, this drug and the delivery address's
     * pharmacy id and detailed address. A non-empty server message is shown in a dialog.
     */
    class CallMeAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        private String phone = "";

        public CallMeAsyncTask(Context context, Boolean fullScreen, Boolean swipeBackEnable, String phone) {
            super(context, fullScreen, swipeBackEnable);
            this.phone = phone;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            ContactMeRequest request = new ContactMeRequest();
            request.phoneNum = phone;
            request.drug_id = mCommodity.drug_id;
            request.pharmacy_id = ((BaseActivity) activity).myApp.getSettingManager().getDeliveryAddress().pharmacy_id;
            request.detailed_address = ((BaseActivity) activity).myApp.getSettingManager().getDeliveryAddress().detail_add;
            ContactMeResponse result = HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp,
                    "contact_me", request, ContactMeResponse.class);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof ContactMeResponse) {
                ContactMeResponse response = (ContactMeResponse) result;
                // result_json must be non-null on success. An empty message shows nothing.
                if (!TextUtils.isEmpty(response.result_json.contact_me_message)) {
                    MyUtils.showXiZeDialog(activity, "提示", response.result_json.contact_me_message);
                }
            }
        }
    }
}
