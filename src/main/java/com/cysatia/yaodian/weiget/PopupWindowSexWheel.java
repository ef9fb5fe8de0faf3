/*
 * A popup with an OK button above a two-entry wheel. Pressing OK stores the chosen entry of SEX in
 * sexData and then notifies the listener. Until then, sexData holds the first entry.
 */
package com.cysatia.yaodian.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

/**
 * 选择性别的弹窗：滚轮选择后点确定，结果在sexData
 */
public class PopupWindowSexWheel extends PopupWindow {

	/** 确定按钮监听 */
	public interface OnQuedingClickListener {
		void onQuedingClick();
	}

	private static final String[] SEX = {"男", "女"};
	public String sexData = SEX[0];// 选中的性别
	private OnQuedingClickListener mOnQuedingClickListener;

	public PopupWindowSexWheel(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final NumberPicker npSex = new NumberPicker(context);
		npSex.setMinValue(0);
		npSex.setMaxValue(SEX.length - 1);
		// The range 0..1 matches SEX exactly, so getValue always indexes inside the array.
		npSex.setDisplayedValues(SEX);
		Button btnOk = new Button(context);
		btnOk.setText("确定");
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexData = SEX[npSex.getValue()];
				if (mOnQuedingClickListener != null) {
					mOnQuedingClickListener.onQuedingClick();
				}
			}
		});
		layout.addView(btnOk);
		layout.addView(npSex);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Focusable and outside-touchable let the wheel take input and let a touch outside dismiss
		// the popup.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setOnQuedingClickListener(OnQuedingClickListener l) {
		mOnQuedingClickListener = l;
	}
}
