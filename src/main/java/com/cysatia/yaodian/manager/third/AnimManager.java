/*
 * Slides a title bar up by its own height or back to zero over 300 ms, recording whether it is
 * hidden and whether an animation is running.
 */
package com.cysatia.yaodian.manager.third;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.LinearLayout;

/**
 * 标题栏的显示、隐藏动画：隐藏时向上移出自身高度，显示时移回
 */
public class AnimManager {

	public boolean mIsAnim = false;// 是否正在动画
	public boolean mIsTitleHide = false;// 标题栏是否已隐藏

	/**
	 * @param type 0：隐藏，1：显示
	 */
	public void isShowTitle(int type, LinearLayout view) {
		// Cleared only in onAnimationEnd, so callers can check it to avoid starting overlapping
		// moves.
		mIsAnim = true;
		mIsTitleHide = type == 0;
		// With a height of 120, hiding moves to -120 and showing moves back to 0; the height is
		// read at call time.
		view.animate().translationY(mIsTitleHide ? -view.getHeight() : 0).setDuration(300)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mIsAnim = false;
					}
				}).start();
	}
}
