/*
 * Hosts a catalogue screen that switches between a list fragment (tag "1") and a search fragment
 * (tag "2") inside fl_cata_content, and provides helpers that draw product badges and names.
 * Intent extras read in initData choose the first fragment in initControl. After that, fragments
 * navigate through the shared CataFragmentLintener, whose callbacks call showFragment or rebuild
 * the list fragment and reset its filter lists. showDrugTag fills a row with text or image badges
 * until a pixel budget runs out. showDrugName puts inline images before a product name,
 * downloading remote ones on a background thread and caching them in mImageMap while it holds
 * fewer than five entries.
 */
package com.cysatia.yaodian.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.fragment.CataListFragment;
import com.cysatia.yaodian.fragment.CommonSearchFragment;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.DrugActivityInfo;
import com.cysatia.yaodian.model.GoodsCategory;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogueActivity extends BaseActivity {

    private String query;
    private String category;
    private String title_name;
    private String is_purchasing;
    /**
     * Comes from the "tagList" intent extra, and becomes an empty list when the extra is absent,
     * so it is never null after initData.
     */
    private ArrayList<GoodsCategory> tagList;

    /**
     * Tag of the fragment most recently requested through showFragment: "1" is the list fragment
     * and "2" is the search fragment.
     */
    private String fragmentIndex = "1";

    /**
     * initView must run before initControl, because the layout supplies fl_cata_content that the
     * fragments are added to. initData must run first because initControl reads the fields it
     * fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initControl();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rebuilds the badge row for one item and adds badges in list order while a running width
     * estimate stays below itemViewWidth. Once the total reaches the budget, that badge is
     * skipped, and with non-negative widths so is every later one.
     */
    public void showDrugTag(List<DrugActivityInfo> drugInfoList, LinearLayout linearLayout, int itemViewWidth) {
        LogUtils.i("CommodityListAdapter", "==drug_activity_arr-->" + drugInfoList.size());
        // Clears badges from an earlier call, so a reused row does not collect duplicates.
        linearLayout.removeAllViews();
        int width = 0;
        for (int i = 0; i < drugInfoList.size(); i++) {
            DrugActivityInfo info = drugInfoList.get(i);
            // An entry without an image URL is drawn as a red bordered text label, and one with a
            // URL is drawn as an image.
            if (TextUtils.isEmpty(info.activity_img)) {
                TextView textView = new TextView(mContext);
                textView.setTextColor(getResources().getColor(R.color.text_red));
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.tv_biankuang_yuan_red_bg2);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setSingleLine();
                // Padding and margin here are raw pixels, not dp.
                textView.setPadding(21, 9, 21, 9);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 30;
                textView.setLayoutParams(layoutParams);
                textView.setText(info.activity_title);
                // Each label costs its measured text width plus 90 px. With itemViewWidth 300 and
                // labels measuring 80 px, the first makes 170 and is added, and the second makes
                // 340 and is skipped.
                width += (int) (textView.getPaint().measureText(textView.getText().toString()) + 3 * 30);
                if (width < itemViewWidth) {
                    linearLayout.addView(textView);
                }
            } else {
                ImageView imageView = new ImageView(mContext);
                // The image is 18dp tall and its width is the aspect ratio times that height. For
                // example, a ratio of 2.5 with 18dp at 36 px gives 90 by 36.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        (int) (info.getSctivityImgRatio() * MyUtils.dip2px(mContext, 18)),
                        MyUtils.dip2px(mContext, 18));
                layoutParams.rightMargin = 30;
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageLoaderUtils.displayImage(info.activity_img, imageView);
                // The budget counts ratio times 13dp plus 70 px, not the 18dp size that is laid
                // out. With a ratio of 2 and 13dp at 26 px, this adds 122.
                width += (int) (info.getSctivityImgRatio() * MyUtils.dip2px(mContext, 13) + 10 * 7);
                if (width < itemViewWidth) {
                    linearLayout.addView(imageView);
                }
            }
        }
    }

    // 处方药显示方案
    private Map<String, Drawable> mImageMap = new HashMap<>(); // 缓存处方药图片
    /**
     * Sets tvItemName to the product name led by up to two inline images: a remote image, the
     * prescription icon, or both. Each image replaces a leading space through an ImageSpan.
     */
    public void showDrugName(final Commodity mCommodity, final TextView tvItemName) {
        final SpannableStringBuilder ss = new SpannableStringBuilder();
        TextPaint p = tvItemName.getPaint();
        // Every image is scaled to this line height. For example, ascent -28 and descent 7 give
        // 35, so the prescription icon is (int)(35 * 1.78) = 62 px wide.
        final int textHeight = (int) (Math.ceil(p.descent() - p.ascent()));   // 获取文字高度

        // Prescription item with a remote image: two placeholder spaces are needed, the remote
        // image at index 0 and the prescription icon at index 1.
        if ("1".equals(mCommodity.is_prescription) && !TextUtils.isEmpty(mCommodity.anniversary_image)) {
            ss.append("  " + mCommodity.product_all_name);
            // Cache hit: the spans are applied at once on the calling thread.
            if (mImageMap.containsKey(mCommodity.anniversary_image)) {
                Drawable drawable = mImageMap.get(mCommodity.anniversary_image);
                drawable.setBounds(0, 0, (int) (mCommodity.getAspect_Ratio() * textHeight), textHeight);
                ss.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.ic_drug_prescription);
                drawable2.setBounds(0, 0, (int) (textHeight * 1.78), textHeight);
                ss.setSpan(new ImageSpan(drawable2), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvItemName.setText(ss);
            } else {
                // Cache miss: the image is fetched off the main thread, and the text is only set
                // once the download succeeds or fails.
                new Thread(new Runnable() {
                    Drawable drawable = null;
                    @Override
                    public void run() {
                        try {
                            // A malformed URL throws MalformedURLException, which is an
                            // IOException, so it also ends in the plain-name fallback below.
                            drawable =
                                    Drawable.createFromStream(new URL(
                                            mCommodity.anniversary_image).openStream(),
                                            "image.jpg");
                            // A stream that cannot be decoded is treated like a failed download.
                            if (drawable == null) throw new IOException();
                            LogUtils.i("CommodityListAdater", "==mImageMap.size()-->" + mImageMap.size());
                            // New images are cached only while fewer than five entries are stored.
                            // Later downloads are shown but not kept.
                            if (mImageMap.size() < 5) mImageMap.put(mCommodity.anniversary_image, drawable);
                            // The spans and the text are applied through post, so the view is only
                            // changed on its UI thread.
                            tvItemName.post(new Runnable() {
                                @Override
                                public void run() {
                                    drawable.setBounds(0, 0, (int) (mCommodity.getAspect_Ratio() * textHeight), textHeight);
                                    ss.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.ic_drug_prescription);
                                    drawable2.setBounds(0, 0, (int) (textHeight * 1.78), textHeight);
                                    ss.setSpan(new ImageSpan(drawable2), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    tvItemName.setText(ss);
                                }
                            });
                        } catch (IOException e) {
                            // On failure the name is shown with no images at all, including no
                            // prescription icon.
                            tvItemName.post(new Runnable() {
                                @Override
                                public void run() {
                                    tvItemName.setText(mCommodity.product_all_name);
                                }
                            });
                        }
                    }
                }).start();
            }
        } else if ("1".equals(mCommodity.is_prescription)) {
            // Prescription item without a remote image: one placeholder space, replaced by the
            // bundled prescription icon.
            ss.append(" " + mCommodity.product_all_name);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_drug_prescription);
            drawable.setBounds(0, 0, (int) (textHeight * 1.78), textHeight);
            ss.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvItemName.setText(ss);
        } else if (!TextUtils.isEmpty(mCommodity.anniversary_image)) {   // 规格图方案
            ss.append(" " + mCommodity.product_all_name);
            if (mImageMap.containsKey(mCommodity.anniversary_image)) {
                Drawable drawable = mImageMap.get(mCommodity.anniversary_image);
                drawable.setBounds(0, 0, (int) (mCommodity.getAspect_Ratio() * textHeight), textHeight);
                ss.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvItemName.setText(ss);
            } else {
                new Thread(new Runnable() {
                    Drawable drawable = null;
                    @Override
                    public void run() {
                        try {
                            drawable =
                                    Drawable.createFromStream(new URL(
                                            mCommodity.anniversary_image).openStream(),
                                            "image.jpg");
                            if (drawable == null) throw new IOException();
                            LogUtils.i("CommodityListAdater", "==mImageMap.size()-->" + mImageMap.size());
                            if (mImageMap.size() < 5) mImageMap.put(mCommodity.anniversary_image, drawable);
                            tvItemName.post(new Runnable() {
                                @Override
                                public void run() {
                                    drawable.setBounds(0, 0, (int) (mCommodity.getAspect_Ratio() * textHeight), textHeight);
                                    ss.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvItemName.setText(ss);
                                }
                            });
                        } catch (IOException e) {
                            tvItemName.post(new Runnable() {
                                @Override
                                public void run() {
                                    tvItemName.setText(mCommodity.product_all_name);
                                }
                            });
                        }
                    }
                }).start();
            }
        } else {
            // No images: the name is shown as is.
            ss.append(mCommodity.product_all_name);
            tvItemName.setText(ss);
        }
    }

    /**
     * An empty query opens the search fragment with no preset key. Otherwise the list fragment
     * opens, keyed by title_name for "category" or by query for "search". Any other category value
     * shows no fragment.
     */
    private void initControl() {
        LogUtils.i(TAG, "==category-->" + category);
        if (TextUtils.isEmpty(query)) {
            showFragment("2", "");
        } else {
            // category cannot be null here, because initData replaces an empty value with
            // "search".
            if (category.equals("category")) {
                showFragment("1", title_name);
            } else if (category.equals("search")) {
                showFragment("1", query);
            }
        }
    }

    private void initView() {
        setContentView(R.layout.activity_catalogue);

    }

    /**
     * Reads the launch extras and replaces missing values with defaults ("" for query and
     * title_name, "search" for an empty category, "0" for is_purchasing), so later code needs no
     * null checks on them.
     */
    private void initData() {
        query = getIntent().getStringExtra("query");
        query = query == null ? "" : query;
        category = getIntent().getStringExtra("category");
        category = TextUtils.isEmpty(category) ? "search" : category;
        title_name = getIntent().getStringExtra("title_name");
        title_name = title_name == null ? "" : title_name;
        is_purchasing = getIntent().getStringExtra("is_purchasing");
        is_purchasing = is_purchasing == null ? "0" : is_purchasing;
        tagList = (ArrayList<GoodsCategory>) getIntent().getSerializableExtra("tagList");
        tagList = tagList == null ? new ArrayList<GoodsCategory>() : tagList;
    }

    /**
     * Shows a fragment with isyuyin set to "0".
     */
    private void showFragment(String index, String defaultKey) {
        showFragment(index, defaultKey, "0");
    }

    /**
     * Opens the search fragment with an empty key and isyuyin "1". gotoYuYin uses this.
     */
    private void showFragment() {
        showFragment("2", "", "1");
    }

    /**
     * Shows the fragment tagged index inside fl_cata_content. It reuses the existing instance if
     * the manager has one, and otherwise creates and adds a new one. In both cases the keys are
     * then pushed into the fragment.
     */
    private void showFragment(String index, String defaultKey, String isyuyin) {
        fragmentIndex = index;
        // Only the fragment with the requested tag is looked up. Other fragments already in the
        // container are not detached here.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentIndex);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            fragmentTransaction.detach(fragment);
        }
        // An existing fragment is detached and re-attached in one transaction instead of adding a
        // second instance under the same tag.
        if (fragment != null) {
            fragmentTransaction.attach(fragment);
        } else {
            // Only tags "1" and "2" create a fragment. Any other index would leave fragment null,
            // and that null would be passed to add.
            if (fragmentIndex.equals("1")){
                fragment = new CataListFragment();
                ((CataListFragment) fragment).default_key = defaultKey;
                ((CataListFragment) fragment).setCataFragmentLintener(mCataFragmentLintener);
            } else if (fragmentIndex.equals("2")) {
                fragment = new CommonSearchFragment();
                ((CommonSearchFragment) fragment).isTitle = "1";
                ((CommonSearchFragment) fragment).default_key = defaultKey;
                ((CommonSearchFragment) fragment).default_yuyin = isyuyin;
                ((CommonSearchFragment) fragment).mCataFragmentLintener = mCataFragmentLintener;
            }
            // The tag is what later findFragmentByTag lookups in this class rely on.
            fragmentTransaction.add(R.id.fl_cata_content, fragment, fragmentIndex);
        }
        // The keys are set again, so a reused fragment also receives the new defaultKey and
        // isyuyin.
        if (fragment != null){
            if (fragment instanceof CataListFragment) {
                ((CataListFragment) fragment).default_key = defaultKey;
            } else if (fragment instanceof CommonSearchFragment) {
                ((CommonSearchFragment) fragment).default_key = defaultKey;
                ((CommonSearchFragment) fragment).default_yuyin = isyuyin;
            }
        }
        // Commits even if the activity state has already been saved, at the cost that the change
        // may be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The single callback object handed to both fragment types, so they can switch screens through
     * this activity.
     */
    private CataFragmentLintener mCataFragmentLintener = new CataFragmentLintener() {
        @Override
        public void gotoListFragment(String search) {
            // The commit above is scheduled, not run at once, so this lookup only finds a list
            // fragment that already existed under tag "1". Only that instance gets the new title
            // and cleared filters.
            showFragment("1", search);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("1");
            if (fragment != null && fragment instanceof CataListFragment) {
                LogUtils.i(TAG, "==searchIntent,gotoListFragment " + search);
                ((CataListFragment) fragment).tv_cata_search_title.setText(search);
                if (((CataListFragment) fragment).mSaleScreenList != null && ((CataListFragment) fragment).mSaleScreenList.size() != 0) {
                    ((CataListFragment) fragment).mSaleScreenList.clear();
                }
                if (((CataListFragment) fragment).mBrandScreenList != null && ((CataListFragment) fragment).mBrandScreenList.size() != 0) {
                    ((CataListFragment) fragment).mBrandScreenList.clear();
                }
                ((CataListFragment) fragment).isRefreshShaixuanList = true;
                ((CataListFragment) fragment).category = "search";
            }
        }

        // Opens the list fragment for a category id and name. It then resets the title, the sale
        // and brand filter lists, and the refresh flag, and sets category to "category".
        @Override
        public void gotoListFragment(String componentid, String title_name) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("1");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (fragment != null) {
                fragmentTransaction.detach(fragment);
            }
            if (fragment != null) {
                fragmentTransaction.attach(fragment);
            } else {
                fragment = new CataListFragment();
                ((CataListFragment) fragment).default_id = componentid;
                ((CataListFragment) fragment).default_name = title_name;
                ((CataListFragment) fragment).setCataFragmentLintener(mCataFragmentLintener);

                fragmentTransaction.add(R.id.fl_cata_content, fragment, "1");
            }
            if (fragment != null && fragment instanceof CataListFragment) {
                ((CataListFragment) fragment).default_id = componentid;
                ((CataListFragment) fragment).default_name = title_name;
            }
            fragmentTransaction.commitAllowingStateLoss();
            // As in the other overload, this lookup sees only a fragment that was present before
            // the commit just scheduled.
            Fragment fragment1 = getSupportFragmentManager().findFragmentByTag("1");
            if (fragment1 != null && fragment1 instanceof CataListFragment) {
                ((CataListFragment) fragment1).tv_cata_search_title.setText(title_name);
                if (((CataListFragment) fragment1).mSaleScreenList != null && ((CataListFragment) fragment1).mSaleScreenList.size() != 0) {
                    ((CataListFragment) fragment1).mSaleScreenList.clear();
                }
                if (((CataListFragment) fragment1).mBrandScreenList != null && ((CataListFragment) fragment1).mBrandScreenList.size() != 0) {
                    ((CataListFragment) fragment1).mBrandScreenList.clear();
                }
                ((CataListFragment) fragment1).isRefreshShaixuanList = true;
                ((CataListFragment) fragment1).category = "category";
            }
        }

        @Override
        public void gotoSearchFragment(String search) {
            showFragment("2", search);
        }

        @Override
        public void exitSearchFragment() {
            // Leaving search goes back to the list fragment if one exists, and otherwise closes
            // the activity.
            Fragment tab1 = CatalogueActivity.this.getSupportFragmentManager().findFragmentByTag("1");
            if (tab1 == null) {
                CatalogueActivity.this.finish();
            } else {
                // Passes null as the key, which showFragment stores into the list fragment's
                // default_key.
                showFragment("1", null);
            }
        }

        @Override
        public void gotoYuYin() {
            showFragment();
        }

        @Override
        public void dingGouClick() {
        }
    };

    /**
     * Navigation requests that the list and search fragments send to the hosting activity.
     */
    public interface CataFragmentLintener {
        void gotoSearchFragment(String query);
        void gotoListFragment(String query);
        void gotoListFragment(String componentid, String title_name);
        void exitSearchFragment();
        void gotoYuYin();
        void dingGouClick();
    }

}
