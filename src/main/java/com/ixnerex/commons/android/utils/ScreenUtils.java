/*
 * Each query reads the current resources of the application context at call time, so results
 * follow configuration changes such as rotation. Tablet checks compare the configuration's
 * smallest width, which does not change with orientation, against the two thresholds. Density
 * checks and the bucket name compare densityDpi with the platform density constants. The
 * conversion helpers scale by the display metrics of the context passed in.
 */
package com.ixnerex.commons.android.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Screen size, density and unit conversions. A 7" tablet is a smallest width of 600dp or more, a
 * 10" tablet one of 720dp or more.
 */
public class ScreenUtils {

	private static final int SEVEN_INCHES_SMALLEST_WIDTH_DP = 600;
	private static final int TEN_INCHES_SMALLEST_WIDTH_DP = 720;

	private static Context getContext() {
		return AbstractApplication.get();
	}

	private static Configuration getConfiguration() {
		return getContext().getResources().getConfiguration();
	}

	private static DisplayMetrics getDisplayMetrics() {
		return getContext().getResources().getDisplayMetrics();
	}

	public static WindowManager getWindowManager() {
		return (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Fills fresh metrics from the window manager's default display rather than reading the
	 * resources' metrics as getScreenWidthPx does.
	 */
	public static int getWindowWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getScreenWidthPx() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getScreenWidthDp() {
		return getConfiguration().screenWidthDp;
	}

	public static Boolean is7InchesOrLarger() {
		return getConfiguration().smallestScreenWidthDp >= SEVEN_INCHES_SMALLEST_WIDTH_DP;
	}

	public static Boolean isLessThan7Inches() {
		return !is7InchesOrLarger();
	}

	public static Boolean is10InchesOrLarger() {
		return getConfiguration().smallestScreenWidthDp >= TEN_INCHES_SMALLEST_WIDTH_DP;
	}

	public static Boolean is10InchesLand() {
		return is10InchesOrLarger() && getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * The tutorials are shown on phones only.
	 */
	public static Boolean isTutorialEnabled() {
		return isLessThan7Inches();
	}

	public static Boolean isLdpiDensity() {
		return getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_LOW;
	}

	public static Boolean isMdpiDensity() {
		int dpi = getDisplayMetrics().densityDpi;
		return dpi > DisplayMetrics.DENSITY_LOW && dpi <= DisplayMetrics.DENSITY_MEDIUM;
	}

	/**
	 * @return the density bucket name of the screen: ldpi, mdpi, hdpi, xhdpi, xxhdpi or xxxhdpi
	 */
	public static String getScreenDensity() {
		// Each bucket includes its upper bound: a densityDpi of exactly DENSITY_HIGH gives "hdpi",
		// and any value above DENSITY_XXHIGH gives "xxxhdpi".
		int dpi = getDisplayMetrics().densityDpi;
		if (dpi <= DisplayMetrics.DENSITY_LOW) {
			return "ldpi";
		} else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
			return "mdpi";
		} else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
			return "hdpi";
		} else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
			return "xhdpi";
		} else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
			return "xxhdpi";
		}
		return "xxxhdpi";
	}

	public static int convertDimenToPixel(int dimenResId) {
		return getContext().getResources().getDimensionPixelSize(dimenResId);
	}

	public static int convertDpToPixel(float dp, Context context) {
		// applyDimension multiplies dp by the display density, so 16dp at a density of 2.0 gives
		// 32.0, which rounds to 32.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	public static int convertPixelsToDp(float px, Context context) {
		// Inverse of the dp conversion, rounded to the nearest whole dp: 45px at a density of 2.0
		// gives 22.5, which Math.round turns into 23.
		return Math.round(px / context.getResources().getDisplayMetrics().density);
	}

	/**
	 * @return the size in sp of a dimension resource given in sp
	 */
	public static float convertSpDimenToSp(int dimenResId, Context context) {
		// getDimension returns the size in pixels, so dividing by scaledDensity (density times the
		// user's font scale) gives the sp value back, unrounded.
		return context.getResources().getDimension(dimenResId) / context.getResources().getDisplayMetrics().scaledDensity;
	}
}
