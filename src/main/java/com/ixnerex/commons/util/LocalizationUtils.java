package com.ixnerex.commons.util;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.commons.android.utils.ToastUtils;

/**
 * Checks on the device's location for the screens that search near the user.
 */
public class LocalizationUtils {

	public static boolean hasLocation() {
		return LocalizationManager.get().hasLocation();
	}

	/**
	 * Tells the user that the location is not known yet, when the location permission is granted
	 * (without the permission, the permission request explains it).
	 */
	public static void showLocationNotFoundToastWhenPermissionGranted(PermissionHelper permissionHelper) {
		if (permissionHelper.verifyPermission()) {
			ToastUtils.showToast(R.string.locationNotFound);
		}
	}
}
