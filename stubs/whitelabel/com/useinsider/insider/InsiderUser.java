// Stand-in for the Insider SDK's current user (com.useinsider.insider), not the real library.
package com.useinsider.insider;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the user's identifiers and attributes in memory only; unlike the SDK, login and the
 * setters here send nothing to Insider.
 */
public class InsiderUser {
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private InsiderIdentifiers identifiers;

    public synchronized void login(InsiderIdentifiers identifiers) {
        this.identifiers = identifiers;
    }

    /** Forgets the identifiers and the attributes set for the user. */
    public synchronized void logout() {
        identifiers = null;
        attributes.clear();
    }

    public synchronized InsiderUser setCustomAttributeWithString(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public synchronized InsiderUser setCustomAttributeWithInt(String key, int value) {
        attributes.put(key, value);
        return this;
    }

    public synchronized InsiderUser setCustomAttributeWithDouble(String key, double value) {
        attributes.put(key, value);
        return this;
    }

    public synchronized InsiderUser setCustomAttributeWithBoolean(String key, boolean value) {
        attributes.put(key, value);
        return this;
    }

    public synchronized InsiderUser unsetCustomAttribute(String key) {
        attributes.remove(key);
        return this;
    }

    public synchronized InsiderUser setCustomAttributeWithDate(String key, Date value) {
        attributes.put(key, value);
        return this;
    }
}
