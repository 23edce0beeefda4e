/*
 * Looks up this module through ModuleApi under the key "ticketstours", both to check it is
 * registered and to return it cast to TicketstoursApi.
 */
package com.ixnerex.ticketstours;

import com.ixnerex.core.ModuleApi;

public abstract class TicketstoursApi extends ModuleApi {

    public static Boolean isAvailable() {
        return ModuleApi.isAvailable("ticketstours");
    }

    public static TicketstoursApi get() {
        return (TicketstoursApi) ModuleApi.get("ticketstours");
    }
}
