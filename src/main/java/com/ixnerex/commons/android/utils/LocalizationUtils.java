package com.ixnerex.commons.android.utils;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.exception.ErrorCode;

/**
 * Texts of the app's resources, in the language of the device.
 */
public class LocalizationUtils {

	public static String getString(int resId, Object... args) {
		return args != null && args.length > 0 ? AbstractApplication.get().getString(resId, args) : AbstractApplication.get().getString(resId);
	}

	/**
	 * @return the description of the error code, or null if it has none
	 */
	public static String getDescription(ErrorCode errorCode) {
		Integer descriptionResId = errorCode != null ? errorCode.getDescriptionResId() : null;
		return descriptionResId != null ? getString(descriptionResId) : null;
	}
}
