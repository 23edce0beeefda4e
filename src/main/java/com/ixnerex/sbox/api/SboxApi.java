/*
 * Module entry point looked up by the sbox module name. get casts the registered ModuleApi, and
 * isAvailable reports whether that module is registered. Subclasses build intents that open the
 * flight search box.
 */
package com.ixnerex.sbox.api;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.core.ModuleApi;

public abstract class SboxApi extends ModuleApi {

    public abstract Intent createFlightSearchIntent(Context context);

    public abstract Intent createFlightSearchIntent(Context context, IFlightSearch searchData);

    public static SboxApi get() {
        return (SboxApi) ModuleApi.get(BuildConfig.MODULE_NAME);
    }

    public static Boolean isAvailable() {
        return ModuleApi.isAvailable(BuildConfig.MODULE_NAME);
    }
}
