/*
 * A horizontally scrolling tab bar for a ViewPager. setViewPager stores the pager, registers a
 * listener and builds one TextView per page from the adapter's titles, and tapping a tab calls
 * setCurrentItem. Pager scroll callbacks update the tracked position and fraction, which
 * dispatchDraw uses to slide an underline between tabs. A settled page goes through selectTab,
 * which recolours the tabs and scrolls the chosen one toward the centre. onMeasure makes all tabs
 * as wide as the widest, and every pager callback is passed on to an optional delegate listener.
 */
package com.cysatia.yaodian.weiget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：标题取自adapter的getPageTitle，点击标签翻到该页，当前页标签高亮并画指示线
 */
public class TabPageIndicator extends HorizontalScrollView {

	/** 标签宽度模式 */
	public enum IndicatorMode {
		MODE_NOWEIGHT_EXPAND_SAME// 不按权重，所有标签同宽（取最宽的）
	}

	/**
	 * Holds one TextView per page in page order; child index equals page position, which
	 * selectTab, the click handlers and dispatchDraw all rely on.
	 */
	private final LinearLayout mTabsContainer;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mDelegatePageListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * mCurrentPosition and mCurrentOffset follow the pager's live scroll for the underline;
	 * mSelectedPosition is the settled page whose text is highlighted, reused when colours or text
	 * size change.
	 */
	private int mCurrentPosition, mSelectedPosition;
	private float mCurrentOffset;
	private int mIndicatorColor = Color.RED, mDividerColor = Color.TRANSPARENT, mDividerPadding;
	private int mTextColor = Color.BLACK, mTextColorSelected = Color.RED, mTextSize;
	private final int mIndicatorHeight, mTabPadding;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the tab container to the bar's width when the tabs together are narrower; the
		// tabs themselves keep their measured width.
		setFillViewport(true);
		mIndicatorHeight = dp(2);
		mTabPadding = dp(12);
		// Default 14sp converted to pixels, because selectTab applies the size with
		// COMPLEX_UNIT_PX.
		mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Must run before notifyDataSetChanged, which dereferences mViewPager; each call adds one more
	 * listener to the given pager and none is removed here.
	 */
	public void setViewPager(ViewPager pager) {
		mViewPager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Position and fraction let dispatchDraw slide the line: position 1 with offset
				// 0.25 puts it a quarter of the way from tab 1 to tab 2.
				mCurrentPosition = position;
				mCurrentOffset = positionOffset;
				invalidate();
				if (mDelegatePageListener != null) {
					mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				// selectTab resets the offset to 0, snapping the line onto the new tab until the
				// next onPageScrolled.
				selectTab(position);
				if (mDelegatePageListener != null) {
					mDelegatePageListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mDelegatePageListener != null) {
					mDelegatePageListener.onPageScrollStateChanged(state);
				}
			}
		});
		notifyDataSetChanged();
	}

	/** 按adapter重建标签 */
	public void notifyDataSetChanged() {
		// Tabs are rebuilt from scratch each time; with no adapter the count is 0 and the bar is
		// left empty.
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Copied per tab so each click goes to that tab's own page, not the loop's final
			// index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Applies text size and colours to the freshly built tabs and marks the pager's current
		// page.
		selectTab(mViewPager.getCurrentItem());
	}

	/** 高亮当前页的标签并滚动到可见 */
	private void selectTab(int position) {
		mSelectedPosition = position;
		mCurrentPosition = position;
		mCurrentOffset = 0;
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			tab.setTextColor(i == position ? mTextColorSelected : mTextColor);
		}
		View tab = mTabsContainer.getChildAt(position);
		if (tab != null) {
			// Centres the tab: a 100px tab at left 400 in a 300px bar gives 400 - (300 - 100) / 2
			// = 300; HorizontalScrollView clamps targets past either end.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 先按内容测量，再让所有标签取最宽标签的宽度
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			// Reset to WRAP_CONTENT first so the next pass measures each tab's own text instead of
			// the width forced last time; without it tabs could never shrink.
			mTabsContainer.getChildAt(i).getLayoutParams().width = LayoutParams.WRAP_CONTENT;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int max = 0;
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			max = Math.max(max, mTabsContainer.getChildAt(i).getMeasuredWidth());
		}
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			// Second pass measures again with every tab at the widest width, e.g. tabs of 80, 120
			// and 95px all become 120px.
			mTabsContainer.getChildAt(i).getLayoutParams().width = max;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Nothing is drawn until a tab exists at the tracked position, e.g. with no adapter or
		// zero pages.
		View current = mTabsContainer.getChildAt(mCurrentPosition);
		if (current == null) {
			return;
		}
		int height = getHeight();
		// 标签间的分割线
		mPaint.setColor(mDividerColor);
		// A 1px line at the right edge of every tab except the last, inset by mDividerPadding at
		// top and bottom; transparent by default.
		for (int i = 0; i < mTabsContainer.getChildCount() - 1; i++) {
			View tab = mTabsContainer.getChildAt(i);
			canvas.drawRect(tab.getRight(), mDividerPadding, tab.getRight() + 1, height - mDividerPadding, mPaint);
		}
		// 指示线，随翻页滑动
		float left = current.getLeft(), right = current.getRight();
		View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
		// Linear blend toward the next tab: current spanning 0 to 120, next 120 to 240 and offset
		// 0.5 give a line from 60 to 180; on the last page next is null and the line stays put.
		if (mCurrentOffset > 0 && next != null) {
			left += (next.getLeft() - left) * mCurrentOffset;
			right += (next.getRight() - right) * mCurrentOffset;
		}
		mPaint.setColor(mIndicatorColor);
		// Drawn along the bottom edge, mIndicatorHeight tall.
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
	}

	/**
	 * Read at each callback, so it may be set before or after setViewPager; a later call replaces
	 * the earlier listener.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mDelegatePageListener = listener;
	}

	/** 只有同宽一种模式，宽度在onMeasure中统一 */
	public void setIndicatorMode(IndicatorMode mode) {
	}

	public void setIndicatorColor(int color) {
		mIndicatorColor = color;
		invalidate();
	}

	public void setDividerColor(int color) {
		mDividerColor = color;
		invalidate();
	}

	public void setDividerPadding(int padding) {
		mDividerPadding = padding;
		invalidate();
	}

	public void setTextColor(int color) {
		mTextColor = color;
		// Re-running selectTab repaints every tab; it also resets the line's offset and re-centres
		// the selected tab.
		selectTab(mSelectedPosition);
	}

	public void setTextColorSelected(int color) {
		mTextColorSelected = color;
		selectTab(mSelectedPosition);
	}

	/** 标签文字大小（像素） */
	public void setTextSize(int px) {
		mTextSize = px;
		selectTab(mSelectedPosition);
	}
}
