/*
 * Reads Shapi version overrides from shared preferences. Each Accept-Version getter returns the
 * stored value for its request kind, or the matching ShapiApiService default when the stored value
 * is blank. getDefaultAcceptVersion maps a preference key to that same default, and
 * getParamsXVersion returns the raw stored X-Version parameters.
 */
package com.ixnerex.packages.api;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.utils.StringUtils;

public class ShapiSharedPreferencesUtils {
    
    /**
     * Keys of the stored preferences, which getDefaultAcceptVersion also uses as switch labels.
     */
    public static final String PREFERENCE_NAME_ACCEPT_VERSION_RESULT = "shapi-accept-version-result";
    public static final String PREFERENCE_NAME_X_VERSION_PARAM = "shapi-x-version-params";
    public static final String PREFERENCE_NAME_ACCEPT_VERSION_FLIGHT = "shapi-accept-version-flight";
    public static final String PREFERENCE_NAME_ACCEPT_VERSION_ROOM = "shapi-accept-version-room";
    public static final String PREFERENCE_NAME_ACCEPT_VERSION_DETAIL = "shapi-accept-version-detail";


    /**
     * The preference is loaded twice, once for the blank test and once for the result. A null,
     * empty or whitespace value gives "3".
     */
    public static String getAcceptVersionResults() {
        return (StringUtils.isBlank(SharedPreferencesUtils.loadPreference(PREFERENCE_NAME_ACCEPT_VERSION_RESULT))) ? ShapiApiService.DEFAULT_ACCEPT_VERSION_RESULTS : SharedPreferencesUtils
                                                                                                                                                                              .loadPreference(PREFERENCE_NAME_ACCEPT_VERSION_RESULT);
    }

    /**
     * Blank or missing gives the detail default "3".
     */
    public static String getAcceptVersionDetail() {

        return (StringUtils.isBlank(SharedPreferencesUtils.loadPreference(PREFERENCE_NAME_ACCEPT_VERSION_DETAIL))) ? ShapiApiService.DEFAULT_ACCEPT_VERSION_DETAIL : SharedPreferencesUtils
                                                                                                                                                                               .loadPreference(PREFERENCE_NAME_ACCEPT_VERSION_DETAIL);
    }

    /**
     * Blank or missing gives the rooms default "2".
     */
    public static String getAcceptVersionRooms() {
        return (StringUtils.isBlank(SharedPreferencesUtils.loadPreference(PREFERENCE_NAME_ACCEPT_VERSION_ROOM))) ? ShapiApiService.DEFAULT_ACCEPT_VERSION_ROOMS : SharedPreferencesUtils
                                                                                                                                                                            .loadPreference(PREFERENCE_NAME_ACCEPT_VERSION_ROOM);
    }

    /**
     * Blank or missing gives the flights default "2".
     */
    public static String getAcceptVersionFlights() {
        return (StringUtils.isBlank(SharedPreferencesUtils.loadPreference(PREFERENCE_NAME_ACCEPT_VERSION_FLIGHT))) ? ShapiApiService.DEFAULT_ACCEPT_VERSION_FLIGHTS : SharedPreferencesUtils
                                                                                                                                                                                .loadPreference(PREFERENCE_NAME_ACCEPT_VERSION_FLIGHT);
    }

    /**
     * Maps a preference key to its default Accept-Version; any other key returns "none". A null
     * key throws NullPointerException, because switch on a String dereferences it.
     */
    public static String getDefaultAcceptVersion(String preferenceName) {
        String result = "none";
        switch (preferenceName) {
            case ShapiSharedPreferencesUtils.PREFERENCE_NAME_ACCEPT_VERSION_DETAIL:
                result = ShapiApiService.DEFAULT_ACCEPT_VERSION_DETAIL;
                break;
            case ShapiSharedPreferencesUtils.PREFERENCE_NAME_ACCEPT_VERSION_FLIGHT:
                result = ShapiApiService.DEFAULT_ACCEPT_VERSION_FLIGHTS;
                break;
            case ShapiSharedPreferencesUtils.PREFERENCE_NAME_ACCEPT_VERSION_RESULT:
                result = ShapiApiService.DEFAULT_ACCEPT_VERSION_RESULTS;
                break;
            case ShapiSharedPreferencesUtils.PREFERENCE_NAME_ACCEPT_VERSION_ROOM:
                result = ShapiApiService.DEFAULT_ACCEPT_VERSION_ROOMS;
                break;
        }

        return result;
    }

    /**
     * No default is applied, so the result may be null or blank when nothing is stored.
     */
    public static String getParamsXVersion() {

        return SharedPreferencesUtils.loadPreference(PREFERENCE_NAME_X_VERSION_PARAM);
    }
}
