package com.ixnerex.whitelabel.tripmode.services.config;

/**
 * What the trip mode flow reads from the app: login state, the feature switch and the remote
 * config.
 */
public interface TripModeConfig {

    boolean isUserLoggedIn();

    boolean isEnabledTripModeFeature();

    TripModeRemoteConfig getTripModeRemoteConfig();

    Integer getEndDatePlusDays();

    String getDomain();
}
