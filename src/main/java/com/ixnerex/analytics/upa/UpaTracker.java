/*
 * An analytics tracker that forwards app launches, URI opens and the four product home screens to
 * UpaService. It is switched on or off by the app context's UPA flag. Launch and URI events go
 * through trackUrl, which needs a configured country code. Home events pass the country code from
 * the configuration's country type.
 */
package com.ixnerex.analytics.upa;

import android.net.Uri;

import com.ixnerex.AppLibApplication;
import com.ixnerex.analytics.DespegarDefaultAnalyticsTracker;
import com.ixnerex.domain.configuration.CurrentConfiguration;

public class UpaTracker extends DespegarDefaultAnalyticsTracker {


    private static final UpaTracker INSTANCE = new UpaTracker();

    private static final String PRODUCT_FLIGHTS = "flights";
    private static final String PRODUCT_HOTELS = "hotels";
    private static final String FLOW_HOME = "home";
    private static final String PRODUCT_CARS = "cars";
    private static final String PRODUCT_PACKAGES = "packages";

    /**
     * A single service instance is shared by every event sent from this singleton.
     */
    private UpaService upaApiService = new UpaService();
    
    public static UpaTracker get() {
        return INSTANCE;
    }
    
    @Override
    public Boolean isEnabled() {
        return AppLibApplication.get().getAppContext().isUpaEnabled();
    }
    
    /**
     * The uri and source arguments are ignored. Only a campaign URL saved by UpaCampaignReceiver
     * is reported, and consuming it means later launches do not resend it.
     */
    @Override
    public void trackAppLaunch(Uri uri, String source) {
        String upaUrl = UpaContext.get().consumeUpaUrl();
        if (upaUrl != null) {
            trackUrl(upaUrl);
        }
    }
    
    @Override
    public void trackUriOpen(Uri uri, String appLaunchAction, String appLaunchScreenTag) {
        trackUrl(uri.toString());
    }

    /**
     * The event is silently dropped when there is no stored configuration or it has no country
     * code.
     */
    private void trackUrl(final String url) {
        CurrentConfiguration currentConfiguration = AppLibApplication.get().getRepositoryInstance(CurrentConfiguration.class).getUniqueInstance();
        if (currentConfiguration != null && currentConfiguration.getCountryCode() != null) {
            upaApiService.trackOpenUrl(currentConfiguration.getCountryCode(), url);
        }
    }

    @Override
    public void trackFlightsHome(CurrentConfiguration currentConfiguration) {
        trackHome(currentConfiguration, PRODUCT_FLIGHTS);
    }

    @Override
    public void trackHotelHome(CurrentConfiguration currentConfiguration) {
        trackHome(currentConfiguration, PRODUCT_HOTELS);
    }

    @Override
    public void trackCarHome(CurrentConfiguration currentConfiguration) {
        trackHome(currentConfiguration, PRODUCT_CARS);
    }

    @Override
    public void trackPackageHome(CurrentConfiguration currentConfiguration) {
        trackHome(currentConfiguration, PRODUCT_PACKAGES);
    }

    /**
     * Unlike trackUrl, this does not check currentConfiguration or its country chain for null
     * before dereferencing them.
     */
    private void trackHome(CurrentConfiguration currentConfiguration, String productId) {
        upaApiService.trackFlowEvent(currentConfiguration.getCountryConfiguration().getCountryType().getCountryCode(), FLOW_HOME, productId);
    }

}
