package com.ixnerex.core.util;

import android.app.Activity;

import com.ixnerex.commons.android.utils.ScreenUtils;

/**
 * The image loading helpers plus the sizes that the image server takes: an image URL followed by
 * "/WIDTHxHEIGHT" (in pixels) is served at that size.
 */
public class ImageLoaderUtils extends com.ixnerex.commons.android.utils.ImageLoaderUtils {

	private static final String SIZE_SEPARATOR = "x";
	/**
	 * A height no image reaches, so the server scales the image to the width keeping its proportion.
	 */
	private static final int VERY_BIG_HEIGHT = 10000;

	/**
	 * @return the URL of the image at the given size
	 */
	public static String buildImageURLWithSize(String url, int width, int height) {
		return url + "/" + width + SIZE_SEPARATOR + height;
	}

	/**
	 * @param maxWidth the widest the image is shown, in pixels; it is narrowed to the screen width
	 * @param height the height the image is shown at, in pixels
	 * @return the size to ask for, as WIDTHxHEIGHT
	 */
	public static String getImageSizeWithLimitedWidthAndFixedHeight(float maxWidth, float height, Activity activity) {
		int width = Math.min(Math.round(maxWidth), ScreenUtils.getScreenWidthPx());
		return width + SIZE_SEPARATOR + Math.round(height);
	}

	/**
	 * @return the size to ask for to get the image at the given width with its own proportion
	 */
	public static String getImageSizeWithProportionalHeight(int pixelWidth) {
		return pixelWidth + SIZE_SEPARATOR + VERY_BIG_HEIGHT;
	}
}
