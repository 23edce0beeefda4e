/*
 * Resolves resource names such as "string/title" to ids through Resources.getIdentifier in the
 * application's package, and memoizes each lookup in a map held by one shared instance from get().
 * Lookups that find nothing are cached too, as id 0, so repeated misses never query Resources
 * again.
 */
package com.ixnerex.commons.utils;

import com.ixnerex.commons.android.AbstractApplication;

import java.util.HashMap;
import java.util.Map;

public class ResourcesLocator {

    private static final ResourcesLocator INSTANCE = new ResourcesLocator();

    private static final String DRAWABLE_PREFIX = "drawable/";

    private static final String STRING_LOOKUP_PREFIX = "string/";

    protected Map<String, Integer> resourcesCache = new HashMap<>();

    public int lookup(String prefix, String lookupString) {
        int rId;
        // The type prefix is part of the name ("drawable/logo"), so getIdentifier needs no
        // separate type argument and gets null for it.
        String name = prefix + lookupString;
        if (resourcesCache.containsKey(name)) {
            rId = resourcesCache.get(name);
        } else {
            rId = AbstractApplication.get().getResources().getIdentifier(name, null, AppUtils.getApplicationId());
            this.resourcesCache.put(name, rId);
        }
        return rId;
    }

    public int getStringResourceId(String resourceString) {
        return this.lookup(STRING_LOOKUP_PREFIX, resourceString);
    }

    public Integer getDrawableResourceId(String drawableName) {
        // Drawable names are lowercased first, e.g. "Logo" is looked up as "drawable/logo".
        return this.lookup(DRAWABLE_PREFIX, drawableName.toLowerCase());
    }

    public static ResourcesLocator get() {
        return INSTANCE;
    }

}
