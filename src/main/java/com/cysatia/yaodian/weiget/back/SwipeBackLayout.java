/*
 * A FrameLayout that wraps an Activity's content and lets a drag from the left edge slide it right
 * to close the Activity. attachToActivity must run first, because both touch methods ignore input
 * while mContentView is null. onInterceptTouchEvent records the down point and decides when a drag
 * starts, and onTouchEvent reuses it. A drag moves the content with the finger. On release the
 * content either animates out and the Activity finishes, or it springs back.
 */
package com.cysatia.yaodian.weiget.back;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑关闭布局：包着Activity的内容，从左边缘向右拖动超过宽度的三分之一松开时关闭Activity，不足时弹回
 */
public class SwipeBackLayout extends FrameLayout {

	public static final int EDGE_LEFT = 1;// 左边缘
	/**
	 * A release beyond a third of the width finishes: on a 1080 px wide layout, more than 360 px.
	 */
	private static final float FINISH_RATIO = 1 / 3f;
	private Activity mActivity;
	private View mContentView;
	private boolean mEnable = true, mDragging, mTracking;
	private int mEdgeFlag = EDGE_LEFT;
	private final int mEdgeSize, mTouchSlop;
	private float mDownX, mDownY;

	public SwipeBackLayout(Context context) {
		super(context);
		// The edge zone is 20 dp in pixels; only downs inside it start tracking.
		mEdgeSize = (int) (20 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 是否可以右滑关闭 */
	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/** 可以拖动的边缘，EDGE_LEFT */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		mEdgeFlag = edgeFlags;
	}

	/** 把Activity的内容（DecorView的第一个子View）移进本布局，再把本布局放进DecorView */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor's first child is taken as the whole content. It is moved, not copied, and this
		// layout takes its place at index 0.
		mContentView = decor.getChildAt(0);
		decor.removeView(mContentView);
		addView(mContentView);
		decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 把内容滑出屏幕并关闭Activity */
	public void scrollToFinishActivity() {
		if (mContentView == null) {
			mActivity.finish();
			return;
		}
		// Slides the content one full width to the right over 200 ms and finishes only when the
		// animation ends; overridePendingTransition(0, 0) suppresses the default close animation.
		mContentView.animate().translationX(getWidth()).setDuration(200).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		}).start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches are never intercepted when gestures are disabled, before attach, or without the
		// left edge flag.
		if (!mEnable || mContentView == null || (mEdgeFlag & EDGE_LEFT) == 0) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTracking = mDownX <= mEdgeSize;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// A drag starts only from a tracked down, once the rightward move passes the touch
			// slop and is larger than the vertical move.
			if (mTracking && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
			}
			break;
		default:
			// Up, cancel and other actions end tracking; mDragging keeps its value until the next
			// down.
			mTracking = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mEnable || mContentView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 没有子View处理的按下也从这里开始
			onInterceptTouchEvent(ev);
			// Claiming only an edge down makes the rest of that gesture arrive here.
			return mTracking;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				onInterceptTouchEvent(ev);
			}
			if (mDragging) {
				// Leftward movement is clamped, so the content never moves left of its start.
				mContentView.setTranslationX(Math.max(0, ev.getX() - mDownX));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel always springs back, even when the content is past the ratio.
			if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP
					&& mContentView.getTranslationX() > getWidth() * FINISH_RATIO) {
				scrollToFinishActivity();
			} else {
				mContentView.animate().translationX(0).setDuration(200).setListener(null).start();
			}
			mDragging = false;
			mTracking = false;
			return true;
		default:
			return true;
		}
	}
}
