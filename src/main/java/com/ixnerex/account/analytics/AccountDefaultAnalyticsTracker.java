/*
 * Gives every AccountAnalyticsTracker method an empty body, so a subclass overrides only the
 * events it reports and any other call is silently dropped. Being abstract, it is never used on
 * its own; AccountGoogleAnalyticsTracker extends it. When a method is added to the interface, an
 * empty override here keeps existing subclasses compiling.
 */
package com.ixnerex.account.analytics;

import com.ixnerex.commons.analytics.AccountType;

import java.util.Map;

public abstract class AccountDefaultAnalyticsTracker implements AccountAnalyticsTracker {

    /**
     * All three arguments are ignored, so a null account type, user id or map causes no error at
     * this level.
     */
    @Override
    public void trackLogin(AccountType accountType, String userId, Map<String, String> params) {
    }

    @Override
    public void invalidateUserId() {
    }

    @Override
    public void trackRemovePassenger() {
    }

    @Override
    public void trackAddCreditCard(String cardCodeDescription) {
    }

    @Override
    public void trackRemoveCreditCard(String cardCodeDescription) {
    }

    @Override
    public void trackEditPersonalInformation() {
    }

    @Override
    public void trackAddEmail() {
    }

    @Override
    public void trackRemoveEmail() {
    }

    @Override
    public void trackSignup() {
    }

    @Override
    public void trackRecoverPassword() {
    }

    @Override
    public void trackEditPassword() {
    }

    @Override
    public void trackResendConfirmationEmail() {
    }

    @Override
    public void trackAddPassenger() {
    }

    @Override
    public void trackEditPassenger() {
    }

    /**
     * The login label is discarded here; subclasses that override this receive the label
     * describing how login started.
     */
    @Override
    public void trackCloseLogin(String label) {
    }

    @Override
    public void trackOpenLoginBenefits() {
    }

    @Override
    public void trackOpenLogin(String label) {
    }

    /**
     * Any count, including zero or a negative value, is accepted and ignored.
     */
    @Override
    public void trackTripList(int currentTripsSize) {
    }

    @Override
    public void trackDashboardBack(String label) {
    }

    @Override
    public void trackNotificationClick(String label) {
    }

    @Override
    public void trackBannerTappedInDashboard(String code) {
    }

    @Override
    public void trackBannerTappedInDetail(String code) {
    }

    @Override
    public void trackBannerShowedInDashboard(String code) {
    }

    @Override
    public void trackBannerShowedInDetail(String code) {
    }

    @Override
    public void trackWarningShowedInTrips(String code) {
    }

    @Override
    public void trackOldTripsClick() {
    }   

    @Override
    public void trackProductContactCall(String productLabel) {
    }

    /**
     * A null action is harmless here, unlike in the Google tracker, which calls getAction on it.
     */
    @Override
    public void trackCardActionClick(DashboardClusterActions action, String productLabel) {
    }

    @Override
    public void trackOptionClick(String optionLabel) {
    }

    @Override
    public void trackTapBooking(String productLabel) {
    }

    @Override
    public void trackCopyBooking(String optionLabel) {
    }

    @Override
    public void trackFlightTrackerTap() {
    }
}
