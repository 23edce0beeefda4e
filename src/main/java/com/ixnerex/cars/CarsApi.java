/*
 * Entry point for the cars module. Callers get the registered implementation and its availability
 * from the ModuleApi registry under the key "cars", then start the car list screen with a city id
 * and two dates.
 */
package com.ixnerex.cars;

import android.content.Context;

import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;

public abstract class CarsApi extends ModuleApi {

    @Deprecated
    public abstract void startCarListActivity(Context context, CurrentConfiguration currentConfiguration, String cityId, Date departureDate,
                                              Date returnDate);

    public abstract void startCarListActivity(Context context, String cityId, Date departureDate, Date returnDate);

    public static CarsApi get() {
        // The cast throws ClassCastException if whatever is registered under "cars" is not a
        // CarsApi.
        return (CarsApi) ModuleApi.get("cars");
    }

    public static Boolean isAvailable() {
        return ModuleApi.isAvailable("cars");
    }

}
