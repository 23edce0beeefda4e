package com.ixnerex.cars.domain;

import android.content.Context;

import com.ixnerex.cars.R;

/**
 * How the mileage of a rental is counted, with the icon and text the detail shows for it.
 */
public enum CarDistanceUnit {

    KILOMETER(R.string.carDistanceKilometers), MILE(R.string.carDistanceMiles), UNLIMITED(R.string.carDistanceUnlimited);

    private int descriptionResId;

    private CarDistanceUnit(int descriptionResId) {
        this.descriptionResId = descriptionResId;
    }

    public String getDescription(Context context) {
        return context.getString(descriptionResId);
    }

    public int getResourceID() {
        return R.drawable.car_icon_km;
    }

    public static CarDistanceUnit findByName(String name) {
        for (CarDistanceUnit each : values()) {
            if (each.name().equalsIgnoreCase(name)) {
                return each;
            }
        }
        return null;
    }
}
