/*
 * Defines the cabin classes a flight segment can carry and maps each one to a string resource for
 * display. Incoming text is matched to a class by name through findByName.
 */
package com.ixnerex.service.response.v3.mydespegar;

import com.ixnerex.commons.android.AbstractApplication;
import com.gm.despegar.R;

public enum CabinType {
    
    ECONOMY(R.string.cabinTypeEconomy),
    BUSINESS(R.string.cabinTypeBusiness),
    FIRSTCLASS(R.string.cabinTypeFirstclass),
    PREMIUM_ECONOMY(R.string.cabinTypePremiumEconomy),
    PREMIUM_BUSINESS(R.string.cabinTypePremiumBusiness),
    PREMIUM_FIRSTCLASS(R.string.cabinTypePremiumFirstclass),
    /**
     * UNDEFINED has no display text, so its resource id is 0. findByName never hands it out.
     */
    UNDEFINED(0);

    /**
     * This is transient, so the resource id is left out of Java serialization of the constant.
     */
    private transient int descriptionResId;

    private CabinType(int descResId) {
        descriptionResId = descResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    /**
     * Compares names without regard to case, so "economy" gives ECONOMY. A match on UNDEFINED
     * returns null without a warning. Any other miss, including a null name, logs a warning and
     * returns null.
     */
    public static CabinType findByName(String name) {
        for (CabinType cabinType : CabinType.values()) {
            if (cabinType.name().equalsIgnoreCase(name)) {
                return cabinType == UNDEFINED ? null : cabinType;
            }
        }
        AbstractApplication.get().getExceptionHandler().logWarningException("The cabinType key [" + name + "] is unknown");
        return null;
    }
    
}
