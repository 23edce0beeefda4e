package com.ixnerex.travelkit;

import android.content.Context;

import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;

/**
 * TravelKit específico del sitio. Se utiliza en otros modulos para acceder a los recursos provistos por TravelKit
 */
public abstract class TravelKitApi extends ModuleApi {

    /**
     * Looks up the module registered as "travelkit"; the cast assumes that registration is a
     * TravelKitApi subclass.
     */
    public static TravelKitApi get() {
        return (TravelKitApi) ModuleApi.get("travelkit");
    }

    /**
     * Uses the same "travelkit" key as get(), so both must change together.
     */
    public static Boolean isAvailable() {
        return ModuleApi.isAvailable("travelkit");
    }

    public abstract void startFlightStatusActivity(Context context, CurrentConfiguration currentConfiguration, String airlineId, String airlineName,
            String flightDes, Date flightDate);

    public abstract boolean isFlightStatusAvailable(Date flightDate);

}
