package com.ixnerex.commons.android.utils;

/**
 * Width and height, in pixels, to request an image at.
 */
public class ImageViewSize {

	private final int width;
	private final int height;

	public ImageViewSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
