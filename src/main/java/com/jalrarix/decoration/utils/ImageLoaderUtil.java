/*
 * Wraps ImageLoader's displayImage in two ways: with one placeholder for loading, failure and an
 * empty address, or with a caller's listener and the loader's default options.
 */
package com.jalrarix.decoration.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 网络图片显示
 */
public class ImageLoaderUtil {
	private static ImageLoaderUtil instance;

	/**
	 * synchronized, so first calls from two threads still create one instance.
	 */
	public static synchronized ImageLoaderUtil getInstance() {
		if (instance == null) {
			instance = new ImageLoaderUtil();
		}
		return instance;
	}

	/** 加载中、失败、地址为空时显示 defaultRes */
	public void displayImage(String url, ImageView imageView, int defaultRes) {
		// Options are built anew on each call; images are kept in both the memory and disk caches.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageOnFail(defaultRes).showImageForEmptyUri(defaultRes).cacheInMemory(true).cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
		// No options are passed here, so the loader's configured defaults apply.
		ImageLoader.getInstance().displayImage(url, imageView, listener);
	}
}
