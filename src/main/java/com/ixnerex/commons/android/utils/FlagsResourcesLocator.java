/*
 * Maps a country code to a flag drawable, with a fallback to a default flag.
 */
package com.ixnerex.commons.android.utils;

import com.ixnerex.commons.utils.ResourcesLocator;

public class FlagsResourcesLocator {

    private static final String FLAG_LOOKUP_PREFIX = "drawable/flag_";
    
    public int getFlagResourceId(String countryCode) {
        // The code is lower-cased before the lookup, so it must be non-null here.
        return ResourcesLocator.get().lookup(FLAG_LOOKUP_PREFIX, countryCode.toLowerCase());
    }
    
    public int getFlagResourceIdOrDefault(String countryCode) {
        int resourceId = getFlagResourceId(countryCode);
        // Any id of zero or below counts as not found and triggers a second lookup for the flag
        // named "default".
        if (resourceId <= 0) {
            resourceId = ResourcesLocator.get().lookup(FLAG_LOOKUP_PREFIX, "default");
        }

        return resourceId;
    }

}
