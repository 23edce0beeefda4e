/*
 * Chooses which screen opens a hotel or packages search: the product module's own search intent
 * when the remote flag is off and the module is present, otherwise this module's search box
 * activity.
 */
package com.ixnerex.sbox.util;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.packages.PackagesApi;
import com.ixnerex.sbox.analytics.remoteconfig.SboxRemoteConfigParameter;
import com.ixnerex.sbox.ui.hotels.HotelSearchBoxActivity;
import com.ixnerex.sbox.ui.packages.PackagesSearchBoxActivity;

/**
 * Helper class for creating search box intents,
 * depending on if hotel and packages searches are enabled.
 */
public class SearchBoxIntentHelper {

    public static Intent createHotelSearchIntent(Context context){
        // If the flag is true, or the hotels module is missing, the result is
        // HotelSearchBoxActivity. Example: flag false and HotelsApi available gives the hotels
        // module's intent.
        if(!FirebaseRemoteConfigHelper.getBoolean(SboxRemoteConfigParameter.AND_SBOX_HOTEL_SEARCH_ENABLED)
                    && HotelsApi.isAvailable()){
            return HotelsApi.get().createHotelSearchIntent(context);
        } else {
            return HotelSearchBoxActivity.getStartIntent(context);
        }
    }

    public static Intent createPackagesSearchIntent(Context context){
        // This follows the same rule as hotels, using the packages flag and PackagesApi.
        if(!FirebaseRemoteConfigHelper.getBoolean(SboxRemoteConfigParameter.AND_SBOX_PACKAGES_SEARCH_ENABLED)
                && PackagesApi.isAvailable()){
            return PackagesApi.get().createPackagesSearchIntent(context);
        } else {
            return PackagesSearchBoxActivity.getStartIntent(context);
        }
    }
}
