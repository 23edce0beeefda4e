// Stand-in for the Insider SDK's user identifiers (com.useinsider.insider), not the real library.
package com.useinsider.insider;

import java.util.LinkedHashMap;
import java.util.Map;

public class InsiderIdentifiers {
    private final Map<String, String> identifiers = new LinkedHashMap<>();

    public InsiderIdentifiers addCustomIdentifier(String key, String value) {
        identifiers.put(key, value);
        return this;
    }
}
