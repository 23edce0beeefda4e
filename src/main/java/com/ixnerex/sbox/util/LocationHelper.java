/*
 * Decides whether the device location can be used, based on the given permission helper, and reads
 * the current location from the shared localization manager.
 */
package com.ixnerex.sbox.util;

import android.location.Location;

import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.commons.util.LocalizationUtils;

public class LocationHelper {

    private PermissionHelper locationPermissionHelper;

    public LocationHelper(PermissionHelper locationPermissionHelper) {
        this.locationPermissionHelper = locationPermissionHelper;
    }

    public boolean checkLocationAvailable() {
        // Without permission, it hands off to LocalizationUtils with the helper and reports false.
        // With permission, the result depends only on whether a location is known.
        if (!locationPermissionHelper.checkPermission()) {
            LocalizationUtils.showLocationNotFoundToastWhenPermissionGranted(locationPermissionHelper);
            return false;
        } else {
            return LocalizationUtils.hasLocation();
        }
    }

    public Location getLocation() {
        return LocalizationManager.get().getLocation();
    }
}
