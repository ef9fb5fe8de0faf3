/*
 * Last guide page: slides two images in from the left and fades two others in, each over one
 * second, when startAnim is called. Leaving the guide opens the main tab and finishes the host
 * activity. This happens either from the submit button or from a touch in the bottom third of the
 * screen, and both paths record the same page click first.
 */
package com.cysatia.yaodian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;

/**
 * @description  启动引导页
 */
public class Guidance3Fragment extends BaseFragment {

	private ImageView iv_guidance3_new;// 引导视图
	private ImageView iv_yindao3_quantian, iv_yindao3_che, iv_yindao3_zi, iv_yindao3_submit;// 引导页3的动画图片
	private TranslateAnimation translateAnimation;
	private AlphaAnimation alphaAnimation;// 渐变动画

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 位移动画
		translateAnimation = new TranslateAnimation(-1000f, 0.1f, 0.1f, 0.1f);
		translateAnimation.setDuration(1000);// 持续时间

		// 渐变动画
		alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(1000);// 持续时间
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 调用父类的方法，实现一次加载界面

		if (super.onCreateView(inflater, container, savedInstanceState) != null) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.fragment_guidance3, null);

		iv_guidance3_new = rootView.findViewById(R.id.iv_guidance3_new);
		// The full-page image gets the touch handler that lets a press near the bottom skip
		// straight to the main tab.
		iv_guidance3_new.setOnTouchListener(mOnTouchToMainTabListener);

		// 引导3动画
		iv_yindao3_quantian = rootView.findViewById(R.id.iv_yindao3_quantian);
		iv_yindao3_che = rootView.findViewById(R.id.iv_yindao3_che);
		iv_yindao3_zi = rootView.findViewById(R.id.iv_yindao3_zi);
		iv_yindao3_submit = rootView.findViewById(R.id.iv_yindao3_submit);
		iv_yindao3_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getOnResumePage().addPageKeyClick("引导页立即体验");
				GoToActivityUtils.gotoMainTab(activity);
				// Finishing the host activity removes the guide screen once the main tab is open.
				activity.finish();
			}
		});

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
		// Each animation object is shared by two views, so each pair moves in step.
		iv_yindao3_che.startAnimation(translateAnimation);
		iv_yindao3_zi.startAnimation(translateAnimation);
		iv_yindao3_quantian.startAnimation(alphaAnimation);
		iv_yindao3_submit.startAnimation(alphaAnimation);
	}
	
	/**
	 * 触摸屏幕下方三分之一区域时，直接进入主界面
	 */
	private View.OnTouchListener mOnTouchToMainTabListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				float x = event.getRawX();
				float y = event.getRawY();
				LogUtils.i(TAG, "==MotionEvent.ACTION_DOWN.x == >" + x+ "MotionEvent.y -->" + y);
				// Raw screen coordinates are compared with two thirds of the screen height; e.g.
				// on a 1920 px tall screen a press below y 1280 enters the main tab.
				if (y > ((double) (MyUtils.getScreenHeight(activity))) * 2 / 3) {
					getOnResumePage().addPageKeyClick("引导页立即体验");
					GoToActivityUtils.gotoMainTab(activity);
					activity.finish();
				}
				break;
			default:
				break;
			}

			// Returning false leaves the touch unconsumed, so the view's other handling still
			// receives it.
			return false;

		}

	};
}
