/*
 * Fans account analytics events out to the AccountAnalyticsTracker instances given at
 * construction. Every public method has the same shape. It builds an anonymous TrackerRunnable
 * whose track(tracker) repeats the same call with the same arguments, then passes that runnable to
 * ExecutorUtils.execute rather than calling a tracker itself. The base class holds the trackers
 * and supplies TrackerRunnable, so it and ExecutorUtils decide which trackers get a call and on
 * which thread. Because the sender implements the tracker interface itself, callers can use it
 * wherever a single tracker is expected.
 */
package com.ixnerex.account.analytics;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;

import java.util.Map;

/**
 * The type argument and the implemented interface are the same AccountAnalyticsTracker. Any method
 * added to that interface therefore needs a matching forwarding method here, built like the
 * others.
 */
public class AccountAnalyticsSender extends BaseAnalyticsSender<AccountAnalyticsTracker> implements AccountAnalyticsTracker {

    /**
     * The varargs array goes unchanged to the base constructor; calling with no arguments passes
     * an empty array, not null.
     */
    public AccountAnalyticsSender(AccountAnalyticsTracker... trackers) {
        super(trackers);
    }

    @Override
    public void trackLogin(final AccountType accountType, final String userId, final Map<String, String> params) {
        // Parameters are read inside the anonymous class, so they must stay final or effectively
        // final; reassigning one in the method body would stop it compiling.
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(AccountAnalyticsTracker tracker) {
                // The params map is captured by reference, not copied, so if the runnable runs
                // after the caller has changed the map, trackers see the changed contents.
                tracker.trackLogin(accountType, userId, params);
            }
        });
    }

    @Override
    public void invalidateUserId() {
        // No arguments are carried; each tracker decides what clearing the user id means, for
        // example the Google tracker sets its id to null and its login-source dimension to
        // anonymous.
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.invalidateUserId();
            }
        });
    }

    @Override
    public void trackAddEmail() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackAddEmail();
            }
        });
    }

    @Override
    public void trackRemoveEmail() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackRemoveEmail();
            }
        });
    }

    @Override
    public void trackSignup() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackSignup();
            }
        });
    }

    @Override
    public void trackRecoverPassword() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackRecoverPassword();
            }
        });
    }

    @Override
    public void trackEditPassword() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackEditPassword();
            }
        });
    }

    @Override
    public void trackResendConfirmationEmail() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackResendConfirmationEmail();
            }
        });
    }

    @Override
    public void trackRemovePassenger() {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackRemovePassenger();
            }
        });

    }

    @Override
    public void trackAddCreditCard(final String cardCodeDescription) {
        // The card description is passed through to the trackers without any check, so a null
        // value is forwarded as null.
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackAddCreditCard(cardCodeDescription);
            }
        });

    }

    @Override
    public void trackRemoveCreditCard(final String cardCodeDescription) {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackRemoveCreditCard(cardCodeDescription);
            }
        });
    }

    @Override
    public void trackEditPersonalInformation() {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackEditPersonalInformation();
            }
        });
    }

    @Override
    public void trackAddPassenger() {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackAddPassenger();
            }
        });
    }

    @Override
    public void trackEditPassenger() {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackEditPassenger();
            }
        });
    }

    @Override
    public void trackCloseLogin(final String label) {
        // Open and close login both carry the label describing how login was started; the sender
        // forwards it without inspecting it.
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackCloseLogin(label);
            }
        });
    }

    @Override
    public void trackOpenLoginBenefits() {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackOpenLoginBenefits();
            }
        });
    }

    @Override
    public void trackOpenLogin(final String label) {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackOpenLogin(label);
            }
        });
    }

    @Override
    public void trackTripList(final int currentTripsSize) {
        // The int is captured by value at call time, so trackers receive the size as it was when
        // this method was called.
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackTripList(currentTripsSize);
            }
        });
    }

    @Override
    public void trackDashboardBack(final String label) {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackDashboardBack(label);
            }
        });
    }

    @Override
    public void trackNotificationClick(final String label) {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackNotificationClick(label);
            }
        });
    }

    @Override
    public void trackBannerTappedInDashboard(final String code) {
        // The four banner methods and the warning method each take one String code and are
        // forwarded identically; only the tracker turns each one into a distinct event.
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackBannerTappedInDashboard(code);
            }
        });
    }

    @Override
    public void trackBannerTappedInDetail(final String code) {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackBannerTappedInDetail(code);
            }
        });
    }

    @Override
    public void trackBannerShowedInDashboard(final String code) {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackBannerShowedInDashboard(code);
            }
        });
    }

    @Override
    public void trackBannerShowedInDetail(final String code) {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackBannerShowedInDetail(code);
            }
        });
    }

    @Override
    public void trackWarningShowedInTrips(final String code) {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackWarningShowedInTrips(code);
            }
        });
    }

    @Override
    public void trackOldTripsClick() {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackOldTripsClick();
            }
        });
    }

    @Override
    public void trackProductContactCall(final String productLabel) {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackProductContactCall(productLabel);
            }
        });
    }

    @Override
    public void trackCardActionClick(final DashboardClusterActions action, final String productLabel) {
        // The enum constant is passed through unchanged; a tracker that reads its action string,
        // such as the Google tracker, fails with a NullPointerException if it is null.
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackCardActionClick(action, productLabel);
            }
        });
    }

    @Override
    public void trackOptionClick(final String optionLabel) {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackOptionClick(optionLabel);
            }
        });    
    }

    @Override
    public void trackTapBooking(final String productLabel) {
        // Tapping and copying the booking number are separate calls, and the Google tracker gives
        // them different actions under the same category.
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackTapBooking(productLabel);
            }
        });
    }

    @Override
    public void trackCopyBooking(final String optionLabel) {
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackCopyBooking(optionLabel);
            }
        });
    }

    @Override
    public void trackFlightTrackerTap() {
        // No label is taken; the Google tracker records this under the same action as
        // trackOptionClick, with a fixed label.
        ExecutorUtils.execute(new TrackerRunnable() {
            protected void track(AccountAnalyticsTracker tracker) {
                tracker.trackFlightTrackerTap();
            }
        });    }

}
