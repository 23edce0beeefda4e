/*
 * Maps an airline icon code to a drawable resource id, with an optional fallback icon.
 */
package com.ixnerex.commons.android.utils;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.utils.ResourcesLocator;

public class AirlineResourcesLocator {

    private static final String AIRLINE_ICON_PREFIX = "drawable/flg_ag_";

    public int getAirlineIconId(String airlineIconCode) {
        int iconId = 0;
        if (airlineIconCode != null) {
            // Lower-cases the code and appends "logo" before looking it up under the airline
            // prefix. A null code skips the lookup and yields 0.
            iconId = ResourcesLocator.get().lookup(AIRLINE_ICON_PREFIX, airlineIconCode.toLowerCase() + "logo");
        }
        return iconId;
    }

    public int getAirlineIconIdWithDefault(String airlineIconCode) {
        int airlineIconId = getAirlineIconId(airlineIconCode);
        // A result of 0, from a null code or a failed lookup, falls back to the multiple-airlines
        // icon.
        if (airlineIconId == 0) {
            airlineIconId = R.drawable.icon_multiple_airlines;
        }
        return airlineIconId;
    }

}
