/*
 * Lists three kinds of car additional and resolves one from a text name.
 */
package com.ixnerex.domain.car;

public enum AdditionalType {

    CHARACTERISTIC, EXTRA, INSURANCE;

    /**
     * Matches case-insensitively; an unknown or null name returns null.
     */
    public static AdditionalType findByName(String name) {
        AdditionalType additionalType = null;
        for (AdditionalType each : AdditionalType.values()) {
            if (each.name().equalsIgnoreCase(name)) {
                additionalType = each;
                break;
            }
        }
        return additionalType;
    }
}
