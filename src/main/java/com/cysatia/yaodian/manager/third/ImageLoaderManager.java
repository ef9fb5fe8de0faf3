/*
 * Loads images into views through two libraries. Glide serves displayImage,
 * displayImageFirstButton and displayImageLunBo, while Universal Image Loader serves network,
 * local-file and synchronous loads. The constructor configures the process-wide Universal Image
 * Loader singleton and keeps it in imageLoader, builds shared display options, and binds a Glide
 * RequestManager to the given context. All Universal Image Loader calls share dilOptions and one
 * AnimateFirstDisplayListener, so the fade-in plays only on a URI's first completed load through
 * this manager.
 */
package com.cysatia.yaodian.manager.third;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.utils.LogUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoaderManager {

	public String TAG = "ImageLoaderManager";

	private ImageLoader imageLoader;
	private DisplayImageOptions dilOptions;
	private RequestManager mRequestManager;
	
	/**
	 * One listener for every Universal Image Loader call of this manager, so its record of URIs
	 * already shown is shared across those calls.
	 */
	public AnimateFirstDisplayListener mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();

	public ImageLoaderManager(Context context) {
		mRequestManager=Glide.with(context);
		// The disk cache lives in a CysatiaText3 directory under the app's own cache location. The
		// memory cache gets an eighth of the heap limit, e.g. a 256 MB limit gives 32 MB.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"CysatiaText3");
		// 创建配置ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context) // 添加上下文及配置信息
				.diskCache(new UnlimitedDiskCache(cacheDir)).threadPoolSize(3) // 缓存线程池大小
				.threadPriority(Thread.NORM_PRIORITY - 1) // 线程优先级
				.memoryCache(
						new LruMemoryCache((int) Runtime.getRuntime()
								.maxMemory() / 8)) // 内存缓存大小 最大内存的1/8
				// Runtime.getRuntime() 获取当前运行程序的系统HeapSize.
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheFileCount(100) // 文件个数
				.build(); // 开始构建

		// 初始化ImageLoader
		ImageLoader.getInstance().init(config);
		// init configures the singleton for the whole process, so every ImageLoaderManager uses
		// the same caches and thread pool.
		imageLoader = ImageLoader.getInstance();

		dilOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default) // 设置图片下载期间显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.showImageForEmptyUri(R.drawable.ic_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_default) // 设置图片加载/解码过程中错误时候显示的图片
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置图片以如何的编码方式显示
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build(); // 构建完成
	}

	/**
	 * 显示网络图片
	 * @param uri
	 * @param imageView
	 */
	public void displayImageFirstButton(String uri, ImageView imageView) {
		// Clears any pending Glide request on the view first, so a reused view does not receive an
		// earlier image; unlike displayImage, it skips the context check and has no exception
		// guard.
		Glide.clear(imageView);
		Glide.with(imageView.getContext())
		.load(uri)
		.placeholder(R.drawable.ic_first_button_default)
		.error(R.drawable.ic_first_button_default)
		.into(imageView);
	}
	
	/**
	 * 显示网络图片
	 * @param uri
	 * @param imageView
	 */
	public void displayImage(String uri, ImageView imageView) {
		try {
			// For a destroyed or finishing Activity the load is skipped entirely, and the view
			// keeps what it shows.
			if (isValidContextForGlide(imageView.getContext())) {
				Glide.clear(imageView);
				Glide.with(imageView.getContext())
						.load(uri)
						.placeholder(R.drawable.ic_default)
						.error(R.drawable.ic_default)
						.diskCacheStrategy( DiskCacheStrategy.SOURCE)
						.fitCenter()
						.into(imageView);
			}
		}catch (Exception e){
			// Any exception from the Glide call is logged and swallowed, so the view may keep its
			// previous content.
			LogUtils.e(TAG,"加载图片失败"+e.getMessage());
		}
	}

	/**
	 * Returns false for a null context, and, on API 17 and above, for an Activity that is
	 * destroyed or finishing; any other context, and any Activity below API 17, is accepted.
	 */
	@TargetApi(17)
	public static boolean isValidContextForGlide(final Context context) {
		if (context == null) {
			return false;
		}
		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				if (activity.isDestroyed() || activity.isFinishing()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 显示网络图片
	 * @param uri
	 * @param imageView
	 */
	public void displayImageOnLine(String uri, ImageView imageView) {
		if (null == imageLoader)
			return;
		// Returns at once; the image arrives asynchronously, and the default drawable shows while
		// loading, for an empty URI and on failure.
		imageLoader.displayImage(uri, imageView, dilOptions,
				mAnimateFirstDisplayListener);
	}

	/**
	 * 显示网络图片轮播图
	 * @param uri
	 * @param imageView
	 */
	public void displayImageLunBo(String uri, ImageView imageView) {
		// Uses the RequestManager bound to the constructor's context rather than the view's, with
		// no clear or context check first.
		mRequestManager
		.load(uri)
		.placeholder(R.drawable.ic_lunbo_default)
		.error(R.drawable.ic_lunbo_default)
		.into(imageView);
	}
	
	/**
	 * 显示本地图片
	 * @param uri
	 * @param imageView
	 */
	public void loadImageOnLine(String uri, ImageView imageView) {
		if (null == imageLoader)
			return;
		imageLoader.displayImage("file://"+uri, imageView, dilOptions,
				mAnimateFirstDisplayListener);
	}
	
	/**
	 * 关闭imageLoader
	 */
	public void shopImageLoader() {
		if (null == imageLoader)
			return;
		// Stops the shared singleton, which affects loads started by any manager instance.
		imageLoader.stop();
	}

	/**
	 * 开始imageLoader
	 */
	public void startImageLoader() {

	}
	/**
	 * 同步加载图片
	 * @param uri
	 */
	public Bitmap getBitmap(String uri) {
		if (null == imageLoader)
			return null;
		// Blocks the calling thread until the image is decoded; returns null when imageLoader is
		// unset.
		return imageLoader.loadImageSync(uri);
	}


	public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Holds each URI that has already faded in; entries are only added, one per distinct URI.
		 */
		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI already in the list is shown without animation, e.g. when a cached image
				// is displayed again.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}

	}
}
