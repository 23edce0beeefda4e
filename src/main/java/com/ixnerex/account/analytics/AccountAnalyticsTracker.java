package com.ixnerex.account.analytics;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;

import java.util.Map;

/**
 * Each method reports one account or dashboard event. A method added here also needs a forwarding
 * body in AccountAnalyticsSender and an empty body in AccountDefaultAnalyticsTracker, so concrete
 * trackers can leave it out.
 */
public interface AccountAnalyticsTracker extends BaseAnalyticsTracker {

    /**
     * Tracks a login in the application
     * 
     * @param accountType
     * @param userId
     * @param params
     */
    void trackLogin(AccountType accountType, String userId, Map<String, String> params);

    /**
     * Counterpart of trackLogin. The Google tracker clears the user id and resets the login source
     * to the anonymous account type.
     */
    void invalidateUserId();

    /**
     * Tracks removing a passenger in the application
     */
    void trackRemovePassenger();

    /**
     * Tracks adding a creditcard in the application
     * 
     * @param cardCodeDescription
     */
    void trackAddCreditCard(String cardCodeDescription);

    /**
     * Tracks removing a creditcard in the application
     * 
     * @param cardCodeDescription
     */
    void trackRemoveCreditCard(String cardCodeDescription);

    /**
     * The events from here to trackResendConfirmationEmail carry no payload. Each implementation
     * picks its own event names and labels.
     */
    void trackEditPersonalInformation();

    void trackAddEmail();

    void trackRemoveEmail();

    /**
     * Called for a new account. trackLogin reports sign-ins separately, so a signup does not by
     * itself set a user id.
     */
    void trackSignup();

    void trackRecoverPassword();

    void trackEditPassword();

    void trackResendConfirmationEmail();

    /**
     * Tracks adding a passenger in the application
     */
    void trackAddPassenger();

    /**
     * Tracks editing a passenger in the application
     */
    void trackEditPassenger();

    /**
     * Click on closing the login modal
     * 
     * @param label is the way that the login was started
     */
    void trackCloseLogin(String label);

    /**
     * Track click open benefits of login
     */
    void trackOpenLoginBenefits();

    /**
     * Opening the login modal
     * 
     * @param label is the way that the login was started
     */
    void trackOpenLogin(String label);

    /**
     * Click on trip list, track depending on the trip count
     */
    void trackTripList(int currentTripsSize);

    /**
     * Click on the back arrow on the dashboard
     * 
     * @param label the event label
     */
    void trackDashboardBack(String label);

    /**
     * Click on the notification on the dashboard
     * 
     * @param label The label is the type type of the notification that was clicked
     */
    void trackNotificationClick(String label);

    /**
     * Click on the banner in the dashboard
     * 
     * @param code of the banner.
     */
    void trackBannerTappedInDashboard(String code);

    /**
     * Click on the banner in the trip detail
     * 
     * @param code of the banner.
     */
    void trackBannerTappedInDetail(String code);

    /**
     * Show the banner in the dashboard
     * 
     * @param code of the banner.
     */
    void trackBannerShowedInDashboard(String code);

    /**
     * Show the banner in the trip detail
     * 
     * @param code of the banner.
     */
    void trackBannerShowedInDetail(String code);

    /**
     * Show the warning banner in the trips
     * 
     * @param code of the banner.
     */
    void trackWarningShowedInTrips(String code);

    /**
     * Click on the old trips on the dashboard
     */
    void trackOldTripsClick();

    /**
     * Click on the contact call button on the dashboard
     * 
     * @param productLabel is the name of the product
     */
    void trackProductContactCall(String productLabel);

    /**
     * Click on any of the card cluster actions
     * 
     * @param action the clicked {@link DashboardClusterActions}
     * @param productLabel is the name of the product
     */
    void trackCardActionClick(DashboardClusterActions action, String productLabel);

    /**
     * Click on the more opctions popup
     * 
     * @param optionLabel is the name of the option
     */
    void trackOptionClick(String optionLabel);

    /**
     * Tap booking reference number
     * 
     * @param productLabel is the name of the product
     */
    void trackTapBooking(String productLabel);

    /**
     * Copy booking reference number
     * 
     * @param optionLabel is the name of the option
     */
    void trackCopyBooking(String optionLabel);

    /**
     * Tap on the flight tracker option
     */
    void trackFlightTrackerTap();
}
