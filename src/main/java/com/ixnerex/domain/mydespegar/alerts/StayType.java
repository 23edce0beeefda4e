/*
 * Lists the three kinds of stay, each with the string used on the wire. @JsonValue makes Jackson
 * write that string instead of the constant name, and fromType maps a string back, returning null
 * for a null or unknown value.
 */
package com.ixnerex.domain.mydespegar.alerts;

import com.fasterxml.jackson.annotation.JsonValue;

public enum StayType {
    FIXED_STAY("fixedStay"),
    RANGED_STAY("rangedStay"),
    ON_WEEKENDS("onWeekends");

    private String type;

    private StayType(String type) {
        this.type = type;
    }

    public static StayType fromType(String type) {
        for (StayType stayType : values()) {
            if (stayType.type.equals(type)) {
                return stayType;
            }
        }
        return null;
    }

    @JsonValue
    public String getType() {
        return type;
    }
}
