/*
 * Turns a luggage item name into a string resource id by passing it through
 * StringUtils.capitalizeWords and putting "kit" in front of it.
 */
package com.ixnerex.travelkit.Util;

import com.ixnerex.commons.utils.ResourcesLocator;
import com.ixnerex.commons.utils.StringUtils;

public class TravelKitResouceLocator {

    private static final String KIT_PREFIX = "kit";

    public int getMyLuggageStringResourceId(String name) {
        if (StringUtils.isNotEmpty(name)) {
            name = StringUtils.capitalizeWords(name);
            return ResourcesLocator.get().getStringResourceId(KIT_PREFIX + name);
        }
        // Returns 0 when StringUtils.isNotEmpty rejects the name, so callers must treat 0 as
        // meaning no resource.
        return 0;
    }
}
