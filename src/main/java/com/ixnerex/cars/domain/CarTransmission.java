/*
 * Gives the two transmission kinds, a name lookup from text, and the localized label and icon for
 * each.
 */
package com.ixnerex.cars.domain;

import android.content.Context;

import com.ixnerex.cars.R;

public enum CarTransmission {

    MANUAL, 
    AUTOMATIC;

    /**
     * Compares without case, so "manual" and "MANUAL" both give MANUAL. A null or unknown name
     * returns null, because equalsIgnoreCase(null) is false.
     */
    public static CarTransmission findByName(String name) {
        CarTransmission ret = null;
        CarTransmission[] values = values();
        for (CarTransmission each : values) {
            if (each.name().equalsIgnoreCase(name)) {
                ret = each;
                break;
            }
        }
        return ret;
    }

    /**
     * Reads the label from Android string resources through the given Context.
     */
    public String getDescription(Context context) {
        String desc;
        switch (this) {
            case MANUAL:
                desc = context.getString(R.string.carTransmissionManual);
                break;
            case AUTOMATIC:
                desc = context.getString(R.string.carTransmissionAutomatic);
                break;
            default:
                desc = null;
                break;
        }
        return desc;
    }

    public int getResourceID() {
        int id;
        switch (this) {
            case MANUAL:
                id = R.drawable.car_icon_manual;
                break;
            case AUTOMATIC:
                id = R.drawable.car_icon_automatic;
                break;
            // Not reachable with the two current constants, but it keeps the automatic icon as the
            // fallback for any added constant.
            default:
                id = R.drawable.car_icon_automatic;
                break;
        }
        return id;
    }
}
