/*
 * Vertical index bar whose height is split into equal cells, one per letter. onDraw centres each
 * letter in its cell, and onTouchEvent maps the finger's y back to a cell. The listener fires only
 * when the touched cell changes. Lifting or cancelling resets this, so the next press reports
 * again. The default letters are A–Z and #.
 */
package com.cysatia.yaodian.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字母索引栏：竖排画出字母，按下或滑动到某个字母时回调OnLetterUpdateListener
 */
public class LetterIndexBar extends View {

	/** 选中字母监听 */
	public interface OnLetterUpdateListener {
		void onLetterUpdate(String letter);
	}

	private List<String> mLetters = new ArrayList<String>(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnLetterUpdateListener mOnLetterUpdateListener;
	private int mTouchIndex = -1;

	public LetterIndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setLetters(List<String> letters) {
		mLetters = letters;
		invalidate();
	}

	public void setPaintColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	public void setOnLetterUpdateListener(OnLetterUpdateListener l) {
		mOnLetterUpdateListener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mLetters.isEmpty()) {
			return;
		}
		// Example: a height of 540 with the 27 default letters gives 20 px cells. The baseline
		// sits at the cell centre minus half of descent plus ascent, which centres the glyphs
		// vertically.
		float cellHeight = (float) getHeight() / mLetters.size();
		for (int i = 0; i < mLetters.size(); i++) {
			float y = cellHeight * i + cellHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(mLetters.get(i), getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (mLetters.isEmpty() || getHeight() == 0) {
				return true;
			}
			// Example: y 250 on a 540-high bar with 27 letters gives 250*27/540 = 12.5, truncated
			// to 12, which is "M". A finger dragged below the bar gives an index at or past the
			// end, which is ignored.
			int index = (int) (event.getY() * mLetters.size() / getHeight());
			if (index != mTouchIndex && index >= 0 && index < mLetters.size()) {
				mTouchIndex = index;
				if (mOnLetterUpdateListener != null) {
					mOnLetterUpdateListener.onLetterUpdate(mLetters.get(index));
				}
			}
			return true;
		default:
			mTouchIndex = -1;
			return true;
		}
	}
}
