/*
 * Plays a shake animation on a box image and a text image, and when the box's shake ends it shows
 * the icon and switches the box picture to its second image. startAnim first resets those two
 * views, so the sequence can be replayed each time the page is shown.
 */
package com.cysatia.yaodian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.base.BaseFragment;

/**
 * @description  启动引导页
 */
public class Guidance2Fragment extends BaseFragment {

	private ImageView iv_yindao2_xiangzi, iv_yindao2_tubiao, iv_yindao2_zi;// 引导页2的动画图片
	private Animation shake1, shake2;// 摇晃（抖动）动画
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Two instances of the same animation resource, one per view; only shake1 carries the end
		// listener, so the reveal follows the box's shake.
		shake1 = AnimationUtils.loadAnimation(activity, R.anim.shake_yindao2);
		shake2 = AnimationUtils.loadAnimation(activity, R.anim.shake_yindao2);
		shake1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				iv_yindao2_tubiao.setVisibility(View.VISIBLE);//二维码
				iv_yindao2_xiangzi.setImageResource(R.drawable.ic_yindao2_2);//盖子
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 调用父类的方法，实现一次加载界面

		if (super.onCreateView(inflater, container, savedInstanceState) != null) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.fragment_guidance2, null);

		// 引导2动画
		iv_yindao2_xiangzi = rootView.findViewById(R.id.iv_yindao2_xiangzi);
		iv_yindao2_tubiao = rootView.findViewById(R.id.iv_yindao2_tubiao);
		// Hidden until shake1 finishes.
		iv_yindao2_tubiao.setVisibility(View.GONE);
		iv_yindao2_zi = rootView.findViewById(R.id.iv_yindao2_zi);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 设置动画
	 */
	public void startAnim() {
		// Hiding the icon and restoring the first box image puts the page back to its starting
		// state before the shake plays again.
		iv_yindao2_tubiao.setVisibility(View.GONE);//二维码
		iv_yindao2_xiangzi.setImageResource(R.drawable.ic_yindao2_1);//盖子
		iv_yindao2_xiangzi.startAnimation(shake1);
		iv_yindao2_zi.startAnimation(shake2);
	}
}
