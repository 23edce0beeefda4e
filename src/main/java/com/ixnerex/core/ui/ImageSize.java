package com.ixnerex.core.ui;

import android.content.Context;

/**
 * The square sizes the image server scales pictures to, in ascending order. toString gives the
 * "WxH" segment of an image URL. (The legacy com.ixnerex.ui.HotelImageSize is the older copy.)
 */
public enum ImageSize {
	SIZE_40X40(40),
	SIZE_64X64(64),
	SIZE_100X100(100),
	SIZE_130X130(130),
	SIZE_190X190(190),
	SIZE_270X270(270);

	private final int size;

	ImageSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	@Override
	public String toString() {
		return size + "x" + size;
	}

	/**
	 * @return the smallest size at least as wide as the given width, or the largest one
	 */
	public static ImageSize getImageSizeForWidth(int desiredWidth) {
		for (ImageSize imageSize : values()) {
			if (imageSize.size >= desiredWidth) {
				return imageSize;
			}
		}
		return SIZE_270X270;
	}

	public static ImageSize getImageSizeForWidthDimen(Context context, int dimensionResourceId) {
		return getImageSizeForWidth(context.getResources().getDimensionPixelSize(dimensionResourceId));
	}
}
