/*
 * Builds the sales-promotion page. When the isClick flag is set, onResume posts a sales_promotion
 * request. A successful response fills a column of clickable banner images and, below them, a
 * TabLayout paired with a ViewPager that holds one FirstDrugCateFragment per drug category. A
 * banner tap is routed by its image_go_type string, either straight to another screen or through
 * one of the inner network tasks, whose onPostExecute opens the next screen or reloads the page.
 * mDrugCate is shared by the scroll listener, the tab builder and the pager titles, and is filled
 * only when a load returns banner images.
 */
package com.cysatia.yaodian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.activity.MainTabActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.ActivityImageInfo;
import com.cysatia.yaodian.model.DefaultAddress;
import com.cysatia.yaodian.model.DrugCate;
import com.cysatia.yaodian.model.EssenceActivityItem;
import com.cysatia.yaodian.model.FirstShared;
import com.cysatia.yaodian.model.request.CouponRedemptionRequest;
import com.cysatia.yaodian.model.request.DrugSpecialRequest;
import com.cysatia.yaodian.model.request.EssenceActivityRequest;
import com.cysatia.yaodian.model.request.FirstSharedRequest;
import com.cysatia.yaodian.model.request.SalesPromotionRequest;
import com.cysatia.yaodian.model.response.CouponRedemptionResponse;
import com.cysatia.yaodian.model.response.DrugSpecialResponse;
import com.cysatia.yaodian.model.response.EssenceActivityResponse;
import com.cysatia.yaodian.model.response.FirstSharedResponse;
import com.cysatia.yaodian.model.response.SalesPromotionResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.MyNestScrollView;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SalesFragment extends BaseFragment {
    private RelativeLayout rl_title;
    private RelativeLayout rl_empty;
    private MyNestScrollView sv_sales;
    private LinearLayout ll_sales_search;
    private TextView tv_sales_search;
    private LinearLayout ll_pic;
    private TabLayout tab_sales_cate;
    private ViewPager vp_sales_cate;
    /**
     * Set from the isClick argument in initData and cleared in onResume just before loading. While
     * it is true, the next onResume calls initControl. Because it is public, outside code can set
     * it again to make the next resume reload.
     */
    public boolean mIsClickButton = false;//点击当前底部button
    /**
     * Read once in initData. initView reads its search placeholder, so it must be non-null by
     * then.
     */
    private DefaultAddress mDefaultAddress;
    /**
     * Categories from the last sales_promotion response that had banners. When it is null or
     * empty, no tabs are shown and the scroll listener returns early.
     */
    private DrugCate mDrugCate;

    /**
     * initData reads the flag back with getArguments, so a fragment created without this factory
     * has null arguments and fails in onCreate.
     */
    public final static SalesFragment newInstance(boolean isClick) {
        SalesFragment fragment = new SalesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isClick", isClick);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView and onResume, so the address and the flag are ready when views
        // are built and when the flag is checked.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        // A non-null view from the base class means the cached rootView is returned as is.
        // initView is then skipped, so views and listeners are not bound a second time.
        if (null != superView) {
            return rootView;
        }
        initView(inflater);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before loading means a later return to this fragment does not refetch
        // unless the flag is set again.
        if (mIsClickButton) {
            mIsClickButton = false;
            initControl();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // The activity must be a BaseActivity; otherwise this cast throws.
        mDefaultAddress = ((BaseActivity) activity).myApp.getSettingManager().getDeliveryAddress();
        mIsClickButton = getArguments().getBoolean("isClick");
    }

    private void initView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // a container.
        rootView = inflater.inflate(R.layout.fragment_sales, null);
        rl_title = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        rl_empty = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        rl_empty.setOnClickListener(mOnClickListener);
        // Inside MainTabActivity the title bar is made as tall as the status bar plus 46 dp, and
        // its top padding equals the status bar height, so its content sits below the status bar.
        // The scroll listener tests against the same figure.
        if (activity instanceof MainTabActivity) {
            LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ((BaseActivity)activity).getStatusBarHeight()+ MyUtils.dip2px(activity, 46));
            rl_title.setLayoutParams(titleParam);
            rl_title.setPadding(0, ((BaseActivity)activity).getStatusBarHeight(), 0, 0);
        }
        sv_sales = (MyNestScrollView) rootView.findViewById(R.id.sv_sales);
        sv_sales.setOnScrollListener(mOnScrollViewListerner);
        ll_pic = (LinearLayout) rootView.findViewById(R.id.ll_pic);
        ll_sales_search = (LinearLayout) rootView.findViewById(R.id.ll_sales_search);
        ll_sales_search.setOnClickListener(mOnClickListener);
        tv_sales_search = (TextView) rootView.findViewById(R.id.tv_sales_search);
        // The layout's hint text stays unless the address carries a non-empty placeholder.
        if(!TextUtils.isEmpty(mDefaultAddress.pharmacy_search_placeholder)){
            tv_sales_search.setText(mDefaultAddress.pharmacy_search_placeholder);
        }
        tab_sales_cate = (TabLayout) rootView.findViewById(R.id.tab_sales_cate);
        vp_sales_cate = (ViewPager) rootView.findViewById(R.id.vp_sales_cate);
    }

    private void initControl() {
        // The second argument turns the progress dialog off. The task's onPostExecute chooses
        // between the content and the empty view.
        new SalesPromotionAsyncTask(activity, false, true).execute();
    }

    /**
     * 显示图片
     */
    private void showPic(List<ActivityImageInfo> imageList) {
        // A null or empty list leaves the previous images in place. Otherwise the old images are
        // removed first, so repeated loads do not stack them.
        if (imageList != null && imageList.size() != 0) {
            ll_pic.removeAllViews();
            for (int i = 0; i < imageList.size(); i++) {
                ActivityImageInfo imageInfo = imageList.get(i);
                ImageView iv = new ImageView(activity);
                // Each image spans the screen width, and its height is that width divided by the
                // aspect ratio, cut to an int. For example, a 1080-pixel screen and a ratio of 2.5
                // give 432 pixels.
                iv.setLayoutParams(new LinearLayout.LayoutParams(MyUtils.getScreenWidth(activity),(int)(MyUtils.getScreenWidth(activity)/imageInfo.getAspectRatio())));
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ((BaseActivity) activity).myApp.getImageLoaderUtils().displayImage(imageInfo.image_url, iv);
                // The tag lets the shared image listener find out which banner was tapped.
                iv.setTag(imageInfo);
                iv.setOnClickListener(mOnPicClickListener);
                ll_pic.addView(iv);
            }
        }
    }

    /**
     * Shared by the search bar and the empty view. The empty view retries the full page load.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are told apart by id. The search bar opens the catalogue in search mode with
            // empty id and name.
            if (v.getId() == ll_sales_search.getId()) {
                GoToActivityUtils.gotoCatalogue(activity, "", "search", "");

            } else if (v.getId() == rl_empty.getId()) {
                //重新加载数据
                initControl();

            }
        }
    };

    private View.OnClickListener mOnPicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on the tag set in showPic, so only views built there should use this
            // listener.
            ActivityImageInfo imageInfo = (ActivityImageInfo) v.getTag();
            exePicClick(imageInfo);
        }
    };

    private MyNestScrollView.OnScrollViewListerner mOnScrollViewListerner = new MyNestScrollView.OnScrollViewListerner() {
        @Override
        public void onScrollChanged(MyNestScrollView scrollView, int x,
                                    int y, int oldx, int oldy) {
            // Without categories the tab strip is hidden, so the outer scroll state is left
            // untouched.
            if(mDrugCate == null || mDrugCate.drug_cate_arr == null || mDrugCate.drug_cate_arr.size() == 0){
                return;
            }
            //分类tab滑到标题栏下方时禁止外层滑动
            int[] tabCatePosition =new int[2];
            // Screen coordinates are used so the tab's top can be compared with the title bar's
            // bottom edge, which includes the status bar.
            tab_sales_cate.getLocationOnScreen(tabCatePosition);
            int pos = tabCatePosition[1];
            LogUtils.i(TAG,"==OnScrollViewListerner"+pos);
            // The threshold is the status bar height plus 46 dp plus one pixel. With a 72-pixel
            // status bar and 46 dp equal to 138 pixels it is 211. A tab top at 200 stops the outer
            // view from scrolling; a tab top at 300 lets it scroll again.
            if(pos < MyUtils.dip2px(activity, 46)+((BaseActivity) activity).getStatusBarHeight()+1){
                //不可滑动
                LogUtils.i(TAG,"==OnScrollViewListerner,false");
                sv_sales.setNeedScroll(false);
            }else{
                sv_sales.setNeedScroll(true);
                LogUtils.i(TAG,"==OnScrollViewListerner,true");
            }
        }
    };

    /**
     * 点击图片之后逻辑
     *
     * @param imageInfo
     */
    private void exePicClick(ActivityImageInfo imageInfo) {
        //根据返回数据，更换activity
        // 注意：如果 type 为 web2 时：image_go_web 包含 &camorecata 时去分类 否则使用 web 跳转
        if ("bz".equals(imageInfo.image_go_type)) {
            // Routing is an exact string match on image_go_type. A null or unknown type matches no
            // branch, so the tap does nothing.
            GoToActivityUtils.gotoFastDrug(activity);

        } else if ("dir".equals(imageInfo.image_go_type)) {
            GoToActivityUtils.gotoDrugCateActivity(activity, "");

        } else if ("brand".equals(imageInfo.image_go_type)) {
            GoToActivityUtils.gotoSubclass(activity);

        } else if ("web".equals(imageInfo.image_go_type)) {
            // This branch does not use the image's own URL. It fetches the share list and opens
            // the invite page from that list.
            exeAsyncTask(new FirstSharedAsyncTask(activity, true, true));

        } else if ("web2".equals(imageInfo.image_go_type)) {
            // image_go_web must be non-null here, because contains is called on it.
            if(imageInfo.image_go_web.contains("&camorecata")){
                GoToActivityUtils.gotoDrugCateActivity(activity, imageInfo.image_go_dir_id);
            }else{
                GoToActivityUtils.gotoWeb(activity, imageInfo.image_go_web, imageInfo.image_go_name);
            }

        } else if ("cx1".equals(imageInfo.image_go_type)) {
            // cx1 and cx2 pass image_go_dir_id on and open their screens only after the request
            // succeeds.
            new DrugSpecialAsyncTask(activity, false, true,imageInfo.image_go_dir_id).execute();

        } else if ("cx2".equals(imageInfo.image_go_type)) {
            new EssenceActivityAsyncTask(activity, false, true, imageInfo.image_go_dir_id).execute();

        } else if ("dirSku".equals(imageInfo.image_go_type)) {
            GoToActivityUtils.gotoCatalogue(activity, imageInfo.image_go_dir_id,
                    "category", imageInfo.image_go_name);

        } else if ("xsqg".equals(imageInfo.image_go_type)) {
            GoToActivityUtils.gotoSeckillingDrugListActivity(activity);

        } else if ("chat".equals(imageInfo.image_go_type)) {
            GoToActivityUtils.gotoCustomServiceListActivity(activity);

        } else if ("getyhq".equals(imageInfo.image_go_type)) {
            // A non-empty user token counts as logged in. A yhq_get_state of "1" skips the
            // request, so such a tap does nothing.
            if (!TextUtils.isEmpty(((BaseActivity) activity).myApp.getBaseModelRequest().user_token)) {
                if(!"1".equals(imageInfo.yhq_get_state)){
                    new CouponRedemptionAsyncTask(activity, false, true, imageInfo.image_go_dir_id).execute();
                }
            } else {
                //未登录，跳登录页面
                GoToActivityUtils.gotoLogin(activity);
            }

        }
    }

    /**
     * 显示药品分类列表
     */
    private void showDrugTab() {
        //如果返回数据为空则隐藏
        if (mDrugCate == null || mDrugCate.drug_cate_arr == null
                || mDrugCate.drug_cate_arr.size() == 0) {
            // The strip and the pager are hidden together, so no empty pager takes up space.
            tab_sales_cate.setVisibility(View.GONE);
            vp_sales_cate.setVisibility(View.GONE);
            return;
        }
        tab_sales_cate.setVisibility(View.VISIBLE);
        vp_sales_cate.setVisibility(View.VISIBLE);
        //检测是否创建tab
        if (tab_sales_cate.getChildCount() != 0) {
            //清空所有tab选项卡
            tab_sales_cate.removeAllTabs();
        }
        // Fragments are built in drug_cate_arr order, so pager position i matches the title that
        // getPageTitle reads at index i.
        int size = mDrugCate.drug_cate_arr.size();
        List<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            fragments.add(FirstDrugCateFragment.newInstance(mDrugCate.drug_cate_arr.get(i).drug_cate_id));
        }
        // Pager height is the real screen height minus the status bar minus 141 dp. For example,
        // 1920 − 72 − 423 (141 dp at three pixels per dp) gives 1425 pixels.
        int viewpagerhei = MyUtils.getRealScreenHeight(activity)
            -((BaseActivity) activity).getStatusBarHeight()
            - MyUtils.dip2px(activity,141);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            viewpagerhei);
        vp_sales_cate.setLayoutParams(lp);
        // The child fragment manager ties the category pages to this fragment. Each load builds a
        // new adapter with new fragments.
        DrugCatePagerAdapter pagerAdapter = new DrugCatePagerAdapter(getChildFragmentManager(),
            fragments);
        // Keeps one page on each side of the current page alive.
        vp_sales_cate.setOffscreenPageLimit(1);
        vp_sales_cate.setAdapter(pagerAdapter);
        // Creates the tabs from the adapter's page titles, replacing the tabs removed above.
        tab_sales_cate.setupWithViewPager(vp_sales_cate);
        // Posted so it runs after the new tabs are attached. The strip and each tab's text view
        // are reached through private fields of the support TabLayout. If a field is missing or
        // inaccessible, the stack trace is printed and the remaining tabs keep their default
        // sizing.
        tab_sales_cate.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field mTabStrip = tab_sales_cate.getClass().getDeclaredField("mTabStrip");
                    mTabStrip.setAccessible(true);
                    LinearLayout tabStrip = (LinearLayout) mTabStrip.get(tab_sales_cate);

                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);

                        /**
                         * mTextView是TabView的私有属性，直接反射获取
                         */
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        // Clearing the padding makes the tab exactly as wide as its text.
                        tabView.setPadding(0, 0, 0, 0);

                        // 因为我们不需要固定宽度，所以我们测量tab的实际宽度
                        int width = mTextView.getWidth();
                        // A width of 0 means the text has not been laid out yet. Measuring with a
                        // zero, unspecified spec yields its natural content width.
                        if (width == 0) {
                            //尚未布局时按内容测量宽度
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        // 设置tab左右间距
                        LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Each tab gets its text width plus 15 dp on each side, so spacing stays
                        // even whatever the label length.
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

    /**
     * Serves a fixed list of fragments. Titles come from mDrugCate, so the list and mDrugCate must
     * have the same length and order.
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
            // Reads the mDrugCate that showDrugTab used to build this adapter's fragment list.
            return mDrugCate.drug_cate_arr.get(position).drug_cate_name;
        }
    }


    /**
     * 获取药品专题数据
     */
    class DrugSpecialAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * The banner's image_go_dir_id. It is sent as the request type and passed on to the opened
         * screen.
         */
        private String type;
        public DrugSpecialAsyncTask(Context context, Boolean showProgress, Boolean cancelable,String type) {
            super(context, showProgress, cancelable);
            this.type = type;
        }

        @Override
        protected Object doInBackground(Object... params) {
            DrugSpecialRequest request = new DrugSpecialRequest();
            // Asks for page 1 with 10 items; both values are sent as strings.
            request.page = "10";
            request.page_index = "1";
            request.type = type;
            // Runs off the main thread. onPostExecute acts only when the result is a
            // DrugSpecialResponse.
            Object object = HttpClientUtils.doPostSubmit(((BaseActivity) SalesFragment.this.activity).myApp, "drug_special", request,
                DrugSpecialResponse.class);
            return object;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // isSuccess comes from the base task. When it is false, nothing is opened.
            if (isSuccess) {
                if (object instanceof DrugSpecialResponse) {
                    DrugSpecialResponse response = (DrugSpecialResponse) object;
                    GoToActivityUtils.gotoDrugSpecialActivity(SalesFragment.this.activity, response.result_json,type);
                }
            }

        }

    }


    /**
     * 小药精选
     */
    class EssenceActivityAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * The tapped banner's id. It is not sent with the request; it is only handed to the opened
         * screen.
         */
        private String sales_id;

        public EssenceActivityAsyncTask(Context context, Boolean showProgress, Boolean cancelable, String sale_id) {
            super(context, showProgress, cancelable);
            LogUtils.i(SalesFragment.this.TAG, "==mOnEssenceClickListener构造方法，sale_id = " + sale_id);
            sales_id = sale_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            EssenceActivityRequest request = new EssenceActivityRequest();
            // The request carries no fields set here, so every banner receives the same list.
            Object object = HttpClientUtils.doPostSubmit(((BaseActivity) SalesFragment.this.activity).myApp, "essence_activity", request,
                EssenceActivityResponse.class);
            return object;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            if (isSuccess) {
                if (object instanceof EssenceActivityResponse) {
                    EssenceActivityResponse response = (EssenceActivityResponse) object;
                    // The list is cast to ArrayList before it is passed on. A list of another
                    // class would throw ClassCastException here.
                    ArrayList<EssenceActivityItem> essence_activity_arr = (ArrayList<EssenceActivityItem>) response.result_json.essence_activity_arr;
                    //跳转小药精选
                    GoToActivityUtils.gotoEssenceCentreActivity(SalesFragment.this.activity, essence_activity_arr, sales_id);
                }
            }
        }

    }

    class CouponRedemptionAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * Taken from the banner's image_go_dir_id.
         */
        String coupon_id;
        public CouponRedemptionAsyncTask(Context context, Boolean showProgress, Boolean cancelable,String coupon_id) {
            super(context, showProgress, cancelable);
            this.coupon_id = coupon_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            // Any exception is logged and null is returned. null fails the instanceof check in
            // onPostExecute, so nothing is shown.
            try {
                CouponRedemptionRequest request = new CouponRedemptionRequest();
                request.coupon_id = coupon_id;
                Object object = HttpClientUtils.doPostSubmit(((BaseActivity) SalesFragment.this.activity).myApp, "coupon_redemption", request,
                    CouponRedemptionResponse.class);

                return object;
            } catch (Exception e) {
                LogUtils.i(SalesFragment.this.TAG, "==网络请求异常");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            if (isSuccess) {
                if (object instanceof CouponRedemptionResponse) {
                    CouponRedemptionResponse response = (CouponRedemptionResponse) object;
                    // The server message is toasted only when it is non-empty.
                    if(!TextUtils.isEmpty(response.result_json.get_message)){
                        MyUtils.showToast(response.result_json.get_message);
                    }
                    //重新加载数据
                    if(!"1".equals(response.result_json.get_state)){
                        new SalesPromotionAsyncTask(SalesFragment.this.activity,false,true).execute();
                    }
                }
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }


    /**
     * Serves the web banner type. It fetches the share list and opens the first entry whose
     * shared_type is "4".
     */
    class FirstSharedAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public FirstSharedAsyncTask(Context context, Boolean showProgress, Boolean cancelable) {
            super(context, showProgress, cancelable);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            FirstSharedRequest request = new FirstSharedRequest();
            Object object = HttpClientUtils.doPostSubmit(((BaseActivity) SalesFragment.this.activity).myApp, "first_shared", request,
                FirstSharedResponse.class);

            return object;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            if (isSuccess) {
                if (object instanceof FirstSharedResponse) {
                    FirstSharedResponse response = (FirstSharedResponse) object;
                    if(response.result_json == null){
                        return;
                    }
                    // Scans in order and stops at the first match; with no match nothing happens.
                    // shared_type must be non-null, because equals is called on it.
                    for (int i = 0; i < response.result_json.size(); i++) {
                        FirstShared firstShared = response.result_json.get(i);
                        if(firstShared.shared_type.equals("4")){
                            //邀请好友
                            SalesFragment.this.getOnResumePage().addPageKeyClick("邀请好友", firstShared.shared_url, "4");
                                GoToActivityUtils.gotoWeb(SalesFragment.this.activity,firstShared.shared_url,"邀请好友", (Serializable) response.result_json);
                            return;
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

    /**
     * 获取特卖专区数据
     */
    class SalesPromotionAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        /**
         * Loads the whole page. It is started by initControl, by the empty-view retry, and after a
         * coupon request whose get_state is not "1".
         */
        public SalesPromotionAsyncTask(Context context, Boolean showProgress, Boolean cancelable) {
            super(context, showProgress, cancelable);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            // Any exception is logged and null is returned, so onPostExecute leaves the current
            // views unchanged.
            try {
                SalesPromotionRequest request = new SalesPromotionRequest();
                Object object = HttpClientUtils.doPostSubmit(((BaseActivity) SalesFragment.this.activity).myApp, "sales_promotion", request,
                    SalesPromotionResponse.class);

                return object;
            } catch (Exception e) {
                LogUtils.i(SalesFragment.this.TAG, "==网络请求异常");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            if (isSuccess) {
                if (object instanceof SalesPromotionResponse) {
                    SalesPromotionResponse response = (SalesPromotionResponse) object;

                    // With no banner info, or an empty banner list, the empty view replaces the
                    // scroll view and the categories keep their previous value. Tapping the empty
                    // view retries.
                    if(response.result_json.activity_image_info == null
                            || response.result_json.activity_image_info.activity_image_arr.size() == 0){
                        sv_sales.setVisibility(View.GONE);
                        rl_empty.setVisibility(View.VISIBLE);
                        return;
                    }
                    sv_sales.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.GONE);
                    // Banners are drawn before the categories are replaced, and both are shown in
                    // the scroll view made visible above.
                    showPic(response.result_json.activity_image_info.activity_image_arr);

                    // Categories are taken only after banners are present. showDrugTab then hides
                    // the tabs or rebuilds them from this value.
                    mDrugCate = response.result_json.drug_cate_arr;
                    showDrugTab();
                }
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }





}
