/*
 * Declares every reschedule-flow analytics event as a method, grouped by screen: home,
 * alternatives, comparison, feedback, reject form, switch user, login, error, timeout and
 * connection. FlightRescheduleAnalyticsSender implements it to pass each call on to its trackers,
 * and FlightRescheduleGoogleAnalyticsTracker implements it by sending one event per call.
 */
package com.ixnerex.flightreschedule.analytics;

import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;
import com.ixnerex.flightreschedule.domain.RescheduleItinerary;

public interface FlightRescheduleAnalyticsTracker extends BaseAnalyticsTracker {

    void trackSeeAlternativesInHomeScreen();
    void trackDismissModalInHomeScreen();

    /**
     * The two enum arguments are kept separate so that implementations can build a label from
     * their combination rather than from either one alone.
     */
    void trackCompareAlternativeInAlternativesScreen(RescheduleItinerary.RescheduleType rescheduleType, RescheduleItinerary.FlowType flowType);
    void trackShowMoreAlternativesUsingPillInAlternativesScreen(String timesTapped);
    void trackRejectAlternativeUsingPillInAlternativesScreen();
    void trackSelectAlternativeInAlternativesScreen(RescheduleItinerary.RescheduleType rescheduleType, RescheduleItinerary.FlowType flowType);
    void trackBackInAlternativesScreen();

    void trackAcceptAlternativesInComparisonScreen();
    void trackBackOnToolbarInComparisonScreen();
    void trackAlternativeSegmentsInComparisonScreen(String segment);

    void trackThanksScreenShowInFeedbackScreen(String state);
    void trackGoToDashboardInFeedbackScreen();

    void trackSendFormInRejectScreen();
    void trackSelectOptionInRejectScreen(String option);
    void trackBackOnToolbarInRejectScreen();

    void trackChangeUserInSwitchUserScreen();
    void trackSeeLaterOrDismissInSwitchUserScreen();

    void trackLoginInLoginScreen();
    void trackSeeLaterOrDismissInLoginScreen();

    void trackSeeLaterOrDismissInErrorScreen();

    void trackRetryInTimeOutScreen();
    void trackSeeLaterOrDismissInTimeOutScreen();

    void trackRetryInConnectionScreen();
    void trackSeeLaterOrDismissInConnectionScreen();
}
