/*
 * Turns touches on an ImageView into tap and double-tap handling: the constructor registers itself
 * as the view's touch listener, onTouch feeds every event to a GestureDetector, and the detector
 * calls back into the overridden gesture methods. Double taps zoom the view itself through its
 * scale and pivot.
 */
package com.cysatia.yaodian.weiget.zoomview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 给ImageView加上手势：单击回调OnPhotoTapListener（点击位置为图片宽高的比例），双击在原大和两倍之间缩放
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	/** 单击图片监听，x、y为点击处占View宽高的比例（0～1） */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private static final float MAX_SCALE = 2f;
	private final ImageView mImageView;
	private final GestureDetector mGestureDetector;
	private OnPhotoTapListener mOnPhotoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mGestureDetector = new GestureDetector(imageView.getContext(), this);
		imageView.setOnTouchListener(this);
	}

	public void setOnPhotoTapListener(OnPhotoTapListener l) {
		mOnPhotoTapListener = l;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Claiming the down event keeps the gesture stream coming; returning false would make the
		// view drop the rest of the gesture and no tap would be detected.
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Skipped until the view has a size, avoiding division by zero; a tap at (150, 50) on a
		// 300×200 view reports (0.5, 0.25).
		if (mOnPhotoTapListener != null && mImageView.getWidth() > 0 && mImageView.getHeight() > 0) {
			mOnPhotoTapListener.onPhotoTap(mImageView, e.getX() / mImageView.getWidth(), e.getY() / mImageView.getHeight());
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// 以双击处为中心放大，再双击还原
		float scale = mImageView.getScaleX() > 1f ? 1f : MAX_SCALE;
		mImageView.setPivotX(e.getX());
		mImageView.setPivotY(e.getY());
		mImageView.setScaleX(scale);
		mImageView.setScaleY(scale);
		return true;
	}
}
