/*
 * A plain CheckBox subclass with only the (Context, AttributeSet) constructor used by layout
 * inflation; it adds no behavior.
 */
package com.cysatia.yaodian.weiget.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮（选中/未选中）
 */
public class CheckSwitchButton extends CheckBox {

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
