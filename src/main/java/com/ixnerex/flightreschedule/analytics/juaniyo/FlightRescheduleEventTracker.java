/*
 * Records each screen and action of the rescheduling flow as an analytics event. Each public
 * method fixes an event name and an action. It builds the event through EventFactory with screen
 * "rescheduling" and source "mir-flights-android", then hands it to the shared tracker manager as
 * non-critical. Every SHOW action is built as a SYSTEM event, and every click, reject, back,
 * accept or send is built as a USER event. EventFactory reads its shared flight and reschedule
 * context as each event is built, so EventFactory.setJuaniyoContext should run before any of these
 * methods.
 */
package com.ixnerex.flightreschedule.analytics.juaniyo;

import com.ixnerex.account.tracker.domain.Event;
import com.ixnerex.account.tracker.service.EventTrackerManager;
import com.ixnerex.commons.android.AbstractApplication;

public class FlightRescheduleEventTracker {

	private static final String SHOW = "show";
	private static final String CLICK = "click";
	private static final String REJECT = "reject";
	private static final String BACK = "back";
	private static final String ACCEPT = "accept";
	private static final String RESCHEDULING = "rescheduling";
	private static final String FEEDBACK_SHOW_ITINERARY_OK = "feedback_show_itinerary_ok";
	private static final String FEEDBACK_SHOW_ITINERARY_PROCESS = "feedback_show_itinerary_process";
	private static final String FEEDBACK_SHOW_ALTERNATIVES_REJECTED = "feedback_show_alternatives_rejected";
	private static final String FEEDBACK_GO_DASHBOARD = "feedback_go_dashboard";
	private static final String ALTERNATIVES_COMPARE = "alternatives_compare";
	private static final String ALTERNATIVES_BACK = "alternatives_back";
	private static final String COMPARISON_BACK = "comparison_back";
	private static final String HOME_VER_ALTERNATIVAS = "home_ver_alternativas";
	private static final String HOME_DISMISS = "home_dismiss";
	private static final String COMPARISON = "comparison";
	private static final String ALTERNATIVES_LIST = "alternatives_list";
	private static final String ALTERNATIVES = "alternatives";
	private static final String REJECTFORM_SEND = "rejectform_send";
	private static final String REJECTFORM_BACK = "rejectform_back";
	private static final String SEND = "send";
	private static final String MIR_FLIGHTS = "mir-flights-android";
	private static final String HOME_ERROR = "home_error";
	private static final String HOME_REPRO = "home_repro";

	/**
	 * Single path to EventTrackerManager; every caller in this class passes false for isCritical.
	 */
	private static void trackEvent(Event event, Boolean isCritical) {
		EventTrackerManager.getInstance().trackEvent(AbstractApplication.get(), event, isCritical);
	}

	public static void trackShowHomeInHomeScreen() {
		// The home display is identified only by the name home_repro with action show; no other
		// method here sends that name.
		Event event = EventFactory.buildSystemJuaniyoEvent(HOME_REPRO, SHOW, RESCHEDULING, MIR_FLIGHTS);
		trackEvent(event, false);
	}

	public static void trackSeeAlternativesInHomeScreen() {
		Event event = EventFactory.buildUserJuaniyoEvent(HOME_VER_ALTERNATIVAS, CLICK, RESCHEDULING, MIR_FLIGHTS);
		trackEvent(event, false);
	}

	public static void trackDismissInHomeScreen() {
		Event event = EventFactory.buildUserJuaniyoEvent(HOME_DISMISS, CLICK, RESCHEDULING, MIR_FLIGHTS);
		trackEvent(event, false);
	}

	public static void trackShowAlternativesListInAlternativesScreen() {
		Event event = EventFactory.buildSystemJuaniyoEvent(ALTERNATIVES_LIST, SHOW, RESCHEDULING, MIR_FLIGHTS);
		trackEvent(event, false);
	}

	public static void trackRejectAlternativeInAlternativesScreen() {
		// Rejecting from the alternatives list sends the screen-level name "alternatives" with
		// action reject. The other alternatives-screen events each carry a name of their own.
		Event event = EventFactory.buildUserJuaniyoEvent(ALTERNATIVES, REJECT, RESCHEDULING, MIR_FLIGHTS);
		trackEvent(event, false);
	}

	public static void trackCompareInAlternativesScreen() {
		Event event = EventFactory.buildUserJuaniyoEvent(ALTERNATIVES_COMPARE, CLICK, RESCHEDULING, MIR_FLIGHTS);
		trackEvent(event, false);
	}

	public static void trackBackInAlternativesScreen() {
		Event event = EventFactory.buildUserJuaniyoEvent(ALTERNATIVES_BACK, BACK, RESCHEDULING, MIR_FLIGHTS);
		trackEvent(event, false);
	}

	public static void trackAcceptAlternativeInCompareScreen() {
		// Accepting has no event name of its own; it is sent as the name "comparison" with action
		// accept.
		Event event = EventFactory.buildUserJuaniyoEvent(COMPARISON, ACCEPT, RESCHEDULING, MIR_FLIGHTS);
		trackEvent(event, false);
	}

	public static void trackBackCompareScreen() {
		Event event = EventFactory.buildUserJuaniyoEvent(COMPARISON_BACK, BACK, RESCHEDULING, MIR_FLIGHTS);
		trackEvent(event, false);
	}

	public static void trackFeedbackShowItineraryOkInAcceptedScreen() {
		// The two accepted-screen outcomes, ok here and process below, are told apart only by
		// name; both are SYSTEM show events.
		Event event = EventFactory.buildSystemJuaniyoEvent(FEEDBACK_SHOW_ITINERARY_OK, SHOW, RESCHEDULING, MIR_FLIGHTS);
		trackEvent(event, false);
	}

	public static void trackFeedbackShowItineraryProcessInAcceptedScreen() {
		Event event = EventFactory.buildSystemJuaniyoEvent(FEEDBACK_SHOW_ITINERARY_PROCESS, SHOW, RESCHEDULING, MIR_FLIGHTS);
		trackEvent(event, false);
	}

	public static void trackFeedbackShowAlternativesRejectedInRejectScreen() {
		Event event = EventFactory.buildSystemJuaniyoEvent(FEEDBACK_SHOW_ALTERNATIVES_REJECTED, SHOW, RESCHEDULING, MIR_FLIGHTS);
		trackEvent(event, false);
	}

	public static void trackFeedbackGoDashboard() {
		// The name carries no screen, so the same event is sent from any screen that calls this
		// method.
		Event event = EventFactory.buildUserJuaniyoEvent(FEEDBACK_GO_DASHBOARD, CLICK, RESCHEDULING, MIR_FLIGHTS);
		trackEvent(event, false);
	}

	public static void trackRejectFormSend() {
		Event event = EventFactory.buildUserJuaniyoEvent(REJECTFORM_SEND, SEND, RESCHEDULING, MIR_FLIGHTS);
		trackEvent(event, false);
	}

	public static void trackRejectFormBack() {
		Event event = EventFactory.buildUserJuaniyoEvent(REJECTFORM_BACK, BACK, RESCHEDULING, MIR_FLIGHTS);
		trackEvent(event, false);
	}

	public static void trackHomeError() {
		// Errors use the SHOW action with the SYSTEM type, so they are recorded as a displayed
		// state rather than a user action.
		Event event = EventFactory.buildSystemJuaniyoEvent(HOME_ERROR, SHOW, RESCHEDULING, MIR_FLIGHTS);
		trackEvent(event, false);
	}

}
