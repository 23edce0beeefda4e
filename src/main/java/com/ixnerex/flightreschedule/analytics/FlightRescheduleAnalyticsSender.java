/*
 * Exposes the reschedule-flow analytics events through one object that itself implements
 * FlightRescheduleAnalyticsTracker, so screens can report to it without knowing which concrete
 * trackers are attached. Each override builds an anonymous TrackerRunnable whose track method
 * repeats the same call, with the same arguments, on a single tracker item, and then passes that
 * runnable to ExecutorUtils.execute. Which trackers receive the call, and on what thread, is
 * decided by BaseAnalyticsSender, TrackerRunnable and ExecutorUtils, not here. The class declares
 * no fields of its own, and nothing in it requires the event methods to be called in a particular
 * order.
 */
package com.ixnerex.flightreschedule.analytics;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.flightreschedule.domain.RescheduleItinerary;

/**
 * Because it is both the sender and a FlightRescheduleAnalyticsTracker, it can be handed anywhere
 * a single tracker is expected, including to the constructor of another sender.
 */
public class FlightRescheduleAnalyticsSender extends BaseAnalyticsSender<FlightRescheduleAnalyticsTracker> implements FlightRescheduleAnalyticsTracker{

    /**
     * Trackers arrive as varargs and go unchanged to the base constructor; this class keeps no
     * copy of them, and a call with no arguments still compiles because varargs allows zero
     * elements.
     */
    public FlightRescheduleAnalyticsSender(FlightRescheduleAnalyticsTracker... trackers) {
        super(trackers);
    }


    @Override
    public void trackSeeAlternativesInHomeScreen() {
        // A new runnable is created on every call, so each event becomes its own task. The track
        // override is the only per-event code, and every method below follows the same pattern, so
        // each new interface method needs a matching override built the same way.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackSeeAlternativesInHomeScreen();
            }
        });
    }

    @Override
    public void trackDismissModalInHomeScreen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackDismissModalInHomeScreen();
            }
        });
    }

    @Override
    public void trackCompareAlternativeInAlternativesScreen(final RescheduleItinerary.RescheduleType rescheduleType, final RescheduleItinerary.FlowType flowType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackCompareAlternativeInAlternativesScreen(rescheduleType, flowType);
            }
        });
    }

    @Override
    public void trackShowMoreAlternativesUsingPillInAlternativesScreen(final String timesTapped) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackShowMoreAlternativesUsingPillInAlternativesScreen(timesTapped);
            }
        });
    }

    @Override
    public void trackRejectAlternativeUsingPillInAlternativesScreen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackRejectAlternativeUsingPillInAlternativesScreen();
            }
        });
    }

    @Override
    public void trackSelectAlternativeInAlternativesScreen(final RescheduleItinerary.RescheduleType rescheduleType, final RescheduleItinerary.FlowType flowType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackSelectAlternativeInAlternativesScreen(rescheduleType, flowType);
            }
        });
    }

    @Override
    public void trackBackInAlternativesScreen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackBackInAlternativesScreen();
            }
        });
    }

    @Override
    public void trackAcceptAlternativesInComparisonScreen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackAcceptAlternativesInComparisonScreen();
            }
        });
    }

    @Override
    public void trackBackOnToolbarInComparisonScreen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackBackOnToolbarInComparisonScreen();
            }
        });
    }

    @Override
    public void trackAlternativeSegmentsInComparisonScreen(final String segment) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackAlternativeSegmentsInComparisonScreen(segment);
            }
        });
    }

    @Override
    public void trackThanksScreenShowInFeedbackScreen(final String state) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackThanksScreenShowInFeedbackScreen(state);
            }
        });
    }

    @Override
    public void trackGoToDashboardInFeedbackScreen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackGoToDashboardInFeedbackScreen();
            }
        });
    }

    @Override
    public void trackSendFormInRejectScreen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackSendFormInRejectScreen();
            }
        });
    }

    @Override
    public void trackSelectOptionInRejectScreen(final String option) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackSelectOptionInRejectScreen(option);
            }
        });
    }

    @Override
    public void trackBackOnToolbarInRejectScreen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackBackOnToolbarInRejectScreen();
            }
        });
    }

    @Override
    public void trackChangeUserInSwitchUserScreen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackChangeUserInSwitchUserScreen();
            }
        });
    }

    @Override
    public void trackSeeLaterOrDismissInSwitchUserScreen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackSeeLaterOrDismissInSwitchUserScreen();
            }
        });
    }

    @Override
    public void trackLoginInLoginScreen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackLoginInLoginScreen();
            }
        });
    }

    @Override
    public void trackSeeLaterOrDismissInLoginScreen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackSeeLaterOrDismissInLoginScreen();
            }
        });
    }

    @Override
    public void trackSeeLaterOrDismissInErrorScreen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackSeeLaterOrDismissInErrorScreen();
            }
        });
    }

    @Override
    public void trackRetryInTimeOutScreen() {
        // Retry and see-later are separate methods for the timeout screen and the connection
        // screen, so a tracker can tell which failure screen the user acted on.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackRetryInTimeOutScreen();
            }
        });
    }

    @Override
    public void trackSeeLaterOrDismissInTimeOutScreen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackSeeLaterOrDismissInTimeOutScreen();
            }
        });
    }

    @Override
    public void trackRetryInConnectionScreen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackRetryInConnectionScreen();
            }
        });
    }

    @Override
    public void trackSeeLaterOrDismissInConnectionScreen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(FlightRescheduleAnalyticsTracker item) {
                item.trackSeeLaterOrDismissInConnectionScreen();
            }
        });
    }
}
