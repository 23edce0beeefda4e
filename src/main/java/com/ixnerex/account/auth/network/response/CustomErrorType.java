/*
 * Enum of three error kinds that Jackson writes as their text and reads back through fromText, so
 * JSON values must match one of the three names.
 */
package com.ixnerex.account.auth.network.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum CustomErrorType {

    POSITIVE("POSITIVE"), NEGATIVE("NEGATIVE"), NEUTRAL("NEUTRAL");

    private String text;

    CustomErrorType(String text) {
        this.text = text;
    }

    /**
     * Matching ignores case, so "negative" gives NEGATIVE, but the text is trimmed only for the
     * blank check, so " positive " matches nothing; null, blank or unknown text throws
     * IllegalArgumentException.
     */
    public static CustomErrorType fromText(String text) {
        if (text != null && !text.trim().equals("")) {
            for (CustomErrorType b : CustomErrorType.values()) {
                if (text.equalsIgnoreCase(b.text)) {
                    return b;
                }
            }
        }
        throw new IllegalArgumentException("CustomErrorType " + text + " not supported");
    }

    @Override
    public String toString() {
        return this.text;
    }

    @JsonValue
    public String toJson() {
        return toString();
    }

    @JsonCreator
    public static CustomErrorType fromJson(String text) {
        return fromText(text);
    }
}
