/*
 * Feeds banner pages to a ViewPager from a list of template ImageViews whose tags hold
 * FirstAdvertisement entries. Each page is a new ImageView that copies its template's scale type
 * and loads the banner image through the app's image loader. Pages are removed from the container
 * when the pager destroys them.
 */
package com.cysatia.yaodian.utils.autoview;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysatia.yaodian.app.MyApplication;
import com.cysatia.yaodian.model.FirstAdvertisement;

import java.util.List;

/**
 * 首页轮播图的adapter：循环显示传入的ImageView（多于一张时页数为张数的1000倍，位置取余），并加载轮播图片
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Activity mActivity;
	private List<ImageView> mImageViewList;

	public ImagePagerAdapter(Activity activity, List<ImageView> imageViewList) {
		mActivity = activity;
		mImageViewList = imageViewList;
	}

	@Override
	public int getCount() {
		// Three banners give 3000 pages, so swiping seems endless; a single banner gives 1 page
		// with no wrap, and none gives 0.
		return mImageViewList.size() > 1 ? mImageViewList.size() * 1000 : mImageViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the ImageViews themselves, because instantiateItem returns the view it adds.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 同一张图可能同时出现在相邻两页，每页用一个新的ImageView（不设tag：Glide用它记录请求；点击时读原图的tag）
		ImageView source = mImageViewList.get(position % mImageViewList.size());
		ImageView imageView = new ImageView(mActivity);
		// Each template's tag must be a FirstAdvertisement; any other tag, or none, fails in the
		// cast below when the page loads.
		imageView.setScaleType(source.getScaleType());
		((MyApplication) mActivity.getApplication()).getImageLoaderUtils()
				.displayImageLunBo(((FirstAdvertisement) source.getTag()).advertisement_img, imageView);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the ImageView that instantiateItem returned for this position.
		container.removeView((View) object);
	}
}
