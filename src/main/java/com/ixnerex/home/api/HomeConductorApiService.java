/*
 * Fetches the home screen content with one GET request to the home backend and maps the JSON
 * response into HomeContent. getHomeContent builds the request from the current site and language.
 * Before running it, the method may add the logged-in user's social id, the device location and a
 * web user id. The target server comes from the HomeAppContext configuration.
 */
package com.ixnerex.home.api;

import android.location.Location;
import android.support.annotation.Nullable;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.home.application.HomeAppModule;
import com.ixnerex.home.domain.HomeContent;

public class HomeConductorApiService extends AndroidApiService {

    private static final String HOME_BACKEND = "home-backend/public/mobile";
    private static final String SOCIAL_ID = "userSocialId";
    private static final String LAT_HEADER = "lat";
    private static final String LONG_HEADER = "long";
    private static final String LOCATION_TS_HEADER = "latlongts";
    private static final String USER_WEB_ID_HEADER = "X-UserIdWeb";

    public HomeContent getHomeContent(@Nullable String userWebId) {
        // The site is uppercased and joined to the language, with a trailing slash added. For
        // language es and site ar, the locale becomes es-AR/.
        String countryCode = CoreAndroidApplication.get().getSite().toUpperCase();
        String locale = CoreAndroidApplication.get().getLanguage() + "-" + countryCode + "/";

        HttpService httpService = newGetService(HOME_BACKEND, countryCode, locale);

        addUserSocialIdIfLogged(httpService);
        addLocationIfAvailable(httpService);

        // A null userWebId leaves the X-UserIdWeb header out entirely.
        if (userWebId != null) {
            httpService.addHeader(USER_WEB_ID_HEADER, userWebId);
        }

        return httpService.execute(new JsonObjectMapperParser<>(HomeContent.class));
    }

    @Override
    protected Server getServer() {
        return HomeAppModule.get().getHomeAppContext().getHomeConductorApiServer();
    }

    /**
     * Checks that the account module is present before using it. If it is absent, or no user is
     * logged in, no userSocialId query parameter is sent.
     */
    private void addUserSocialIdIfLogged(HttpService httpService) {
        if (AccountApi.isAvailable()) {
            DespegarUserManager despegarUserManager = AccountApi.get().getDespegarUserManager();
            if (despegarUserManager.isUserLogged()) {
                httpService.addQueryParameter(SOCIAL_ID, despegarUserManager.getCurrentUser().getId());
            }
        }
    }

    /**
     * Latitude and longitude are sent as decimal strings and the fix time as epoch milliseconds.
     * All three headers are added only when a location is known.
     */
    private void addLocationIfAvailable(HttpService httpService) {
        if (LocalizationManager.get().hasLocation()) {
            Location location = LocalizationManager.get().getLocation();
            httpService.addHeader(LAT_HEADER, Double.toString(location.getLatitude()));
            httpService.addHeader(LONG_HEADER, Double.toString(location.getLongitude()));
            httpService.addHeader(LOCATION_TS_HEADER, Long.toString(location.getTime()));
        }
    }
}
