/*
 * Builds a flash-sale drug screen from one network request that returns the sale sessions, the
 * current session id and share details. The response fills a row of tappable tabs and a ViewPager
 * holding one SeckillingDrugFragment per session. Tabs and pages stay in step by position: tapping
 * a tab moves the pager, and selecting a page recolors the tabs and restarts the countdown for
 * that session. A single CountDownTimer is shared; each new countdown cancels the previous one,
 * and onDestroy cancels the last. The share button works once the response has filled
 * mFirstShared's title.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.fragment.SeckillingDrugFragment;
import com.cysatia.yaodian.manager.third.UmengSharedManager;
import com.cysatia.yaodian.model.FirstShared;
import com.cysatia.yaodian.model.SeckillingTime;
import com.cysatia.yaodian.model.request.SeckillingDrugRequest;
import com.cysatia.yaodian.model.response.SeckillingDrugResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SeckillingDrugListActivity extends BaseActivity {
    private ImageView iv_back;
    private ImageView iv_share;
    private LinearLayout ll_seclling_tab;
    private LinearLayout ll_time_all;
    private TextView tv_hour;
    private TextView tv_min;
    private TextView tv_sec;
    private TextView tv_time_info;
    private ViewPager vp_secklling_activity;
    /**
     * One fragment per session, in the same order as mSeckillingTimeList and the tab views, so a
     * page index, tab index and list index all point to the same session.
     */
    private List<Fragment> mSeckillingDrugFragmentList = new ArrayList<>();
    /**
     * Share payload; its title stays empty until a response is handled, so the share button shows
     * the failure toast until then.
     */
    private FirstShared mFirstShared = new FirstShared();
    /**
     * Null until the response arrives; onPageSelected indexes it by page position.
     */
    private List<SeckillingTime> mSeckillingTimeList;
    /**
     * At most one live timer; showCountDown cancels and replaces it.
     */
    private MyCountDownTimer mMyCountDownTimer;
    /**
     * Page opened first; stays 0, the int default, if no session id matches the current id.
     */
    private int defaultFragmentIndex;
    private View.OnClickListener mOnSelectShareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped share option's tag holds the share type string, which is written into the
            // payload before dispatching.
            mFirstShared.shared_type = (String) v.getTag();
            UmengSharedManager.sharedByType(SeckillingDrugListActivity.this, mFirstShared);
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == iv_back.getId()) {
                finish();
            } else if (v.getId() == iv_share.getId()) {
                // An empty title means no share details have arrived, so the share dialog is not
                // offered.
                if (TextUtils.isEmpty(mFirstShared.shared_title)) {
                    MyUtils.showToast("抱歉，无法分享");
                } else {
                    try {
                        MyUtils.showSelectShareDialog(SeckillingDrugListActivity.this,
                                mOnSelectShareClick);
                    } catch (Exception e) {
                        MyUtils.showToast("抱歉，无法分享");
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    private View.OnClickListener mOnTabItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position set in showTabLayout, which equals the page index; the page
            // change then triggers onPageSelected, which does the recoloring.
            Integer index = (Integer) (v.getTag());
            vp_secklling_activity.setCurrentItem(index);
        }
    };
    private ViewPager.OnPageChangeListener mOnPagerChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            // Highlights the tab at the selected index and resets every other one. Each tab's
            // first child is a LinearLayout whose two TextViews show the time and state text.
            for (int i = 0; i < ll_seclling_tab.getChildCount(); i++) {
                LinearLayout tempChild = (LinearLayout) ll_seclling_tab.getChildAt(i);
                if (i == index) {
                    tempChild.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.bg_red));
                    ((TextView) ((LinearLayout) tempChild.getChildAt(0)).getChildAt(0)).setTextColor(getResources().getColor(R.color.color_white));
                    ((TextView) ((LinearLayout) tempChild.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(R.color.color_white));
                    // The countdown follows the selected session; i equals index here.
                    showCountDown(mSeckillingTimeList.get(i));
                } else {
                    tempChild.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.color_white));
                    ((TextView) ((LinearLayout) tempChild.getChildAt(0)).getChildAt(0)).setTextColor(getResources().getColor(R.color.text_black));
                    ((TextView) ((LinearLayout) tempChild.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(R.color.text_black));
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initControl, because the request's callback writes to the views
        // it looks up.
        initData();
        initView();
        initControl();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks that would otherwise keep writing to this activity's TextViews after it is
        // destroyed.
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
            mMyCountDownTimer = null;
        }
    }

    private void initData() {

    }

    private void initView() {
        setContentView(R.layout.activity_seckllling_drug);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mOnClickListener);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(mOnClickListener);
        ll_seclling_tab = (LinearLayout) findViewById(R.id.ll_seclling_tab);
        ll_time_all = (LinearLayout) findViewById(R.id.ll_time_all);
        tv_time_info = (TextView) findViewById(R.id.tv_time_info);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_min = (TextView) findViewById(R.id.tv_min);
        tv_sec = (TextView) findViewById(R.id.tv_sec);
        vp_secklling_activity = (ViewPager) findViewById(R.id.vp_secklling_activity);
    }

    private void initControl() {
        // Both flags are passed as false to the task's isShowProgressDialog and isCancel
        // parameters.
        new SeckillingDrugAsyncTask(mContext, false, false).execute();
    }

    /**
     * Rebuilds the tab row and returns unchanged on a null or empty list. currentId must be
     * non-null because equals is called on it. Tab width is the screen width split over at most
     * four tabs: with 1080 px and 3 sessions each tab is 360 px; with 6 sessions each is 270 px,
     * so the row is wider than the screen.
     */
    public void showTabLayout(List<SeckillingTime> listData, String currentId) {
        if ((listData == null) || (listData.size() == 0)) {
            return;
        }
        if ((ll_seclling_tab != null) && (ll_seclling_tab.getChildCount() != 0)) {
            ll_seclling_tab.removeAllViews();
        }
        // 最多四个标签平分屏幕宽度
        int size = listData.size() < 4 ? listData.size() : 4;
        // Multiplying by 1.0 makes the division floating point before truncation, e.g. 1000 / 3
        // gives 333.33, stored as 333.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (1.0 * MyUtils.getScreenWidth(mContext) / size),
                LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < listData.size(); i++) {
            SeckillingTime bean = listData.get(i);
            LinearLayout tempView = (LinearLayout) (LayoutInflater.from(mContext).inflate(R.layout.item_seckilling_tab, null));
            // Position tag read back by mOnTabItemClickListener.
            tempView.setTag(i);
            tempView.setOnClickListener(mOnTabItemClickListener);
            ((TextView) tempView.findViewById(R.id.tv_item_seckilling_tab_time)).setText(bean.seckilling_time_start);
            ((TextView) tempView.findViewById(R.id.tv_item_seckilling_tab_text)).setText(bean.getSeckillingStateInfo());
            tempView.setLayoutParams(params);
            if (i == 0) {
                // The first tab gets no padding; each later tab gets 3 px of left padding as a gap
                // from its neighbour.
                tempView.setPadding(0, 0, 0, 0);
            } else {
                tempView.setPadding(3, 0, 0, 0);
            }
            // The matching tab is highlighted and its countdown started here. The pager's listener
            // is added only after its initial setCurrentItem, so onPageSelected does not run for
            // the first page.
            if (currentId.equals(bean.seckilling_time_id)) {
                tempView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.bg_red));
                ((TextView) ((LinearLayout) tempView.getChildAt(0)).getChildAt(0)).setTextColor(getResources().getColor(R.color.color_white));
                ((TextView) ((LinearLayout) tempView.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(R.color.color_white));
                showCountDown(bean);
            }
            ll_seclling_tab.addView(tempView);
        }
    }

    /**
     * Creates one fragment per session, records the page matching currentId, attaches the adapter
     * and then starts listening for page changes.
     */
    private void initFragmentList(List<SeckillingTime> listData, String currentId) {
        if ((listData == null) || (listData.size() == 0)) {
            return;
        }
        SeckillingTime tempTime;
        for (int i = 0; i < listData.size(); i++) {
            tempTime = listData.get(i);
            // If several sessions match, the last one wins; if none match, the default index keeps
            // its previous value.
            if (tempTime.seckilling_time_id.equals(currentId)) {
                defaultFragmentIndex = i;
            }
            SeckillingDrugFragment tempFragment = new SeckillingDrugFragment(tempTime.seckilling_time_id);
            mSeckillingDrugFragmentList.add(tempFragment);
        }
        // The cast holds because the field is created as an ArrayList; the adapter reads that same
        // list.
        FragmentAdapter tempFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) mSeckillingDrugFragmentList);
        vp_secklling_activity.setAdapter(tempFragmentAdapter);
        // 选中当前场次
        vp_secklling_activity.setCurrentItem(defaultFragmentIndex);
        // Added after setCurrentItem so the first selection does not redo the highlight and
        // countdown already done in showTabLayout.
        vp_secklling_activity.addOnPageChangeListener(mOnPagerChangeListener);
    }

    /**
     * Serves the prebuilt fragment instances by position; getItem returns the stored instance for
     * a page each time it is requested.
     */
    class FragmentAdapter extends FragmentStatePagerAdapter {

        private ArrayList<Fragment> list;

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int index) {
            return list.get(index);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    /**
     * Hides the countdown row when either the end time or its title is empty; otherwise shows the
     * title and starts a fresh timer running until value_time.
     */
    private void showCountDown(SeckillingTime timeInfo) {
        if (TextUtils.isEmpty(timeInfo.value_time) || TextUtils.isEmpty(timeInfo.value_title)) {
            ll_time_all.setVisibility(View.GONE);
        } else {
            ll_time_all.setVisibility(View.VISIBLE);
            tv_time_info.setText(timeInfo.value_title);
            if (mMyCountDownTimer != null) {
                mMyCountDownTimer.cancel();
                mMyCountDownTimer = null;
            }
            Date nowDate = new Date();
            long now = nowDate.getTime();
            long end = nowDate.getTime();
            // Parses year-month-day hour:minute:second using the device's default time zone.
            DateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date endDate = fm.parse(timeInfo.value_time);
                end = endDate.getTime();
            } catch (Exception e) {
                // An unparsable time makes end equal the current moment, so the count is about
                // zero and the timer finishes almost at once, showing 00:00:00.
                end = new Date().getTime();
                e.printStackTrace();
            }
            // A past end time gives a negative count; CountDownTimer then calls onFinish without
            // ticking.
            long count = end - now;
            // Ticks once per second.
            mMyCountDownTimer = new MyCountDownTimer(count, 1000L);
            mMyCountDownTimer.start();
        }
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_hour.setText("00");
            tv_min.setText("00");
            tv_sec.setText("00");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished < 0) {
                this.onFinish();
            } else {
                // Truncates to whole seconds. Example: 3,725,400 ms gives 3725 s, so hour 1 shows
                // "01", minutes 62 % 60 = 2 show "02", and seconds 3725 % 60 = 5 show "05". Hours
                // are not wrapped at 24, so 100 hours shows "100".
                long millisTotal = millisUntilFinished / 1000;
                String hour = (millisTotal / 3600) < 10 ? ("0" + millisTotal / 3600) : (millisTotal / 3600 + "");
                String min = ((millisTotal / 60) % 60) < 10 ? ("0" + ((millisTotal / 60) % 60)) : (((millisTotal / 60) % 60)
                        + "");
                String sec = (millisTotal % 60) < 10 ? ("0" + (millisTotal % 60)) : ((millisTotal % 60) + "");
                tv_hour.setText(hour);
                tv_min.setText(min);
                tv_sec.setText(sec);
            }
        }
    }

    /**
     * 加载秒杀场次列表及分享信息
     */
    class SeckillingDrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public SeckillingDrugAsyncTask(Context context, Boolean isShowProgressDialog, Boolean isCancel) {
            super(context, isShowProgressDialog, isCancel);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The request object is sent with no fields set here.
            SeckillingDrugRequest tempRequest = new SeckillingDrugRequest();
            // The parsed result goes to onPostExecute, which acts on it only if it is a
            // SeckillingDrugResponse.
            return HttpClientUtils.doPostSubmit(myApp, "seckilling_drug_list", tempRequest,
                    SeckillingDrugResponse.class);
        }

        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);
            // Only a successful result of the expected type updates the screen; otherwise the tabs
            // and pager stay empty and sharing stays unavailable.
            if (this.isSuccess && (response instanceof SeckillingDrugResponse)) {
                SeckillingDrugResponse tempResponse = (SeckillingDrugResponse) response;
                // Fills the share payload, which enables the share button's dialog.
                mFirstShared.shared_content = tempResponse.result_json.seckilling_share_dic.seckilling_share_describe;
                mFirstShared.shared_img_url = tempResponse.result_json.seckilling_share_dic.seckilling_share_image;
                mFirstShared.shared_title = tempResponse.result_json.seckilling_share_dic.seckilling_share_title;
                mFirstShared.shared_url = tempResponse.result_json.seckilling_share_dic.seckilling_share_url;
                String mCurrentSeckllingId = tempResponse.result_json.seckilling_time_id_now;
                mSeckillingTimeList = tempResponse.result_json.seckilling_time_list;
                LogUtils.i(TAG, "==mCurrentSeckllingId,activity -->" + mCurrentSeckllingId);
                // Tabs and fragments are built from the same list and current id, which keeps tab,
                // page and list positions aligned.
                showTabLayout(mSeckillingTimeList, mCurrentSeckllingId);
                initFragmentList(mSeckillingTimeList, mCurrentSeckllingId);
            }
        }
    }
}
