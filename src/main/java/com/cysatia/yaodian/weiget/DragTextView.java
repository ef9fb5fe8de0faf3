/*
 * TextView that follows the finger. It takes the down event so that it receives the moves, then
 * adds each move's screen-coordinate delta to its translation.
 */
package com.cysatia.yaodian.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可拖动的TextView：手指按住拖动时跟随移动
 */
public class DragTextView extends TextView {

	private float mLastX, mLastY;

	public DragTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getRawX();
			mLastY = event.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates are used because view-relative ones shift as the view itself
			// moves.
			setTranslationX(getTranslationX() + event.getRawX() - mLastX);
			setTranslationY(getTranslationY() + event.getRawY() - mLastY);
			mLastX = event.getRawX();
			mLastY = event.getRawY();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
