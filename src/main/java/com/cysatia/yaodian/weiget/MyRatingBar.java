/*
 * A horizontal row of five star images that shows a score with partial stars and becomes tappable
 * once a rating listener is set. The constructor builds the stars unclickable.
 * setOnRatingChangeListener turns clicking on or off for all of them. setStar redraws every star
 * from a float score. A tap on star n calls setStar(n) and then the listener with n.
 */
package com.cysatia.yaodian.weiget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 五颗星的评分条：setStar显示分数（支持半颗星）；设置了OnRatingChangeListener时点击第n颗星评n分并回调
 */
public class MyRatingBar extends LinearLayout {

	/** 评分改变监听 */
	public interface OnRatingChangeListener {
		void onRatingChange(View view, float ratingCount);
	}

	private static final int STAR_COUNT = 5;
	private OnRatingChangeListener mOnRatingChangeListener;

	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		for (int i = 0; i < STAR_COUNT; i++) {
			// Captured per iteration so each click handler reports its own 1-based star number.
			final int star = i + 1;
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks do nothing without a listener; the stars stay unclickable until
					// setOnRatingChangeListener gets a non-null one.
					if (mOnRatingChangeListener != null) {
						setStar(star);
						mOnRatingChangeListener.onRatingChange(MyRatingBar.this, star);
					}
				}
			});
			iv.setClickable(false);
			addView(iv, new LayoutParams(size, size));
		}
		// Starts by showing a full five-star score.
		setStar(STAR_COUNT);
	}

	public void setOnRatingChangeListener(OnRatingChangeListener l) {
		mOnRatingChangeListener = l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setClickable(l != null);
		}
	}

	/** 显示分数：整颗的亮星，余下不足一颗的按比例亮半颗 */
	public void setStar(float rating) {
		for (int i = 0; i < getChildCount(); i++) {
			ImageView iv = (ImageView) getChildAt(i);
			// The lit share of star i, clamped to 0..1: for rating 3.5, stars 0 to 2 get 1, star 3
			// gets 0.5 and star 4 gets 0.
			float part = Math.max(0, Math.min(1, rating - i));
			if (part >= 1) {
				iv.setImageResource(android.R.drawable.star_on);
			} else if (part <= 0) {
				iv.setImageResource(android.R.drawable.star_off);
			} else {
				Drawable on = new ClipDrawable(getResources().getDrawable(android.R.drawable.star_on), Gravity.LEFT, ClipDrawable.HORIZONTAL);
				// ClipDrawable levels run 0 to 10000, so 0.5 shows the left half of the lit star
				// drawn over the unlit one.
				on.setLevel((int) (part * 10000));
				iv.setImageDrawable(new LayerDrawable(new Drawable[]{getResources().getDrawable(android.R.drawable.star_off), on}));
			}
		}
	}
}
