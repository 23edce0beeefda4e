/*
 * Returns true only when LocalizationManager already holds a location. Otherwise it shows the
 * location-disabled dialog or, when localization is enabled but nothing was found, the not-found
 * dialog.
 */
package com.ixnerex.util;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.gps.LocalizationManager;

public class LocalizationUtils {
	
	public static boolean hasLocation() {
		boolean hasLocation = false;
		
		if (LocalizationManager.get().hasLocation()) {
			hasLocation = true;
		} else if (!LocalizationManager.get().isLocalizationEnabled()) {
			AndroidApplication.get().getAndroidExceptionHandler().showLocalizationDisabledDialog();
		} else {
			AndroidApplication.get().getAndroidExceptionHandler().showLocalizationNotFoundDialog();
		}
		return hasLocation;
	}
	
}
