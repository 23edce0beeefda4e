/*
 * Entry point other modules use to reach communications: get() and isAvailable() look the module
 * up in the ModuleApi registry under its module name, and callers then register bookings through
 * the instance.
 */
package com.ixnerex.communications.api;

import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.ProductType;

public abstract class CommunicationsApi extends ModuleApi {

    public static CommunicationsApi get() {
        // The cast expects the instance registered under this name to be a CommunicationsApi.
        return (CommunicationsApi) ModuleApi.get(BuildConfig.MODULE_NAME);
    }

    public static Boolean isAvailable() {
        return ModuleApi.isAvailable(BuildConfig.MODULE_NAME);
    }

    public abstract void registerBooking(String confirmationCode, ProductType productType);
}
