// Stand-in for the Swrve SDK (com.swrve.sdk), not the real library: the SDK is not served.
package com.swrve.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The resources known to this process, by id. With no Swrve server there are none unless
 * something puts them here.
 */
public class SwrveResourceManager {

    private final Map<String, SwrveResource> resources = new LinkedHashMap<String, SwrveResource>();

    public Map<String, SwrveResource> getResources() {
        return Collections.unmodifiableMap(resources);
    }

    public void setResource(String id, SwrveResource resource) {
        resources.put(id, resource);
    }
}
