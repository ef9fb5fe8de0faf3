/*
 * Lays out children like wrapped text. onMeasure walks the visible children to find each line's
 * width and tallest child, and onLayout repeats the same wrapping to place them. One spacing value
 * separates items on a line and separates lines. Children marked GONE take no space in either
 * pass.
 */
package com.cysatia.yaodian.weiget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子View从左到右排列，一行放不下时换行
 */
public class DynamicTextViewLayout extends ViewGroup {

	private final int mSpacing;// 子View间的横竖间距

	public DynamicTextViewLayout(Context context) {
		super(context);
		// 10 dp in pixels; at density 2 this is 20.
		mSpacing = (int) (10 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit, every child stays on one line.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0, lineHeight = 0, height = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// measureChild subtracts this view's padding from the parent specs for each child.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// A child moves to a new line only when the current line already holds something, so a
			// child wider than maxWidth still gets a line to itself.
			if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > maxWidth) {
				height += lineHeight + mSpacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			// lineWidth carries a trailing spacing, which is why width subtracts it: two 50 px
			// children with 20 px spacing give lineWidth 140 and width 120.
			lineWidth += child.getMeasuredWidth() + mSpacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
			width = Math.max(width, lineWidth - mSpacing);
		}
		// Adds the last line, which the loop never closes, plus the vertical padding.
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		// resolveSize keeps the result within EXACTLY and AT_MOST limits from the parent.
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Right limit in this view's own coordinates.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Mirrors the onMeasure test, so lines break at the same children as long as the final
			// width equals the width limit used in measuring.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + mSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
