package com.ixnerex.commons.android.utils;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Works out the size an image view shows its image at: its laid out size, else the size its layout
 * params fix, else its maximum size, else the screen's.
 */
public class ImageViewSizeUtils {

	public static ImageViewSize determineSize(ImageView imageView) {
		DisplayMetrics displayMetrics = AbstractApplication.get().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();

		int width = imageView.getWidth();
		if (width <= 0 && params != null) {
			width = params.width;
		}
		if (width <= 0) {
			width = imageView.getMaxWidth();
		}
		if (width <= 0 || width == Integer.MAX_VALUE) {
			width = displayMetrics.widthPixels;
		}

		int height = imageView.getHeight();
		if (height <= 0 && params != null) {
			height = params.height;
		}
		if (height <= 0) {
			height = imageView.getMaxHeight();
		}
		if (height <= 0 || height == Integer.MAX_VALUE) {
			height = displayMetrics.heightPixels;
		}
		return new ImageViewSize(width, height);
	}
}
