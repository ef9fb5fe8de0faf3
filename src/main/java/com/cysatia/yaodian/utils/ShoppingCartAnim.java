/*
 * Animates an item flying into the cart. setAnim copies the tapped image into a new ImageView on
 * the window's decor view, moves it from the image's position to the centre of the cart view while
 * shrinking it, and removes it when done. Positions come from getLocationInWindow and are made
 * relative to the decor view, because the copy is placed inside it. The activity and cart view
 * given to the constructor are used on every later call.
 */
package com.cysatia.yaodian.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 加入购物车动画：药品图片的副本沿抛物线飞向购物车图标并缩小，动画结束后移除
 */
public class ShoppingCartAnim {

	private Activity mActivity;
	private RelativeLayout mCartView;// 购物车图标

	public ShoppingCartAnim(Activity activity, RelativeLayout cartView) {
		mActivity = activity;
		mCartView = cartView;
	}

	/** 从图片iv的位置飞向购物车 */
	public void setAnim(ImageView iv) {
		final ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
		final ImageView flyView = new ImageView(mActivity);
		// The copy shows the same drawable object rather than loading the image again.
		flyView.setImageDrawable(iv.getDrawable());
		flyView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int[] start = new int[2], end = new int[2], decor = new int[2];
		iv.getLocationInWindow(start);
		mCartView.getLocationInWindow(end);
		decorView.getLocationInWindow(decor);
		// Window coordinates minus the decor view's own offset give positions inside the decor
		// view, where flyView is added.
		float startX = start[0] - decor[0], startY = start[1] - decor[1];
		// 终点为购物车图标中心
		float endX = end[0] - decor[0] + (mCartView.getWidth() - iv.getWidth()) / 2f;
		// Centring example: a cart 40 px high and an image 80 px high give an offset of -20, which
		// puts both centres on one line; the x offset works the same way.
		float endY = end[1] - decor[1] + (mCartView.getHeight() - iv.getHeight()) / 2f;
		flyView.setX(startX);
		flyView.setY(startY);
		// Sized like the source image, so the copy starts exactly over it before scaling.
		decorView.addView(flyView, new FrameLayout.LayoutParams(iv.getWidth(), iv.getHeight()));

		// x moves at a steady rate while y accelerates, which bends the path into a curve that
		// ends at the cart.
		ObjectAnimator animX = ObjectAnimator.ofFloat(flyView, "x", startX, endX);
		animX.setInterpolator(new LinearInterpolator());
		ObjectAnimator animY = ObjectAnimator.ofFloat(flyView, "y", startY, endY);
		animY.setInterpolator(new AccelerateInterpolator());
		AnimatorSet set = new AnimatorSet();
		// Both scales shrink to a fifth during the flight, around the view's centre, which is the
		// default pivot.
		set.playTogether(animX, animY, ObjectAnimator.ofFloat(flyView, "scaleX", 1f, 0.2f),
				ObjectAnimator.ofFloat(flyView, "scaleY", 1f, 0.2f));
		// All four animations share the same 600 ms.
		set.setDuration(600);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Removing the copy at the end keeps repeated taps from leaving views behind on
				// the decor view.
				decorView.removeView(flyView);
			}
		});
		set.start();
	}
}
