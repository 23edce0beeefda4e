package com.ixnerex.ticketstours.utils;

import android.util.DisplayMetrics;

import com.ixnerex.commons.android.utils.ScreenUtils;

public class Utils {

	/**
	 * Returns the screen diagonal in inches: pixels divided by dpi per axis, then Pythagoras. For
	 * example, 1080x1920 pixels at 480 dpi gives 2.25 by 4 inches, about 4.59 inches.
	 */
	public static double getDeviceSizeOnInch() {
		DisplayMetrics dm = new DisplayMetrics();
		ScreenUtils.getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = (double) dm.widthPixels / dm.xdpi;
		double y = (double) dm.heightPixels / dm.ydpi;
		return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
	}
}
