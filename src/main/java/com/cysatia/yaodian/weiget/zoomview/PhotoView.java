/*
 * An ImageView that attaches a PhotoViewAttacher at construction, which takes over its touch
 * listener; setOnPhotoTapListener just forwards to that attacher.
 */
package com.cysatia.yaodian.weiget.zoomview;

import android.content.Context;
import android.widget.ImageView;

/**
 * 可单击、双击缩放的ImageView（手势由PhotoViewAttacher处理）
 */
public class PhotoView extends ImageView {

	private final PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		super(context);
		mAttacher = new PhotoViewAttacher(this);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener l) {
		mAttacher.setOnPhotoTapListener(l);
	}
}
