/*
 * A Scroller that runs every scroll for mDuration milliseconds, whatever duration the caller
 * passes, so page changes move at one fixed pace.
 */
package com.cysatia.yaodian.weiget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滑动时长的Scroller，用来设置ViewPager翻页的速度
 */
public class MyFixedSpeedScroller extends Scroller {

	/**
	 * Default of 1500 ms; setmDuration affects only scrolls started after the call.
	 */
	private int mDuration = 1500;

	public MyFixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setmDuration(int duration) {
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is ignored here too.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
