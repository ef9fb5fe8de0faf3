/*
 * Provides helpers that render a commodity's promotion tags and name; the screen itself only
 * inflates its layout. showDrugTag fills a row with image or red-bordered text tags and stops
 * adding them once an estimated running width reaches the given limit. showDrugName builds a
 * spannable name whose leading placeholder characters are replaced by icons: a remote anniversary
 * image, a prescription icon, both, or neither. Remote images are downloaded on a worker thread
 * and cached by URL in mImageMap. The finished text is posted back to the TextView's UI thread.
 */
package com.cysatia.yaodian.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.DrugActivityInfo;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopActivity extends BaseActivity{
    /**
     * Downloaded anniversary images, keyed by URL. The worker threads in showDrugName fill it
     * while it holds fewer than five entries. After that, new images are used once and not stored.
     */
    private Map<String, Drawable> mImageMap = new HashMap<String, Drawable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
    }

    /**
     * 显示药品标签
     *
     * @param drug_activity_arr
     * @param ll_commodity_label
     */
    public void showDrugTag(List<DrugActivityInfo> drug_activity_arr, LinearLayout ll_commodity_label, int mcoll) {
        LogUtils.i("CommodityListAdapter", "==drug_activity_arr-->" + drug_activity_arr.size());
        // Earlier tags are cleared so that repeated calls on the same container do not append to
        // them.
        ll_commodity_label.removeAllViews();

        // gw is the estimated width used so far. A tag is added only while the total stays below
        // mcoll, and gw grows even for skipped tags. So once one tag overflows, every later tag is
        // dropped as well.
        int gw = 0;

        for (int i = 0; i < drug_activity_arr.size(); i++) {
            DrugActivityInfo mDrugActivityInfo = drug_activity_arr.get(i);

            if (!TextUtils.isEmpty(mDrugActivityInfo.activity_img)) {
                ImageView vItemTag;
                vItemTag = new ImageView(mContext);
                // The view is 18dp high and its width is the image ratio times that height. For
                // example, if 18dp converts to 54px, a ratio of 2.0 gives 108px.
                double d2 = mDrugActivityInfo.getSctivityImgRatio() * (double) MyUtils.dip2px(mContext, (float) 18);
                LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams((int) d2, MyUtils.dip2px(mContext, (float) 18));
                mImageParams.rightMargin = 30;
                vItemTag.setLayoutParams(mImageParams);

                vItemTag.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageLoaderUtils.displayImage(mDrugActivityInfo.activity_img, (ImageView) vItemTag);

                // The width counted against the budget is ratio × 13dp + 70px. With a ratio of 2.0
                // and 13dp at 39px, that adds 148.
                d2 = mDrugActivityInfo.getSctivityImgRatio() * (double) MyUtils.dip2px(mContext, 13) + 70;
                gw += (int) d2;

                if (gw < mcoll) {
                    ll_commodity_label.addView(vItemTag);
                }
            } else {
                TextView vItemTag = new TextView(mContext);
                vItemTag.setTextColor(getResources().getColor(R.color.text_red));
                vItemTag.setGravity(Gravity.CENTER);
                vItemTag.setBackgroundResource(R.drawable.tv_biankuang_yuan_red_bg2);
                vItemTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                vItemTag.setSingleLine(true);
                vItemTag.setPadding(21, 9, 21, 9);

                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mLayoutParams.rightMargin = 30;
                vItemTag.setLayoutParams(mLayoutParams);
                vItemTag.setText(mDrugActivityInfo.activity_title);

                // A text tag counts its measured text width plus 90px. For example, 60px of text
                // adds 150 to gw.
                double d2 = vItemTag.getPaint().measureText(vItemTag.getText().toString()) + 90;
                gw += (int) d2;

                if (gw < mcoll) {
                    ll_commodity_label.addView(vItemTag);
                }
            }
        }
    }

    /**
     * 显示药品名称
     *
     * @param mCommodity
     * @param tvItemName
     */
    public void showDrugName(final Commodity mCommodity, final TextView tvItemName) {
        final SpannableStringBuilder str_sy = new SpannableStringBuilder();

        TextPaint p = tvItemName.getPaint();
        // Icons are sized to the font's line height (descent minus ascent, rounded up) so they fit
        // on one line of text.
        final int drawableHeight = (int) Math.ceil(p.descent() - p.ascent());

        if ("1".equals(mCommodity.is_prescription) && !TextUtils.isEmpty(mCommodity.anniversary_image)) {
            // The two leading spaces are placeholders: index 0 takes the anniversary image and
            // index 1 the prescription icon.
            str_sy.append("  " + mCommodity.product_all_name);

            if (mImageMap.containsKey(mCommodity.anniversary_image)) {
                Drawable mDrawable = mImageMap.get(mCommodity.anniversary_image);
                // The image width is the commodity's aspect ratio times the line height. The
                // prescription icon uses a fixed 1.78 ratio, so a 40px line gives a 71px icon.
                mDrawable.setBounds(0, 0, (int) (mCommodity.getAspect_Ratio() * drawableHeight), drawableHeight);
                str_sy.setSpan(new ImageSpan(mDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                Drawable mDrawable2 = mContext.getResources().getDrawable(R.drawable.ic_drug_prescription);
                mDrawable2.setBounds(0, 0, (int) (1.78 * drawableHeight), drawableHeight);
                str_sy.setSpan(new ImageSpan(mDrawable2), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvItemName.setText(str_sy);
            } else {
                // On a cache miss, the image is downloaded off the main thread, because Android
                // forbids network access on the UI thread. The spans are then applied through post
                // so the TextView is only touched on the UI thread.
                new Thread(new Runnable() {
                    Drawable drawable = null;

                    @Override
                    public void run() {
                        try {
                            drawable = Drawable.createFromStream(new URL(mCommodity.anniversary_image)
                                    .openStream(), "image.jpg");
                            LogUtils.i("CommodityListAdater", "==mImageMap.size()-->" + mImageMap.size());
                            // An IOException leaves drawable null, and the name is then shown with
                            // only the prescription icon. Until the download ends, this branch
                            // sets no text at all.
                            if (drawable != null && mImageMap.size() < 5) {
                                mImageMap.put(mCommodity.anniversary_image, drawable);
                            }
                        } catch (IOException e) {
                        }
                        tvItemName.post(new Runnable() {
                            @Override
                            public void run() {
                                if (drawable != null) {
                                    drawable.setBounds(0, 0, (int) (mCommodity.getAspect_Ratio() * drawableHeight), drawableHeight);
                                    str_sy.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                                Drawable mDrawable2 = mContext.getResources().getDrawable(R.drawable.ic_drug_prescription);
                                mDrawable2.setBounds(0, 0, (int) (1.78 * drawableHeight), drawableHeight);
                                str_sy.setSpan(new ImageSpan(mDrawable2), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                tvItemName.setText(str_sy);
                            }
                        });
                    }
                }).start();
            }
        } else if ("1".equals(mCommodity.is_prescription)) {
            // Prescription only: one placeholder space takes the bundled icon, so no download is
            // needed.
            str_sy.append(" " + mCommodity.product_all_name);

            Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.ic_drug_prescription);
            mDrawable.setBounds(0, 0, (int) (1.78 * drawableHeight), drawableHeight);
            str_sy.setSpan(new ImageSpan(mDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvItemName.setText(str_sy);
        } else if (!TextUtils.isEmpty(mCommodity.anniversary_image)) {
            // Image only: same cache-or-download path as above, but with a single placeholder and
            // no prescription span.
            str_sy.append(" " + mCommodity.product_all_name);

            if (mImageMap.containsKey(mCommodity.anniversary_image)) {
                Drawable mDrawable = mImageMap.get(mCommodity.anniversary_image);
                mDrawable.setBounds(0, 0, (int) (mCommodity.getAspect_Ratio() * drawableHeight), drawableHeight);
                str_sy.setSpan(new ImageSpan(mDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvItemName.setText(str_sy);
            } else {
                new Thread(new Runnable() {
                    Drawable drawable = null;

                    @Override
                    public void run() {
                        try {
                            drawable = Drawable.createFromStream(new URL(mCommodity.anniversary_image)
                                    .openStream(), "image.jpg");
                            LogUtils.i("CommodityListAdater", "==mImageMap.size()-->" + mImageMap.size());
                            if (drawable != null && mImageMap.size() < 5) {
                                mImageMap.put(mCommodity.anniversary_image, drawable);
                            }
                        } catch (IOException e) {
                        }
                        tvItemName.post(new Runnable() {
                            @Override
                            public void run() {
                                // If the download failed, the bare placeholder space is left in
                                // front of the name.
                                if (drawable != null) {
                                    drawable.setBounds(0, 0, (int) (mCommodity.getAspect_Ratio() * drawableHeight), drawableHeight);
                                    str_sy.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                tvItemName.setText(str_sy);
                            }
                        });
                    }
                }).start();
            }
        } else {
            // No icons: the plain name is set with no placeholder.
            str_sy.append(mCommodity.product_all_name);
            tvItemName.setText(str_sy);
        }
    }
}
