/*
 * Builds and refreshes the shop home screen. It first settles on a delivery pharmacy from the
 * saved address, a stored position or a new location fix. It then asks the server for the page and
 * renders each section: banner carousel, marketing images, quick-entry buttons, a grid-laid
 * promotion area with countdowns, brand grid, ranking pager, drug bundles and category tabs.
 * onResume drives the flow through changePharmacyId, which switches between the location-failed,
 * no-pharmacy, loading and content panels and starts FirstPageNewAsyncTask. That task's
 * onPostExecute hands the response to the show methods in a fixed order. The promotion-grid
 * geometry is computed on a worker thread and handed back through handler message 0, after which
 * the coupon prompt is scheduled; the saved delivery address in the app settings manager is read
 * and overwritten by several of the tasks.
 */
package com.cysatia.yaodian.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cysatia.yaodian.activity.MainTabActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.manager.third.BaiduBaseManager;
import com.cysatia.yaodian.model.ActivityImageInfo;
import com.cysatia.yaodian.model.ActivityImageInfoDic;
import com.cysatia.yaodian.model.AnniversaryDic;
import com.cysatia.yaodian.model.BaiduLocation;
import com.cysatia.yaodian.model.BrandDic;
import com.cysatia.yaodian.model.Category;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.DefaultAddress;
import com.cysatia.yaodian.model.DrugCate;
import com.cysatia.yaodian.model.DrugCateItem;
import com.cysatia.yaodian.model.DrugComb;
import com.cysatia.yaodian.model.DrugCombItem;
import com.cysatia.yaodian.model.DrugRank;
import com.cysatia.yaodian.model.DrugRankItem;
import com.cysatia.yaodian.model.EssenceActivityItem;
import com.cysatia.yaodian.model.EssenceCentre;
import com.cysatia.yaodian.model.FavorableSelectType;
import com.cysatia.yaodian.model.FirstAdvertisement;
import com.cysatia.yaodian.model.FirstAdvertisementItem;
import com.cysatia.yaodian.model.FirstShared;
import com.cysatia.yaodian.model.FirstTableItem;
import com.cysatia.yaodian.model.GroupItem;
import com.cysatia.yaodian.model.HomeButton;
import com.cysatia.yaodian.model.HomeButtonItem;
import com.cysatia.yaodian.model.HorsemanState;
import com.cysatia.yaodian.model.NewAreaListItem;
import com.cysatia.yaodian.model.Pharmacy;
import com.cysatia.yaodian.model.SaleMessgaeInfo;
import com.cysatia.yaodian.model.SmallBlock;
import com.cysatia.yaodian.model.TdArrItem;
import com.cysatia.yaodian.model.ValueItem;
import com.cysatia.yaodian.model.WindowAdvertising;
import com.cysatia.yaodian.model.request.AddShoppingRequest;
import com.cysatia.yaodian.model.request.DefaultAddressRequest;
import com.cysatia.yaodian.model.request.DrugRequest;
import com.cysatia.yaodian.model.request.DrugSpecialRequest;
import com.cysatia.yaodian.model.request.EssenceActivityRequest;
import com.cysatia.yaodian.model.request.FirstPageNewRequest;
import com.cysatia.yaodian.model.request.FirstSharedRequest;
import com.cysatia.yaodian.model.request.NewAreaListRequest;
import com.cysatia.yaodian.model.response.AddShoppingResponse;
import com.cysatia.yaodian.model.response.DefaultAddressResponse;
import com.cysatia.yaodian.model.response.DrugResponse;
import com.cysatia.yaodian.model.response.DrugSpecialResponse;
import com.cysatia.yaodian.model.response.EssenceActivityResponse;
import com.cysatia.yaodian.model.response.FirstPageNewResponse;
import com.cysatia.yaodian.model.response.FirstSharedResponse;
import com.cysatia.yaodian.model.response.NewAreaListResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.utils.autoview.ImagePagerAdapter;
import com.cysatia.yaodian.weiget.AutoScrollViewPager;
import com.cysatia.yaodian.weiget.MyFixedSpeedScroller;
import com.cysatia.yaodian.weiget.MyNestScrollView;
import com.cysatia.yaodian.weiget.NoGridView;
import com.cysatia.yaodian.weiget.pullscroll.PullToRefreshBase;
import com.cysatia.yaodian.weiget.pullscroll.PullToRefreshNestScrollView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FirstFragment extends BaseFragment {
    /**
     * Category page fragments, rebuilt by showDrugTab on every page load and handed to
     * DrugCatePagerAdapter; because the field is static, all instances of this fragment share the
     * same list.
     */
    private static List<BaseFragment> mFragmentList;
    /**
     * Set by locationStart to a MyLocationDelayHandler that forwards a one-second-delayed message
     * to the host activity.
     */
    Handler mHandler;
    //是否首次
    private boolean mIsFirstIn = true;
    //是否首次定位
    private boolean isFirstLocation = true;
    //判断是否显示dialog
    private Handler mShowDialogHandler = new Handler();
    //领取优惠券dialog
    private Dialog dialog1;
    /**
     * Coupon dialog for the logged-in case; showFavorableSelect attaches mOnDismissListener to it,
     * so closing it can open the change-address prompt.
     */
    private Dialog dialog2;
    /**
     * Change-address prompt; kept so a second prompt is not stacked on a showing one and so
     * mOnChangeAddressListener can close it.
     */
    private Dialog dialog3;
    // 页面主要内容父控件
    private MyNestScrollView sv_first_content;
    // 下拉刷新，上拉加载父控件
    private PullToRefreshNestScrollView prsv_first_pullview;
    //标题栏
    private RelativeLayout rl_title_top;
    //标题栏当向上滚动，用于控制隐藏的布局
    private RelativeLayout rl_1;
    //标题栏背景
    private ImageView iv_top_title_bg;
    //标题栏跳转到选择收货地址的父控件
    private RelativeLayout rl_top_location;
    /**
     * Title-bar address text: the detail address when a pharmacy is set, otherwise a fixed "no
     * address yet" text (written in onResume, changePharmacyId and showPharmacyInfo).
     */
    private TextView tv_first_top_location;

    private ImageView iv_first_top_horseman;
    /**
     * Courier-tracking block in the title bar; showHorsemanState hides it when there is no order
     * id and otherwise fills the three views below and wires the click.
     */
    private RelativeLayout rl_first_top_horseman;
    private TextView tv_first_top_horseman_name;
    private TextView tv_first_top_horseman_info;
    //标题栏的搜索链接
    private TextView tv_first_top_search;
    /**
     * Pick-up / delivery switch bar; initView hides it, and showPharmacyInfo shows it only when
     * the saved address has both support_collect and collect_is_show set to "1".
     */
    private RelativeLayout rl_first_top_collect;
    //标题栏的view
    private View view_first_top_collect;
    //标题栏直接自取
    private TextView tv_first_top_collect_1;
    //标题栏快速配送
    private TextView tv_first_top_collect_2;
    //当前选中的ViewPage position
    private int dangQianIndex = 0;
    //banner图
    public AutoScrollViewPager viewpager_first;
    //banner图滚动数据集合
    private List<ImageView> viewList = new ArrayList<ImageView>();
    //选择收货地址内容父控件
    private ScrollView sv_first_address;
    //选择收货地址里的立即配置按钮
    private Button btn_first_next;
    //当地没有药店获取失败内容
    private ScrollView sv_first_pharmacy;
    //加载药店内容
    private ScrollView sv_first_pharmacy_loading;
    /**
     * Pharmacy badge; savePharmacyInfo sizes it 19dp tall with a width scaled by the pharmacy
     * image's aspect ratio, or uses a square drawable when there is no image URL.
     */
    private ImageView iv_first_yaodian_img;
    /**
     * Pharmacy name/address row, hidden by savePharmacyInfo when the pharmacy's is_pharmacy_show
     * is "1".
     */
    private RelativeLayout rl_content_pharmacy_info;
    //有轮滚条数的公告内容
    private ViewFlipper vf_flipper;
    private TextView tv_first_yaodian_address;
    private TextView tv_first_yaodian_name;
    /**
     * Banner page dots: updateFirstAdvertisementData adds one RadioButton per banner, and
     * changeViewPagerShowByPosition clicks the dot for the page shown.
     */
    private RadioGroup radioGroup_main;
    //首页分享
    private FirstSharedResponse mFirstSharedResponse = null;
    //首页老id，判断是否上一次的id和现在的一致，做相关处理
    private String old_pharmacy_id = "";
    /**
     * Shown only by showNotLocation, together with the address-choice panel; the other three panel
     * methods hide it.
     */
    private LinearLayout ll_first_gps_no;
    //选择收货地址按钮
    private TextView tv_first_change_address;
    /**
     * Ranking section: tv_rank_index shows the current page number and tv_rank_count shows
     * "/total", both hidden when there is a single page, while iv_drug_rank_bg switches to the
     * selected page's background.
     */
    private LinearLayout ll_drug_rank;
    private TextView tv_rank_count;
    private TextView tv_rank_index;
    private ImageView iv_drug_rank_bg;
    private ViewPager vp_drug_rank;
    /**
     * Drug bundle section; showDrugComb fills ll_drug_comb_content with one inflated card per
     * bundle, separated by white spacers.
     */
    private LinearLayout ll_drug_comb;
    private LinearLayout ll_drug_comb_content;
    /**
     * Category tab strip; besides the tabs, its on-screen y position decides in
     * mOnScrollViewListerner whether the outer scroll view keeps scrolling.
     */
    private TabLayout tab_drug_cate;
    private ViewPager vp_first_drug_cate;
    /**
     * Main content panel, made visible only by showPharmacyLayout.
     */
    private LinearLayout ll_first_pharmacy_info;
    /**
     * Quick-entry block; kept INVISIBLE (space kept) unless the server sends at least four
     * buttons.
     */
    private RelativeLayout rl_first_button_all;
    private LinearLayout ll_first_button_content;
    /**
     * Background behind the quick-entry buttons; its height depends on whether seat-7 marketing
     * container 6 holds an image.
     */
    private ImageView iv_home_bg;
    /**
     * Container for the promotion groups, cleared and rebuilt by showEssenceLayout.
     */
    private LinearLayout ll_first_staggered_pic;
    private LinearLayout ll_first_brand;
    private ImageView iv_brand_top;
    private NoGridView gv_first_brand;

    //用于获取当前栏目数据，供后续处理
    private DrugCate mDrugCate;
    /**
     * Banner data from the last page load; isShowViewPagerAnim and requestHandleMessage read its
     * list size and start auto-scroll only for more than one banner.
     */
    private FirstAdvertisementItem mFirstAdvertisementItem;
    /**
     * Ranking data; read by showDrugRank and by mOnDrugRankChangeListener, which picks the
     * background for a page by its index in drug_rank_arr.
     */
    private DrugRank mDrugRank;
    /**
     * Coupon / previous-address prompt data from the last page load; read later by the delayed
     * runnable in showEssenceLayout, by onActivityResult and by mOnDismissListener.
     */
    private FavorableSelectType mFavorableSelectType;
    /**
     * Screen-y threshold in pixels, computed in initData as 50dp + status bar + 1; at density 3
     * with a 72 px status bar it is 150 + 72 + 1 = 223.
     */
    private int positionY;
    /**
     * Promotion data shared between threads: handleEssenceCentreData writes layout numbers into
     * its items on a worker thread, and showEssenceLayout reads them on the main thread after
     * message 0.
     */
    private EssenceCentre mEssenceCentre;
    /**
     * ll_time and the three text views below point at the countdown cell being built;
     * MyCountDownTimer copies tv_hour, tv_min and tv_sec when constructed, so they must be
     * reassigned before each new timer.
     */
    private LinearLayout ll_time;
    private TextView tv_hour;
    private TextView tv_min;
    private TextView tv_sec;
    /**
     * Holds only the most recently created timer; each timer created in showEssenceLayout is also
     * kept in mTimerList.
     */
    private MyCountDownTimer mMyCountDownTimer;
    /**
     * All running countdowns; cancelTimers cancels and clears them before the promotion area is
     * rebuilt and in onDestroy.
     */
    private List<MyCountDownTimer> mTimerList = new ArrayList<>();
    /**
     * Read from the launch intent in initData and handled in onResume, which sets it to null after
     * acting on it so the link is handled once.
     */
    private String mUri; //用于接收跳转过来的数据
    /**
     * Together with window_title, read from the launch intent; onResume opens it as a web page
     * when there is no mUri, then clears both.
     */
    private String window_url;
    private String window_title;
    /**
     * Its offset listener shows rl_1 only while the app bar is fully expanded.
     */
    private AppBarLayout appbar;

    /**
     * Layout ids of the seven marketing-image containers; initView fills ll_fragment_first_arr[i]
     * from entry i, and showSalesPic maps seats "0" to "5" to indices 0 to 5 and seat "7" to index
     * 6.
     */
    private int[] ll_fragment_first_id_arr = new int[]{R.id
            .ll_fragment_first_activity_01, R.id.ll_fragment_first_activity_02, R.id
            .ll_fragment_first_activity_03, R.id.ll_fragment_first_activity_04, R.id
            .ll_fragment_first_activity_05, R.id.ll_fragment_first_activity_06, R.id
            .ll_fragment_first_activity_07};
    /**
     * Filled in initView; showSalesPic empties and fills it on each load, and showHomeButton reads
     * container 6's child count and tag.
     */
    private LinearLayout[] ll_fragment_first_arr = new LinearLayout[7];
    /**
     * Page listener for the category pager; all three callbacks do nothing.
     */
    private ViewPager.OnPageChangeListener mOnDrugCatePageChangeListener = new ViewPager
            .OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Keeps the ranking header in step with the pager page.
     */
    private ViewPager.OnPageChangeListener mOnDrugRankChangeListener = new ViewPager
            .OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Shows the page number 1-based: page 0 displays "1", so with three pages the header
            // reads "1" then "/3".
            tv_rank_index.setText("" + (position + 1));
            // Each page carries its own background image; the index must stay inside
            // drug_rank_arr, which holds because the pager has exactly one page per entry.
            mImageLoaderManager.displayImage(mDrugRank.drug_rank_arr.get(position)
                    .drug_rank_bg_url, iv_drug_rank_bg);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Main-thread handler; the worker thread in handleEssenceCentreData sends message 0 once the
     * promotion geometry is ready. onDestroy nulls it, so a late worker skips the send.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                showEssenceLayout();

            }
        }
    };
    /**
     * Refresh-state callbacks registered on the pull view; both do nothing.
     */
    private PullToRefreshBase.OnPullToRefreshState mOnPullToRefreshState = new
            PullToRefreshBase.OnPullToRefreshState() {
        @Override
        public void onPullToRefreshState() {
        }

        @Override
        public void notOnPullToRefreshState() {
        }
    };
    //营销图片点击
    private View.OnClickListener mOnPicClickListener = new View.OnClickListener() {
        // Every marketing image carries its ActivityImageInfo as tag (set by showSalesPic or
        // showMainBottomPic); isBottomImg only changes the analytics event name before the shared
        // dispatch in exePicClick.
        @Override
        public void onClick(View v) {
            ActivityImageInfo mActivityImageInfo = (ActivityImageInfo) v.getTag();
            if (mActivityImageInfo.isBottomImg) {
                mUmengAnalyticsManager.onEvent(activity,
                        "266_home_11_center");
            } else {
                mUmengAnalyticsManager.onEvent(activity,
                        "266_home_6_bannerImageClick");
            }
            exePicClick(mActivityImageInfo);
        }
    };
    /**
     * Tags are the ValueItem set on each promotion cell in showEssenceLayout; dispatch happens in
     * exeEssenceCentreClick.
     */
    private View.OnClickListener mOnEssenceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mUmengAnalyticsManager.onEvent(activity,
                    "first_scratchablelatex");//精华区链接
            ValueItem mValueItem = (ValueItem) v.getTag();
            //直接跳转推荐活动
            exeEssenceCentreClick(mValueItem);
        }
    };
    //上下滚动框活动监听
    private MyNestScrollView.OnScrollViewListerner mOnScrollViewListerner = new
            MyNestScrollView.OnScrollViewListerner() {
        @Override
        public void onScrollChanged(MyNestScrollView myScrollView, int i, int i1, int i2, int i3) {
            // With no categories the tab strip is hidden, so there is nothing to compare against
            // and the scroll state is left as it is.
            if (mDrugCate == null || mDrugCate.drug_cate_arr == null || mDrugCate
                    .drug_cate_arr.size() == 0) {
                return;
            }
            int[] location = new int[2];
            tab_drug_cate.getLocationOnScreen(location); //获取在当前窗口内的绝对坐标
            int y = location[1];
            LogUtils.i(TAG, "==OnScrollViewListerner" + y + ",positionY-->" + positionY);
            // Hands scrolling between the outer view and the category pages: once the tab strip's
            // top moves above positionY the outer view stops scrolling. With positionY 223, a tab
            // at y 200 gives false and a tab at y 400 gives true.
            if (y < positionY) {
                LogUtils.i(TAG, "==OnScrollViewListerner,false");
                sv_first_content.setNeedScroll(false);
            } else {
                sv_first_content.setNeedScroll(true);
                LogUtils.i(TAG, "==OnScrollViewListerner,true");
            }
        }
    };
    /**
     * Dispatches title-bar taps by view id; each address branch reads area_id from the saved
     * delivery address, and the two switch tabs pass "1" and "0" respectively as the extra
     * argument.
     */
    private View.OnClickListener mOnClickTopListerner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tv_first_top_search.getId() == v.getId()) { //药品搜索
                mUmengAnalyticsManager.onEvent(activity,
                        "266_home_1_searchBoxClick");//搜索药品
                GoToActivityUtils.gotoCatalogue(activity, "", "search", "");
            } else if (rl_top_location.getId() == v.getId()) { //标题收货地址
                mUmengAnalyticsManager.onEvent(activity,
                        "266_home_1_addressBarClick");//首页地址收货地址点击
                String area_id = ((BaseActivity) activity).myApp.getSettingManager()
                        .getDeliveryAddress().area_id;
                GoToActivityUtils.gotoAddress(activity, area_id);
            } else if (tv_first_top_collect_1.getId() == v.getId()) { //直接自取
                String area_id = ((BaseActivity) activity).myApp.getSettingManager()
                        .getDeliveryAddress().area_id;
                GoToActivityUtils.gotoAddress(activity, area_id, "1");
            } else if (tv_first_top_collect_2.getId() == v.getId()) { //快速配送
                String area_id = ((BaseActivity) activity).myApp.getSettingManager()
                        .getDeliveryAddress().area_id;
                GoToActivityUtils.gotoAddress(activity, area_id, "0");
            }
        }
    };
    /**
     * Quick-entry taps; the tag is the HomeButtonItem that showHomeButton stored with its
     * index_tag.
     */
    private View.OnClickListener mOnClickEightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeButtonItem mHomeButtonItem = (HomeButtonItem) v.getTag();
            exeHomeButtonClick(mHomeButtonItem);
        }
    };
    /**
     * Attached only to dialog2: after the logged-in coupon dialog closes, it offers the
     * change-address prompt when previous_address is set, unless that prompt is already showing.
     */
    private DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface
            .OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (!TextUtils.isEmpty(mFavorableSelectType.previous_address)) {

                if (dialog3 != null && dialog3.isShowing()) {
                    return;
                }
                dialog3 = MyUtils.showChangeAddressDialog(activity,
                        mFavorableSelectType.previous_address, mOnChangeAddressListener);
            }
        }
    };
    /**
     * Goes through the title-bar address click, so the analytics event and address page are the
     * same as a direct tap, then closes the prompt.
     */
    private View.OnClickListener mOnChangeAddressListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rl_top_location.performClick();
            dialog3.dismiss();
        }
    };
    private View.OnClickListener mOnClickOkListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only a view tagged "2" opens the coupon list; any other tapped view just closes the
            // dialog.
            if ("2".equals(v.getTag())) {
                GoToActivityUtils.gotoDiscountCoupon(activity, "1");
            }
            dialog2.dismiss();
        }
    };
    private View.OnClickListener mOnClickReceiveListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only a view tagged "1" leads to the login page; the dialog closes in either case.
            if ("1".equals(v.getTag())) {
                GoToActivityUtils.gotoLogin(activity);
            }
            dialog1.dismiss();
        }
    };
    /**
     * Returns false, so touches are never consumed here and the scroll view still handles them
     * itself.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
    /**
     * 轮播图单击跳转
     */
    private AutoScrollViewPager.OnSingleTouchListener mOnImageLunBoClick = new
            AutoScrollViewPager
            .OnSingleTouchListener() {
        // A single tap on the banner opens the target of the page currently tracked in
        // dangQianIndex.
        @Override
        public void onSingleTouch() {
            lunboGotoActivityByData();
        }
    };
    //ViewPage滚动监听
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager
            .OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps dangQianIndex and the page dots in step with the shown banner.
            changeViewPagerShowByPosition(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Shared by btn_first_next, vf_flipper and tv_first_change_address; exeClick tells them apart
     * by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            exeClick(v);
        }
    };
    //刷新监听
    private PullToRefreshBase.OnRefreshListener<MyNestScrollView> mOnRefreshListener = new
            PullToRefreshBase.OnRefreshListener<MyNestScrollView>() {
                // A pull-down reloads the whole home page; pull-up loading is turned off in
                // initView, so the second callback is left empty.
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<MyNestScrollView> refreshView) {
                    exePullDown();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<MyNestScrollView> refreshView) {

                }
            };
    private AppBarLayout.OnOffsetChangedListener mOnOffSetChangedListener = new
            AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // 通过该方法执行联动效果
            LogUtils.i(TAG, "onOffsetChanged-->" + verticalOffset);
            // An offset of 0 means the app bar is fully expanded; any collapse, however small,
            // hides rl_1.
            if (verticalOffset == 0) {
                rl_1.setVisibility(View.VISIBLE);
            } else {
                rl_1.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * initData runs here, before any view exists, so the intent extras and positionY are ready for
     * onCreateView and onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class hands back a view, the rootView built earlier is reused and initView
        // / initControl are skipped, so views, listeners and the area-list request are set up once
        // per instance.
        if (mView != null) {
            return rootView;
        }
        // initView must run first: it assigns every view field that the listeners and tasks use
        // later.
        initView(inflater);
        initControl();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the pick-up / delivery indicator with the stored obtain type whenever the saved
        // pharmacy supports pick-up.
        if ("1".equals(((BaseActivity) activity).myApp.getSettingManager().getDeliveryAddress()
                .support_collect)) {
            handleAnime();
        }
        // While the address-choice panel is up, the title shows the "no address yet" text whatever
        // was there before.
        if (sv_first_address.getVisibility() == View.VISIBLE) {
            tv_first_top_location.setText("尚未指定收货地址");
        }
        // Decides which panel to show and whether to reload the page; see changePharmacyId.
        changePharmacyId();
        // Auto-scroll restarts only when more than one banner is loaded.
        isShowViewPagerAnim(true);
        if (!TextUtils.isEmpty(mUri)) {
            LogUtils.i(TAG, "==mUri-->" + mUri);
            // These two exact links count as a plain app open: the method returns before mUri is
            // cleared, and the window_url branch is skipped too.
            if ("myapp://jp.app/".equals(mUri) || "camoreykdapps://".equals(mUri)) {
                return;
            }
            // Link kinds are found by substring in this order; the first match wins.
            if (mUri.contains("ykdYQHY")) { //邀请好友
                exeAsyncTask(new FirstSharedAsyncTask(activity, true, true));
            } else if (mUri.contains("ykdYHQ")) { //优惠券
                // The coupon link needs a logged-in token; without one the method returns before
                // clearing mUri, so the link is tried again on a later resume.
                if (TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest()
                        .user_token)) {
                    return;
                }
                GoToActivityUtils.gotoDiscountCoupon(activity, "type");
            } else if (mUri.contains("ykdDrug")) { //药品
                // The link must contain '?': the id is the trimmed text after the first '?', so
                // "ykdDrug?123" gives "123".
                String drug_id = mUri.split("[?]")[1].trim();
                exeAsyncTask(new DrugAsyncTask(activity, true, true, drug_id));
            } else if (mUri.contains("ykdWEB")) { //web页面
                // URL and title are the first two parenthesised parts: "ykdWEB(u)(t)" splits on
                // '(' into "ykdWEB", "u)", "t)", giving "u" and "t".
                String web_url = mUri.split("[(]")[1].split("[)]")[0].trim();
                String web_title = mUri.split("[(]")[2].split("[)]")[0].trim();
                GoToActivityUtils.gotoWeb(activity, web_url, web_title);
            }
            // Cleared so the same link does not run again on the next resume.
            mUri = null;
        } else if (!TextUtils.isEmpty(window_url) && !TextUtils.isEmpty(window_title)) {
            // Opened once, then both values are cleared.
            GoToActivityUtils.gotoWeb(activity, window_url, window_title);
            window_url = null;
            window_title = null;
        }
    }

    /**
     * Stops banner scrolling and location updates while the fragment is not in front; onResume
     * restarts both as needed.
     */
    @Override
    public void onPause() {
        super.onPause();
        isShowViewPagerAnim(false);
        closeBaiDuLocation();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i(TAG, "==onStop执行");
    }

    @Override
    public void onDestroy() {
        // Removing all pending messages stops the worker's message 0 and the 1.5 s coupon runnable
        // from running after destroy; the nulled handler also makes handleEssenceCentreData skip
        // its send. The flipper and all countdowns are stopped before super.onDestroy.
        if (dialog1 != null) {
            dialog1 = null;
        }
        if (dialog2 != null) {
            dialog2 = null;
        }
        if (dialog3 != null) {
            dialog3 = null;
        }
        if (handler != null) {
            //移除所有消息
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mShowDialogHandler != null) {
            mShowDialogHandler.removeCallbacksAndMessages(null);
            mShowDialogHandler = null;
        }
        if (vf_flipper != null) {
            vf_flipper.stopFlipping();
            vf_flipper = null;
        }
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
            mMyCountDownTimer = null;
        }
        cancelTimers();
        super.onDestroy();

    }

    /**
     * 启用viewpage滚动
     */
    private void isShowViewPagerAnim(boolean isShowViewPagerAnim) {
        // Start only when there is more than one banner; stopping only needs the pager to exist.
        if (isShowViewPagerAnim) { //启用viewpage滚动
            if (viewpager_first != null && mFirstAdvertisementItem != null && mFirstAdvertisementItem
                    .first_advertisement_arr != null && mFirstAdvertisementItem
                    .first_advertisement_arr.size() > 1) {
                viewpager_first.startAutoScroll();
            }
        } else { //关闭viewpage滚动
            if (viewpager_first != null) {
                viewpager_first.stopAutoScroll();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG, "==>onActivityResult走了");
        // Request and result codes both 0 re-open the coupon / address prompt with the data from
        // the last page load.
        if (requestCode == 0 && resultCode == 0) {
            showFavorableSelect(mFavorableSelectType);
        }
    }

    /**
     * 处理直接自取和快递动画
     */
    private void handleAnime() {
        LogUtils.i(TAG, "==handleAnime-->" + ((BaseActivity) activity).myApp.getSettingManager()
                .getDeliveryAddress().getCurrent_obtain_type());
        // Obtain type "1" selects the left (pick-up) tab, anything else the right one; the active
        // tab is recognised by its red text colour.
        if ("1".equals(((BaseActivity) activity).myApp.getSettingManager().getDeliveryAddress()
                .getCurrent_obtain_type())) { //显示左边
            //如果已经显示直接自取, 则啥都不干
            if (tv_first_top_collect_1.getCurrentTextColor() == ContextCompat.getColor(activity,
                    R.color.text_red)) {
                // The left tab is already red, so no animation is played.
                return;
            } else { // 则需要显示直接自取, 设置动画
                // Slides the indicator from 45dp right back to 0 (135 px to 0 at density 3) over
                // 200 ms; the text colours swap only when the slide ends.
                ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(view_first_top_collect,
                        "translationX", MyUtils.dip2px(activity, 45), 0);
                mObjectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tv_first_top_collect_1.setTextColor(getResources().getColor(R.color
                                .text_red));
                        tv_first_top_collect_2.setTextColor(getResources().getColor(R.color
                                .color_white));
                    }
                });
                mObjectAnimator.setDuration(200);
                mObjectAnimator.start();
            }
        } else { //显示右边
            if (tv_first_top_collect_2.getCurrentTextColor() == ContextCompat.getColor(activity,
                    R.color.text_red)) {
                return;
            } else {
                // Mirror case: slides the indicator from 0 to 45dp and makes the right tab red at
                // the end.
                ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(view_first_top_collect,
                        "translationX", 0, MyUtils.dip2px(activity, 45));
                mObjectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tv_first_top_collect_1.setTextColor(getResources().getColor(R.color
                                .color_white));
                        tv_first_top_collect_2.setTextColor(getResources().getColor(R.color
                                .text_red));
                    }
                });
                mObjectAnimator.setDuration(200);
                mObjectAnimator.start();
            }
        }
    }


    /**
     * 显示送货骑士相关内容
     *
     * @param mHorsemanState
     */
    private void showHorsemanState(final HorsemanState mHorsemanState) {
        // No state or no order id hides the courier block; otherwise a new click listener captures
        // this state object, replacing any listener from an earlier call.
        if (mHorsemanState == null || TextUtils.isEmpty(mHorsemanState.order_id)) {
            rl_first_top_horseman.setVisibility(View.GONE);
            return;
        }

        rl_first_top_horseman.setVisibility(View.VISIBLE);
        rl_first_top_horseman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUmengAnalyticsManager.onEvent(activity,
                        "266_home_1_courierTrackClick");//骑车跟踪点击
                GoToActivityUtils.gotoTraceLoaction(activity, mHorsemanState.order_id,
                        mHorsemanState.horseman_name,
                        mHorsemanState.horseman_phone);
            }
        });
        mImageLoaderManager.displayImage(mHorsemanState.horseman_image, iv_first_top_horseman);
        tv_first_top_horseman_name.setText(mHorsemanState.horseman_name);
        tv_first_top_horseman_info.setText(mHorsemanState.horseman_state_info);

    }

    /**
     * Rebuilds the category tabs and their pager from mDrugCate; with no categories both are
     * hidden.
     */
    private void showDrugTab(DrugCate mDrugCate) {
        if (mDrugCate == null || mDrugCate.drug_cate_arr == null || mDrugCate.drug_cate_arr
                .size() == 0) {
            tab_drug_cate.setVisibility(View.GONE);
            vp_first_drug_cate.setVisibility(View.GONE);
            return;
        }
        tab_drug_cate.setVisibility(View.VISIBLE);
        vp_first_drug_cate.setVisibility(View.VISIBLE);
        // Old tabs are removed first so tabs from an earlier load do not pile up.
        if (tab_drug_cate.getChildCount() != 0) {
            tab_drug_cate.removeAllTabs();
        }
        //设置list数据
        int count = mDrugCate.drug_cate_arr.size();
        // A new fragment is created per category id on every call, and the list replaces the
        // static one.
        mFragmentList = new ArrayList<>();
        DrugCateItem mDrugCateItem;
        for (int i = 0; i < count; i++) {
            mDrugCateItem = mDrugCate.drug_cate_arr.get(i);
            mFragmentList.add(FirstDrugCateFragment.newInstance(mDrugCateItem.drug_cate_id));
        }
        // Pager height is the real screen height minus status bar and 145dp: 2340 - 72 - 435 =
        // 1833 px at density 3.
        int vpHeight = MyUtils.getRealScreenHeight(activity) - ((BaseActivity) activity)
                .getStatusBarHeight() -
                MyUtils.dip2px(activity, 145);
        LogUtils.i(TAG, "==OnScrollViewLis -- >--vpHeight==" + vpHeight + "ScreenHeight==" +
                MyUtils
                        .getScreenHeight(activity) +
                "--RealScreenHeight==" + MyUtils.getRealScreenHeight(activity) +
                "--getStatusBarHeight==" + ((BaseActivity) activity).getStatusBarHeight());
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, vpHeight);
        vp_first_drug_cate.setLayoutParams(mLayoutParams);
        // Uses the child fragment manager because the category pages live inside this fragment.
        DrugCatePagerAdapter mAdapter = new DrugCatePagerAdapter(getChildFragmentManager(),
                mFragmentList);
        vp_first_drug_cate.addOnPageChangeListener(mOnDrugCatePageChangeListener);
        // Keeps one page on each side alive while swiping.
        vp_first_drug_cate.setOffscreenPageLimit(1);
        vp_first_drug_cate.setAdapter(mAdapter);
        // Creates one tab per adapter page, titled by DrugCatePagerAdapter.getPageTitle from
        // mDrugCate.
        tab_drug_cate.setupWithViewPager(vp_first_drug_cate);
        // Posted so it runs after layout, when text widths are known. It reads the private fields
        // mTabStrip and mTextView by reflection; if they are missing, the exception is caught and
        // the tabs keep their default widths.
        tab_drug_cate.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    Field mTabStripField = tab_drug_cate.getClass().getDeclaredField("mTabStrip");
                    mTabStripField.setAccessible(true);
                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tab_drug_cate);
                    //实现下划线等宽
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        //拿到textview宽度
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        // A width of 0 means the text has not been laid out yet; measure(0, 0)
                        // asks for its unconstrained natural width instead.
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab宽度和左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView
                                .getLayoutParams();
                        // Each tab is exactly as wide as its text with 15dp margins on both sides
                        // (45 px each at density 3), so the underline matches the text width.
                        params.width = width;
                        params.leftMargin = MyUtils.dip2px(activity, 15);
                        params.rightMargin = MyUtils.dip2px(activity, 15);
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showDrugComb(DrugComb mDrugComb) {

        // No bundles hides the whole section; otherwise old cards are removed and one card per
        // bundle is built.
        if (mDrugComb == null || mDrugComb.drug_comb_arr == null || mDrugComb.drug_comb_arr
                .size() == 0) {
            ll_drug_comb.setVisibility(View.GONE);
            return;
        }
        ll_drug_comb.setVisibility(View.VISIBLE);
        if (ll_drug_comb_content.getChildCount() != 0) {
            ll_drug_comb_content.removeAllViews();
        }
        int count = mDrugComb.drug_comb_arr.size();
        // Sizes follow a 412-unit design width: at 1080 px the card is 182/412 × 1080 = 477 px
        // tall and the text block 201/412 × 1080 = 526 px wide, pinned to the right.
        LinearLayout.LayoutParams mLin0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, (int) ((182 / 412.0f) * MyUtils.getScreenWidth(activity)));
        RelativeLayout.LayoutParams mLin = new RelativeLayout.LayoutParams((int) ((201 / 412.0f) *
                MyUtils.getScreenWidth(activity)), (int) ((182 / 412.0f) * MyUtils.getScreenWidth
                (activity)));
        mLin.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        LinearLayout.LayoutParams mViewHeightParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, MyUtils.dip2px(activity, 6));
        for (int i = 0; i < count; i++) {
            // Declared final per iteration so both click listeners keep this bundle's comb_id.
            final DrugCombItem mDrugCombItem = mDrugComb.drug_comb_arr.get(i);
            View v = LayoutInflater.from(activity).inflate(R.layout.item_first_drug_comb, null);
            v.setLayoutParams(mLin0);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUmengAnalyticsManager.onEvent(activity,
                            "266_home_9_drugdetail");//药品点击
                    exeAsyncTask(new DrugAsyncTask(activity, true, true, mDrugCombItem.comb_id));
                }
            });
            ImageView iv_item_comb_bg = (ImageView) v.findViewById(R.id.iv_item_comb_bg);
            mImageLoaderManager.displayImage(mDrugCombItem.drug_comb_bg_url, iv_item_comb_bg);
            LinearLayout ll_item_comb_content = (LinearLayout) v.findViewById(R.id
                    .ll_item_comb_content);
            ll_item_comb_content.setLayoutParams(mLin);
            TextView tv_item_comb_name = (TextView) v.findViewById(R.id
                    .tv_item_comb_name);
            tv_item_comb_name.setText(mDrugCombItem.comb_name);
            TextView tv_item_comb_info = (TextView) v.findViewById(R.id
                    .tv_item_comb_info);
            tv_item_comb_info.setText(mDrugCombItem.comb_info);
            TextView tv_comb_price_big = (TextView) v.findViewById(R.id
                    .tv_comb_price_big);
            // The price is shown in two views, getPriceDa in the large one and "." plus
            // getPriceXiao in the small one.
            tv_comb_price_big.setText(mDrugCombItem.getPriceDa());
            TextView tv_comb_price_small = (TextView) v.findViewById(R.id
                    .tv_comb_price_small);
            tv_comb_price_small.setText("." + mDrugCombItem.getPriceXiao());
            TextView tv_comb_cost = (TextView) v.findViewById(R.id
                    .tv_comb_cost);
            // The crossed-out original cost is hidden when it is "0.00" or equal to the bundle
            // price; otherwise it gets a "￥" prefix and a strike-through.
            if ("0.00".equals(mDrugCombItem.getCombCost()) || mDrugCombItem.getCombCost().equals
                    (mDrugCombItem.getCombPrice())) {
                tv_comb_cost.setVisibility(View.GONE);
            } else {
                tv_comb_cost.setText("￥" + mDrugCombItem.getCombCost());
                tv_comb_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线
                tv_comb_cost.setVisibility(View.VISIBLE);
            }
            TextView tv_comb_count = (TextView) v.findViewById(R.id
                    .tv_comb_count);
            // The sold count appears only for a non-empty value other than "0" or the literal text
            // "null"; INVISIBLE keeps its space so the card layout does not shift.
            if (!TextUtils.isEmpty(mDrugCombItem.comb_count) && !"0".equals(mDrugCombItem
                    .comb_count) && !"null".equals(mDrugCombItem.comb_count)) {
                tv_comb_count.setVisibility(View.VISIBLE);
                tv_comb_count.setText("已卖出" + mDrugCombItem.comb_count + "件");
            } else {
                tv_comb_count.setVisibility(View.INVISIBLE);
            }

            ImageView iv_comb_shop = (ImageView) v.findViewById(R.id
                    .iv_comb_shop);
            iv_comb_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding to the cart needs a login token; without one the user is sent to
                    // login.
                    if (!TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest()
                            .user_token)) {
                        mUmengAnalyticsManager.onEvent(activity,
                                "266_home_9_shopping");//加入购物车
                        new AddShoppingAsyncTask(activity, true, true, mDrugCombItem.comb_id)
                                .execute();
                    } else {
                        GoToActivityUtils.gotoLogin(activity);
                    }

                }
            });
            // A 6dp white spacer goes before every card except the first.
            if (i != 0) {
                View mInflate = new View(activity);
                mInflate.setBackgroundColor(getResources().getColor(R.color.color_white));
                mInflate.setLayoutParams(mViewHeightParams);
                ll_drug_comb_content.addView(mInflate);
            }
            ll_drug_comb_content.addView(v);
        }
    }

    /**
     * 药品排行榜
     */
    private void showDrugRank() {
        // No ranking data hides the section; otherwise one pager page is built per ranking entry.
        if (mDrugRank == null || mDrugRank.drug_rank_arr == null
                || mDrugRank.drug_rank_arr.size() == 0) {
            ll_drug_rank.setVisibility(View.GONE);
            return;
        }
        ll_drug_rank.setVisibility(View.VISIBLE);
        int count = mDrugRank.drug_rank_arr.size();
        // With a single page the index and "/count" labels are hidden; with three pages
        // tv_rank_count reads "/3".
        if (count == 1) {
            tv_rank_count.setVisibility(View.GONE);
            tv_rank_index.setVisibility(View.GONE);
        } else {
            tv_rank_count.setText("/" + count);
        }

        //背景位置显示
        RelativeLayout.LayoutParams mRlBgParams = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT,
                (int) ((638 / 412.0f) * MyUtils.getScreenWidth(activity)));
        // At 1080 px wide the background is 638/412 × 1080 = 1672 px tall, and the pager inside is
        // 1473 px tall with a 173 px top margin and 26 px side margins (562, 66 and 10 over 412).
        iv_drug_rank_bg.setLayoutParams(mRlBgParams);
        iv_drug_rank_bg.setScaleType(ImageView.ScaleType.FIT_XY);
        // Starts with the first page's background; the page listener switches it on swipes.
        mImageLoaderManager.displayImage(mDrugRank.drug_rank_arr.get(0).drug_rank_bg_url,
                iv_drug_rank_bg);

        //vp高度位置显示
        RelativeLayout.LayoutParams mRlParams = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, (int) ((562 / 412.0f) * MyUtils.getScreenWidth
                (activity)));
        mRlParams.topMargin = (int) ((66 / 412.0f) * MyUtils.getScreenWidth(activity));
        mRlParams.leftMargin = (int) ((10 / 412.0f) * MyUtils.getScreenWidth(activity));
        mRlParams.rightMargin = (int) ((10 / 412.0f) * MyUtils.getScreenWidth(activity));
        mRlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        vp_drug_rank.setLayoutParams(mRlParams);

        // Each drug row is 112/412 of the screen width tall (293 px at 1080); the separators are 3
        // px lines with 10 px side margins.
        LinearLayout.LayoutParams mLnParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, (int) ((112 / 412.0f) * MyUtils.getScreenWidth
                (activity)));
        mLnParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams mViewParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, 3);
        mViewParams.leftMargin = 10;
        mViewParams.rightMargin = 10;
        DrugRankItem mDrugRankItem;
        LinearLayout mLnContent;
        List<View> mViewList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            mDrugRankItem = mDrugRank.drug_rank_arr.get(i);
            mLnContent = new LinearLayout(activity);
            mLnContent.setOrientation(LinearLayout.VERTICAL);
            // At most five drugs per page; the loop stops early when the entry has fewer.
            for (int j = 0; j < 5; j++) {
                if (mDrugRankItem.drug_arr.size() < j + 1) {
                    break;
                }
                final Commodity commodity = mDrugRankItem.drug_arr.get(j);
                // The row position "0" to "4" is written into the commodity so the click handlers
                // can pick the analytics event for that rank.
                commodity.index_tag = "" + j;
                View v = LayoutInflater.from(activity).inflate(R.layout.item_first_drug_rank,
                        null);
                LinearLayout ll_item_drug_rank = (LinearLayout) v.findViewById(R.id
                        .ll_item_drug_rank);
                ll_item_drug_rank.setLayoutParams(mLnParams);
                ll_item_drug_rank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(commodity.index_tag)) {
                            mUmengAnalyticsManager.onEvent(activity,
                                    "266_home_8_drugdetail_1");//药品点击-1
                        } else if ("1".equals(commodity.index_tag)) {
                            mUmengAnalyticsManager.onEvent(activity,
                                    "266_home_8_drugdetail_2");//药品点击-2
                        } else if ("2".equals(commodity.index_tag)) {
                            mUmengAnalyticsManager.onEvent(activity,
                                    "266_home_8_drugdetail_3");//药品点击-3
                        } else if ("3".equals(commodity.index_tag)) {
                            mUmengAnalyticsManager.onEvent(activity,
                                    "266_home_8_drugdetail_4");//药品点击-4
                        } else if ("4".equals(commodity.index_tag)) {
                            mUmengAnalyticsManager.onEvent(activity,
                                    "266_home_8_drugdetail_5");//药品点击-5
                        }
                        exeAsyncTask(new DrugAsyncTask(activity, true, true, commodity.drug_id));
                    }
                });
                ImageView iv_rank_tag = (ImageView) v.findViewById(R.id
                        .iv_rank_tag);
                mImageLoaderManager.displayImage(commodity.rank_lable, iv_rank_tag);
                ImageView iv_rank_img = (ImageView) v.findViewById(R.id
                        .iv_rank_img);
                mImageLoaderManager.displayImage(commodity.pic_path, iv_rank_img);
                TextView tv_rank_name = (TextView) v.findViewById(R.id
                        .tv_rank_name);
                tv_rank_name.setText(commodity.show_name);
                TextView tv_rank_info = (TextView) v.findViewById(R.id
                        .tv_rank_info);
                tv_rank_info.setText(commodity.indication);
                TextView tv_rank_price_big = (TextView) v.findViewById(R.id
                        .tv_rank_price_big);
                tv_rank_price_big.setText(commodity.getPriceDa());
                TextView tv_rank_price_small = (TextView) v.findViewById(R.id
                        .tv_rank_price_small);
                tv_rank_price_small.setText("." + commodity.getPriceXiao());
                ImageView iv_rank_shop = (ImageView) v.findViewById(R.id
                        .iv_rank_shop);
                iv_rank_shop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(((BaseActivity) activity).myApp
                                .getBaseModelRequest().user_token)) {
                            if ("0".equals(commodity.index_tag)) {
                                mUmengAnalyticsManager.onEvent(activity,
                                        "266_home_8_shopping_1");//加入购物车-1
                            } else if ("1".equals(commodity.index_tag)) {
                                mUmengAnalyticsManager.onEvent(activity,
                                        "266_home_8_shopping_2");//加入购物车-2
                            } else if ("2".equals(commodity.index_tag)) {
                                mUmengAnalyticsManager.onEvent(activity,
                                        "266_home_8_shopping_3");//加入购物车-3
                            } else if ("3".equals(commodity.index_tag)) {
                                mUmengAnalyticsManager.onEvent(activity,
                                        "266_home_8_shopping_4");//加入购物车-4
                            } else if ("4".equals(commodity.index_tag)) {
                                mUmengAnalyticsManager.onEvent(activity,
                                        "266_home_8_shopping_5");//加入购物车-5
                            }
                            new AddShoppingAsyncTask(activity, true, true, commodity.drug_id)
                                    .execute();
                        } else {
                            GoToActivityUtils.gotoLogin(activity);
                        }
                    }
                });
                mLnContent.addView(v);
                // A separator follows every row except the last one shown.
                if ((j + 1) < mDrugRankItem.drug_arr.size()) {
                    View view = new View(activity);
                    view.setLayoutParams(mViewParams);
                    view.setBackgroundColor(getResources().getColor(R.color.divide_line_color));
                    mLnContent.addView(view);
                }
            }

            mViewList.add(mLnContent);
        }

        // Pages are built in advance; DrugRankPagerAdapter only adds and removes these views.
        DrugRankPagerAdapter mPagerAdapter = new DrugRankPagerAdapter(mViewList);
        vp_drug_rank.setOffscreenPageLimit(1);
        vp_drug_rank.addOnPageChangeListener(mOnDrugRankChangeListener);
        vp_drug_rank.setAdapter(mPagerAdapter);

    }

    /**
     * 在main下面显示的图片
     *
     * @param mAnniversaryDic
     */
    private void showMainBottomPic(AnniversaryDic mAnniversaryDic) {
        LogUtils.i(TAG, "==showMainBottomPic -- >" + (mAnniversaryDic == null ? null
                : mAnniversaryDic.image_url));
        // With no image the method returns without touching the host's bottom picture view.
        if (mAnniversaryDic == null || TextUtils.isEmpty(mAnniversaryDic.image_url)) {
            return;
        }
        // The bottom picture belongs to the host activity, so it is only shown when the host is a
        // MainTabActivity.
        if (activity instanceof MainTabActivity) {
            ((MainTabActivity) activity).ll_main_pic.setVisibility(View.VISIBLE);
            ((BaseActivity) activity).myApp.getImageLoaderUtils()
                    .displayImage(mAnniversaryDic.image_url, ((MainTabActivity) activity)
                            .iv_main_pic);
            // The anniversary data is copied into an ActivityImageInfo so taps go through
            // exePicClick like the other marketing images; isBottomImg picks the bottom-image
            // analytics event.
            ActivityImageInfo mActivityImageInfo = new ActivityImageInfo();
            mActivityImageInfo.image_go_dir_id = mAnniversaryDic.image_go_dir_id;
            mActivityImageInfo.image_go_name = mAnniversaryDic.image_go_name;
            mActivityImageInfo.image_go_type = mAnniversaryDic.image_go_type;
            mActivityImageInfo.image_go_web = mAnniversaryDic.image_go_web;
            mActivityImageInfo.isBottomImg = true;
            ((MainTabActivity) activity).ll_main_pic.setTag(mActivityImageInfo);
            ((MainTabActivity) activity).ll_main_pic.setOnClickListener(mOnPicClickListener);
        }
    }

    /**
     * 显示营销图片
     */
    private void showSalesPic(ActivityImageInfoDic mActivityImageInfoDic) {
        // All seven containers are emptied and made INVISIBLE first; only containers that receive
        // an image become visible again.
        for (int i = 0; i < ll_fragment_first_arr.length; i++) {
            ll_fragment_first_arr[i].removeAllViews();
            ll_fragment_first_arr[i].setVisibility(View.INVISIBLE);
        }
        List<ActivityImageInfo> activity_image_arr = mActivityImageInfoDic.activity_image_arr;
        ActivityImageInfo activityImageInfo;
        ImageView iv_handle_dialog;
        LinearLayout.LayoutParams mParams;
        for (int i = 0; i < activity_image_arr.size(); i++) {
            activityImageInfo = activity_image_arr.get(i);
            iv_handle_dialog = new ImageView(activity);
            // Each image spans the screen width with height width / aspect ratio: 1080 px at ratio
            // 3.0 gives 360 px.
            mParams = new LinearLayout.LayoutParams(MyUtils.getScreenWidth(this.activity), (int)
                    (MyUtils.getScreenWidth(this.activity) / activityImageInfo.getAspectRatio()));
            ((BaseActivity) activity).myApp.getImageLoaderUtils().displayImage(activityImageInfo
                    .image_url, iv_handle_dialog);
            iv_handle_dialog.setLayoutParams(mParams);
            iv_handle_dialog.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_handle_dialog.setTag(activityImageInfo);
            iv_handle_dialog.setOnClickListener(mOnPicClickListener);
            // The seat string picks the container: "0" to "5" go to containers 0 to 5.
            if ("0".equals(activityImageInfo.image_seat)) { //图片事件0
                ll_fragment_first_arr[0].addView(iv_handle_dialog);
                ll_fragment_first_arr[0].setVisibility(View.VISIBLE);
            } else if ("1".equals(activityImageInfo.image_seat)) { //图片事件1
                ll_fragment_first_arr[1].addView(iv_handle_dialog);
                ll_fragment_first_arr[1].setVisibility(View.VISIBLE);
            } else if ("2".equals(activityImageInfo.image_seat)) { //图片事件2
                ll_fragment_first_arr[2].addView(iv_handle_dialog);
                ll_fragment_first_arr[2].setVisibility(View.VISIBLE);
            } else if ("3".equals(activityImageInfo.image_seat)) { //图片事件3
                ll_fragment_first_arr[3].addView(iv_handle_dialog);
                ll_fragment_first_arr[3].setVisibility(View.VISIBLE);
            } else if ("4".equals(activityImageInfo.image_seat)) { //图片事件4
                ll_fragment_first_arr[4].addView(iv_handle_dialog);
                ll_fragment_first_arr[4].setVisibility(View.VISIBLE);
            } else if ("5".equals(activityImageInfo.image_seat)) { //图片事件5
                ll_fragment_first_arr[5].addView(iv_handle_dialog);
                ll_fragment_first_arr[5].setVisibility(View.VISIBLE);
            } else if ("7".equals(activityImageInfo.image_seat)) { //图片事件7
                if (ll_fragment_first_arr[6].getChildCount() == 0) {
                    ll_fragment_first_arr[6].addView(iv_handle_dialog);
                    ll_fragment_first_arr[6].setTag(activityImageInfo);
                }
                ll_fragment_first_arr[6].setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 保存并显示当前的药店
     *
     * @param mPharmacy
     */

    private void savePharmacyInfo(Pharmacy mPharmacy) {
        // Copies the pharmacy fields into the saved delivery address and persists it, so later
        // readers of the settings manager see this pharmacy.
        DefaultAddress mAddress = ((BaseActivity) activity).myApp.getSettingManager()
                .getDeliveryAddress();
        mAddress.is_purchasing = mPharmacy.is_purchasing;
        mAddress.purchasing_log = mPharmacy.purchasing_log;
        mAddress.pharmacy_certificate_url = mPharmacy.pharmacy_certificate_url;
        mAddress.pharmacy_img_logo = mPharmacy.pharmacy_log_img;
        mAddress.pharmacy_name = mPharmacy.pharmacy_name;
        mAddress.pharmacy_phone = mPharmacy.pharmacy_phone;
        mAddress.pharmacy_add = mPharmacy.pharmacy_add;
        mAddress.pharmacy_search_webname = mPharmacy.pharmacy_search_webname;
        mAddress.pharmacy_search_weburl = mPharmacy.pharmacy_search_weburl;
        mAddress.pharmacy_search_type = mPharmacy.pharmacy_search_type;
        mAddress.pharmacy_search_placeholder = mPharmacy.pharmacy_search_placeholder;
        mAddress.support_collect = mPharmacy.support_collect;
        mAddress.collect_is_show = mPharmacy.collect_is_show;
        mAddress.pharmacy_time = mPharmacy.pharmacy_time;
        ((BaseActivity) activity).myApp.getSettingManager().saveDeliveryAddress(mAddress);
        // An empty placeholder leaves the current search hint text as it is.
        if (!TextUtils.isEmpty(mPharmacy.pharmacy_search_placeholder)) {
            tv_first_top_search.setText(mPharmacy.pharmacy_search_placeholder);
        }

        if ("1".equals(mPharmacy.is_pharmacy_show)) {
            rl_content_pharmacy_info.setVisibility(View.GONE);
        } else {
            rl_content_pharmacy_info.setVisibility(View.VISIBLE);
        }
        tv_first_yaodian_name.setText(mPharmacy.pharmacy_name);
        if (!TextUtils.isEmpty(mPharmacy.home_pharmacy_url)) {
            // Badge width is 19dp times the image aspect ratio: 57 px × 2.0 = 114 px at density 3.
            double width = MyUtils.dip2px(activity, 19);
            width = width * mPharmacy.getAspectRatio();
            RelativeLayout.LayoutParams mRlParams = new RelativeLayout.LayoutParams((int) width,
                    MyUtils.dip2px(activity, 19));
            mRlParams.topMargin = MyUtils.dip2px(activity, 5);
            mRlParams.leftMargin = MyUtils.dip2px(activity, 2);
            mRlParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iv_first_yaodian_img.setLayoutParams(mRlParams);
            mImageLoaderManager.displayImage(mPharmacy.home_pharmacy_url, iv_first_yaodian_img);
        } else {
            RelativeLayout.LayoutParams mRlParams = new RelativeLayout.LayoutParams(MyUtils
                    .dip2px(activity, 19),
                    MyUtils.dip2px(activity, 19));
            mRlParams.topMargin = MyUtils.dip2px(activity, 5);
            mRlParams.leftMargin = MyUtils.dip2px(activity, 2);
            mRlParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iv_first_yaodian_img.setLayoutParams(mRlParams);
            iv_first_yaodian_img.setImageResource(R.drawable.ic_yaodian_2);
        }

        tv_first_yaodian_address.setText(mPharmacy.pharmacy_add);
        // Keeps the flipper's first child and removes the messages added by earlier calls, so
        // messages do not pile up across refreshes.
        if (vf_flipper != null && vf_flipper.getChildCount() > 1) {
            vf_flipper.removeViews(1, vf_flipper.getChildCount() - 1);
        }
        SaleMessgaeInfo mSaleMessgaeInfo;
        TextView mTextView;
        for (int i = 0; i < mPharmacy.sale_message_arr.size(); i++) {
            mSaleMessgaeInfo = mPharmacy.sale_message_arr.get(i);
            mTextView = new TextView(activity);
            mTextView.setText(mSaleMessgaeInfo.sale_message);
            mTextView.setTextColor(getResources().getColor(R.color.text_black));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mTextView.setMaxLines(2);
            mTextView.setGravity(Gravity.CENTER_VERTICAL);
            vf_flipper.addView(mTextView);
        }
        // Flipping starts only when there is at least one message.
        if (mPharmacy.sale_message_arr.size() != 0) { //开启滚动
            vf_flipper.startFlipping();
            vf_flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_in));
            vf_flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_out));
        } else { //关闭滚动
            vf_flipper.stopFlipping();
        }
        // Refreshes the switch bar and title from the updated address and records its pharmacy id
        // as old_pharmacy_id.
        showPharmacyInfo(mAddress);
    }

    /**
     * 保存闪屏广告
     *
     * @param windowAdvertising
     */
    private void saveWindowSplashAd(WindowAdvertising windowAdvertising) {
        // Nothing happens when both the stored image and id match the new ad; a change in either
        // one stores the new ad.
        WindowAdvertising mWindowAdvertising = ((BaseActivity) activity).myApp.getSettingManager()
                .getWindowSplashAd();
        if (mWindowAdvertising.window_image_and.equals(windowAdvertising.window_image_and)
                && mWindowAdvertising.window_id.equals(windowAdvertising.window_id)) {
            return;
        } else {
            // A changed image is also loaded into a throwaway ImageView that is never attached to
            // the screen.
            if (!mWindowAdvertising.window_image_and.equals(windowAdvertising.window_image_and)) {
                ImageView iv_handle_dialog = new ImageView(activity);
                mImageLoaderManager.displayImage(windowAdvertising.window_image_and,
                        iv_handle_dialog);
            }
            ((BaseActivity) activity).myApp.getSettingManager().saveWindowSplashAd
                    (windowAdvertising);
        }
    }

    /**
     * Computes the size and position of every promotion cell on a new thread, writing view_width,
     * view_height, view_x and view_y into the items of mEssenceCentre, then sends message 0 so
     * showEssenceLayout draws them.
     */
    private void handleEssenceCentreData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                //1,处理有跨行rowspan 或者跨列 colspan 的情况(跨列或者跨行在矩形中遵循正方形特性)
                //2,处理某一行宽度大于界面宽度的bug
                TdArrItem mTdArrItem;
                List<SmallBlock> mSmallBlockList;
                SmallBlock mSmallBlock;
                for (int dd = 0; dd < mEssenceCentre.group_item_arr.size(); dd++) {
                    GroupItem mGroupItem = mEssenceCentre.group_item_arr.get(dd);
                    FirstTableItem mFirstTableItem;
                    //统计每行占用的列数
                    for (int i = 0; i < mGroupItem.tr_arr.size(); i++) {
                        mFirstTableItem = mGroupItem.tr_arr.get(i);
                        for (int j = 0; j < mFirstTableItem.td_arr.size(); j++) {
                            mTdArrItem = mFirstTableItem.td_arr.get(j);
                            // Counts the columns each row uses: a row with cells of colspan 1 and
                            // 2 gets sumCol 3.
                            mFirstTableItem.sumCol += mTdArrItem.getColspan();
                            // A cell spanning several rows also fills columns in the rows below:
                            // colspan 2 with rowspan 2 in row 0 adds 2 to rows 0 and 1, so those
                            // rows must exist in tr_arr.
                            for (int k = 1; k < mTdArrItem.getRowspan(); k++) {
                                mGroupItem.tr_arr.get(i + k).sumCol += mTdArrItem.getColspan();
                            }

                        }
                    }
                    //处理宽度超出屏幕的问题
                    for (int i = 0; i < mGroupItem.tr_arr.size(); i++) {
                        mFirstTableItem = mGroupItem.tr_arr.get(i);
                        // Extra columns are taken off the last cell only: with w_count 4 and
                        // sumCol 5, a last colspan of 2 becomes 1.
                        if (mFirstTableItem.sumCol > mGroupItem.getW_count()) {
                            int temp = mFirstTableItem.sumCol - mGroupItem.getW_count();
                            int last = mFirstTableItem.td_arr.get(mFirstTableItem.td_arr.size() -
                                    1).getColspan();
                            last = last - temp;
                            mTdArrItem = mFirstTableItem.td_arr.get(mFirstTableItem.td_arr.size()
                                    - 1);
                            mTdArrItem.colspan = "" + last;
                        }
                    }


                    //通过小块经行分配位置
                    mSmallBlockList = new ArrayList<>();
                    //初始化小块
                    for (int i = 0; i < mGroupItem.getH_count(); i++) {
                        for (int j = 0; j < mGroupItem.getW_count(); j++) {
                            // One block per grid slot in row-major order, index = row × w_count +
                            // column; w_index holds the row and h_index the column, so with
                            // w_count 4 block 6 is row 1, column 2.
                            mSmallBlock = new SmallBlock();
                            mSmallBlock.w_index = i; //初始化为行
                            mSmallBlock.h_index = j; //初始化为列
                            mSmallBlock.is_occupy = false;
                            mSmallBlockList.add(mSmallBlock);
                        }
                    }

                    //给所有小块分配空间
                    for (int i = 0; i < mGroupItem.tr_arr.size(); i++) {
                        mFirstTableItem = mGroupItem.tr_arr.get(i);
                        LogUtils.i(TAG, "==mFirstTableItem.aspectRadio-->" + mFirstTableItem
                                .aspectRadio);
                        // Row height in pixels is 100 × screen width / aspect radio: 1080 px with
                        // an aspect radio of 400 gives 270 px.
                        mFirstTableItem.tr_height = 100.0f * MyUtils.getScreenWidth(activity)
                                / mFirstTableItem.getAspectRadio();
                        LogUtils.i(TAG, "==mFirstTableItem.aspectRadio-->" + mFirstTableItem
                                .getAspectRadio() + ",mFirstTableItem.tr_height-->" +
                                mFirstTableItem.tr_height);
                        for (int j = 0; j < mFirstTableItem.td_arr.size(); j++) {
                            mTdArrItem = mFirstTableItem.td_arr.get(j);
                            //1,获取当前小块的位置 w_index ,h_index
                            //2判断当前需要占用的个数 getRowspan,getColspan
                            //3,跨行rowspan
                            int x = 0;
                            // Each cell starts at the first free block; if every block is taken, x
                            // stays 0.
                            for (int k = 0; k < mSmallBlockList.size(); k++) {
                                if (!mSmallBlockList.get(k).is_occupy) {
                                    x = k;
                                    break;
                                }
                            }

                            // Marks rowspan × colspan blocks from x, stepping w_count per row: x
                            // 1, colspan 2, rowspan 2 and w_count 4 mark blocks 1, 2, 5 and 6. The
                            // inner loop stops when an index equals the list size exactly.
                            for (int l = 0; l < mTdArrItem.getRowspan(); l++) {
                                for (int k = 0; k < mTdArrItem.getColspan(); k++) {
                                    int indexType = x + k;
                                    if ((indexType + mGroupItem.getW_count() * l) == mSmallBlockList
                                            .size()) {
                                        break;
                                    }
                                    mSmallBlockList.get(indexType + mGroupItem.getW_count() *
                                            l).is_occupy =
                                            true;
                                }

                            }
                            // Width is colspan × screen width / w_count and x is the column ×
                            // screen width / w_count: at 1080 px and w_count 4, colspan 2 is 540
                            // px wide and column 2 starts at 540.
                            mTdArrItem.view_width = (int) (mTdArrItem.getColspan() * (1.0 *
                                    MyUtils.getScreenWidth(activity) / mGroupItem.getW_count()));
                            mTdArrItem.view_height = (int) (mFirstTableItem.tr_height * mTdArrItem
                                    .getRowspan());
                            mTdArrItem.view_x = (int) (mSmallBlockList.get(x).h_index * (1.0 *
                                    MyUtils.getScreenWidth(activity) / mGroupItem.getW_count()));

                            // y is the sum of the heights of all rows above the starting block's
                            // row, added onto whatever view_y already holds.
                            for (int k = 0; k < mSmallBlockList.get(x).w_index; k++) {
                                mTdArrItem.view_y = (int) (mTdArrItem.view_y + mGroupItem.tr_arr
                                        .get(k).tr_height);
                            }
                            LogUtils.i(TAG, "==mTdArrItem.view_width -->" + mTdArrItem.view_width
                                    + ",mTdArrItem.view_height-->" + mTdArrItem.view_height + "" +
                                    ",mTdArrItem.view_x-->" + mTdArrItem.view_x + ",mTdArrItem" +
                                    ".view_y-->" + mTdArrItem.view_y);
                        }

                    }
                }
                // The handler is null once onDestroy has run, so no message is sent to a destroyed
                // fragment.
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        }

        .start();
    }

    private void showEssenceLayout() {
        // An empty group list hides the area; the layout below then adds no views.
        if (mEssenceCentre.group_item_arr.size() == 0) {
            ll_first_staggered_pic.setVisibility(View.GONE); //没有数据,视图需要消失
        } else {
            ll_first_staggered_pic.setVisibility(View.VISIBLE);
        }
        // Old countdowns are stopped before their views are removed and new ones built.
        cancelTimers();
        ll_first_staggered_pic.removeAllViews();


        for (int i = 0; i < mEssenceCentre.group_item_arr.size(); i++) {
            GroupItem mGroupItem = mEssenceCentre.group_item_arr.get(i);
            FirstTableItem mFirstTableItem;
            TdArrItem mTdArrItem;
            // The group's total height is used for the background image and for the bottom-edge
            // padding test.
            int trheight_sum = 0;
            if (mGroupItem.tr_arr.size() != 0) {
                for (int j = 0; j < mGroupItem.tr_arr.size(); j++) {
                    trheight_sum += mGroupItem.tr_arr.get(j).tr_height;
                }
            }
            //组标题显示/////////////
            if (!TextUtils.isEmpty(mGroupItem.group_title)) {
                TextView tv_title = new TextView(activity);
                LinearLayout.LayoutParams mLINearParmaTitle = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, MyUtils.dip2px(activity, 40));
                mLINearParmaTitle.leftMargin = MyUtils.dip2px(activity, 10);
                tv_title.setLayoutParams(mLINearParmaTitle);
                tv_title.setGravity(Gravity.CENTER_VERTICAL);
                tv_title.setText(mGroupItem.group_title);
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // 设置粗体
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_title.setTextColor(getResources().getColor(R.color.text_black));
                ll_first_staggered_pic.addView(tv_title);
            }
            //显示底层背景图片
            RelativeLayout mLn = new RelativeLayout(activity);
            LinearLayout.LayoutParams mLLBackParmaOut = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLn.setLayoutParams(mLLBackParmaOut);
            // With a group background image, the cells show transparent images so the background
            // shows through, and their own images are not loaded.
            if (!TextUtils.isEmpty(mGroupItem.group_background_image)) {
                LogUtils.i(TAG, "==group_background_image显示大图" + mGroupItem.group_background_image);
                ImageView iv_group_background = new ImageView(activity);
                RelativeLayout.LayoutParams mLLBackParmaIn = new RelativeLayout.LayoutParams
                        (MyUtils
                                .getScreenWidth(activity), trheight_sum);
                mLLBackParmaIn.setMargins(0, 0, 0, 0);
                iv_group_background.setLayoutParams(mLLBackParmaIn);
                iv_group_background.setScaleType(ImageView.ScaleType.FIT_XY);
                mLn.addView(iv_group_background);
                ((BaseActivity) activity).myApp.getImageLoaderUtils().displayImage(mGroupItem
                        .group_background_image, iv_group_background);
            }


            mLn.setBackgroundResource(R.drawable.ic_shadow);
            //循环布置图片
            for (int j = 0; j < mGroupItem.tr_arr.size(); j++) {
                mFirstTableItem = mGroupItem.tr_arr.get(j);
                for (int k = 0; k < mFirstTableItem.td_arr.size(); k++) {
                    mTdArrItem = mFirstTableItem.td_arr.get(k);
                    ValueItem mValueItem = mTdArrItem.value;
                    // Each cell is placed inside the group's RelativeLayout purely by size and
                    // top-left margins from handleEssenceCentreData.
                    RelativeLayout.LayoutParams mLLEssenceParam = new RelativeLayout
                            .LayoutParams
                            (mTdArrItem.view_width, mTdArrItem.view_height);
                    mLLEssenceParam.setMargins(mTdArrItem.view_x, mTdArrItem.view_y, 0, 0);
                    // Cells with value_state "2" use the countdown layout; all others are plain
                    // images.
                    if ("2".equals(mValueItem.value_state)) {
                        RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater.from
                                (activity)
                                .inflate(R.layout.item_first_essence_centre_rush, null);
                        mRelativeLayout.setLayoutParams(mLLEssenceParam);       //插入项目
                        // Cells get 5 px gutters except on outer edges: left 0 at x 0, top 0 at y
                        // 0, right 0 when the right edge is within 5 px of the screen width (x 540
                        // + width 540 = 1080 on a 1080 px screen), bottom 0 when within 5 px of
                        // the group height.
                        int paddingLeft = mTdArrItem.view_x == 0 ? 0 : 5;
                        int paddingTop = mTdArrItem.view_y == 0 ? 0 : 5;
                        int paddingRight = (mTdArrItem.view_x + mTdArrItem.view_width <
                                (MyUtils
                                        .getScreenWidth(activity)) + 5) && (mTdArrItem
                                .view_x + mTdArrItem
                                .view_width > (MyUtils.getScreenWidth(activity) - 5)) ? 0 : 5;
                        int paddingBottom = (mTdArrItem.view_y + mTdArrItem.view_height <
                                trheight_sum
                                + 5) && (mTdArrItem.view_y +
                                mTdArrItem.view_height > trheight_sum - 5) ? 0 : 5;
                        mRelativeLayout.setPadding(paddingLeft, paddingTop, paddingRight,
                                paddingBottom);
                        mRelativeLayout.setTag(mValueItem);
                        mLn.addView(mRelativeLayout);
                        ImageView iv_rush = (ImageView) mRelativeLayout.findViewById(R.id
                                .iv_rush);
                        if (!TextUtils.isEmpty(mGroupItem.group_background_image)) {
                            iv_rush.setImageResource(android.R.color.transparent);
                        } else {
                            iv_rush.setScaleType(ImageView.ScaleType.FIT_XY);
                            ((BaseActivity) activity).myApp.getImageLoaderUtils()
                                    .displayImage(mValueItem.img_url, iv_rush);
                            mRelativeLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
                            iv_rush.setBackgroundColor(Color.parseColor("#eeeeee"));
                        }
                        TextView tv_info = (TextView) mRelativeLayout.findViewById(R.id.tv_info);
                        RelativeLayout.LayoutParams mTvParams = new RelativeLayout.LayoutParams
                                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                                        .WRAP_CONTENT);
                        // Text and timer offsets scale from the 412-unit design: at 1080 px the
                        // text sits 115 px down and 47 px in, the timer 165 px down.
                        mTvParams.topMargin = (int) ((44 / 412.0f) * MyUtils.getScreenWidth
                                (activity));
                        mTvParams.leftMargin = (int) ((18 / 412.0f) * MyUtils.getScreenWidth
                                (activity));
                        tv_info.setLayoutParams(mTvParams);
                        tv_info.setText(mValueItem.value_title);
                        ll_time = (LinearLayout) mRelativeLayout.findViewById(R.id.ll_time);
                        RelativeLayout.LayoutParams mLlTimeParams = new RelativeLayout
                                .LayoutParams
                                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                                        .WRAP_CONTENT);
                        mLlTimeParams.topMargin = (int) ((63 / 412.0f) * MyUtils.getScreenWidth
                                (activity));
                        mLlTimeParams.leftMargin = (int) ((18 / 412.0f) * MyUtils.getScreenWidth
                                (activity));
                        ll_time.setLayoutParams(mLlTimeParams);
                        // A cell with no end time hides its timer and gets no click listener, so
                        // it cannot be tapped.
                        if (TextUtils.isEmpty(mValueItem.value_time)) {
                            ll_time.setVisibility(View.GONE);
                        } else {
                            mRelativeLayout.setOnClickListener(mOnEssenceClickListener);
                            ll_time.setVisibility(View.VISIBLE);
                            // These must be assigned before the new MyCountDownTimer below,
                            // because the timer copies them at construction.
                            tv_hour = (TextView) mRelativeLayout.findViewById(R.id.tv_hour);
                            tv_min = (TextView) mRelativeLayout.findViewById(R.id.tv_min);
                            tv_sec = (TextView) mRelativeLayout.findViewById(R.id.tv_sec);
                            // 获取手机当前时间
                            Date curDate = new Date(System.currentTimeMillis());
                            // 设置结束时间
                            DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date beginDate;
                            try {
                                // The end time must match "yyyy-MM-dd HH:mm:ss"; if parsing fails,
                                // the time is set to now, the remaining time is about zero and the
                                // timer goes to 00:00:00 at once.
                                beginDate = mDateFormat.parse(mValueItem.value_time);
                            } catch (Exception e) {
                                beginDate = new Date();
                                e.printStackTrace();
                            }
                            long beginTime = beginDate.getTime();
                            long endTime = curDate.getTime();
                            // Remaining time is end minus now: an end 1 h 2 min 5 s away gives
                            // 3,725,000 ms, ticking every 1000 ms.
                            long diff = beginTime - endTime;
                            mMyCountDownTimer = new MyCountDownTimer(diff, 1000);
                            mTimerList.add(mMyCountDownTimer);
                            mMyCountDownTimer.start();
                        }

                    } else {
                        // Plain image cell; unlike countdown cells, it is always clickable.
                        ImageView mImageView = new ImageView(activity);
                        mImageView.setLayoutParams(mLLEssenceParam);
                        if (!TextUtils.isEmpty(mGroupItem.group_background_image)) {
                            mImageView.setImageResource(android.R.color.transparent);
                        } else {
                            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            ((BaseActivity) activity).myApp.getImageLoaderUtils().displayImage
                                    (mValueItem
                                            .img_url, mImageView);
                            mImageView.setBackgroundColor(Color.parseColor("#eeeeee"));

                        }
                        int paddingLeft = mTdArrItem.view_x == 0 ? 0 : 5;
                        int paddingTop = mTdArrItem.view_y == 0 ? 0 : 5;
                        int paddingRight = (mTdArrItem.view_x + mTdArrItem.view_width <
                                (MyUtils
                                        .getScreenWidth(activity)) + 5) && (mTdArrItem
                                .view_x + mTdArrItem
                                .view_width > (MyUtils.getScreenWidth(activity) - 5)) ? 0 : 5;
                        int paddingBottom = (mTdArrItem.view_y + mTdArrItem.view_height <
                                trheight_sum
                                + 5) && (mTdArrItem.view_y +
                                mTdArrItem.view_height > trheight_sum - 5) ? 0 : 5;
                        mImageView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        mImageView.setTag(mValueItem);
                        mImageView.setOnClickListener(mOnEssenceClickListener);
                        mLn.addView(mImageView);
                    }
                }
            }
            ll_first_staggered_pic.addView(mLn);
        }
        // 1.5 s after the promotion area is drawn, the coupon prompt is offered; the runnable
        // reads mFavorableSelectType when it runs, not when it is posted.
        mShowDialogHandler.postDelayed(new Runnable() {
            @Override
            public void run() { //显示领取优惠券
                showFirstFavorableDialog(mFavorableSelectType);
            }
        }, 1500);

    }

    /** 取消所有限时抢购倒计时 */
    private void cancelTimers() {
        // Cancels every timer created so far and empties the list, so nothing keeps writing to
        // removed views.
        for (MyCountDownTimer timer : mTimerList) {
            timer.cancel();
        }
        mTimerList.clear();
    }

    /**
     * Countdown for one promotion cell; the field initialisers copy the current tv_hour, tv_min
     * and tv_sec, so each timer keeps updating its own cell after the outer fields move to the
     * next cell.
     */
    private class MyCountDownTimer extends CountDownTimer {
        private final TextView mTvHour = tv_hour;
        private final TextView mTvMin = tv_min;
        private final TextView mTvSec = tv_sec;
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() { //计时结束
            // Shows 00:00:00 when time runs out.
            mTvHour.setText("00");
            mTvMin.setText("00");
            mTvSec.setText("00");
        }

        @Override
        // 每次计时的间隔，就是每隔一秒执行一次
        public void onTick(long millisUntilFinished) {
            // A negative remainder is shown as finished.
            if (millisUntilFinished < 0) {
                onFinish();
            } else {
                // Splits the remaining time into zero-padded parts: 3,725,000 ms is 3725 s, shown
                // as "01", "02", "05". Hours are not capped at 24, so 90,000 s shows "25".
                long second = millisUntilFinished / 1000;
                long hour = second / 3600;
                String str_hour = hour < 10 ? "0" + hour : hour + "";
                long min = second / 60 % 60;
                String str_min = min < 10 ? "0" + min : min + "";
                long sec = second % 60;
                String str_sec = sec < 10 ? "0" + sec : sec + "";
                mTvHour.setText(str_hour);
                mTvMin.setText(str_min);
                mTvSec.setText(str_sec);
            }
        }
    }

    /**
     * 显示快速领取优惠dialog
     */
    private void showFirstFavorableDialog(FavorableSelectType mFavorableSelectType) {
        // No data means no prompt.
        if (mFavorableSelectType == null) {
            return;
        }
        FavorableSelectType mFavorableSelectType2 = mFavorableSelectType;
        // Both tests read the same list size, so exactly one path runs: no images shows a dialog,
        // images open the image screen.
        if (mFavorableSelectType2.favorable_img_url_arr.size() == 0) { //dialog处理模式
            showFavorableSelect(mFavorableSelectType);
        }
        if (mFavorableSelectType2.favorable_img_url_arr.size() != 0) { //图片页面处理模式
            // Passes the fragment itself rather than the activity when opening the image screen.
            GoToActivityUtils.gotoFavorableImgsActivity(this, mFavorableSelectType2
                    .favorable_img_url_arr);
        }
    }


    /**
     * Opens the target named by image_go_type; a type not listed here is ignored.
     */
    private void exePicClick(ActivityImageInfo mActivityImageInfo) {
        if ("bz".equals(mActivityImageInfo.image_go_type)) {
            GoToActivityUtils.gotoFastDrug(activity);    //跳转快速购药
        } else if ("dir".equals(mActivityImageInfo.image_go_type)) {
            GoToActivityUtils.gotoDrugCateActivity(activity, "");    //跳转分类目录
        } else if ("brand".equals(mActivityImageInfo.image_go_type)) {
            GoToActivityUtils.gotoSubclass(activity);    //跳转品牌推荐
        } else if ("web".equals(mActivityImageInfo.image_go_type)) {
            exeAsyncTask(new FirstSharedAsyncTask(activity, true, true));  //跳转邀请好友
        } else if ("web2".equals(mActivityImageInfo.image_go_type)) { //跳转指定链接
            // A web2 link containing "&camorecata" opens the category page for image_go_dir_id
            // instead of a web page.
            if (mActivityImageInfo.image_go_web.contains("&camorecata")) {
                GoToActivityUtils.gotoDrugCateActivity(activity, mActivityImageInfo
                        .image_go_dir_id);
            } else {
                GoToActivityUtils.gotoWeb(activity, mActivityImageInfo.image_go_web,
                        mActivityImageInfo.image_go_name);
            }
        } else if ("cx1".equals(mActivityImageInfo.image_go_type)) { //跳转促销列表1
            // Both promotion-list kinds fetch their list first; the task opens the list screen
            // only on success.
            new DrugSpecialAsyncTask(activity, false, true, mActivityImageInfo.image_go_dir_id)
                    .execute();
        } else if ("cx2".equals(mActivityImageInfo.image_go_type)) { //跳转促销列表2
            new EssenceActivityAsyncTask(activity, false, true, mActivityImageInfo.image_go_dir_id)
                    .execute();
        } else if ("dirSku".equals(mActivityImageInfo.image_go_type)) {
            GoToActivityUtils.gotoCatalogue(activity, mActivityImageInfo.image_go_dir_id, "category"
                    , mActivityImageInfo.image_go_name);    //跳转分类目录
        } else if ("xsqg".equals(mActivityImageInfo.image_go_type)) {
            GoToActivityUtils.gotoSeckillingDrugListActivity(activity);    //跳转限时抢购列表
        } else if ("chat".equals(mActivityImageInfo.image_go_type)) {
            GoToActivityUtils.gotoCustomServiceListActivity(activity);   //跳转客服列表
        }

    }

    /**
     * 精华分区点击推荐活动
     *
     * @param mValueItem
     */
    private void exeEssenceCentreClick(ValueItem mValueItem) {
        // Logs the seckill event for "xsqg" links and the venue event for all others, then
        // dispatches like exePicClick using link_type, sales_url, sales_id and sale_name.
        // "sale_page" clicks the second tab of the host's bottom bar, which needs a
        // MainTabActivity host.
        if ("xsqg".equals(mValueItem.link_type)) { //跳转限时抢购列表
            mUmengAnalyticsManager.onEvent(activity,
                    "266_home_5_secondsKillClick");//秒杀点击
        } else {
            mUmengAnalyticsManager.onEvent(activity,
                    "266_home_5_venueBoutiqueClick");//精华分区点击
        }

        if ("bz".equals(mValueItem.link_type)) {
            GoToActivityUtils.gotoFastDrug(activity);    //跳转快速购药
        } else if ("dir".equals(mValueItem.link_type)) {
            GoToActivityUtils.gotoDrugCateActivity(activity, "");    //跳转分类目录
        } else if ("brand".equals(mValueItem.link_type)) {
            GoToActivityUtils.gotoSubclass(activity);    //跳转品牌推荐
        } else if ("web".equals(mValueItem.link_type)) {
            exeAsyncTask(new FirstSharedAsyncTask(activity, true, true));  //跳转邀请好友
        } else if ("web2".equals(mValueItem.link_type)) { //跳转指定链接
            if (mValueItem.sales_url.contains("&camorecata")) {
                GoToActivityUtils.gotoDrugCateActivity(activity, mValueItem.sales_id);
            } else {
                GoToActivityUtils.gotoWeb(activity, mValueItem.sales_url, mValueItem.sale_name);
            }
        } else if ("cx1".equals(mValueItem.link_type)) { //跳转促销列表1
            new DrugSpecialAsyncTask(activity, false, true, mValueItem.sales_id).execute();
        } else if ("cx2".equals(mValueItem.link_type)) { //跳转促销列表2
            new EssenceActivityAsyncTask(activity, false, true, mValueItem.sales_id).execute();
        } else if ("dirSku".equals(mValueItem.link_type)) {
            GoToActivityUtils.gotoCatalogue(activity, mValueItem.sales_id, "category",
                    mValueItem.sale_name); //跳转分类目录
        } else if ("xsqg".equals(mValueItem.link_type)) {
            GoToActivityUtils.gotoSeckillingDrugListActivity(activity);    //跳转限时抢购列表
        } else if ("chat".equals(mValueItem.link_type)) {
            GoToActivityUtils.gotoCustomServiceListActivity(activity);   //跳转客服列表
        } else if ("sale_page".equals(mValueItem.link_type)) {
            ((MainTabActivity) activity).ll_main_dibu.getChildAt(1).performClick();   //跳转促销页面
        }
    }

    /**
     * 按钮处理
     *
     * @param mHomeButtonItem
     */
    private void exeHomeButtonClick(HomeButtonItem mHomeButtonItem) {
        // index_tag "0" to "3", written by showHomeButton, picks one of four analytics events; the
        // target is then chosen by home_button_type like the other dispatchers.
        if ("0".equals(mHomeButtonItem.index_tag)) {
            mUmengAnalyticsManager.onEvent(activity,
                    "266_home_2_btn1Click");//快速入口点击
        } else if ("1".equals(mHomeButtonItem.index_tag)) {
            mUmengAnalyticsManager.onEvent(activity,
                    "266_home_2_btn2Click");//快速入口点击
        } else if ("2".equals(mHomeButtonItem.index_tag)) {
            mUmengAnalyticsManager.onEvent(activity,
                    "266_home_2_btn3Click");//快速入口点击
        } else if ("3".equals(mHomeButtonItem.index_tag)) {
            mUmengAnalyticsManager.onEvent(activity,
                    "266_home_2_btn4Click");//快速入口点击
        }

        if ("bz".equals(mHomeButtonItem.home_button_type)) {
            GoToActivityUtils.gotoFastDrug(activity);    //跳转快速购药
        } else if ("dir".equals(mHomeButtonItem.home_button_type)) {
            GoToActivityUtils.gotoDrugCateActivity(activity, "");    //跳转分类目录
        } else if ("brand".equals(mHomeButtonItem.home_button_type)) {
            GoToActivityUtils.gotoSubclass(activity);    //跳转品牌推荐
        } else if ("web".equals(mHomeButtonItem.home_button_type)) {
            exeAsyncTask(new FirstSharedAsyncTask(activity, true, true));  //跳转邀请好友
        } else if ("web2".equals(mHomeButtonItem.home_button_type)) { //跳转指定链接
            if (mHomeButtonItem.home_button_web.contains("&camorecata")) {
                GoToActivityUtils.gotoDrugCateActivity(activity, mHomeButtonItem
                        .home_button_dir_id);
            } else {
                GoToActivityUtils.gotoWeb(activity, mHomeButtonItem.home_button_web,
                        mHomeButtonItem.home_button_name);
            }
        } else if ("cx1".equals(mHomeButtonItem.home_button_type)) { //跳转促销列表1
            new DrugSpecialAsyncTask(activity, false, true, mHomeButtonItem.home_button_dir_id)
                    .execute();
        } else if ("cx2".equals(mHomeButtonItem.home_button_type)) { //跳转促销列表2
            new EssenceActivityAsyncTask(activity, false, true, mHomeButtonItem.home_button_dir_id)
                    .execute();
        } else if ("dirSku".equals(mHomeButtonItem.home_button_type)) {
            GoToActivityUtils.gotoCatalogue(activity, mHomeButtonItem.home_button_dir_id,
                    "category"
                    , mHomeButtonItem.home_button_name);    //跳转分类目录
        } else if ("xsqg".equals(mHomeButtonItem.home_button_type)) {
            GoToActivityUtils.gotoSeckillingDrugListActivity(activity);    //跳转限时抢购列表
        } else if ("chat".equals(mHomeButtonItem.home_button_type)) {
            GoToActivityUtils.gotoCustomServiceListActivity(activity);   //跳转客服列表
        }
    }

    public void showHomeButton(HomeButton mHomeButton) {
        // A missing list or fewer than four buttons hides the block but keeps its space; only the
        // first four buttons are used.
        if (mHomeButton == null || mHomeButton.home_button_arr == null) {
            rl_first_button_all.setVisibility(View.INVISIBLE);
            return;
        }
        if (mHomeButton.home_button_arr.size() < 4) {
            rl_first_button_all.setVisibility(View.INVISIBLE);
            return;
        }
        rl_first_button_all.setVisibility(View.VISIBLE);
        // Block height is 105/412 of the screen width, 275 px at 1080.
        rl_first_button_all.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams
                .MATCH_PARENT, (int) ((105 / 412.0f) * MyUtils.getScreenWidth(activity))));

        if (TextUtils.isEmpty(mHomeButton.home_button_image)) {
            iv_home_bg.setVisibility(View.GONE);
        } else {
            iv_home_bg.setVisibility(View.VISIBLE);
            //快速配送高度动态设置
            if (ll_fragment_first_arr[6].getChildCount() > 0) {
                // When container 6 holds a seat-7 image, the background covers both: height =
                // (0.63 + 1/aspect ratio) × width, so ratio 2 at 1080 px gives 1.13 × 1080 = 1220
                // px; otherwise 0.63 × 1080 = 680 px.
                ActivityImageInfo mActivityImageInfo = (ActivityImageInfo) ll_fragment_first_arr[6]
                        .getTag();
                double aspectRatio = 1 / mActivityImageInfo
                        .getAspectRatio();
                double height = 0.63f + aspectRatio;
                height = height * MyUtils.getScreenWidth(activity);
                RelativeLayout.LayoutParams mRlParams = new RelativeLayout.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, (int) height);
                iv_home_bg.setLayoutParams(mRlParams);
            } else {
                RelativeLayout.LayoutParams mRlParams = new RelativeLayout.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, (int) (MyUtils
                        .getScreenWidth
                                (activity) * 0.63f));
                iv_home_bg.setLayoutParams(mRlParams);
            }

            iv_home_bg.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageLoaderManager.displayImage(mHomeButton.home_button_image,
                    iv_home_bg);
        }

        // With no title background URL, the built-in drawable is used.
        if (TextUtils.isEmpty(mHomeButton.home_title_bg)) {
            iv_top_title_bg.setImageResource(R.drawable.ic_first_top_title);
        } else {
            mImageLoaderManager.displayImage(mHomeButton.home_title_bg,
                    iv_top_title_bg);
        }

        if (ll_first_button_content != null && ll_first_button_content.getChildCount() != 0) {
            ll_first_button_content.removeAllViews();
        }
        // item_first_button must have four LinearLayout children, each with the icon at child 0
        // and the label at child 1.
        LinearLayout mLin0 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout
                .item_first_button, null);
        for (int i = 0; i < 4; i++) {
            HomeButtonItem homeButtonItem = mHomeButton.home_button_arr.get(i);
            LinearLayout mLin1 = (LinearLayout) mLin0.getChildAt(i);
            homeButtonItem.index_tag = "" + i;
            mLin1.setTag(homeButtonItem);
            mLin1.setOnClickListener(mOnClickEightListener);
            ImageView imageView = (ImageView) mLin1.getChildAt(0);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ((BaseActivity) activity).myApp.getImageLoaderUtils().displayImageFirstButton
                    (homeButtonItem.home_button_image, imageView);
            TextView textView = (TextView) mLin1.getChildAt(1);
            textView.setText(homeButtonItem.home_button_title);
        }

        ll_first_button_content.addView(mLin0);
    }

    private void showBrandDicLayout(BrandDic mBrandDic) {
        // Fewer than seven brands hides the section, since the grid always shows seven brands plus
        // a "more" cell.
        if (mBrandDic == null || mBrandDic.brand_arr == null || mBrandDic.brand_arr.size() < 7) {
            ll_first_brand.setVisibility(View.GONE);
            return;
        }
        ll_first_brand.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mBrandDic.brand_top_url)) {
            iv_brand_top.setVisibility(View.GONE);
        } else {
            iv_brand_top.setVisibility(View.VISIBLE);
            iv_brand_top.setTag(mBrandDic);
            // The tap reads the BrandDic from the tag: type "0" opens the web page when a URL is
            // set, type "1" opens the category; other types do nothing.
            iv_brand_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUmengAnalyticsManager.onEvent(activity,
                            "266_home_7_head");//品牌图点击
                    BrandDic mBrandDic1 = (BrandDic) v.getTag();
                    if ("0".equals(mBrandDic1.brand_top_type)) {
                        if (!TextUtils.isEmpty(mBrandDic1.brand_top_web_url)) {
                            GoToActivityUtils.gotoWeb(activity, mBrandDic1.brand_top_web_url,
                                    mBrandDic1.brand_top_web_name);
                        }
                    } else if ("1".equals(mBrandDic1.brand_top_type)) {
                        GoToActivityUtils.gotoCatalogue(activity, mBrandDic1.brand_top_category_id,
                                "category", mBrandDic1.brand_top_category_name);
                    }
                }
            });
            // Banner height is (width - 20dp) × 0.31: at 1080 px and density 3 that is 1020 × 0.31
            // = 316 px.
            RelativeLayout.LayoutParams mLLParams = new RelativeLayout.LayoutParams
                    (ViewGroup
                            .LayoutParams
                            .MATCH_PARENT, (int) ((MyUtils.getScreenWidth(activity) - MyUtils
                    .dip2px
                            (activity, 20))
                            * 1.0f * 0.31f));
            iv_brand_top.setLayoutParams(mLLParams);
            iv_brand_top.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageLoaderManager.displayImage(mBrandDic.brand_top_url,
                    iv_brand_top);
            RelativeLayout.LayoutParams mRlParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The grid starts 5% of (width - 25dp) above the banner's bottom edge so they overlap:
            // 316 - (int)(1005 × 0.05) = 316 - 50 = 266 px.
            mRlParams.topMargin = (int) ((MyUtils.getScreenWidth(activity) - MyUtils.dip2px
                    (activity, 20))
                    * 1.0f * 0.31f) - (int) ((MyUtils.getScreenWidth(activity) - MyUtils.dip2px
                    (activity, 25))
                    * 1.0f * 0.25f * 0.2f)
            ;

            gv_first_brand.setLayoutParams(mRlParams);
        }
        BrandDicAdapter mAdapter = new BrandDicAdapter();
        // Keeps the first seven brands and appends an eighth Category carrying only brand_count;
        // BrandDicAdapter draws position 7 as the "more" cell.
        mBrandDic.brand_arr = mBrandDic.brand_arr.subList(0, 7);
        Category mCategory = new Category();
        mCategory.drug_count = mBrandDic.brand_count;
        mBrandDic.brand_arr.add(mCategory);
        LogUtils.i(TAG, "==brandDic.brand_arr-->" + mBrandDic.brand_arr.size());
        mAdapter.setList(mBrandDic.brand_arr);
        gv_first_brand.setAdapter(mAdapter);
    }

    /**
     * 请求处理
     */
    private void initControl() {
        // The only request started at view creation; it stores the area list and does not touch
        // the views.
        exeAsyncTask(new NewAreaListAsyncTask(activity, true, false));
    }

    //处理定位一些问题
    public void locationFirstHandle2(Message msg) {
        LogUtils.i(TAG, "==开始定位-->");
        // Needs a MainTabActivity host; a fresh MyHandler replaces the client's handler, so
        // location results go to the host's locationHandle.
        BaiduBaseManager.BaiDuLocationManager mBaiDuLocationManager = ((MainTabActivity) activity)
                .baiduLocClient;
        mBaiDuLocationManager.locationHandler = new MyHandler(activity); //使用静态内部类Handler，避免内存泄露
        mBaiDuLocationManager.startLocation();
    }


    /**
     * 下拉刷新处理
     */
    private void exePullDown() {
        LogUtils.i(TAG, "==exePullDown-->");
        // Reloads the whole home page; the loading dialog is off, and the result is handled in
        // FirstPageNewAsyncTask.onPostExecute.
        exeAsyncTask(new FirstPageNewAsyncTask(activity, false, true));
    }

    /**
     * Holds the host only weakly so a pending location message does not keep it alive; a host that
     * is not a MainTabActivity leaves the reference null and messages are dropped.
     */
    static class MyHandler extends Handler {

        private WeakReference<MainTabActivity> mMainTabActivity;

        public MyHandler(Context context) {
            if (context != null && context instanceof MainTabActivity) {
                mMainTabActivity = new WeakReference<>((MainTabActivity) context);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.i("TAG", "==判断是否执行定位操作");
            if (mMainTabActivity != null && mMainTabActivity.get() != null) {
                //通过弱引用获取宿主
                mMainTabActivity.get().locationHandle(msg);
            }
        }
    }

    //处理定位一些问题
    static class MyLocationDelayHandler extends Handler {

        private WeakReference<MainTabActivity> mMainTabActivity;

        public MyLocationDelayHandler(Context context) {
            if (context != null && context instanceof MainTabActivity) {
                mMainTabActivity = new WeakReference<>((MainTabActivity) context);
            }
        }

        /**
         * Forwards the delayed message from locationStart to the host's locationHandle2, or drops
         * it if the host is gone or was never a MainTabActivity.
         */
        @Override
        public void handleMessage(Message msg) {
            LogUtils.i("TAG", "==判断是否执行定位操作");
            if (mMainTabActivity != null && mMainTabActivity.get() != null) {
                //通过弱引用获取宿主
                mMainTabActivity.get().locationHandle2(msg);
            }
        }
    }

    /**
     * 点击处理
     *
     * @param v 事件视图
     */
    private void exeClick(View v) {
        // The "next" button opens the address page for the saved area_id.
        if (btn_first_next.getId() == v.getId()) {
            mUmengAnalyticsManager.onEvent(activity,
                    "first_address_click");//首页地址收货地址点击1
            String area_id = ((BaseActivity) activity).myApp.getSettingManager()
                    .getDeliveryAddress().area_id;
            GoToActivityUtils.gotoAddress(activity, area_id);
        } else if (vf_flipper.getId() == v.getId()) {
            mUmengAnalyticsManager.onEvent(activity,
                    "266_home_4_headlinesClick");//头条点击
            DefaultAddress mDefaultAddress = ((BaseActivity) activity).myApp.getSettingManager()
                    .getDeliveryAddress();
            GoToActivityUtils.gotoWeb(activity, mDefaultAddress.pharmacy_certificate_url,
                    mDefaultAddress.pharmacy_name + "资质");
        } else if (tv_first_change_address.getId() == v.getId()) { //选择其他收货地址
            // With GPS off the user is told so and sent to the GPS settings; only with GPS on does
            // the address page open.
            if (!MyUtils.isOPenGps(activity)) {
                MyUtils.showToast("请打开GPS定位开关");
                GoToActivityUtils.gotoOpenGPS(activity);
            } else {
                mUmengAnalyticsManager.onEvent(activity,
                        "first_address_click");//首页地址收货地址点击2
                String area_id = ((BaseActivity) activity).myApp.getSettingManager()
                        .getDeliveryAddress().area_id;
                GoToActivityUtils.gotoAddress(activity, area_id);
            }
        }
    }

    /**
     * Pager positions can exceed the number of banners (updateFirstAdvertisementData starts at
     * page 20), so the index wraps: page 21 with three banners is banner 0 and dot 0.
     */
    private void changeViewPagerShowByPosition(int position) {
        dangQianIndex = position % viewList.size();
        //展示为当前点
        radioGroup_main.getChildAt(position % viewList.size()).performClick();
    }

    /**
     * 根据当前轮播图跳转
     */
    private void lunboGotoActivityByData() {
        // Opens the target stored as tag in updateFirstAdvertisementData; advertisement_type "0"
        // to "4" are handled and other values are ignored.
        FirstAdvertisement mFirstAdvertisement = (FirstAdvertisement) viewList.get(dangQianIndex %
                viewList.size()).getTag();
        mUmengAnalyticsManager.onEvent(activity,
                "266_home_3_rollingImageClick");//首页轮播图点击
        if (mFirstAdvertisement.advertisement_type.equals("0")) { //跳转分类目录
            GoToActivityUtils.gotoDrugCateActivity(activity, "");
        } else if (mFirstAdvertisement.advertisement_type.equals("1")) { //跳转推荐分类
            GoToActivityUtils.gotoCatalogue(activity, mFirstAdvertisement.advertisement_id,
                    "category", mFirstAdvertisement.advertisement_name);
        } else if (mFirstAdvertisement.advertisement_type.equals("2")) { //跳转药品
            exeAsyncTask(new DrugAsyncTask(activity, true, true, mFirstAdvertisement
                    .advertisement_id));
        } else if (mFirstAdvertisement.advertisement_type.equals("3")) { //跳转网页
            GoToActivityUtils.gotoWeb(activity, mFirstAdvertisement.advertisement_url,
                    mFirstAdvertisement.advertisement_name);
        } else if (mFirstAdvertisement.advertisement_type.equals("4")) { //邀请好友
            exeAsyncTask(new FirstSharedAsyncTask(activity, true, true));
        }
    }

    /**
     * 关闭定位服务
     */
    private void closeBaiDuLocation() {
        // Stops only a client that exists and has a location, and detaches its handler so later
        // results are not delivered.
        BaiduBaseManager.BaiDuLocationManager mBaiDuLocationManager;
        if ((mBaiDuLocationManager = ((MainTabActivity) activity).baiduLocClient) != null &&
                !mBaiDuLocationManager
                        .isLocationNull()) {
            mBaiDuLocationManager.stopLocation();
            mBaiDuLocationManager.locationHandler = null;
        }
    }

    /**
     * 处理当前首页药店id
     */
    private void changePharmacyId() {
        // After more than 30 minutes (60 × 30 × 1000 = 1,800,000 ms) between resumes, the
        // remembered id is cleared so the pharmacy counts as new and the page reloads.
        if (System.currentTimeMillis() - mOldRefresh > 60 * 30 * 1000) { //半个小时无操作,则进行重新刷新
            old_pharmacy_id = "";
        }
        mOldRefresh = System.currentTimeMillis();
        // With no app-level pharmacy id yet, the loading panel shows while the steps below run.
        if (TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest()
                .pharmacy_id)) {
            showPharmacyLoad();
        }
        DefaultAddress mDefaultAddress = ((BaseActivity) activity).myApp.getSettingManager()
                .getDeliveryAddress();
        LogUtils.i(TAG, "==mDefaultAddress44444-->" + mDefaultAddress);
        if (TextUtils.isEmpty(mDefaultAddress.pharmacy_id)) {
            tv_first_top_location.setText("尚未指定收货地址");
        } else {
            tv_first_top_location.setText(mDefaultAddress.getDetail_add());
        }
        if (!TextUtils.isEmpty(mDefaultAddress.pharmacy_id)) {
            // Same pharmacy as last time: the content panel shows again, and the page reloads only
            // while mIsFirstIn is true, i.e. until a load has succeeded.
            if (mDefaultAddress.pharmacy_id.equals(old_pharmacy_id)) { //重复进入主界面
                showPharmacyLayout();
                if (mIsFirstIn) {
                    exePullDown();
                }
            } else {
                // A new pharmacy: the fragment registered under the tag string of
                // R.id.fragment_first is removed, allowing state loss because this can run after
                // state is saved; then showPharmacyInfo records the new id and the page reloads.
                Fragment mFragment = ((MainTabActivity) activity).getSupportFragmentManager()
                        .findFragmentByTag(R.id.fragment_first + "");
                if (mFragment != null) {
                    FragmentTransaction mAransaction = ((MainTabActivity) activity)
                            .getSupportFragmentManager()
                            .beginTransaction();
                    mAransaction.remove(mFragment);
                    mAransaction.commitAllowingStateLoss();
                }
                showPharmacyLoad();
                showPharmacyInfo(mDefaultAddress);
                exePullDown();
            }
        } else {
            // No pharmacy: a saved area_id means the area has no pharmacy, a saved pos_index asks
            // the server for a default address at that position, and otherwise a location fix is
            // requested.
            old_pharmacy_id = "";
            if (!TextUtils.isEmpty(mDefaultAddress.area_id)) { //目前无快递地址,之前有地址
                showNotFoundPharmacy();
            } else if (!TextUtils.isEmpty(mDefaultAddress.pos_index)) { //有地址位置
                exeAsyncTask(new DefaultAddressAsyncTask(activity, true, false, false, mDefaultAddress
                        .detail_add, mDefaultAddress.pos_index, mDefaultAddress.area));
            } else { //经纬度设置
                LogUtils.i(TAG, "==经纬度,开始百度地图设置");
                locationStart();
            }
        }
    }

    private void locationStart() {
        LogUtils.i(TAG, "====locationStart()-->");
        // Does nothing while the location client is running; otherwise the start is delayed by
        // 1000 ms through MyLocationDelayHandler.
        if (!((MainTabActivity) activity).baiduLocClient.isLocationRun()) {
            LogUtils.i(TAG, "==开始定位 延迟1秒");
            mHandler = new MyLocationDelayHandler(activity);
            mHandler.sendMessageDelayed(new Message(), 1000);
        }
    }

    /**
     * 获取位置失败，显示选择本地位置窗口
     */
    private void showNotLocation() {
        LogUtils.i(TAG, "====showNotLocation()-->");
        // Location failed: the GPS notice and address-choice panel show and the other panels are
        // hidden.
        ll_first_gps_no.setVisibility(View.VISIBLE);
        sv_first_address.setVisibility(View.VISIBLE);
        sv_first_pharmacy.setVisibility(View.GONE);
        sv_first_pharmacy_loading.setVisibility(View.GONE);
        ll_first_pharmacy_info.setVisibility(View.GONE);
    }

    /**
     * 位置超出范围，显示位置超出范围窗口
     */
    private void showNotFoundPharmacy() {
        // The four panel methods each set all five containers; this one shows only the no-pharmacy
        // panel.
        ll_first_gps_no.setVisibility(View.GONE);
        sv_first_address.setVisibility(View.GONE);
        sv_first_pharmacy.setVisibility(View.VISIBLE);
        sv_first_pharmacy_loading.setVisibility(View.GONE);
        ll_first_pharmacy_info.setVisibility(View.GONE);
    }

    /**
     * 显示加载药店窗口
     */
    private void showPharmacyLoad() {

        LogUtils.i(TAG, "====showPharmacyLoad()-->");
        // Loading panel only; changePharmacyId and DefaultAddressAsyncTask show it while a
        // pharmacy is being resolved.
        ll_first_gps_no.setVisibility(View.GONE);
        sv_first_address.setVisibility(View.GONE);
        sv_first_pharmacy.setVisibility(View.GONE);
        sv_first_pharmacy_loading.setVisibility(View.VISIBLE);
        ll_first_pharmacy_info.setVisibility(View.GONE);
    }

    /**
     * 显示配送页面
     */
    private void showPharmacyLayout() {
        LogUtils.i(TAG, "==showPharmacyLayout()-->");
        // Content panel only.
        ll_first_gps_no.setVisibility(View.GONE);
        sv_first_address.setVisibility(View.GONE);
        sv_first_pharmacy.setVisibility(View.GONE);
        sv_first_pharmacy_loading.setVisibility(View.GONE);
        ll_first_pharmacy_info.setVisibility(View.VISIBLE);
    }

    /**
     * 根据指定的收货地址更新界面数据
     *
     * @param mDefaultAddress
     */
    private void showPharmacyInfo(DefaultAddress mDefaultAddress) {
        LogUtils.i(TAG, "====showPharmacyInfo()-->");
        // The switch-bar flags come from the saved address, not from the parameter.
        if ("1".equals(((BaseActivity) activity).myApp.getSettingManager().getDeliveryAddress()
                .support_collect)) {
            if ("1".equals(((BaseActivity) activity).myApp.getSettingManager().getDeliveryAddress()
                    .collect_is_show)) {
                // The bar is shown when both flags are "1"; with support_collect "1" but another
                // collect_is_show, its visibility is left as it was.
                rl_first_top_collect.setVisibility(View.VISIBLE);
            }
            handleAnime();
        } else {
            rl_first_top_collect.setVisibility(View.GONE);
        }
        // Drops any share data fetched before, so the next share action fetches it again.
        mFirstSharedResponse = null;
        if (TextUtils.isEmpty(mDefaultAddress.pharmacy_id)) {
            tv_first_top_location.setText("尚未指定收货地址");
        } else {
            tv_first_top_location.setText(mDefaultAddress.getDetail_add());
        }
        // Recording the id here lets changePharmacyId recognise this pharmacy on the next resume
        // and skip the reload.
        old_pharmacy_id = mDefaultAddress.pharmacy_id;
        showPharmacyLayout();
    }


    private void initView(LayoutInflater inflater) {
        // Inflated without a parent; onCreateView returns this root.
        rootView = inflater.inflate(R.layout.fragment_first, null);
        /**
         * ----start------下拉刷新列表界面 ----------------
         */
        prsv_first_pullview = (PullToRefreshNestScrollView) rootView.findViewById(R.id
                .prsv_first_pullview);
        prsv_first_pullview.setPullLoadEnabled(false);
        prsv_first_pullview.setOnRefreshListener(mOnRefreshListener);
        prsv_first_pullview.setOnPullToRefreshState(mOnPullToRefreshState);
        // sv_first_content is set only when the refreshable view is a MyNestScrollView, and the
        // lines below rely on it being set.
        if (prsv_first_pullview.getRefreshableView() instanceof MyNestScrollView) {
            LogUtils.i(TAG, "==onScroll 转化正确");
            sv_first_content = (MyNestScrollView) prsv_first_pullview.getRefreshableView();
        }
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View view = mInflater.inflate(R.layout.fragment_first_content, null);
        sv_first_content.addView(view);
        sv_first_content.setHorizontalFadingEdgeEnabled(false);
        sv_first_content.setOnTouchListener(mOnTouchListener);
        sv_first_content.setOnScrollListener(mOnScrollViewListerner);
        appbar = (AppBarLayout) rootView.findViewById(R.id.appbar);
        appbar.addOnOffsetChangedListener(mOnOffSetChangedListener);
        /**
         * ----end------下拉刷新列表界面 ----------------
         */
        /**
         * ----start------标题栏 ----------------
         */
        rl_title_top = (RelativeLayout) rootView.findViewById(R.id.rl_title_top);
        rl_1 = (RelativeLayout) rootView.findViewById(R.id.rl_1);
        // The 42dp row sits just under the status bar; the app bar offset listener shows it only
        // while fully expanded.
        int mHeight1 = MyUtils.dip2px(activity, 42);
        RelativeLayout.LayoutParams mRlParams1 = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams
                .MATCH_PARENT, mHeight1);
        mRlParams1.topMargin = ((BaseActivity) activity).getStatusBarHeight();
        rl_1.setLayoutParams(mRlParams1);
        // Title bar height is status bar + 92dp and its minimum is status bar + 50dp; with scroll
        // and exit-until-collapsed it shrinks by 42dp (126 px at density 3: 348 px down to 222
        // px).
        int mHeight = ((BaseActivity) activity).getStatusBarHeight() + MyUtils.dip2px(activity,
                92);
        AppBarLayout.LayoutParams appBarLayoutParams = new AppBarLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, mHeight);
        appBarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams
                .SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams
                .SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        rl_title_top.setLayoutParams(appBarLayoutParams);
        rl_title_top.setMinimumHeight(((BaseActivity) activity).getStatusBarHeight() +
                MyUtils.dip2px(activity, 50));
        iv_top_title_bg = (ImageView) rootView.findViewById(R.id.iv_top_title_bg);
        rl_top_location = (RelativeLayout) rootView.findViewById(R.id.rl_top_location);
        rl_top_location.setOnClickListener(mOnClickTopListerner);
        tv_first_top_location = (TextView) rootView.findViewById(R.id.tv_first_top_location);
        rl_first_top_horseman = (RelativeLayout) rootView.findViewById(R.id
                .rl_first_top_horseman);
        iv_first_top_horseman = (ImageView) rootView.findViewById(R.id.iv_first_top_horseman);
        tv_first_top_horseman_name = (TextView) rootView.findViewById(R.id
                .tv_first_top_horseman_name);
        tv_first_top_horseman_info = (TextView) rootView.findViewById(R.id
                .tv_first_top_horseman_info);
        tv_first_top_search = (TextView) rootView.findViewById(R.id.tv_first_top_search);
        tv_first_top_search.setOnClickListener(mOnClickTopListerner);
        rl_first_top_collect = (RelativeLayout) rootView.findViewById(R.id.rl_first_top_collect);
        // Hidden until showPharmacyInfo finds a pharmacy that supports pick-up.
        rl_first_top_collect.setVisibility(View.GONE);
        view_first_top_collect = rootView.findViewById(R.id.view_first_top_collect);
        tv_first_top_collect_1 = (TextView) rootView.findViewById(R.id.tv_first_top_collect_1);
        tv_first_top_collect_1.setOnClickListener(mOnClickTopListerner);
        tv_first_top_collect_2 = (TextView) rootView.findViewById(R.id.tv_first_top_collect_2);
        tv_first_top_collect_2.setOnClickListener(mOnClickTopListerner);
        /**
         * ----end------标题栏 ----------------
         */
        /**
         * ----start---ViewFlipper滚动文字 ----------------------------
         */
        rl_content_pharmacy_info = (RelativeLayout) rootView.findViewById(R.id
                .rl_content_pharmacy_info);
        iv_first_yaodian_img = (ImageView) rootView.findViewById(R.id.iv_first_yaodian_img);
        vf_flipper = (ViewFlipper) rootView.findViewById(R.id.vf_flipper);
        vf_flipper.setOnClickListener(mOnClickListener);
        tv_first_yaodian_address = (TextView) rootView.findViewById(R.id
                .tv_first_yaodian_address);
        tv_first_yaodian_name = (TextView) rootView.findViewById(R.id
                .tv_first_yaodian_name);
        /**
         * ----end---ViewFlipper滚动文字 ----------------------------
         */
        /**
         * ----start--- 排行榜----------------
         */
        ll_drug_rank = (LinearLayout) rootView.findViewById(R.id.ll_drug_rank);
        tv_rank_count = (TextView) rootView.findViewById(R.id.tv_rank_count);
        tv_rank_index = (TextView) rootView.findViewById(R.id.tv_rank_index);
        iv_drug_rank_bg = (ImageView) rootView.findViewById(R.id.iv_drug_rank_bg);
        vp_drug_rank = (ViewPager) rootView.findViewById(R.id.vp_drug_rank);
        /**
         * ----start--- 药品套装----------------
         */
        ll_drug_comb = (LinearLayout) rootView.findViewById(R.id.ll_drug_comb);
        ll_drug_comb_content = (LinearLayout) rootView.findViewById(R.id.ll_drug_comb_content);
        /**
         * ----end--- 药品套装----------------
         */
        /**
         * ----start--- 快速入口----------------
         */
        rl_first_button_all = (RelativeLayout) rootView.findViewById(R.id.rl_first_button_all);
        rl_first_button_all.setVisibility(View.INVISIBLE);
        ll_first_button_content = (LinearLayout) rootView.findViewById(R.id
                .ll_first_button_content);
        iv_home_bg = (ImageView) rootView.findViewById(R.id.iv_home_bg);
        /**
         * ----end--- 快速入口----------------
         */
        /**
         * ----start--- 品牌推荐和精华分区 ----------------
         */
        ll_first_brand = (LinearLayout) rootView.findViewById(R.id.ll_first_brand);
        iv_brand_top = (ImageView) rootView.findViewById(R.id.iv_brand_top);
        gv_first_brand = (NoGridView) rootView.findViewById(R.id.gv_first_brand);
        ll_first_staggered_pic = (LinearLayout) rootView.findViewById(R.id
                .ll_first_staggered_pic);
        /**
         * ----end--- 品牌推荐和精华分区 ----------------
         */
        /**
         * ----start------定位失败时显示该界面--
         */
        ll_first_gps_no = (LinearLayout) rootView.findViewById(R.id.ll_first_gps_no);
        ll_first_gps_no.setVisibility(View.GONE);
        tv_first_change_address = (TextView) rootView.findViewById(R.id
                .tv_first_change_address);
        tv_first_change_address.setOnClickListener(mOnClickListener);

        /**
         * ----end------定位失败时显示该界面--
         */
        ll_first_pharmacy_info = (LinearLayout) rootView.findViewById(R.id
                .ll_first_pharmacy_info);
        btn_first_next = (Button) rootView.findViewById(R.id.btn_first_next);
        btn_first_next.setOnClickListener(mOnClickListener);
        // 启动页面ScrollView，放入收货地址窗口
        sv_first_address = (ScrollView) rootView.findViewById(R.id.sv_first_address);
        // 当地没有药店提示窗口
        sv_first_pharmacy = (ScrollView) rootView.findViewById(R.id.sv_first_pharmacy);
        // 寻找药店窗口
        sv_first_pharmacy_loading = (ScrollView) rootView.findViewById(R.id
                .sv_first_pharmacy_loading);
        /**
         * ----start--- 轮播图 ------------------
         */
        viewpager_first = (AutoScrollViewPager) rootView.findViewById(R.id.viewpager_first);
        // Banner height is 0.37 × screen width, 399 px at 1080.
        RelativeLayout.LayoutParams mParams1 = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, (int) (0.37 * (MyUtils.getScreenWidth(activity))));
        viewpager_first.setLayoutParams(mParams1);
        viewpager_first.setOnSingleTouchListener(mOnImageLunBoClick);
        viewpager_first.addOnPageChangeListener(mOnPageChangeListener);
        //设置自动轮播.数值为每次轮播的间隔时间(以毫秒为单位)
        viewpager_first.setInterval(2000);
        // Must run after viewpager_first is found, because it replaces that pager's scroller.
        setViewPagerSpeed();
        radioGroup_main = (RadioGroup) rootView.findViewById(R.id.radioGroup_main);
        // Starts with no banners; updateFirstAdvertisementData fills this list and the dots.
        viewList.clear();
        if (radioGroup_main.getChildCount() != 0) {
            radioGroup_main.getChildAt(0).performClick();
        }
        // Both arrays have seven entries, so entry i of the id array fills container i.
        for (int i = 0; i < ll_fragment_first_id_arr.length; i++) {
            ll_fragment_first_arr[i] = (LinearLayout) rootView.findViewById
                    (ll_fragment_first_id_arr[i]);
        }
        tab_drug_cate = (TabLayout) rootView.findViewById(R.id.tab_drug_cate);
        vp_first_drug_cate = (ViewPager) rootView.findViewById(R.id.vp_first_drug_cate);
        /**
         * ----end--- 轮播图 ------------------
         */
    }

    /**
     * 显示优惠券领取
     *
     * @param mFavorableSelectType
     */

    private void showFavorableSelect(final FavorableSelectType mFavorableSelectType) {
        LogUtils.i(TAG, "==showFavorableSelect()执行");
        // Type "1" shows the not-logged-in coupon dialog, type "2" the logged-in one, and any
        // other type shows only the change-address prompt when a previous address exists; each
        // branch returns early if its dialog is already showing.
        if (mFavorableSelectType == null) {
            return;
        }
        if ("1".equals(mFavorableSelectType.type)) { //1,未登录，2，登录
            if (dialog1 != null && dialog1.isShowing()) {
                return;
            }
            LogUtils.i(TAG, "==showFavorableSelect()存在活动且未登录,执行");
            dialog1 = MyUtils.showNoLoginFavorableSelectDialog(activity, mFavorableSelectType,
                    mOnClickReceiveListener);
        } else if ("2".equals(mFavorableSelectType.type)) {
            if (dialog2 != null && dialog2.isShowing()) {
                return;
            }
            dialog2 = MyUtils.showLoginFavorableSelectDialog(
                    activity, mFavorableSelectType, mOnClickOkListener);
            // Only this dialog chains to the change-address prompt when it closes.
            dialog2.setOnDismissListener(mOnDismissListener);
        } else if (!TextUtils.isEmpty(mFavorableSelectType.previous_address)) { //是否上次有地址存在

            // Reached only when there is no coupon dialog to show.
            LogUtils.i(TAG, "==showChangeAddressDialog不存在活动执行");
            if (dialog3 != null && dialog3.isShowing()) {
                return;
            }
            dialog3 = MyUtils.showChangeAddressDialog(activity,
                    mFavorableSelectType
                            .previous_address
                    , mOnChangeAddressListener);
        }
    }

    /**
     * 设置Viewpager滑动时间
     */
    private void setViewPagerSpeed() {
        try {
            // Swaps ViewPager's private mScroller by reflection for one with an accelerating 350
            // ms swipe; if reflection fails the error is logged and the default speed stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            MyFixedSpeedScroller mScroller = new MyFixedSpeedScroller(viewpager_first.getContext
                    (), new AccelerateInterpolator());
            field.set(viewpager_first, mScroller);
            mScroller.setmDuration(350);
        } catch (Exception e) {
            LogUtils.e(TAG, "", e);
        }
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        // These checks only write log lines; the reads below run whatever they find.
        if (null == activity) {
            LogUtils.i(TAG, "==activity is null");
        } else if (!(activity instanceof BaseActivity)) {
            LogUtils.i(TAG, "==activity is not BaseActivity");
        } else if (((BaseActivity) activity).myApp == null) {
            LogUtils.i(TAG, "==activity myApp is null");
        }

        // The three extras are read once at creation and handled later in onResume.
        mUri = (String) activity.getIntent().getSerializableExtra("uri");
        window_url = (String) activity.getIntent().getSerializableExtra("window_url");
        window_title = (String) activity.getIntent().getSerializableExtra("window_title");

        // Matches the collapsed title bar's bottom edge (50dp plus status bar) plus one pixel.
        positionY = MyUtils.dip2px(activity, 50) + ((BaseActivity) activity).getStatusBarHeight() +
                1;
    }

    public void locationFirstHandle(Message msg) {
        LogUtils.i(TAG, "====msg.what-->" + msg.what);
        // what 0 is a failed fix, 1 a fix carrying a location object; any other value is treated
        // as a failure.
        switch (msg.what) {
            case 0:
                LogUtils.i(TAG, "==定位失败");
                showNotLocation();
                break;
            case 1: {
                // A case-1 message whose payload is not a location object is ignored and leaves
                // the panels as they are.
                if (!(msg.obj instanceof BaiduLocation)) {
                    return;
                }
                BaiduLocation mBaiduLocation = (BaiduLocation) msg.obj;
                if (((BaseActivity) activity).myApp != null) {
                    ((BaseActivity) activity).myApp.getSettingManager().saveLocation(mBaiduLocation);
                }
                LogUtils.i(TAG, "==开启请求默认配送地址【无token】");
                // Requests the default address without a token, using the address text, the
                // lon/lat string and an area of "city-district".
                exeAsyncTask(new DefaultAddressAsyncTask(activity, true, false, false, mBaiduLocation
                        .address, mBaiduLocation.getLonLat(),
                        mBaiduLocation.city + "-" + mBaiduLocation.district));
                break;
            }
            default:
                showNotLocation();
                break;
        }
    }

    /**
     * Starts at construction time, so the first resume never counts as a 30-minute gap.
     */
    private long mOldRefresh = System.currentTimeMillis();

    private void requestHandleMessage() {
        // Ends the pull indicator in both directions and stamps the update time; it runs after the
        // page and share tasks finish or are cancelled.
        if (prsv_first_pullview != null) {
            //更新刷新列表
            prsv_first_pullview.onPullDownRefreshComplete();
            prsv_first_pullview.onPullUpRefreshComplete();
            prsv_first_pullview.setLastUpdateTime();
        }
        // 启动轮播图

        if (viewpager_first != null && mFirstAdvertisementItem != null && mFirstAdvertisementItem
                .first_advertisement_arr != null && mFirstAdvertisementItem
                .first_advertisement_arr.size() > 1 && !viewpager_first.isAutoScroll) {
            // Restarts auto-scroll only for more than one banner and only if it is not already
            // running.
            viewpager_first.startAutoScroll();
        }
    }


    /**
     * 更新轮播图数据，需要停止轮播图，重新设置数据
     *
     * @param firstAdvertisementItem
     */
    private void updateFirstAdvertisementData(FirstAdvertisementItem firstAdvertisementItem) {
        // Scrolling is stopped while the pages are replaced.
        if (viewpager_first != null) {
            viewpager_first.stopAutoScroll();
        }

        if (firstAdvertisementItem == null) {
            // A null item becomes an empty one, so the loops run zero times and the adapter is
            // cleared below.
            firstAdvertisementItem = new FirstAdvertisementItem();
        }
        mFirstAdvertisementItem = firstAdvertisementItem;
        viewList.clear();
        ImageView iv_handle_dialog;
        FirstAdvertisement mFirstAdvertisement;
        // One full-width ImageView per banner, 0.37 × width tall, with the banner data as tag for
        // the tap handler.
        for (int i = 0; i < firstAdvertisementItem.first_advertisement_arr.size(); i++) {
            iv_handle_dialog = new ImageView(activity);
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, (int) (MyUtils.getScreenWidth
                    (activity) * 0.37f));
            iv_handle_dialog.setLayoutParams(mParams);
            iv_handle_dialog.setScaleType(ImageView.ScaleType.FIT_XY);
            mFirstAdvertisement = firstAdvertisementItem.first_advertisement_arr.get(i);
            iv_handle_dialog.setTag(mFirstAdvertisement);
            viewList.add(iv_handle_dialog);
        }

        if (radioGroup_main.getChildCount() != 0) {
            radioGroup_main.removeAllViews();
        }
        for (int i = 0; i < viewList.size(); i++) {
            RadioButton rb = new RadioButton(getActivity());
            rb.setTag(i);
            //布局参数
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(50, 10);
            params.rightMargin = 12;
            rb.setLayoutParams(params);
            rb.setBackgroundResource(R.drawable.rb_select_first_page);
            rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioGroup_main.addView(rb);
        }
        //默认显示第0页
        if (radioGroup_main.getChildCount() != 0) {
            // Selects the first dot before the pager is set up.
            radioGroup_main.getChildAt(0).performClick();
        }
        if (viewList != null && viewList.size() > 0) {
            viewpager_first.setAdapter(new ImagePagerAdapter(activity, viewList));
            viewpager_first.getAdapter().notifyDataSetChanged();
            // Starting at page 20 wraps through changeViewPagerShowByPosition: with three banners
            // it shows banner 20 % 3 = 2.
            viewpager_first.setCurrentItem(20);
        } else {
            viewpager_first.setAdapter(null);
        }
        // Left stopped here; requestHandleMessage restarts auto-scroll once the page task
        // finishes.
        if (viewpager_first != null) {
            viewpager_first.stopAutoScroll();
        }
    }

    /**
     * 首页分享数据
     */
    private void gotoSharedActivity() {
        // No share list means nothing opens.
        if (mFirstSharedResponse.result_json == null) {
            return;
        }
        FirstShared mFirstShared;
        for (int i = 0; i < mFirstSharedResponse.result_json.size(); i++) {
            mFirstShared = mFirstSharedResponse.result_json.get(i);
            // Opens the first entry with shared_type "4" and passes the whole list along; other
            // entries are ignored.
            if (mFirstShared.shared_type.equals("4")) { //邀请好友
                getOnResumePage().addPageKeyClick("邀请好友", mFirstShared.shared_url, "4");
                GoToActivityUtils.gotoWeb(activity, mFirstShared.shared_url, "邀请好友",
                        (Serializable) mFirstSharedResponse.result_json);
                break;
            }
        }
    }


    /**
     * Serves the prepared category fragments; the fragment list and mDrugCate must describe the
     * same categories in the same order.
     */
    class DrugCatePagerAdapter extends FragmentStatePagerAdapter {
        private List<BaseFragment> mFragments;

        public DrugCatePagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the mDrugCate field, not from the fragments.
            return mDrugCate.drug_cate_arr.get(position).drug_cate_name;
        }
    }

    class DrugRankPagerAdapter extends PagerAdapter {
        private List<View> mViewList;

        public DrugRankPagerAdapter(List<View> viewList) {
            //初始化
            mViewList = viewList;
        }
//	销毁position位置的界面

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

//	实例化position位置的界面

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }


        //获取界面的数量

        @Override
        public int getCount() {
            return mViewList.size();
        }


        //设置view跟instantiateItem返回值的关系

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so a page matches when it is the same
            // object.
            return arg0 == arg1;
        }
    }

    class FirstPageNewAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        //初始化
        public FirstPageNewAsyncTask(Context context, Boolean isDialog, Boolean IscanCancel) {
            super(context, isDialog, IscanCancel);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Posts to "first_page_new" with an empty request; the server result or an error
            // object comes back to onPostExecute.
            FirstPageNewRequest mFirstPageNewRequest = new FirstPageNewRequest();
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "first_page_new",
                    mFirstPageNewRequest, FirstPageNewResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Only a successful response updates the screen; the refresh indicator is finished
            // below in every case.
            if (isSuccess && result instanceof FirstPageNewResponse) {
                // Clearing this stops changePharmacyId from reloading when the same pharmacy is
                // resumed.
                mIsFirstIn = false;
                FirstPageNewResponse mFirstPageNewResponse = (FirstPageNewResponse) result;
                // No banner data, or no banners and no pharmacy id, falls back to a location fix,
                // but only until a location-based address has succeeded (isFirstLocation).
                if (mFirstPageNewResponse == null || mFirstPageNewResponse.result_json
                        .banner_link_list == null
                        || (mFirstPageNewResponse.result_json.banner_link_list
                        .first_advertisement_arr.size() == 0 && TextUtils.isEmpty
                        (mFirstPageNewResponse.result_json.pharmacy_info.pharmacy_id))) {
                    if (isFirstLocation) { //首次启动并没有位置信息定位百度
                        locationStart();
                    }
                }
                // showSalesPic must run before showHomeButton, which sizes its background from
                // marketing container 6.
                showMainBottomPic(mFirstPageNewResponse.result_json.anniversary_dic);
                showSalesPic(mFirstPageNewResponse.result_json.activity_image_info);
                mFirstAdvertisementItem = mFirstPageNewResponse.result_json.banner_link_list;

                // Rebuilds the banner pages and dots from the new data.
                updateFirstAdvertisementData(mFirstAdvertisementItem);
                Pharmacy mPharmacy = mFirstPageNewResponse.result_json.pharmacy_info;
                LogUtils.i(TAG, "==mPharmacy,==" + mPharmacy);
                savePharmacyInfo(mPharmacy);
                saveWindowSplashAd(mFirstPageNewResponse.result_json.window_advertising);

                //快速入口的设置
                showHomeButton(mFirstPageNewResponse.result_json.home_button);
                //设置精华分区
                mEssenceCentre = mFirstPageNewResponse.result_json.essence_centre;
                LogUtils.i(TAG, "==mEssenceCentre ->" + mFirstPageNewResponse.result_json
                        .essence_centre);
                // The worker's message 0 is handled on the main thread only after this method
                // returns, so mFavorableSelectType assigned below is already set when
                // showEssenceLayout schedules the prompt.
                handleEssenceCentreData();

                //品牌推荐
                BrandDic mBrandDic = mFirstPageNewResponse.result_json.brand_dic;
                showBrandDicLayout(mBrandDic);

                //排行榜 显示
                mDrugRank = mFirstPageNewResponse.result_json.drug_rank;
                showDrugRank();

                //药品套餐
                DrugComb mDrugComb = mFirstPageNewResponse.result_json.drug_comb;
                showDrugComb(mDrugComb);

                //药品分类
                mDrugCate = mFirstPageNewResponse.result_json.drug_cate_arr;
                // mDrugCate is assigned first because the adapter's tab titles read that field.
                showDrugTab(mDrugCate);

                // Read later by the delayed prompt runnable, onActivityResult and
                // mOnDismissListener.
                mFavorableSelectType = mFirstPageNewResponse.result_json.favorable_select;

            }
            // Runs on failure too, so the pull indicator always stops.
            requestHandleMessage();
        }

        @Override
        protected void onCancelled() {
            // 更新刷新列表
            super.onCancelled();
            requestHandleMessage();
        }
    }

    /**
     * Grid adapter for the brand section: seven brand cells and a "more" cell at position 7.
     */
    class BrandDicAdapter extends BaseAdapter {

        private List<Category> allList;

        public BrandDicAdapter() {
            //初始化
            this.allList = new ArrayList<>();
        }

        public void setList(List<Category> allList) {
            this.allList = allList;
        }

        @Override
        public int getCount() {
            return allList.size();
        }

        @Override
        public Object getItem(int position) {
            return allList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_gv_first_brand,
                        null);
                //加载View对象
                viewHolder.iv_brand_item_pic = (ImageView) convertView.findViewById(R.id
                        .iv_brand_item_pic);
                // Listeners are attached once per new view; the tapped position comes from the tag
                // updated on each bind.
                viewHolder.iv_brand_item_pic.setOnClickListener(mOnClick);
                viewHolder.rl_brand_more = (RelativeLayout) convertView.findViewById(R.id
                        .rl_brand_more);
                viewHolder.rl_brand_more.setOnClickListener(mOnBrandMoreClick);
                viewHolder.tv_brand_count = (TextView) convertView.findViewById(R.id
                        .tv_brand_count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.iv_brand_item_pic.setTag(position);
            // Position 7 is the "more" cell: its picture is hidden and the total count shows with
            // a "+", e.g. "120+".
            if (position == 7) {
                viewHolder.rl_brand_more.setVisibility(View.VISIBLE);
                viewHolder.iv_brand_item_pic.setVisibility(View.INVISIBLE);
                viewHolder.tv_brand_count.setText(allList.get(position).drug_count + "+");
            } else {
                viewHolder.rl_brand_more.setVisibility(View.GONE);
                viewHolder.iv_brand_item_pic.setVisibility(View.VISIBLE);
            }
            // Each picture is a quarter of (width - 25dp) tall: (1080 - 75) / 4 = 251 px at
            // density 3.
            RelativeLayout.LayoutParams mRlParams = new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, (int) ((MyUtils.getScreenWidth(activity) - MyUtils
                    .dip2px(activity, 25))
                    * 1 / 4.0f));
            viewHolder.iv_brand_item_pic.setLayoutParams(mRlParams);
            ((BaseActivity) activity).myApp.getImageLoaderUtils().displayImage(allList.get
                    (position).category_img, viewHolder.iv_brand_item_pic);
            return convertView;
        }

        class ViewHolder {
            ImageView iv_brand_item_pic;
            RelativeLayout rl_brand_more;
            TextView tv_brand_count;
        }

        private View.OnClickListener mOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUmengAnalyticsManager.onEvent(activity,
                        "266_home_7_brand");//品牌点击
                int tag = (int) v.getTag();
                Category mCategory = allList.get(tag);
                //处理点击
                if (TextUtils.isEmpty(mCategory.category_type) || "0".equals(mCategory
                        .category_type)) {
                    // An empty or "0" category_type opens the category page, "1" opens the web
                    // page, and other types do nothing.
                    GoToActivityUtils.gotoCatalogue(activity, mCategory.category_id, "category",
                            mCategory.category_name);
                } else if ("1".equals(mCategory.category_type)) {
                    GoToActivityUtils.gotoWeb(activity, mCategory.category_url, mCategory
                            .category_title);
                }
            }
        };

        private View.OnClickListener mOnBrandMoreClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUmengAnalyticsManager.onEvent(activity,
                        "266_home_7_more");//更多品牌
                GoToActivityUtils.gotoSubclass(activity);
            }
        };
    }


    /**
     * 搜索商品id
     */
    class DrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * Drug id sent in the "drug" request; a successful reply opens the detail page.
         */
        String mDrug_id;

        public DrugAsyncTask(Context context, Boolean isDialog, Boolean mIscanCancel, String
                drug_id) {
            super(context, isDialog, mIscanCancel);
            this.mDrug_id = drug_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            DrugRequest mDrugRequest = new DrugRequest();
            mDrugRequest.drug_id = mDrug_id;
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "drug",
                    mDrugRequest, DrugResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The drug detail screen receives the reply's result_json.
            if (isSuccess & result instanceof DrugResponse) {
                DrugResponse mDrugResponse = (DrugResponse) result;
                //查看详情
                GoToActivityUtils.gotoDrugDetails(activity, mDrugResponse.result_json);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * 首页分享数据
     */
    class FirstSharedAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        //初始化
        public FirstSharedAsyncTask(Context context, Boolean isDialog, Boolean mIsCanCancel) {
            super(context, isDialog, mIsCanCancel);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            FirstSharedRequest mFirstSharedRequest = new FirstSharedRequest();
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "first_shared",
                    mFirstSharedRequest, FirstSharedResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof FirstSharedResponse) {
                // The reply is kept in mFirstSharedResponse, which gotoSharedActivity reads.
                mFirstSharedResponse = (FirstSharedResponse) result;
                gotoSharedActivity();
            } else {
                // Failure clears it, so no stale share data is used.
                mFirstSharedResponse = null;
            }
            requestHandleMessage();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mFirstSharedResponse = null;
            requestHandleMessage();
        }
    }

    /**
     * 切换收获地址后使用此接口获取首页数据
     * //手动获取:传递收货地址string
     * //默认获取:传递收货地址经纬度
     */
    class DefaultAddressAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * Both start empty and are overwritten by the constructor.
         */
        private String detail_add = "";
        private String pos_index = "";
        String area;
        Boolean isHasToken;

        public DefaultAddressAsyncTask(Context context, Boolean isDialog, Boolean mIsCanCancel,
                                       Boolean isHasToken, String detail_add, String pos_index,
                                       String area) {
            super(context, isDialog, mIsCanCancel);
            this.area = area;
            this.isHasToken = isHasToken;
            this.detail_add = detail_add;
            this.pos_index = pos_index;
            LogUtils.i(TAG, "==DefaultAddressAsyncTask-->" + "," + "isHasToken-->" + isHasToken
                    + "," + "detail_add-->" + detail_add + "," + "pos_index-->" + pos_index);
            // Runs at construction, before the request starts: with no app-level pharmacy id the
            // loading panel shows.
            if (TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest()
                    .pharmacy_id)) {
                showPharmacyLoad();
            }

        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);

            DefaultAddressRequest mDefaultAddressRequest = new DefaultAddressRequest();
            // The request object is empty; the token flag and pos_index are passed to doPostSubmit
            // separately.
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "default_address",
                    mDefaultAddressRequest, DefaultAddressResponse.class,
                    isHasToken, pos_index);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            LogUtils.i(TAG, "==result-->" + result);
            if (isSuccess && result instanceof DefaultAddressResponse) {
                DefaultAddressResponse mDefaultAddressResponse = (DefaultAddressResponse) result;
                // Without a token the reply is completed with the local address text and position,
                // and the caller's area is kept only when no pharmacy was found.
                if (!isHasToken) {
                    mDefaultAddressResponse.result_json.detail_add = detail_add;
                    mDefaultAddressResponse.result_json.pos_index = pos_index;

                    if (TextUtils.isEmpty(mDefaultAddressResponse.result_json.pharmacy_id)) {
                        //赋值旧地址
                        mDefaultAddressResponse.result_json.area = area;
                    }
                }
                //保存到本地
                ((BaseActivity) activity).myApp.getSettingManager().saveDeliveryAddress(
                        mDefaultAddressResponse
                                .result_json);
                ((BaseActivity) activity).myApp.getBaseModelRequest()
                        .pharmacy_id = mDefaultAddressResponse.result_json.pharmacy_id;
                LogUtils.i(TAG, "mDefaultAddressResponse.result_json.pharmacy_id-->" +
                        mDefaultAddressResponse.result_json.pharmacy_id);
                // The address and app-level pharmacy id are saved first; a pharmacy then shows its
                // info, marks location as done and reloads the page, while no pharmacy goes to
                // onCancelled.
                if (!TextUtils.isEmpty(mDefaultAddressResponse.result_json.pharmacy_id)) {//重载值
                    showPharmacyInfo(mDefaultAddressResponse.result_json);
                    isFirstLocation = false;
                    exePullDown();
                } else {
                    onCancelled();
                }
            } else {
                onCancelled();
            }
        }

        @Override
        protected void onCancelled() {
            // Reached on cancel and, through direct calls from onPostExecute, on failure or when
            // no pharmacy was found; each case ends on the no-pharmacy panel.
            super.onCancelled();

            //目前无快递地址
            showNotFoundPharmacy();
        }
    }

    /**
     * 获取地区列表
     */
    class NewAreaListAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        //初始化
        public NewAreaListAsyncTask(Context context, Boolean isDialog, Boolean mIsCanCancel) {
            super(context, isDialog, mIsCanCancel);
        }

        @Override
        protected Object doInBackground(Object... params) {
            NewAreaListRequest mNewAreaListRequest = new NewAreaListRequest();
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "new_area_list_new",
                    mNewAreaListRequest, NewAreaListResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Only a successful reply is stored; a failure keeps whatever area list was saved
            // before.
            if (isSuccess && result instanceof NewAreaListResponse) {
                NewAreaListResponse mNewAreaListResponse = (NewAreaListResponse) result;
                NewAreaListItem result_json = mNewAreaListResponse.result_json;

                ((BaseActivity) activity).myApp.getSettingManager().saveNewAreaList(result_json);
            }
        }
    }

    /**
     * 添加到购物车
     */
    class AddShoppingAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        private String drug_id;

        public AddShoppingAsyncTask(Context context, Boolean showDialog, Boolean cancelable, String
                drug_id) {
            super(context, showDialog, cancelable);
            this.drug_id = drug_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            AddShoppingRequest mAddShoppingRequest = new AddShoppingRequest();
            mAddShoppingRequest.drug_id = drug_id;
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "add_shopping",
                    mAddShoppingRequest, AddShoppingResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof AddShoppingResponse) {
                // Logs the add for this drug id and confirms with a toast.
                mUmengAnalyticsManager.onAppTrackAddCart(drug_id);
                MyUtils.showToast("成功加入清单!");
                //result_json
                AddShoppingResponse mAddShoppingResponse = (AddShoppingResponse) result;
                String result_json = mAddShoppingResponse.result_json;
                // Cart badge text: null shows "0", up to two characters show as is ("99"), three
                // or more show "..." ("100" becomes "...").
                if (result_json == null) {
                    result_json = "0";
                }
                if (result_json.length() >= 3) {
                    result_json = "...";
                }
                ((MainTabActivity) activity).tv_main_shop_shuzi.setText(result_json);
            }
        }
    }

    /**
     * 推荐活动列表
     */
    class EssenceActivityAsyncTask extends NetWorkAsyncTask<Object, Void, Object> { //跳转促销列表2
        private String sales_id;

        public EssenceActivityAsyncTask(Context context, Boolean showDialog, Boolean cancelable,
                                        String sales_id) {
            super(context, showDialog, cancelable);
            LogUtils.i(TAG, "==mOnEssenceClickListener构造方法，sale_id = " + sales_id);
            this.sales_id = sales_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // sales_id is not sent with the request; it is handed to the list screen along with
            // the result.
            EssenceActivityRequest mEssenceActivityRequest = new EssenceActivityRequest();
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp,
                    "essence_activity", mEssenceActivityRequest, EssenceActivityResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof EssenceActivityResponse) {
                EssenceActivityResponse mEssenceActivityResponse = (EssenceActivityResponse) result;
                ArrayList<EssenceActivityItem> result_json =
                        (ArrayList) mEssenceActivityResponse.result_json.essence_activity_arr;
                GoToActivityUtils.gotoEssenceCentreActivity(activity, result_json, sales_id);
            }
        }
    }

    //处理促销列表1
    class DrugSpecialAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        private String type;

        public DrugSpecialAsyncTask(Context context, Boolean showDialog, Boolean cancelable, String type) {
            super(context, showDialog, cancelable);
            this.type = type;
        }

        @Override
        protected Object doInBackground(Object... params) {
            DrugSpecialRequest mDrugSpecialRequest = new DrugSpecialRequest();
            // Asks for the first page of 10 items, with the id passed in as the type.
            mDrugSpecialRequest.page = 10 + "";
            mDrugSpecialRequest.page_index = 1 + "";
            mDrugSpecialRequest.type = type;
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp,
                    "drug_special", mDrugSpecialRequest, DrugSpecialResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof DrugSpecialResponse) {
                DrugSpecialResponse mDrugSpecialResponse = (DrugSpecialResponse) result;
                GoToActivityUtils.gotoDrugSpecialActivity(activity, mDrugSpecialResponse.result_json, type);
            }
        }
    }
}
