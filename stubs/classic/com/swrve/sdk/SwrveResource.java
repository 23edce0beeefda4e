// Stand-in for the Swrve SDK (com.swrve.sdk), not the real library: the SDK is not served.
package com.swrve.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * One resource: a set of named attributes.
 */
public class SwrveResource {

    private final Map<String, String> attributes;

    public SwrveResource(Map<String, String> attributes) {
        this.attributes = new HashMap<String, String>(attributes);
    }

    public String getAttributeAsString(String attributeId, String defaultValue) {
        String value = attributes.get(attributeId);
        return value != null ? value : defaultValue;
    }
}
