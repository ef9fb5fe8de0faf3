/*
 * Runs a drug search screen inside a host activity: a text field and title bar, chips for stored
 * search history and hot search terms, a grid of hot categories, and a popup list of suggestions
 * under the title while typing. Typing is debounced through mHandler and mTextWatcher into
 * DrugPromptAsyncTask, whose results fill searchInfoList and open mPopupWindowSearch. Picking a
 * suggestion, tapping a chip, pressing the search button or pressing Enter all end in
 * searchIntent, which puts the term at the front of searchList, clears the field, and then either
 * opens a web page or runs QueryDrugAsyncTask, whose result goes to mCataFragmentLintener. History
 * is read from the settings manager in onResume and written back in onPause, and hot data is
 * cached on the application object, so it is requested only when that cache is empty. isShowState
 * is set in onResume and cleared in onPause, onStop and searchIntent, and it decides whether a
 * late suggestion response may still show the popup.
 */
package com.cysatia.yaodian.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.activity.CatalogueActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.manager.third.SunflowerManager;
import com.cysatia.yaodian.model.CategoryItem;
import com.cysatia.yaodian.model.DefaultAddress;
import com.cysatia.yaodian.model.DrugPrompt;
import com.cysatia.yaodian.model.SearchInfo;
import com.cysatia.yaodian.model.request.DrugHotRequest;
import com.cysatia.yaodian.model.request.DrugPromptRequest;
import com.cysatia.yaodian.model.request.QueryDrugRequest;
import com.cysatia.yaodian.model.response.DrugHotResponse;
import com.cysatia.yaodian.model.response.DrugPromptResponse;
import com.cysatia.yaodian.model.response.QueryDrugResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.NoGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的搜索查询
 * 包含二个部分
 * 1-点击搜索框弹出的获得焦点的页面
 * 2-输入内容时出现的搜索提示pop框
 */
public class CommonSearchFragment extends BaseFragment {
    /**
     * Host callback that receives navigation requests: leaving the screen from the back area, and
     * opening a list for a category or for a query.
     */
    public CatalogueActivity.CataFragmentLintener mCataFragmentLintener;
    // 0 页面隐藏，1页面显示
    private int isShowState = 0;
    /**
     * Search history, newest first, capped at 15 by searchIntent. onResume replaces this reference
     * with the list loaded from the settings manager, and onPause saves whatever list it holds at
     * that moment.
     */
    private List<String> searchList = new ArrayList<>();
    /**
     * Suggestion rows read by mBaseAdapter. DrugPromptAsyncTask clears and refills this same list
     * object, so the adapter always sees the current suggestions through this reference.
     */
    private List<DrugPrompt> searchInfoList = new ArrayList<>();
    //搜索功能实现
    public EditText et_search_content;
    /**
     * Search button whose click runs searchIntent through mOnClickListener2. The suggestion list
     * and the Enter key reach a search by calling performClick on it.
     */
    private TextView tv_search_search;
    //历史记录
    private LinearLayout ll_common_lishi;
    //热门搜索
    private LinearLayout ll_common_hot_search;
    /**
     * Container that updateLiShi empties and refills with horizontal rows of history chips.
     */
    private LinearLayout ll_item_search_my;
    /**
     * Hot category section; showHotSort shows it only when at least one category is present.
     */
    private LinearLayout ll_common_sort;
    /**
     * Opens the category page, passing an empty string, when tapped.
     */
    private RelativeLayout rl_sort_more;
    /**
     * Grid of hot categories fed by mBrandDicAdapter.
     */
    private NoGridView gv_sort;
    /**
     * Clears the whole history and then shows hot data again.
     */
    private ImageView iv_item_clear_delete;

    /**
     * Title container that receives one of two inflated title layouts. It is also the anchor below
     * which the suggestion popup is placed, and the popup is shown only while this view is
     * visible.
     */
    private LinearLayout ll_common_title;
    /**
     * Set only when isTitle is "1"; otherwise it stays null, which is why mOnClickListener2 and
     * mTextWatcher null-check it together with iv_search_delete.
     */
    private LinearLayout ll_search_voice;
    /**
     * Exists only in the title layout used when isTitle is "1"; mOnTouchListener compares touched
     * views against its id.
     */
    private LinearLayout ll_app_back;
    private ImageView iv_search_delete;
    /**
     * Created lazily by showPopWinSearch and reused for the rest of the fragment's life. Every
     * dismiss site null-checks it because it stays null until the first non-empty suggestion
     * response arrives.
     */
    private PopupWindow mPopupWindowSearch;
    /**
     * Shake animation played on the field when a search is submitted with neither text nor a
     * placeholder.
     */
    private Animation shake;
    //语音
    private SunflowerManager mSunflowerManager;
    /**
     * Preferences read by yuYinClick for the iat_show flag, which defaults to true when the key is
     * absent.
     */
    private SharedPreferences mSharedPreferences;
    //为"1"时使用带返回和语音按钮的标题栏
    public String isTitle = "2";
    /**
     * Adapter for the suggestion popup list. Each row shows a drug name and, when the prompt has
     * brands, a row of brand tags that is cut off once the running width would reach the screen
     * width minus 200.
     */
    private BaseAdapter mBaseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return searchInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return searchInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DrugPrompt item = searchInfoList.get(position);
            ViewHolder holder;
            // Rows are recycled through ViewHolder. The click listener is attached only once, when
            // the row is first inflated, and the tag is refreshed on every bind so the shared
            // listener reads the current item.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_lv_popwin_search, null);
                holder.tv_item_popwin_search = (TextView) convertView.findViewById(R.id.tv_item_popwin_search);
                holder.tv_item_popwin_search.setOnClickListener(mOnClickListener);
                holder.ll_item_popwin_brand = (LinearLayout) convertView.findViewById(R.id.ll_item_popwin_brand);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The tag carries the text to search for, and the click listener reads it back instead
            // of using the row position.
            holder.tv_item_popwin_search.setTag(item.drug_name);//药品名称
            holder.tv_item_popwin_search.setText(item.drug_name);
            // Brand tags from a previous binding are removed first, because recycled rows keep
            // their old children.
            holder.ll_item_popwin_brand.removeAllViews();
            if (item.drug_brand_arr != null && item.drug_brand_arr.size() != 0) {
                //累计药品名称和品牌标签的宽度，超出屏幕时不再添加
                TextPaint textPaint = holder.tv_item_popwin_search.getPaint();
                // The running width starts at the measured width of the drug name, before any
                // brand tag is counted.
                int textViewWidth = (int) textPaint.measureText(holder.tv_item_popwin_search.getText().toString());
                holder.ll_item_popwin_brand.setVisibility(View.VISIBLE);
                for (int i = 0; i < item.drug_brand_arr.size(); i++) {
                    if (TextUtils.isEmpty(item.drug_brand_arr.get(i))) {
                        continue;
                    }
                    TextView textView = new TextView(activity);
                    textView.setText(item.drug_brand_arr.get(i));
                    textView.setTextColor(Color.parseColor("#666666"));
                    textView.setBackgroundResource(R.drawable.tv_bg_hui_ee);
                    textView.setTextSize(15);
                    textView.setSingleLine(true);
                    textView.setPadding(25, 5, 25, 5);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = 15;
                    textView.setLayoutParams(layoutParams);
                    // A brand tag searches for the brand, a space and the drug name. The click
                    // listener uses that space to log the click as a brand click.
                    textView.setTag(item.drug_brand_arr.get(i) + " " + item.drug_name);
                    textView.setOnClickListener(mOnClickListener);
                    TextPaint textPaint1 = textView.getPaint();
                    LogUtils.i(TAG, "==sumWidth--MyUtils.getScreenWidth(activity)>总宽度" + MyUtils.getScreenWidth(activity));
                    LogUtils.i(TAG, "==sumWidth-->之前" + textViewWidth);
                    // Each tag adds its text width plus 65, which covers 25 padding on each side
                    // and a 15 right margin. Example: a 1080 screen gives a limit of 880; with a
                    // name of 200 and tags of 300 and 350, the sums are 565 and 980, so only the
                    // first tag is added and the loop stops.
                    textViewWidth += (int) (textPaint1.measureText(textView.getText().toString()) + 65);
                    LogUtils.i(TAG, "==sumWidth-->之后" + textViewWidth);
                    // The comparison is strictly less-than, so a sum exactly equal to the limit
                    // also stops adding tags.
                    if (textViewWidth < MyUtils.getScreenWidth(activity) - 200) {
                        holder.ll_item_popwin_brand.addView(textView);
                    } else {
                        break;
                    }
                }
            } else {
                //设置隐藏
                holder.ll_item_popwin_brand.setVisibility(View.GONE);
            }
            return convertView;
        }

        // Click handler shared by drug names and brand tags; a view with an empty tag is ignored.
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击列表之后的操作；
                try {
                    String temp = (String) v.getTag();
                    if (TextUtils.isEmpty(temp)) {
                        return;
                    }
                    // The tag is trimmed first, so only an inner space marks the click as a brand
                    // click for the analytics event.
                    if (temp.trim().contains(" ")) {
                        mUmengAnalyticsManager.onEvent(activity, "drug_search_list_brand");
                    } else {
                        mUmengAnalyticsManager.onEvent(activity, "drug_search_list_drug");
                    }
                    // The popup is dismissed and the watcher detached before the text is set, so
                    // this programmatic change does not post another suggestion request that would
                    // reopen the popup. The watcher is re-attached afterwards so typing keeps
                    // working.
                    mPopupWindowSearch.dismiss();
                    et_search_content.removeTextChangedListener(mTextWatcher);
                    et_search_content.setText(temp);
                    et_search_content.setSelection(et_search_content.length());
                    et_search_content.addTextChangedListener(mTextWatcher);
                    // Goes through the search button's click so the same analytics event and
                    // searchIntent run as for a manual search.
                    tv_search_search.performClick();
                } catch (Exception e) {
                    MyUtils.showToast("出错了");
                    e.printStackTrace();
                }
            }
        };

        // Holds a row's name view and brand container so getView does not repeat findViewById on
        // recycled rows.
        class ViewHolder {
            TextView tv_item_popwin_search;
            LinearLayout ll_item_popwin_brand;
        }
    };
    /**
     * Text placed in the field on each onResume unless default_yuyin is "1"; the host sets it
     * before the fragment resumes.
     */
    public String default_key = "";
    /**
     * When this is "1", onResume starts voice input instead of focusing the field. searchIntent
     * resets it to "0", so returning to the screen does not start voice input again.
     */
    public String default_yuyin = "0";
    /**
     * Created in initData, which runs in onCreate, before initView attaches it to gv_sort in
     * onCreateView.
     */
    private BrandDicAdapter mBrandDicAdapter;
    /**
     * Read once in initData. It supplies the hint and fallback search term, the search type flag,
     * and the web page opened when the placeholder itself is searched.
     */
    private DefaultAddress mDefaultAddress;
    /**
     * Main-thread handler used only to delay and cancel suggestion requests.
     */
    private Handler mHandler = new Handler();
    /**
     * The single pending suggestion request. At most one is queued, because each text change
     * removes the previous one before posting a new one.
     */
    private Runnable mRunnable;
    /**
     * The voice manager calls this to submit. It calls searchIntent directly, so the analytics
     * event tied to the search button is not logged for these searches.
     */
    private SunflowerManager.OnGoToGoodsListListener mOnGoToGoodsListListener = new SunflowerManager.OnGoToGoodsListListener() {
        @Override
        public void gotoGoodsList() {
            searchIntent();

        }
    };
    /**
     * Pressing Enter down clicks the search button. Returning false lets the field still handle
     * the key itself.
     */
    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        tv_search_search.performClick();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    /**
     * One listener for every clickable control on the screen, told apart by view id.
     * ll_search_voice and iv_search_delete are null-checked because they exist only in the title
     * layout used when isTitle is "1".
     */
    private View.OnClickListener mOnClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the history area itself does nothing; only its chips, which have their own
            // listeners, start a search.
            if (ll_common_lishi.getId() == v.getId()) {
                //历史记录区域本身不处理
            } else if (ll_search_voice != null && ll_search_voice.getId() == v.getId()) {
                //语音输入
                mUmengAnalyticsManager.onEvent(activity, "drug_search_speech");
                yuYinClick();
            } else if (v.getId() == tv_search_search.getId()) {
                mUmengAnalyticsManager.onEvent(activity, "266_search_1_searchEnd");
                //搜索提交
                searchIntent();
            } else if (iv_item_clear_delete.getId() == v.getId()) {
                //清空搜索历史
                mUmengAnalyticsManager.onEvent(activity, "drug_search_history_delete");
                mUmengAnalyticsManager.onEvent(activity, "266_search_3_historyDeleteClick");
                // Clears the in-memory list; the emptied list reaches storage in the next onPause.
                searchList.clear();
                updateLiShi();
                //显示热门搜索
                if (((BaseActivity) activity).myApp.getHotSearchMap() == null) {
                    DrugHotAsyncTask mDrugHotAsyncTask = new DrugHotAsyncTask(activity, true, true);
                    mDrugHotAsyncTask.execute();
                } else {
                    showHotDrug(((BaseActivity) activity).myApp.getHotSearchMap().hot_arr);
                    showHotSort(((BaseActivity) activity).myApp.getHotSearchMap().hot_category);
                }
            } else if (iv_search_delete != null && iv_search_delete.getId() == v.getId()) {
                //清空搜索框
                et_search_content.setText("");
            } else if (rl_sort_more.getId() == v.getId()) {
                //跳到目录页面
                mUmengAnalyticsManager.onEvent(activity, "266_search_4_classMoreClick");
                GoToActivityUtils.gotoDrugCateActivity(activity, "");
            }
        }
    };
    /**
     * Swaps the clear and voice buttons as text appears or disappears, and delays suggestion
     * requests by 300 ms.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the "1" title layout has these buttons. With text, the clear button replaces
            // the voice button; with empty text, the reverse happens.
            if (iv_search_delete != null && ll_search_voice != null) {
                if (!s.toString().equals("")) {
                    iv_search_delete.setVisibility(View.VISIBLE);
                    ll_search_voice.setVisibility(View.GONE);
                } else {
                    iv_search_delete.setVisibility(View.GONE);
                    ll_search_voice.setVisibility(View.VISIBLE);
                }
            }
            // Any earlier pending request is removed first, so while typing quickly only the last
            // change sends a request. Example: three characters typed 100 ms apart cancel the
            // first two runnables, and one request is sent 300 ms after the third.
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reads the Editable when the runnable runs rather than when it was posted, so
                    // it sends the field's text at that moment.
                    final DrugPromptAsyncTask mDrugPromptAsyncTask = new DrugPromptAsyncTask(activity, false, false, s.toString());
                    mDrugPromptAsyncTask.execute();
                }
            };
            // Empty text posts nothing and closes the popup; the runnable built above is simply
            // left unposted.
            if (s.toString().equals("")) {
                if (mPopupWindowSearch != null) {
                    mPopupWindowSearch.dismiss();
                }
            } else {
                mHandler.postDelayed(mRunnable, 300);
            }
        }
    };
    /**
     * Returns false so the touch is not consumed; only a touch on the back area asks the host to
     * leave the search screen.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == ll_app_back.getId() && mCataFragmentLintener != null) {
                //退出搜索页面
                mCataFragmentLintener.exitSearchFragment();
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData must run here, before onCreateView, because initView uses mBrandDicAdapter and
        // mDefaultAddress created there.
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class returns a view, the existing rootView is returned as is and initView
        // is skipped.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            return rootView;
        }
        initView(inflater);
        initControl();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Marks the screen as shown, so suggestion responses are allowed to open the popup.
        isShowState = 1;
        LogUtils.i(TAG, "==isShowState-->" + isShowState + ",onResume");
        LogUtils.i(TAG, "==default_yuyin-->" + default_yuyin + ",onResume");
        // Voice mode clears the field and starts input. Otherwise default_key is placed in the
        // field with the cursor at its end, and the soft keyboard is opened.
        if ("1".equals(default_yuyin)) {
            //直接进入语音输入
            yuYinClick();
        } else {
            if (default_key != null) {
                et_search_content.setText(default_key);
            }
            et_search_content.setSelection(default_key.length());
            et_search_content.setFocusable(true);
            et_search_content.setFocusableInTouchMode(true);
            et_search_content.requestFocus();
            MyUtils.showSoftKeyBroad(activity, et_search_content);
        }
        LogUtils.i(TAG, "==获取本地保存的历史记录信息,searchInfoList-->" + searchList);
        // History is reloaded from settings on every resume, replacing the list reference held
        // since the last pause.
        searchList = ((BaseActivity) activity).myApp.getSettingManager().getSearchInfo().listStr;
        LogUtils.i(TAG, "==更新历史数据源-onResume->" + searchList);
        updateLiShi();
        //显示热门搜索
        if (((BaseActivity) activity).myApp.getHotSearchMap() == null) {
            LogUtils.i(TAG, "==>开始请求网络");
            DrugHotAsyncTask mDrugHotAsyncTask = new DrugHotAsyncTask(activity, true, true);
            mDrugHotAsyncTask.execute();
        } else {
            LogUtils.i(TAG, "==>缓存数据进行展示");
            showHotDrug(((BaseActivity) activity).myApp.getHotSearchMap().hot_arr);
            showHotSort(((BaseActivity) activity).myApp.getHotSearchMap().hot_category);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // The flag is cleared and the pending suggestion request is removed, so a response that
        // arrives after this cannot reopen the popup.
        isShowState = 0;
        mHandler.removeCallbacks(mRunnable);
        if (mPopupWindowSearch != null) {
            mPopupWindowSearch.dismiss();
        }
        // History is saved on every pause, so changes made by searching or clearing outlast the
        // fragment.
        SearchInfo searchInfo = new SearchInfo();
        searchInfo.listStr = searchList;
        LogUtils.i(TAG, "==保存本地保存的历史记录信息,mSearchInfo.listStr -->" + searchList);
        ((BaseActivity) activity).myApp.getSettingManager().saveSearchInfo(searchInfo);
        MyUtils.hideSoftKeyBoard(activity);
        super.onPause();
    }

    @Override
    public void onStop() {
        isShowState = 0;
        // Repeats the pause cleanup for the keyboard and popup when the fragment stops.
        MyUtils.hideSoftKeyBoard(activity);
        super.onStop();
        if (mPopupWindowSearch != null && mPopupWindowSearch.isShowing()) {
            mPopupWindowSearch.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed here too, so its window does not outlive the fragment.
        if (mPopupWindowSearch != null) {
            mPopupWindowSearch.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 更新历史记录数据源
     */
    public void updateLiShi() {
        // Rebuilds the history chips from scratch. Old rows are removed, the section hides when
        // the list is empty, and chips are packed into horizontal rows that wrap by measured
        // width.
        ll_item_search_my.removeAllViews();
        if (searchList == null || searchList.size() == 0) {
            //不存在历史记录
            ll_common_lishi.setVisibility(View.GONE);
            return;
        }
        LogUtils.i(TAG, "==updateLiShi,存在搜索历史");
        ll_common_lishi.setVisibility(View.VISIBLE);
        //添加历史
        LinearLayout ll_item_search_content = null;
        int sumWidth = 0;
        boolean isAddContent = true;
        for (int i = 0; i < searchList.size(); i++) {
            TextView textView = new TextView(activity);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.tv_bg_bai_hot_search);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setSingleLine(true);
            textView.setMaxEms(10);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setPadding(30, 15, 30, 15);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 30;
            textView.setLayoutParams(layoutParams);
            // The tag is the chip's index in searchList at build time, and the click reads the
            // entry at that index. The chips must therefore be rebuilt whenever the list changes
            // order or size.
            textView.setTag(i);
            textView.setText(searchList.get(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUmengAnalyticsManager.onEvent(activity, "266_search_3_historyRecordClick");
                    //搜索历史点击
                    int tag = (int) v.getTag();
                    // An index equal to the current size clears all history; any other
                    // out-of-range index does nothing.
                    if (searchList.size() == tag) {
                        searchList.clear();
                        updateLiShi();
                        return;
                    }
                    if (tag >= searchList.size() || tag < 0) {
                        return;
                    }
                    // The watcher is removed while the text is set, so no suggestion request is
                    // posted for it before searchIntent runs.
                    et_search_content.removeTextChangedListener(mTextWatcher);
                    et_search_content.setText(searchList.get(tag));
                    et_search_content.setSelection(et_search_content.length());
                    et_search_content.addTextChangedListener(mTextWatcher);
                    searchIntent();
                }
            });
            TextPaint textPaint = textView.getPaint();
            // Each chip counts its text width plus 90, which covers 30 padding on each side and a
            // 30 right margin. When the sum passes the screen width minus 100, a new row starts
            // with this chip's width. Example: a 1080 screen gives 980; chips of 300, 300 and 300
            // sum to 390, 780 and 1170, so the third opens a second row whose sum restarts at 390.
            sumWidth += (int) (textPaint.measureText(textView.getText().toString()) + 90);
            if (sumWidth > MyUtils.getScreenWidth(activity) - 100) {
                sumWidth = (int) (textPaint.measureText(textView.getText().toString()) + 90);
                isAddContent = true;
            }
            // The first chip always opens a row, because isAddContent starts true.
            if (isAddContent) {
                ll_item_search_content = new LinearLayout(activity);
                ll_item_search_content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll_item_search_content.setOrientation(LinearLayout.HORIZONTAL);
                ll_item_search_content.setPadding(45, 15, 45, 15);
                ll_item_search_my.addView(ll_item_search_content);
                isAddContent = false;
            }
            ll_item_search_content.addView(textView);
        }
    }

    /**
     * 语音的点击输入
     */
    private void yuYinClick() {
        // Clears the field first. The iat_show preference then chooses between the manager's
        // dialog mode and its no-dialog mode, and both are given et_search_content.
        et_search_content.setText("");
        mSunflowerManager.setParam();
        boolean isShowDialog = mSharedPreferences.getBoolean("iat_show", true);
        if (isShowDialog) {
            mSunflowerManager.showIatDialog(et_search_content);
        } else {
            mSunflowerManager.noShowIatDialog(et_search_content);
        }
    }

    /**
     * Every step here uses activity, so it must already be set. The delivery address snapshot
     * taken here is not refreshed later.
     */
    private void initData() {
        shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
        mSunflowerManager = new SunflowerManager(activity);
        mSunflowerManager.setOnGoToGoodsListListener(mOnGoToGoodsListListener);
        mSharedPreferences = activity.getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
        mDefaultAddress = ((BaseActivity) activity).myApp.getSettingManager().getDeliveryAddress();
        mBrandDicAdapter = new BrandDicAdapter();
    }

    /**
     * Builds rootView and hides the history and hot sections until data arrives. It then inflates
     * one of two title layouts into ll_common_title according to isTitle.
     */
    private void initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_common_search, null);
        ll_common_lishi = (LinearLayout) rootView.findViewById(R.id.ll_common_lishi);
        ll_common_lishi.setOnClickListener(mOnClickListener2);
        ll_common_lishi.setVisibility(View.GONE);

        ll_common_hot_search = (LinearLayout) rootView.findViewById(R.id.ll_common_hot_search);
        ll_common_hot_search.setVisibility(View.GONE);
        ll_item_search_my = (LinearLayout) rootView.findViewById(R.id.ll_item_search_my);
        ll_common_sort = (LinearLayout) rootView.findViewById(R.id.ll_common_sort);
        rl_sort_more = (RelativeLayout) rootView.findViewById(R.id.rl_sort_more);
        rl_sort_more.setOnClickListener(mOnClickListener2);
        gv_sort = (NoGridView) rootView.findViewById(R.id.gv_sort);
        gv_sort.setAdapter(mBrandDicAdapter);

        ll_common_title = (LinearLayout) rootView.findViewById(R.id.ll_common_title);
        View view;
        // Only the "1" title layout has back, clear and voice controls; the other layout leaves
        // those fields null.
        if ("1".equals(isTitle)) {
            view = LayoutInflater.from(activity).inflate(R.layout.title_search_fragment_druglist, null);
            ll_app_back = (LinearLayout) view.findViewById(R.id.ll_app_back);
            ll_app_back.setOnTouchListener(mOnTouchListener);
            iv_search_delete = (ImageView) view.findViewById(R.id.iv_search_delete);
            iv_search_delete.setVisibility(View.GONE);
            iv_search_delete.setOnClickListener(mOnClickListener2);

            ll_search_voice = (LinearLayout) view.findViewById(R.id.ll_search_voice);
            ll_search_voice.setVisibility(View.VISIBLE);
            ll_search_voice.setOnClickListener(mOnClickListener2);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.title_search_fragment_dinggou, null);
        }
        ll_common_title.addView(view);
        iv_item_clear_delete = (ImageView) rootView.findViewById(R.id.iv_item_clear_delete);
        iv_item_clear_delete.setOnClickListener(mOnClickListener2);
        et_search_content = (EditText) rootView.findViewById(R.id.et_search_content);
        LogUtils.i(TAG, "==pharmacy_search_placeholder-->" + mDefaultAddress.pharmacy_search_placeholder);
        // The server-supplied placeholder becomes the hint, and searchIntent also uses it as the
        // term when the field is empty.
        if (!TextUtils.isEmpty(mDefaultAddress.pharmacy_search_placeholder)) {
            et_search_content.setHint(mDefaultAddress.pharmacy_search_placeholder);
        }
        et_search_content.addTextChangedListener(mTextWatcher);
        et_search_content.setOnKeyListener(mOnKeyListener);
        tv_search_search = (TextView) rootView.findViewById(R.id.tv_search_search);
        tv_search_search.setOnClickListener(mOnClickListener2);
    }

    private void initControl() {

    }

    /**
     * 用于热门分类的刷新
     */
    private void showHotSort(List<CategoryItem> hot_category) {
        // Hides both the section and the grid when there are no categories. Otherwise it hands the
        // list to mBrandDicAdapter, which keeps that list reference itself.
        LogUtils.i(TAG, "==showHotSort执行");
        if (hot_category == null || hot_category.size() == 0) {
            ll_common_sort.setVisibility(View.GONE);
            gv_sort.setVisibility(View.GONE);
            return;
        }
        ll_common_sort.setVisibility(View.VISIBLE);
        gv_sort.setVisibility(View.VISIBLE);
        //进行刷新
        mBrandDicAdapter.setList(hot_category);
        mBrandDicAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the hot search chips inside a freshly inflated item layout and replaces any earlier
     * one. Rows wrap by the same width rule as updateLiShi, and each tag holds the term itself
     * rather than an index.
     */
    private void showHotDrug(List<String> list) {
        if (list == null || list.size() == 0) {
            LogUtils.i(TAG, "==showHotDrug 热门搜索不存在");
            ll_common_hot_search.setVisibility(View.GONE);
            return;
        } else {
            LogUtils.i(TAG, "==showHotDrug 热门搜索存在");
            ll_common_hot_search.setVisibility(View.VISIBLE);
            if (ll_common_hot_search.getChildCount() != 0) {
                ll_common_hot_search.removeAllViews();
            }
            View view = LayoutInflater.from(activity).inflate(R.layout.item_activity_hot_search_2, null);
            LinearLayout ll_item_search_2 = (LinearLayout) view.findViewById(R.id.ll_hot_search_list_2);
            //添加热门搜索词
            LinearLayout ll_item_search_content = null;
            int sumWidth = 0;
            boolean isAddContent = true;
            for (int i = 0; i < list.size(); i++) {
                TextView textView = new TextView(activity);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.tv_bg_bai_hot_search);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setSingleLine(true);
                textView.setMaxEms(10);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setPadding(30, 15, 30, 15);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 30;
                textView.setLayoutParams(layoutParams);
                textView.setTag(list.get(i));
                textView.setText(list.get(i));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUmengAnalyticsManager.onEvent(activity, "266_search_2_hotSearchClick");
                        //热门搜索点击
                        String temp = (String) v.getTag();
                        getOnResumePage().addPageKeyClick("点击热门搜索词", temp, "11");
                        // This setText posts a suggestion request through mTextWatcher.
                        // searchIntent clears the field right after, which removes that pending
                        // request.
                        et_search_content.setText(temp);
                        searchIntent();
                    }
                });
                TextPaint textPaint = textView.getPaint();
                LogUtils.i(TAG, "==textViewWidth" + textPaint.measureText(textView.getText().toString()));
                LogUtils.i(TAG, "==textViewWidth,getRight" + textView.getPaddingRight());
                LogUtils.i(TAG, "==textViewWidth,screenWidth" + MyUtils.getScreenWidth(activity));
                sumWidth += (int) (textPaint.measureText(textView.getText().toString()) + 90);
                LogUtils.i(TAG, "==textViewWidth,sumWidth" + sumWidth);
                if (sumWidth > MyUtils.getScreenWidth(activity) - 100) {
                    sumWidth = (int) (textPaint.measureText(textView.getText().toString()) + 90);
                    isAddContent = true;
                }
                if (isAddContent) {
                    ll_item_search_content = new LinearLayout(activity);
                    ll_item_search_content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ll_item_search_content.setOrientation(LinearLayout.HORIZONTAL);
                    ll_item_search_content.setPadding(45, 15, 45, 15);
                    ll_item_search_2.addView(ll_item_search_content);
                    isAddContent = false;
                }
                ll_item_search_content.addView(textView);
            }
            // The whole block is attached only after all rows are built.
            ll_common_hot_search.addView(view);
        }
    }

    /**
     * 开启显示popwin
     */
    private void showPopWinSearch() {
        // The popup is built once and reused. It is non-focusable, so the text field keeps focus
        // and the keyboard while it is open, and it closes on an outside touch.
        if (mPopupWindowSearch == null) {
            View popView = LayoutInflater.from(activity).inflate(R.layout.popwin_order_search_list, null);
            ListView lv_common_brand = (ListView) popView.findViewById(R.id.lv_pop_search_list);
            lv_common_brand.setAdapter(mBaseAdapter);
            mPopupWindowSearch = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mPopupWindowSearch.setFocusable(false);
            mPopupWindowSearch.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopupWindowSearch.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindowSearch.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindowSearch.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindowSearch.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindowSearch.setOutsideTouchable(true);
            mPopupWindowSearch.update();
        }
        LogUtils.i(TAG, "==isShowState-->" + isShowState + ",显示窗口");
        // Nothing is shown unless the screen is marked visible and the title is visible, so a
        // response that arrives after a pause or a search leaves the popup closed.
        if (isShowState == 1) {//显示界面
            if (ll_common_title != null && ll_common_title.getVisibility() == View.VISIBLE) {
                LogUtils.i(TAG, "==ll_common_title-->" + ll_common_title.getHeight());
                // On API level 24 the popup is placed at the title's window position plus its
                // height, instead of being shown as a drop-down under the title.
                if (Build.VERSION.SDK_INT == 24) {
                    int[] location = new int[2];
                    ll_common_title.getLocationInWindow(location);
                    mPopupWindowSearch.showAtLocation(ll_common_title, Gravity.NO_GRAVITY, 0, location[1] + ll_common_title.getHeight());
                } else {
                    mPopupWindowSearch.showAsDropDown(ll_common_title);
                }
            }
        }
    }

    /**
     * 进行搜索跳转
     */
    private void searchIntent() {
        // Empty input falls back to the placeholder. If that is also empty, the field shakes and
        // nothing else happens.
        String res = et_search_content.getText().toString();
        if (res.equals("") && !TextUtils.isEmpty(mDefaultAddress.pharmacy_search_placeholder)) {
            res = mDefaultAddress.pharmacy_search_placeholder;
        }
        LogUtils.i(TAG, "==searchIntent = " + res);
        if (res.equals("")) {//输入为空
            et_search_content.startAnimation(shake);
        } else {
            getOnResumePage().addPageKeyClick("搜索药品", res, "1");
            mUmengAnalyticsManager.onEvent(activity, "drug_search_search");
            //保存到历史记录
            if (searchList.indexOf(res) == -1) {
                searchList.add(0, res);
            } else {
                searchList.remove(searchList.indexOf(res));
                searchList.add(0, res);
            }
            // Each search adds at most one entry, so once a search makes the list 16 long,
            // removing index 15 drops the oldest entry.
            if (searchList.size() > 15) {
                searchList.remove(15);
            }
            //隐藏
            MyUtils.hideSoftKeyBoard(activity);
            if (mPopupWindowSearch != null && mPopupWindowSearch.isShowing()) {
                mPopupWindowSearch.dismiss();
            }
            //清空语音数据
            isShowState = 0;
            default_yuyin = "0";
            LogUtils.i(TAG, "==isShowState-->" + isShowState + ",onPause");
            et_search_content.setText("");
            //搜索药品跳转
            if ("1".equals(mDefaultAddress.pharmacy_search_type) && res.equals(mDefaultAddress.pharmacy_search_placeholder)) {
                GoToActivityUtils.gotoWeb(activity, mDefaultAddress.pharmacy_search_weburl, mDefaultAddress.pharmacy_search_webname);
                return;
            } else {
                // Without a host listener the query is not sent, since its result can only be
                // delivered through mCataFragmentLintener.
                if (mCataFragmentLintener != null) {
                    //查询后跳到列表页面
                    QueryDrugAsyncTask queryDrugAsyncTask = new QueryDrugAsyncTask(activity, false, true, res);
                    queryDrugAsyncTask.execute();
                }
            }
        }
    }

    /**
     * Grid adapter for hot categories. Each cell shows the category name and icon, and tapping the
     * icon opens that category's list through the host listener.
     */
    class BrandDicAdapter extends BaseAdapter {
        private List<CategoryItem> allList = new ArrayList<>();

        /**
         * Keeps the given list itself; callers must call notifyDataSetChanged afterwards, as
         * showHotSort does.
         */
        public void setList(List<CategoryItem> list) {
            allList = list;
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
            final CategoryItem item = allList.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_rcv_common_sort, null);
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.iv_img.setOnClickListener(onSortClick);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The tag is the bound item, which onSortClick reads back, so a recycled cell opens
            // the category it currently shows.
            holder.iv_img.setTag(item);
            holder.tv_name.setText(item.category_name);
            ((BaseActivity) activity).myApp.getImageLoaderUtils().displayImage(item.category_icon_url, holder.iv_img);
            return convertView;
        }

        private View.OnClickListener onSortClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUmengAnalyticsManager.onEvent(activity, "266_search_4_classItemClick");
                CategoryItem categoryItem = (CategoryItem) v.getTag();
                mCataFragmentLintener.gotoListFragment(categoryItem.category_id, categoryItem.category_name);
            }
        };

        class ViewHolder {
            ImageView iv_img;
            TextView tv_name;
        }
    }

    /**
     * Posts the query to query_drug_list with category "search" in the background. On success, a
     * non-empty branding wall URL opens that web page; otherwise the host opens a list for the
     * query.
     */
    class QueryDrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        String query = "";

        public QueryDrugAsyncTask(Context context, Boolean showLoading, Boolean cancelable, String query) {
            super(context, showLoading, cancelable, true);
            this.query = query;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            QueryDrugRequest item = new QueryDrugRequest();
            item.query = query;
            item.category = "search";
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "query_drug_list", item, QueryDrugResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess) {
                if (result instanceof QueryDrugResponse) {
                    LogUtils.i(TAG, "==branding_wall_url-->" + ((QueryDrugResponse) result).result_json.branding_wall_web.branding_wall_url);
                    LogUtils.i(TAG, "==branding_wall_title-->" + ((QueryDrugResponse) result).result_json.branding_wall_web.branding_wall_title);
                    // A branding wall page takes precedence over the normal result list.
                    if (!TextUtils.isEmpty(((QueryDrugResponse) result).result_json.branding_wall_web.branding_wall_url)) {
                        GoToActivityUtils.gotoWeb(activity, ((QueryDrugResponse) result).result_json.branding_wall_web.branding_wall_url, ((QueryDrugResponse) result).result_json.branding_wall_web.branding_wall_title);
                    } else {
                        mCataFragmentLintener.gotoListFragment(query);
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
     * 热门搜索
     */
    class DrugHotAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        /**
         * Fetches hot terms and categories from drug_hot, trims the categories, caches the result
         * on the application object, and then renders both sections from that cache.
         */
        public DrugHotAsyncTask(Context context, Boolean showLoading, Boolean cancelable) {
            super(context, showLoading, cancelable);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "drug_hot", new DrugHotRequest(), DrugHotResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess) {
                if (result instanceof DrugHotResponse) {
                    DrugHotResponse drugHotResponse = (DrugHotResponse) result;
                    //热门分类只保留4的整数倍个
                    int nust = drugHotResponse.result_json.hot_category.size() / 4;
                    if (nust > 0) {
                        drugHotResponse.result_json.hot_category = drugHotResponse.result_json.hot_category.subList(0, nust * 4);
                    } else {
                        drugHotResponse.result_json.hot_category.clear();
                    }
                    ((BaseActivity) activity).myApp.saveHotSearchMap(drugHotResponse.result_json);
                    showHotDrug(((BaseActivity) activity).myApp.getHotSearchMap().hot_arr);
                    showHotSort(((BaseActivity) activity).myApp.getHotSearchMap().hot_category);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Requests suggestions for keyWord from drug_prompt. An empty list, a failure or a result of
     * another type closes the popup through onCancelled; otherwise the suggestions replace
     * searchInfoList and the popup opens.
     */
    class DrugPromptAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        private String keyWord;

        public DrugPromptAsyncTask(Context context, Boolean showLoading, Boolean cancelable, String keyWord) {
            super(context, showLoading, cancelable);
            this.keyWord = keyWord;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            DrugPromptRequest drugPromptRequest = new DrugPromptRequest();
            drugPromptRequest.drug_key = keyWord;
            return HttpClientUtils.doPostSubmit(((BaseActivity) activity).myApp, "drug_prompt", drugPromptRequest, DrugPromptResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof DrugPromptResponse) {
                DrugPromptResponse response = (DrugPromptResponse) result;
                List<DrugPrompt> drugPrompts = ((DrugPromptResponse) result).result_json.info_arr_new;
                if (drugPrompts == null || drugPrompts.size() <= 0) {
                    // onCancelled is called directly here as the shared path that closes the
                    // popup.
                    onCancelled();
                    return;
                } else {
                    // The list is refilled in place because mBaseAdapter reads searchInfoList
                    // directly.
                    searchInfoList.clear();
                    searchInfoList.addAll(response.result_json.info_arr_new);
                    mBaseAdapter.notifyDataSetChanged();
                    showPopWinSearch();
                }
            } else {
                onCancelled();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            //关闭提示窗口
            if (mPopupWindowSearch != null) {
                mPopupWindowSearch.dismiss();
            }
        }
    }
}
