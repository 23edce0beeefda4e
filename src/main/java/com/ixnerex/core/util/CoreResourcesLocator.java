/*
 * Resolves country, amenity and airline codes to Android resource ids by building a "type/name"
 * string and passing it to Resources.getIdentifier for the package a subclass supplies. Every
 * lookup passes through a per-instance cache that also stores misses, which getIdentifier reports
 * as 0. The flag and airline getters turn a 0 into a default drawable, while the amenity getter
 * turns it into null.
 */
package com.ixnerex.core.util;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.HashMap;
import java.util.Map;

public abstract class CoreResourcesLocator {

    private static final String STRING_LOOKUP_PREFIX = "string/";
    private static final String FLAG_LOOKUP_PREFIX = "drawable/flag_";
    private static final String AMENITY_FOR_LIST_LOOKUP_PREFIX = "drawable/ame_";
    private static final String AIRLINE_ICON_PREFIX = "drawable/ag_";

    /**
     * Keyed by the full prefixed name; a cached 0 is a remembered miss and is never looked up
     * again.
     */
    protected Map<String, Integer> resourcesCache = new HashMap<String, Integer>();

    protected abstract String getPackageName();

    protected int lookup(String prefix, String lookupString) {
        int id;
        String name = prefix + lookupString;
        if (this.resourcesCache.containsKey(name)) {
            id = this.resourcesCache.get(name);
        } else {
            // With a null type argument, getIdentifier reads the type from the "type/" part of the
            // name, as in "drawable/flag_ar".
            id = AbstractApplication.get().getResources().getIdentifier(name, null, getPackageName());
            this.resourcesCache.put(name, id);
        }
        return id;
    }

    public int getStringResourceId(String resourceString) {
        return lookup(STRING_LOOKUP_PREFIX, resourceString);
    }

    public int getFlagResourceId(String countryCode) {
        return lookup(FLAG_LOOKUP_PREFIX, countryCode.toLowerCase());
    }

    public int getFlagResourceIdOrDefault(String countryCode) {
        int resourceId = getFlagResourceId(countryCode);
        if (resourceId <= 0) {
            resourceId = lookup(FLAG_LOOKUP_PREFIX, "default");
        }
        return resourceId;
    }

    public Integer getAmenityForListResourceId(String amenityCode) {
        Integer integer = null;
        int id = lookup(AMENITY_FOR_LIST_LOOKUP_PREFIX, amenityCode.toLowerCase());
        // A missing amenity image is logged as a warning and returned as null rather than 0, so
        // callers must check for null.
        if (id == 0) {
            CoreAndroidApplication.get().getExceptionHandler().logWarningException("Missing amenity image: " + amenityCode);
        } else {
            integer = id;
        }
        return integer;
    }

    public int getAirlineIconId(String airlineIconCode) {
        int iconId = 0;
        if (airlineIconCode != null) {
            // For example, "AA" resolves "drawable/ag_aalogo"; a null code returns 0 without a
            // lookup.
            iconId = lookup(AIRLINE_ICON_PREFIX, airlineIconCode.toLowerCase() + "logo");
        }
        return iconId;
    }

    public int getAirlineIconIdWithDefault(String airlineIconCode) {
        int airlineIconId = getAirlineIconId(airlineIconCode);
        if (airlineIconId == 0) {
            airlineIconId = R.drawable.icon_multiple_airlines;
        }
        return airlineIconId;
    }

}
