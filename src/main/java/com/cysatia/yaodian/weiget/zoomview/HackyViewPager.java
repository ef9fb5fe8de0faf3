/*
 * A ViewPager whose touch interception swallows IllegalArgumentException and reports the event as
 * not intercepted, so the event goes on to the child, such as a zoomable image.
 */
package com.cysatia.yaodian.weiget.zoomview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放缩放图片的ViewPager：多指触摸时ViewPager拦截可能抛出的IllegalArgumentException不再崩溃
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
