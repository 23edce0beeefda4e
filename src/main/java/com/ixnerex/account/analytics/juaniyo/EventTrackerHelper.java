/*
 * Builds tracking events for the account trips screens and either sends them through
 * EventTrackerManager or packs them into Intents. Each track method fixes a name, action, screen
 * and source, optionally puts trip or transaction ids in a data map, builds the event with
 * EventFactory and passes it to trackEvent. The two Intent builders store the event, a criticality
 * flag and the product under the public extra keys that EventTrackerReceiver reads back.
 */
package com.ixnerex.account.analytics.juaniyo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.destinationservices.TicketReservation;
import com.ixnerex.account.tracker.domain.Event;
import com.ixnerex.account.tracker.service.EventTrackerManager;
import com.ixnerex.commons.android.AbstractApplication;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventTrackerHelper {

	/**
	 * Extra keys shared with EventTrackerReceiver, which reads EVENT_EXTRA and IS_CRITICAL from
	 * the Intent's bundle; renaming them breaks that hand-off.
	 */
	public static final String IS_CRITICAL = "IS_CRITICAL";
	public static final String PRODUCT = "PRODUCT";
	public static final String EVENT_EXTRA = "EVENT_EXTRA";
	
	public static final String DASHBOARD_SCREEN = "dashboard";
	public static final String MY_RESERVATION_SCREEN = "MI_RESERVA_";
	
	private static final String CONTACT = "CONTACT";
	private static final String CONTACT_CALL = "CONTACT_CALL";
	private static final String SELECT = "SELECT";
	
	private static final String UPA_MY_ACCOUNT_PRODUCT = "Mi_cuenta";
	private static final String UPA_DASHBOARD_FLOW = "Dashboard";
	private static final String META_PRODUCT = "product";
	private static final String META_TRANSACTION_ID = "transaction_id";
	private static final String ALCHEMIST_SOURCE = "alchemist_android";
	private static final String MIR_BUSES_SOURCE = "mir_buses_android";
	private static final String MIR_CARS_SOURCE = "mir_cars_android";
	private static final String MIR_CP_SOURCE = "mir_cp_android";
	private static final String MIR_CRUISES_SOURCE = "mir_cruises_android";
	private static final String MIR_DISNEY_SOURCE = "mir_disney_android";
	private static final String MIR_FLIGHTS_SOURCE = "mir_flights_android";
	private static final String MIR_HOTELS_SOURCE = "mir_hotels_android";
	private static final String MIR_INSURANCE_SOURCE = "mir_insurance_android";
	private static final String MIR_RENTALS_SOURCE = "mir_rentals_android";
	private static final String MIR_TICKETS_SOURCE = "mir_tickets_android";
	private static final String MIR_TRANSFERS_SOURCE = "mir_transfers_android";
	private static final String EMPTY = "";
	private static final String DASHBOARD = "dashboard";
	private static final String ACTION_VISIT = "visit";
	private static final String ACTION_CLICK = "click";
	
	private static final String CURRENT_WITHOUT = "current_without";
	private static final String CURRENT_TRIPS = "current_trips";
	private static final String CURRENT_TRIP = "current_trip";
	private static final String OLD_WITHOUT = "old_without";
	private static final String OLD_TRIP = "old_trip";
	private static final String OLD_TRIPS = "old_trips";
	private static final String HOME_MIR_FLIGHTS = "home_mir_flights";
	private static final String HOME_MIR_HOTELS = "home_mir_hotels";
	private static final String HOME_MIR_CARS = "home_mir_cars";
	private static final String HOME_MIR_BUSES = "home_mir_buses";
	private static final String HOME_MIR_DISNEY = "home_mir_disney";
	private static final String HOME_MIR_CRUISES = "home_mir_cruises";
	private static final String HOME_MIR_TICKETS = "home_mir_tickets";
	private static final String HOME_MIR_RENTALS = "home_mir_rentals";
	private static final String HOME_MIR_TRANFERS = "home_mir_transfers";
	private static final String HOME_MIR_INSURANCE = "home_mir_insurance";
	private static final String HOME_MIR_CP = "home_mir_cp";
	private static final String MENU_LIST = "menu-list";
	private static final String MY_ACCOUNT_SCREEN = "my-account";
	private static final String TRIPS_LIST_CURRENT = "trips-list-current";
	private static final String GO_TO_OLD_TRIPS = "go-to-old-trips";
	private static final String TRANSACTIONS_IDS = "transactions_ids";
	private static final String TRIPS_IDS = "trips_ids";
	private static final String ID = "id";
	private static final String MY_TRIPS_SCREEN = "my_trips";
	private static final String SELECT_TRIP = "select-trip";

	private static final String HOME_MIR_SCREEN = "home_mir";
	
	private static Logger LOGGER = LoggerFactory.getLogger(EventTrackerHelper.class.getSimpleName());

	/**
	 * Returns an Intent carrying a CONTACT_CALL event marked critical; no action or target is set
	 * here, so the caller decides how it is delivered.
	 */
	public static Intent getContactCallEventIntent(String product, String transactionId) {
		Intent intent = new Intent();
		
		// Creating Juaniyo common product event
		Event event = createCommonProductEvent(product, transactionId, CONTACT_CALL, SELECT);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable(EventTrackerHelper.EVENT_EXTRA, event);
		bundle.putBoolean(EventTrackerHelper.IS_CRITICAL, true);
		bundle.putSerializable(EventTrackerHelper.PRODUCT, product);
		intent.putExtras(bundle);
		
		return intent;
	}
	
	/**
	 * Same payload as the call Intent, but with the CONTACT name and IS_CRITICAL false.
	 */
	public static Intent getContactCardClickEventIntent(String product, String transactionId) {
		Intent intent = new Intent();
		
		// Creating Juaniyo common product event
		Event event = createCommonProductEvent(product, transactionId, CONTACT, SELECT);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable(EventTrackerHelper.EVENT_EXTRA, event);
		bundle.putBoolean(EventTrackerHelper.IS_CRITICAL, false);
		bundle.putSerializable(EventTrackerHelper.PRODUCT, product);
		
		intent.putExtras(bundle);
		
		return intent;
	}
	
	/**
	 * Single send point for every track method; it passes the application from
	 * AbstractApplication.get() along with the event and its criticality.
	 */
	public static void trackEvent(Event event, Boolean isCritical) {
		EventTrackerManager.getInstance().trackEvent(AbstractApplication.get(), event, isCritical);
	}
	
	//###########################################################//
	//################# COMMON PRODUCT EVENT ####################//
	//###########################################################//
	
	private static Event createCommonProductEvent(String product, String transactionId, String name, String action) {		
		HashMap<String, String> data = new HashMap<String, String>();
		data.put(META_PRODUCT, product);
		data.put(META_TRANSACTION_ID, transactionId);
		// Screen is null here while source is the dashboard name, and flow and product are fixed,
		// so only product and transaction id vary between these events.
		Event event = EventFactory.buildUserJuaniyoEvent(name, action, null, DASHBOARD, UPA_DASHBOARD_FLOW, UPA_MY_ACCOUNT_PRODUCT, data);
		
		return event;
	}
	
	//###########################################################//
	//###################### DASHBOARD EVENTS ###################//
	//###########################################################//
	
	public static void trackVisitWithoutCurrentTrips() {
		LOGGER.debug("Viper_Tracking: trackVisitWithoutCurrentTrips");
		// With no data map, the event carries only the fixed fields and an empty flow and product.
		Event event = EventFactory.buildUserJuaniyoEvent(CURRENT_WITHOUT, ACTION_VISIT, MY_TRIPS_SCREEN, ALCHEMIST_SOURCE, EMPTY, EMPTY);
		trackEvent(event, false);
	}
	
	public static void trackVisitWithCurrentTrips(List<String> tripsIds) {
		LOGGER.debug("Viper_Tracking: trackVisitWithCurrentTrips");
		HashMap<String, String> data = new HashMap<String, String>();
		// Ids are joined with commas and no spaces, so ["a1", "b2"] becomes "a1,b2" and an empty
		// list gives an empty string.
		data.put(TRIPS_IDS, TextUtils.join(",", tripsIds));
		Event event = EventFactory.buildUserJuaniyoEvent(CURRENT_TRIPS, ACTION_VISIT, MY_TRIPS_SCREEN, ALCHEMIST_SOURCE, EMPTY, EMPTY, data);
		trackEvent(event, false);
	}
	
	public static void trackVisitWithOneCurrentTrip(List<String> tripsIds) {
		LOGGER.debug("Viper_Tracking: trackVisitWithOneCurrentTrip");
		HashMap<String, String> data = new HashMap<String, String>();
		data.put(TRIPS_IDS, TextUtils.join(",", tripsIds));
		// Same payload as trackVisitWithCurrentTrips; only the event name CURRENT_TRIP differs.
		Event event = EventFactory.buildUserJuaniyoEvent(CURRENT_TRIP, ACTION_VISIT, MY_TRIPS_SCREEN, ALCHEMIST_SOURCE, EMPTY, EMPTY, data);
		trackEvent(event, false);
	}
	
	public static void trackVisitWithoutOldTrips() {
		LOGGER.debug("Viper_Tracking: trackVisitWithoutOldTrips");

		// Like trackVisitWithoutCurrentTrips, this sends no data map; only the name OLD_WITHOUT
		// differs.
		Event event = EventFactory.buildUserJuaniyoEvent(OLD_WITHOUT, ACTION_VISIT, MY_TRIPS_SCREEN, ALCHEMIST_SOURCE, EMPTY, EMPTY);
		trackEvent(event, false);
	}
	
	public static void trackVisitWithOldTrips(List<String> tripsIds) {
		LOGGER.debug("Viper_Tracking: trackVisitWithOldTrips");

		HashMap<String, String> data = new HashMap<String, String>();
		data.put(TRIPS_IDS, TextUtils.join(",", tripsIds));
		// Counterpart of the current-trips visit: the same comma-joined ids go under trips_ids,
		// with the name OLD_TRIPS.
		Event event = EventFactory.buildUserJuaniyoEvent(OLD_TRIPS, ACTION_VISIT, MY_TRIPS_SCREEN, ALCHEMIST_SOURCE, EMPTY, EMPTY, data);
		trackEvent(event, false);
	}
	
	public static void trackVisitWithOneOldTrip(List<String> tripsIds) {
		LOGGER.debug("Viper_Tracking: trackVisitWithOneOldTrip");

		HashMap<String, String> data = new HashMap<String, String>();
		data.put(TRIPS_IDS, TextUtils.join(",", tripsIds));
		// Differs from trackVisitWithOldTrips only in the name OLD_TRIP.
		Event event = EventFactory.buildUserJuaniyoEvent(OLD_TRIP, ACTION_VISIT, MY_TRIPS_SCREEN, ALCHEMIST_SOURCE, EMPTY, EMPTY, data);
		trackEvent(event, false);
	}
	
	public static void trackVisitTrip(String tripId) {
		LOGGER.debug("Viper_Tracking: trackVisitTrip");

		HashMap<String, String> data = new HashMap<String, String>();
		data.put(ID, tripId);
		// Uses the dashboard name as both event name and screen, and sends the single trip id
		// under the id key rather than trips_ids.
		Event event = EventFactory.buildUserJuaniyoEvent(DASHBOARD, ACTION_VISIT, DASHBOARD, ALCHEMIST_SOURCE, EMPTY, EMPTY, data);
		trackEvent(event, false);
	}
	
	public static void trackVisitMir(List<AbstractReservation> reservations) {
		// Only the first reservation of the list is tracked; a null or empty list sends nothing.
		if (reservations != null && reservations.size() > 0) {
			AbstractReservation reservation = reservations.get(0);
			String source = EMPTY;
			String name = EMPTY;
			String transactionId;
			// A parent transaction id takes precedence over the reservation type, so such
			// reservations are always reported with the CP name and source and the parent id.
			if (reservation.getParentTransactionId() != null) {
				transactionId = reservation.getParentTransactionId();
				name = HOME_MIR_CP;
				source = MIR_CP_SOURCE;
			} else {
				transactionId = reservation.getTransactionId();
				// Each type maps to a matching name and source; a type with no case here leaves
				// both empty, but the event is still sent. Example: a HOTEL reservation with no
				// parent id yields home_mir_hotels, mir_hotels_android and its own transaction id.
				switch (reservation.getReservationType()) {
				case BUS:
					name = HOME_MIR_BUSES;
					source = MIR_BUSES_SOURCE;
					break;
				case CAR:
					name = HOME_MIR_CARS;
					source = MIR_CARS_SOURCE;
					break;
				case CRUISE:
					name = HOME_MIR_CRUISES;
					source = MIR_CRUISES_SOURCE;
					break;
				case FLIGHT:
					name = HOME_MIR_FLIGHTS;
					source = MIR_FLIGHTS_SOURCE;
					break;
				case HOTEL:
					name = HOME_MIR_HOTELS;
					source = MIR_HOTELS_SOURCE;
					break;
				case INSURANCE:
					name = HOME_MIR_INSURANCE;
					source = MIR_INSURANCE_SOURCE;
					break;
				case TICKET:
					// The cast assumes every TICKET reservation is a TicketReservation; its ticket
					// type then separates the Disney name and source from all other tickets.
					TicketReservation.TicketType ticketType = TicketReservation.TicketType.fromValue(((TicketReservation) reservation).getTicketType());
					switch (ticketType) {
					case DISNEY:
						name = HOME_MIR_DISNEY;
						source = MIR_DISNEY_SOURCE;
						break;
					default:
						name = HOME_MIR_TICKETS;
						source = MIR_TICKETS_SOURCE;
						break;
					}
					break;
				case TOUR:
					// Tours share the ticket name and source, so the data cannot tell them apart
					// from non-Disney tickets.
					name = HOME_MIR_TICKETS;
					source = MIR_TICKETS_SOURCE;
					break;
				case TRANSFER:
					name = HOME_MIR_TRANFERS;
					source = MIR_TRANSFERS_SOURCE;
					break;
				case VACATION_RENTAL:
					name = HOME_MIR_RENTALS;
					source = MIR_RENTALS_SOURCE;
					break;
				}
			}
			LOGGER.debug("Viper_Tracking: " + name);
			HashMap<String, String> data = new HashMap<String, String>();
			// The key says ids, but it holds a single transaction id: the parent one when present.
			data.put(TRANSACTIONS_IDS, transactionId);
			// Screen is home_mir for every reservation type; only the name, source and id vary.
			Event event = EventFactory.buildUserJuaniyoEvent(name, ACTION_VISIT, HOME_MIR_SCREEN, source, EMPTY, EMPTY, data);
			trackEvent(event, false);
		}
	}
	
	public static void trackVisitMyAccountHome() {
		LOGGER.debug("Viper_Tracking: trackVisitMyAccountHome");
		// Sent on the my-account screen rather than my_trips, with no data map.
		Event event = EventFactory.buildUserJuaniyoEvent(MENU_LIST, ACTION_VISIT, MY_ACCOUNT_SCREEN, ALCHEMIST_SOURCE, EMPTY, EMPTY);
		trackEvent(event, false);
	}
	
	public static void trackTapCurrentTripsButton() {
		LOGGER.debug("Viper_Tracking: trackTapCurrentTripsButton");
		// Click events use ACTION_CLICK on the my_trips screen; these two buttons differ only in
		// name.
		Event event = EventFactory.buildUserJuaniyoEvent(TRIPS_LIST_CURRENT, ACTION_CLICK, MY_TRIPS_SCREEN, ALCHEMIST_SOURCE, EMPTY, EMPTY);
		trackEvent(event, false);
	}
	
	public static void trackTapOldTripsButton() {
		LOGGER.debug("Viper_Tracking: trackTapOldTripsButton");
		Event event = EventFactory.buildUserJuaniyoEvent(GO_TO_OLD_TRIPS, ACTION_CLICK, MY_TRIPS_SCREEN, ALCHEMIST_SOURCE, EMPTY, EMPTY);
		trackEvent(event, false);
	}
	
	public static void trackTapTripCell(String tripId) {
		LOGGER.debug("Viper_Tracking: trackTapTripCell");

		HashMap<String, String> data = new HashMap<String, String>();
		data.put(ID, tripId);
		// Uses the same id key as trackVisitTrip, but sends a click on the my_trips screen named
		// select-trip.
		Event event = EventFactory.buildUserJuaniyoEvent(SELECT_TRIP, ACTION_CLICK, MY_TRIPS_SCREEN, ALCHEMIST_SOURCE, EMPTY, EMPTY, data);
		trackEvent(event, false);
	}
	
}
