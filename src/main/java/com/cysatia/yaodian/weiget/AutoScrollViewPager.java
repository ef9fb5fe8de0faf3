/*
 * Drives paging with a main-thread Handler. startAutoScroll posts mScrollRunnable after mInterval,
 * and each run moves forward one page and posts itself again. This continues until stopAutoScroll
 * clears isAutoScroll and removes pending posts. dispatchTouchEvent records where a touch went
 * down; if it is released within the touch slop, it reports a tap to the listener before the
 * normal ViewPager handling.
 */
package com.cysatia.yaodian.weiget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 自动轮播的ViewPager：startAutoScroll后每隔interval毫秒翻到下一页（到最后一页回到第一页），单击回调OnSingleTouchListener
 */
public class AutoScrollViewPager extends ViewPager {

	/** 单击监听 */
	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	public boolean isAutoScroll = false;// 是否正在轮播
	/**
	 * Default 1.5 s; setInterval takes effect from the next post, since each post reads mInterval
	 * again.
	 */
	private long mInterval = 1500;
	private OnSingleTouchListener mOnSingleTouchListener;
	/**
	 * Bound to the main looper, so page changes run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private float mDownX, mDownY;

	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Setting the public isAutoScroll to false directly also ends the loop here, without a
			// new post.
			if (!isAutoScroll) {
				return;
			}
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 1) {
				// With 3000 adapter pages, page 2999 wraps to 0; with 0 or 1 pages nothing moves.
				setCurrentItem((getCurrentItem() + 1) % count);
			}
			// Posts again even when nothing moved, so an adapter that fills later starts scrolling
			// without another start call.
			mHandler.postDelayed(this, mInterval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 轮播间隔（毫秒） */
	public void setInterval(int interval) {
		mInterval = interval;
	}

	public void setOnSingleTouchListener(OnSingleTouchListener l) {
		mOnSingleTouchListener = l;
	}

	/** 开始轮播 */
	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing first stops repeated start calls from stacking several runnables, which would
		// shorten the effective interval.
		mHandler.removeCallbacks(mScrollRunnable);
		mHandler.postDelayed(mScrollRunnable, mInterval);
	}

	/** 停止轮播 */
	public void stopAutoScroll() {
		isAutoScroll = false;
		mHandler.removeCallbacks(mScrollRunnable);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOnSingleTouchListener != null) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// Both axes must move less than the slop between down and up; a swipe beyond it is not
			// a tap.
			if (Math.abs(ev.getX() - mDownX) < slop && Math.abs(ev.getY() - mDownY) < slop) {
				mOnSingleTouchListener.onSingleTouch();
			}
		}
		// The event still reaches ViewPager, so a tap is both reported and handled normally.
		return super.dispatchTouchEvent(ev);
	}
}
