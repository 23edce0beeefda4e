/*
 * Turns an amenity icon code into a drawable resource id. When no resource matches, it logs a
 * warning and falls back to the default amenity image. iconCode must be non-null because it is
 * lowercased first.
 */
package com.ixnerex.hotels.util;

import com.ixnerex.commons.utils.ResourcesLocator;
import com.ixnerex.core.CoreAndroidApplication;

public class HotelsResourcesLocator {

    private static final String AMENITY_LOOKUP_PREFIX = "drawable/htl_amn_";

    public int getAmenityResourceId(String iconCode) {
        int resId = ResourcesLocator.get().lookup(AMENITY_LOOKUP_PREFIX, iconCode.toLowerCase());
        if (resId == 0) {
            CoreAndroidApplication.get().getExceptionHandler().logWarningException("Missing amenity image: " + iconCode);
            resId = ResourcesLocator.get().lookup(AMENITY_LOOKUP_PREFIX, "default");
        }
        return resId;
    }
}
