package com.ixnerex.ticketstours.utils;

import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

/**
 * @see LocalizationManager
 */
public class DestinationServiceLocationUtils {
	/**
	 * Sets the search's geolocation only when the permission check passes and the localization
	 * manager has a location. Otherwise the search is left unchanged, and hasLocation is not
	 * queried if the permission check fails.
	 */
	public static void tryToGetLocation(DestinationServiceSearch aDestinationServiceSearch, PermissionHelper locationPermissionHelper) {
        if(locationPermissionHelper.verifyPermission() && LocalizationManager.get().hasLocation())
            aDestinationServiceSearch.setGeoLocation(LocalizationManager.get().getLocation());
	}
}
