package com.ixnerex.commons.android.utils;

import android.graphics.Bitmap;
import android.support.annotation.WorkerThread;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Loads the bitmap of an image URL through the image loader (and its caches), scaled down toward
 * the requested size.
 */
public class UniversalImageBitmapLoader implements BitmapLoader {

	private final String url;

	public UniversalImageBitmapLoader(String url) {
		this.url = url;
	}

	/**
	 * @return the bitmap, or null when it could not be loaded
	 */
	@WorkerThread
	@Override
	public Bitmap load(int reqWidth, int reqHeight) {
		return ImageLoaderUtils.loadBitmap(url, ImageScaleType.IN_SAMPLE_INT, reqWidth, reqHeight);
	}
}
