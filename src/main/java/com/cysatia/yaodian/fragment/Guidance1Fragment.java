/*
 * Shows one guide page whose main image is picked by the show_index argument, and fades three
 * overlay images in from 10% to full opacity over two seconds when startAnim is called. The
 * animation is built in onCreate and the views are looked up in onCreateView, so startAnim works
 * only after both have run.
 */
package com.cysatia.yaodian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.base.BaseFragment;

/**
 * @description 启动引导页
 */
public class Guidance1Fragment extends BaseFragment {

	private ImageView iv_guidance1_new;// 引导视图
	private ImageView iv_yindao1_yueliang, iv_yindao1_zi, iv_yindao1_yaodian;// 引导页的动画图片
	private AlphaAnimation alphaAnimation;// 渐变动画
	private AnimationSet set;
	private String show_index = "1";// 显示的第几个引导图片

	// 使用newInstance代替new-----设置类变量
	public static final Guidance1Fragment newInstance(String show_index) {
		// show_index goes into the arguments Bundle, and onCreate reads it back.
		Guidance1Fragment guidance1Fragment = new Guidance1Fragment();
		Bundle bundle = new Bundle();
		bundle.putString("show_index", show_index);
		guidance1Fragment.setArguments(bundle);
		return guidance1Fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取创建该Fragment时传递过来的数据
		show_index = getArguments().getString("show_index");

		// 渐变动画
		alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		// One AnimationSet is shared by all three images, so they fade together; the set's 2000 ms
		// duration is applied to the alpha animation it contains.
		set = new AnimationSet(true);
		set.addAnimation(alphaAnimation);
		set.setDuration(2000);// 持续时间
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 调用父类的方法，实现一次加载界面

		if (super.onCreateView(inflater, container, savedInstanceState) != null) {
			return rootView;
		}

		rootView = inflater.inflate(R.layout.fragment_guidance1, null);

		iv_guidance1_new = rootView.findViewById(R.id.iv_guidance1_new);
		// Any value other than "1", including null, shows the second guide image.
		if ("1".equals(show_index)) {
			iv_guidance1_new.setImageResource(R.drawable.ic_guidance_1);// 引导1图片
		} else {
			iv_guidance1_new.setImageResource(R.drawable.ic_guidance_2);// 引导2图片
		}

		// 引导动画
		iv_yindao1_zi = rootView.findViewById(R.id.iv_yindao1_zi);
		iv_yindao1_yueliang = rootView.findViewById(R.id.iv_yindao1_yueliang);
		iv_yindao1_yaodian = rootView.findViewById(R.id.iv_yindao1_yaodian);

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
		iv_yindao1_zi.startAnimation(set);
		iv_yindao1_yueliang.startAnimation(set);
		iv_yindao1_yaodian.startAnimation(set);
	}
}
