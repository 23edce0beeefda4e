/*
 * Maps account kinds to their wire text for Jackson: values serialize as their text and parse back
 * case-insensitively through fromText.
 */
package com.ixnerex.account.auth.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum AccountType {

    GOOGLE("GOOGLE"),
    FACEBOOK("FACEBOOK"),
    DESPEGAR("DESPEGAR");

    private String text;

    AccountType(String text) {
        this.text = text;
    }

    public static AccountType fromText(String text) {
        // Only the blank check trims, so the match itself sees the raw text: "google" gives GOOGLE
        // but " google " throws.
        if (text != null && !text.trim().equals("")) {
            for (AccountType type : AccountType.values()) {
                if (text.equalsIgnoreCase(type.text)) {
                    return type;
                }
            }
        }
        // Null, blank and unknown text all end here.
        throw new IllegalArgumentException("AccountType " + text + " not supported");
    }

    @Override
    public String toString() {
        return text;
    }

    @JsonValue
    public String toJson() {
        return toString();
    }

    @JsonCreator
    public static AccountType fromJson(String text) {
        return fromText(text);
    }
}
