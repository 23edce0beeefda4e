/*
 * Turns account events into calls on an AppModuleAnalyticsHelper, the only state the object holds.
 * Login and logout send no event; instead they set the helper's user id and its LOGIN_SOURCE
 * common custom dimension. Profile and passenger changes use the two-argument sendEvent, mostly
 * repeating one string. Login-component and dashboard events use the three-argument form: a
 * category constant, an action and a label. Every AccountAnalyticsTracker method is overridden
 * here, so none of the inherited empty bodies run.
 */
package com.ixnerex.account.analytics;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.analytics.GoogleAnalyticsTracker;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;

import java.util.Map;

public class AccountGoogleAnalyticsTracker extends AccountDefaultAnalyticsTracker {

    /**
     * These are the category, action and label strings placed in sent events; editing one changes
     * what is recorded for every call that uses it.
     */
    private static final String LOGIN_COMPONENT_OPEN_BENEFITS_ACTION = "OpenBenefits";
    private static final String LOGIN_COMPONENT_OPEN_ACTION = "Open";
    private static final String LOGIN_COMPONENT_CLOSE_ACTION = "Close";
    private static final String LOGIN_COMPONENT_CATEGORY = "login-component";
    private static final String DASHBOARD_VISITS_CATEGORY = "dash-visits";
    private static final String DASHBOARD_OLD_TRIPS_ACTION = "oldtrips-click";
    private static final String DASHBOARD_HEADER_CATEGORY = "dash-header";
    private static final String DASHBOARD_NOTIFICATION_CLICK_ACTION = "click-notification";
    private static final String DASHBOARD_BACK_ACTION = "back-click";
    private static final String DASHBOARD_MESSEGE_CATEGORY = "dash-messege";
    private static final String TAP_FLIGHT_TRACKER = "Flight- view flight status";
    private static final String TAP_BANNER = "tap-banner";
    private static final String TAP_DASH_BANNER = "tap-dash-banner";
    private static final String SHOW_BANNER = "show-banner";
    private static final String SHOW_DASH_BANNER = "show-dash-banner";
    private static final String SHOW_TRIP_BANNER = "show-trip-banner";
    private static final String DASHBOARD_CLUSTER_CATEGORY = "dash-cluster";
    private static final String DASHBOARD_CONTACT_CALL_ACTION = "contact-call";
    private static final String DASHBOARD_OPTION_ACTION = "option-select";    
    
    private static final String EDIT_PASSWORD_ACTION = "editPassword";
    private static final String RECOVER_PASSWORD_ACTION = "recoverPassword";
    private static final String RESEND_CONFIRMATION_EMAIL_ACTION = "resendConfirmationEmail";
    private static final String DASHBOARD_TAP_BOOKING_ACTION = "tap-booking-number";
    private static final String DASHBOARD_COPY_BOOKING_ACTION = "copy-booking-number";

    private static final String EDIT_PASSENGER = "editPassenger";
    private static final String ADD_PASSENGER = "addPassenger";

    /**
     * Set once in the constructor and never checked for null; every method dereferences it.
     */
    private AppModuleAnalyticsHelper helper;

    public AccountGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
        this.helper = helper;
    }

    @Override
    public void trackLogin(AccountType accountType, String userId, Map<String, String> params) {
        // userId goes straight to setUserId even if null. accountType must not be null, since
        // getFriendlyName is called on it.
        helper.setUserId(userId);
        helper.addCommonCustomDimension(GoogleAnalyticsTracker.CustomDimension.LOGIN_SOURCE.name(), accountType.getFriendlyName());
    }

    @Override
    public void invalidateUserId() {
        // This mirrors trackLogin, but the dimension is reset to the anonymous account type's
        // friendly name rather than removed.
        helper.setUserId(null);
        helper.addCommonCustomDimension(GoogleAnalyticsTracker.CustomDimension.LOGIN_SOURCE.name(), AccountType.ANONYMOUS.getFriendlyName());
    }

    @Override
    public void trackRemovePassenger() {
        // Like most profile events, this one passes the same literal as both arguments.
        helper.sendEvent("removePassenger", "removePassenger");
    }

    @Override
    public void trackAddCreditCard(String cardCodeDescription) {
        // The card description is the second argument, so events for different cards differ only
        // in that value.
        helper.sendEvent("addCreditCard", cardCodeDescription);
    }

    @Override
    public void trackRemoveCreditCard(String cardCodeDescription) {
        helper.sendEvent("removeCreditCard", cardCodeDescription);
    }

    @Override
    public void trackEditPersonalInformation() {
        helper.sendEvent("editPersonalInfo", "editPersonalInfo");

    }

    @Override
    public void trackAddEmail() {
        helper.sendEvent("addEmail", "addEmail");

    }

    @Override
    public void trackRemoveEmail() {
        helper.sendEvent("removeEmail", "removeEmail");
    }
    
    @Override
    public void trackSignup() {
        // Unlike the other two-argument events, signup sends a fixed second value instead of
        // repeating its first argument.
        helper.sendEvent("signup", "Despegar");
    }

    @Override
    public void trackRecoverPassword() {
        helper.sendEvent(RECOVER_PASSWORD_ACTION, RECOVER_PASSWORD_ACTION);
    }

    @Override
    public void trackEditPassword() {
        helper.sendEvent(EDIT_PASSWORD_ACTION, EDIT_PASSWORD_ACTION);

    }
    
    @Override
    public void trackResendConfirmationEmail() {
        helper.sendEvent(RESEND_CONFIRMATION_EMAIL_ACTION, RESEND_CONFIRMATION_EMAIL_ACTION);
    }

    @Override
    public Boolean isEnabled() {
        // Whether this tracker is enabled comes only from the helper; no flag is kept here.
        return helper.isEnabled();
    }

    @Override
    public void trackAddPassenger() {
        helper.sendEvent(ADD_PASSENGER, ADD_PASSENGER);
    }

    @Override
    public void trackEditPassenger() {
        helper.sendEvent(EDIT_PASSENGER, EDIT_PASSENGER);
    }

    @Override
    public void trackCloseLogin(String label) {
        helper.sendEvent(LOGIN_COMPONENT_CATEGORY, LOGIN_COMPONENT_CLOSE_ACTION, label);
    }

    @Override
    public void trackOpenLoginBenefits() {
        // The label is the Open action constant, so this event has action OpenBenefits and label
        // Open.
        helper.sendEvent(LOGIN_COMPONENT_CATEGORY, LOGIN_COMPONENT_OPEN_BENEFITS_ACTION, LOGIN_COMPONENT_OPEN_ACTION);
    }

    @Override
    public void trackOpenLogin(String label) {
        helper.sendEvent(LOGIN_COMPONENT_CATEGORY, LOGIN_COMPONENT_OPEN_ACTION, label);
    }

    @Override
    public void trackTripList(int currentTripsSize) {

        String action;
        // Example: 0 trips sends action inspiration and 1 sends trip; 2 or more, as well as any
        // negative count, fall to default and send trips.
        switch (currentTripsSize) {
            case 0:
                action = "inspiration";
                break;
            case 1:
                action = "trip";
                break;
            default:
                action = "trips";
                break;
        }

        // The label is always empty for trip-list visits; only the action varies.
        helper.sendEvent(DASHBOARD_VISITS_CATEGORY, action, "");
    }

    @Override
    public void trackDashboardBack(String label) {
        helper.sendEvent(DASHBOARD_HEADER_CATEGORY, DASHBOARD_BACK_ACTION, label);
    }

    @Override
    public void trackNotificationClick(String label) {
        helper.sendEvent(DASHBOARD_HEADER_CATEGORY, DASHBOARD_NOTIFICATION_CLICK_ACTION, label);
    }

    @Override
    public void trackBannerTappedInDashboard(String code) {
        helper.sendEvent(DASHBOARD_MESSEGE_CATEGORY, TAP_DASH_BANNER, code);
    }

    @Override
    public void trackBannerTappedInDetail(String code) {
        helper.sendEvent(DASHBOARD_MESSEGE_CATEGORY, TAP_BANNER, code);
    }

    @Override
    public void trackBannerShowedInDashboard(String code) {
        helper.sendEvent(DASHBOARD_MESSEGE_CATEGORY, SHOW_DASH_BANNER, code);
    }

    @Override
    public void trackBannerShowedInDetail(String code) {
        helper.sendEvent(DASHBOARD_MESSEGE_CATEGORY, SHOW_BANNER, code);
    }

    @Override
    public void trackWarningShowedInTrips(String code) {
        helper.sendEvent(DASHBOARD_MESSEGE_CATEGORY, SHOW_TRIP_BANNER, code);
    }

    @Override
    public void trackOldTripsClick() {
        // Old-trips clicks are sent under the header category, not the visits category, with an
        // empty label.
        helper.sendEvent(DASHBOARD_HEADER_CATEGORY, DASHBOARD_OLD_TRIPS_ACTION, "");
    }

    @Override
    public void trackProductContactCall(String productLabel) {
        helper.sendEvent(DASHBOARD_CLUSTER_CATEGORY, DASHBOARD_CONTACT_CALL_ACTION, productLabel);
    }

    @Override
    public void trackCardActionClick(DashboardClusterActions action, String productLabel) {
        // The action comes from the enum constant's string, for example VISAS sends document; a
        // null action throws NullPointerException before any event is sent.
        helper.sendEvent(DASHBOARD_CLUSTER_CATEGORY, action.getAction(), productLabel);
    }

    @Override
    public void trackOptionClick(String optionLabel) {
        helper.sendEvent(DASHBOARD_CLUSTER_CATEGORY, DASHBOARD_OPTION_ACTION, optionLabel);
    }

    @Override
    public void trackTapBooking(String productLabel) {
        helper.sendEvent(DASHBOARD_CLUSTER_CATEGORY, DASHBOARD_TAP_BOOKING_ACTION, productLabel);
    }

    @Override
    public void trackCopyBooking(String optionLabel) {
        helper.sendEvent(DASHBOARD_CLUSTER_CATEGORY, DASHBOARD_COPY_BOOKING_ACTION, optionLabel);
    }

    @Override
    public void trackFlightTrackerTap() {
        // This reuses the option-select action with a fixed label, so it is recorded as an option
        // click whose label is the flight-tracker constant.
        helper.sendEvent(DASHBOARD_CLUSTER_CATEGORY, DASHBOARD_OPTION_ACTION, TAP_FLIGHT_TRACKER);
    }
}
