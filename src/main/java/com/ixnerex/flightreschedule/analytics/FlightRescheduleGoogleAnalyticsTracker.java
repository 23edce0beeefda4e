/*
 * Turns each reschedule-flow event into one call to AppModuleAnalyticsHelper.sendEvent with three
 * strings: a screen category, an action and a label. Categories and actions come from the fixed
 * constants below. The label is BLANK for events without detail, the caller's String for events
 * that carry one, or a value that getRescheduleTypeLabel builds from the reschedule and flow
 * types. The helper given at construction is the only state, and it also answers isEnabled.
 */
package com.ixnerex.flightreschedule.analytics;

import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.flightreschedule.domain.RescheduleItinerary;

/**
 * It can be passed to FlightRescheduleAnalyticsSender's constructor as one of its trackers,
 * because both implement the same interface.
 */
public class FlightRescheduleGoogleAnalyticsTracker implements  FlightRescheduleAnalyticsTracker{

    /**
     * Used as the third sendEvent argument for events with no detail, so those calls always pass a
     * label rather than null.
     */
    private static final String BLANK = "";

    /**
     * There is one category per screen. An action string such as DISMISS is shared across
     * categories, so only the category separates, for example, a dismiss on the login screen from
     * one on the timeout screen.
     */
    private static final String RESCHEDULING_HOME = "rescheduling-home";
    private static final String RESCHEDULING_ALTERNATIVES = "rescheduling-alternatives";
    private static final String RESCHEDULING_COMPARISON = "rescheduling-comparison";
    private static final String RESCHEDULING_FEEDBACK = "rescheduling-feedback";
    private static final String RESCHEDULING_REJECT_FORM = "rescheduling-reject-form";
    private static final String RESCHEDULING_SWITCH_USER = "rescheduling-switch-user";
    private static final String RESCHEDULING_LOGIN = "rescheduling-login";
    private static final String RESCHEDULING_ERROR = "rescheduling-error";
    private static final String RESCHEDULING_TIMEOUT = "rescheduling-timeout";
    private static final String RESCHEDULING_CONNECTION = "rescheduling-connection";

    /**
     * These are the action names. Several are reused across screens, so changing one value renames
     * that action in every category that uses it.
     */
    private static final String OPEN = "open";
    private static final String DISMISS = "dismiss";
    private static final String COMPARE_ALTERNATIVE = "compare-alternative";
    private static final String SHOW_MORE_ALTERNATIVES = "show-more-alternatives";
    private static final String REJECT_ALTERNATIVE = "reject-alternative";
    private static final String SELECT_ALTERNATIVE = "select-alternative";
    private static final String BACK_RESCHEDULING_HOME = "back-rescheduling-home";
    private static final String ACCEPT_ALTERNATIVE = "accept-alternative";
    private static final String BACK_RESCHEDULING_ALTERNATIVES = "back-rescheduling-alternatives";
    private static final String SHOW_ITINERARY = "show-itinerary";
    private static final String GO_DASHBOARD = "go-dashboard";
    private static final String SEND_FORM = "send-form";
    private static final String SELECT_OPTION = "select-option";
    private static final String CHANGE_USER = "change-user";
    private static final String LOGIN = "login";
    private static final String RETRY = "retry";

    /**
     * Assigned only in the constructor, used by every method and not checked for null.
     */
    private AppModuleAnalyticsHelper helper;

    public FlightRescheduleGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
        this.helper = helper;
    }

    /**
     * Enablement is delegated entirely to the helper, so this tracker has no switch of its own.
     */
    @Override
    public Boolean isEnabled() {
        return helper.isEnabled();
    }

    @Override
    public void trackSeeAlternativesInHomeScreen() {
        helper.sendEvent(RESCHEDULING_HOME, OPEN, BLANK);
    }

    @Override
    public void trackDismissModalInHomeScreen() {
        helper.sendEvent(RESCHEDULING_HOME, DISMISS, BLANK);
    }

    @Override
    public void trackCompareAlternativeInAlternativesScreen(RescheduleItinerary.RescheduleType rescheduleType, RescheduleItinerary.FlowType flowType) {
        // Compare and select both use the rule in getRescheduleTypeLabel, so the same pair of
        // itinerary types gives the same label in both events.
        helper.sendEvent(RESCHEDULING_ALTERNATIVES, COMPARE_ALTERNATIVE, getRescheduleTypeLabel(rescheduleType, flowType));
    }

    @Override
    public void trackShowMoreAlternativesUsingPillInAlternativesScreen(String timesTapped) {
        // The tap-count string is sent as the label exactly as received.
        helper.sendEvent(RESCHEDULING_ALTERNATIVES, SHOW_MORE_ALTERNATIVES, timesTapped);
    }

    @Override
    public void trackRejectAlternativeUsingPillInAlternativesScreen() {
        helper.sendEvent(RESCHEDULING_ALTERNATIVES, REJECT_ALTERNATIVE, BLANK);
    }

    @Override
    public void trackSelectAlternativeInAlternativesScreen(RescheduleItinerary.RescheduleType rescheduleType, RescheduleItinerary.FlowType flowType) {
        helper.sendEvent(RESCHEDULING_ALTERNATIVES, SELECT_ALTERNATIVE, getRescheduleTypeLabel(rescheduleType, flowType));
    }

    @Override
    public void trackBackInAlternativesScreen() {
        helper.sendEvent(RESCHEDULING_ALTERNATIVES, BACK_RESCHEDULING_HOME, BLANK);
    }

    @Override
    public void trackAcceptAlternativesInComparisonScreen() {
        helper.sendEvent(RESCHEDULING_COMPARISON, ACCEPT_ALTERNATIVE, BLANK);
    }

    @Override
    public void trackBackOnToolbarInComparisonScreen() {
        helper.sendEvent(RESCHEDULING_COMPARISON, BACK_RESCHEDULING_ALTERNATIVES, BLANK);
    }

    @Override
    public void trackAlternativeSegmentsInComparisonScreen(String segment) {
        helper.sendEvent(RESCHEDULING_COMPARISON, SHOW_ITINERARY, segment);
    }

    @Override
    public void trackThanksScreenShowInFeedbackScreen(String state) {
        helper.sendEvent(RESCHEDULING_FEEDBACK, SHOW_ITINERARY, state);
    }

    @Override
    public void trackGoToDashboardInFeedbackScreen() {
        helper.sendEvent(RESCHEDULING_FEEDBACK, GO_DASHBOARD, BLANK);
    }

    @Override
    public void trackSendFormInRejectScreen() {
        helper.sendEvent(RESCHEDULING_REJECT_FORM, SEND_FORM, BLANK);
    }

    @Override
    public void trackSelectOptionInRejectScreen(String option) {
        // The chosen reject option becomes the label, so each option appears as its own label
        // under the select-option action.
        helper.sendEvent(RESCHEDULING_REJECT_FORM, SELECT_OPTION, option);
    }

    @Override
    public void trackBackOnToolbarInRejectScreen() {
        helper.sendEvent(RESCHEDULING_REJECT_FORM, BACK_RESCHEDULING_ALTERNATIVES, BLANK);
    }

    @Override
    public void trackChangeUserInSwitchUserScreen() {
        helper.sendEvent(RESCHEDULING_SWITCH_USER, CHANGE_USER, BLANK);
    }

    @Override
    public void trackSeeLaterOrDismissInSwitchUserScreen() {
        helper.sendEvent(RESCHEDULING_SWITCH_USER, DISMISS, BLANK);
    }

    @Override
    public void trackLoginInLoginScreen() {
        helper.sendEvent(RESCHEDULING_LOGIN, LOGIN, BLANK);
    }

    @Override
    public void trackSeeLaterOrDismissInLoginScreen() {
        helper.sendEvent(RESCHEDULING_LOGIN, DISMISS, BLANK);
    }

    @Override
    public void trackSeeLaterOrDismissInErrorScreen() {
        helper.sendEvent(RESCHEDULING_ERROR, DISMISS, BLANK);
    }

    @Override
    public void trackRetryInTimeOutScreen() {
        helper.sendEvent(RESCHEDULING_TIMEOUT, RETRY, BLANK);
    }

    @Override
    public void trackSeeLaterOrDismissInTimeOutScreen() {
        helper.sendEvent(RESCHEDULING_TIMEOUT, DISMISS, BLANK);
    }

    @Override
    public void trackRetryInConnectionScreen() {
        helper.sendEvent(RESCHEDULING_CONNECTION, RETRY, BLANK);
    }

    @Override
    public void trackSeeLaterOrDismissInConnectionScreen() {
        helper.sendEvent(RESCHEDULING_CONNECTION, DISMISS, BLANK);
    }

    /**
     * Picks one of three labels in a fixed order: PROTECTED takes precedence over the flow type,
     * then AUTO, and everything else is manual. For example, PROTECTED with AUTO gives "protect",
     * a non-protected type with AUTO gives "automatic", and a non-protected type with any other
     * flow, or a null flow, gives "manual".
     */
    private String getRescheduleTypeLabel(RescheduleItinerary.RescheduleType rescheduleType, RescheduleItinerary.FlowType flowType) {
        String label;
        // The constant is the receiver of equals, so a null rescheduleType is simply treated as
        // not PROTECTED and falls through instead of throwing.
        if (RescheduleItinerary.RescheduleType.PROTECTED.equals(rescheduleType)) {
            label = "protect";
        } else if (RescheduleItinerary.FlowType.AUTO.equals(flowType)) {
            label = "automatic";
        } else {
            label = "manual";
        }
        return label;
    }

}
