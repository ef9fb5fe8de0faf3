/*
 * A HorizontalScrollView with only the code constructor, so it can be built in code but not
 * inflated from XML.
 */
package com.cysatia.yaodian.weiget;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * 代码中创建的横向滚动View（相关药品横排）
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context) {
		super(context);
	}
}
