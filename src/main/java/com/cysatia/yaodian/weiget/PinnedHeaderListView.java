/*
 * A ListView that draws a separate header view pinned over its top rows, with the adapter deciding
 * its content. The header is measured and laid out along with the list. After each layout,
 * configureHeaderView asks the adapter for the first visible row's state: hidden, pinned at the
 * top, or pushed up by the next section. dispatchDraw paints the header after the rows only while
 * it is marked visible.
 */
package com.cysatia.yaodian.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组头部悬停的ListView：悬停的头部由adapter（PinnedHeaderAdapter）配置
 */
public class PinnedHeaderListView extends ListView {

	/** 悬停头部的adapter */
	public interface PinnedHeaderAdapter {
		/** 0：不显示，1：显示，2：被下一组顶起 */
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View headerView, int position, int alpha);
	}

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Adapters that do not implement PinnedHeaderAdapter leave mAdapter null, and
		// configureHeaderView then returns without doing anything.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			// Layout puts the header back at the top; configuring it right after shifts it again
			// when the state requires.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/** 按第一个可见条目配置悬停头部的位置和内容 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		int width = mHeaderView.getMeasuredWidth(), height = mHeaderView.getMeasuredHeight();
		switch (mAdapter.getPinnedHeaderState(position)) {
		case 1:
			mAdapter.configurePinnedHeader(mHeaderView, position, 255);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, width, height);
			}
			mHeaderViewVisible = true;
			break;
		case 2:
			// 下一组的头部把当前头部往上顶
			View firstView = getChildAt(0);
			// With no rows showing, bottom equals the header height, so the header stays at y = 0.
			int bottom = firstView == null ? height : firstView.getBottom();
			// When the first row ends above the header's bottom, the header slides up by the gap:
			// header 40, bottom 30 gives y = -10.
			int y = bottom < height ? bottom - height : 0;
			// Alpha fades with the part still on screen: height 40 and y -10 give 255 * 30 / 40 =
			// 191; Math.max avoids dividing by zero for a zero-height header.
			mAdapter.configurePinnedHeader(mHeaderView, position, 255 * (height + y) / Math.max(height, 1));
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, width, height + y);
			}
			mHeaderViewVisible = true;
			break;
		default:
			mHeaderViewVisible = false;
			break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// The header is never added as a child, so it is drawn here, after the rows, to appear
			// on top of them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
