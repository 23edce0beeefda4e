/*
 * Lists the two transmission kinds, with a case-insensitive lookup from text and a localized
 * display label for each.
 */
package com.ixnerex.domain.car;

import android.content.Context;

import com.gm.despegar.R;

public enum CarTransmission {

    MANUAL, AUTOMATIC;

    /**
     * Matching ignores case, so "manual" and "MANUAL" both give MANUAL; null or unknown text
     * returns null.
     */
    public static CarTransmission findByName(String name) {
        CarTransmission carTransmission = null;

        for (CarTransmission each : values()) {
            if (each.name().equalsIgnoreCase(name)) {
                carTransmission = each;
                break;
            }
        }

        return carTransmission;
    }

    /**
     * Reads the label from Android string resources; the default branch would yield null, but
     * neither constant reaches it.
     */
    public String getDescription(Context context) {
        String description = null;
        switch (this) {
        case MANUAL:
            description = context.getString(R.string.carTransmissionManual);
            break;
        case AUTOMATIC:
            description = context.getString(R.string.carTransmissionAutomatic);
            break;
        default:
            break;
        }
        return description;
    }
}
