/*
 * Builds the ordered list of view items for a trip screen: notifications first, then active
 * reservation items sorted by date and priority, then a labelled group of canceled items.
 * getViewsFromTrip drives this and calls getItemsFromReservation for each product's reservation.
 * That method expands flights into one item per route segment and adds date separators.
 * saveNotificationByLevel buckets reservation notifications by level so they can be emitted as
 * warnings, then info, then errors. reservationComparator orders items by date and breaks same-day
 * ties by priority.
 */
package com.ixnerex.account.ui.trips;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.SortableItem;
import com.ixnerex.account.domain.trips.State;
import com.ixnerex.account.domain.trips.Trip;
import com.ixnerex.account.domain.trips.flights.FlightReservation;
import com.ixnerex.account.domain.trips.flights.FlightSegmentInformation;
import com.ixnerex.account.domain.trips.flights.Route;
import com.ixnerex.account.domain.trips.flights.RouteSegment;
import com.ixnerex.account.ui.trips.viewstates.DateSeparator;
import com.ixnerex.account.ui.trips.viewstates.LabelSeparator;
import com.ixnerex.account.ui.trips.viewstates.Notification;
import com.ixnerex.account.ui.trips.viewstates.RepresentationStateLevel;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TripHelper {
	
	/**
	 * Created eagerly when the class loads; get always returns this one instance.
	 */
	private static TripHelper INSTANCE = new TripHelper(); 
	
	
	public static TripHelper get(){
		return INSTANCE;
	}
	
	public List<Object> getViewsFromTrip(Trip trip){
		List<Trip.TripProduct> products = trip.getMelbeVik();
		
		RepresentationStateLevel level = null;
		String notificationText = null;
		// Trip-level level and text come only from the trip state, and a trip notification is
		// built only when the level resolves and the text is not blank.
		if (trip.getState()!=null){
			level = RepresentationStateLevel.fromText(trip.getState());
			notificationText = trip.getState().getDescription();
		}
		
		List<Object> notifications = Lists.newArrayList();
		List<Notification> warningNotifications= Lists.newArrayList();
		List<Notification> infoNotifications= Lists.newArrayList();
		List<Notification> errorNotifications = Lists.newArrayList();
		List<Object> allViews = Lists.newArrayList();
		// Hash sets keep one copy of items that compare equal, so an item reached through more
		// than one product appears once.
		Set<Object> reservations = Sets.newHashSet();
		Set<Object> canceledReservations = Sets.newHashSet();
		
		if (level != null && StringUtils.isNotBlank(notificationText)){
			Notification notification = Notification.createTripNotification(level,notificationText);
			notifications.add(notification);
		}
		
		for (Trip.TripProduct product : products){
			// Lookup is two-step, first the map for the product's type and then the entry for its
			// server id; a product with no map or no matching entry adds nothing.
			Map<String, ? extends AbstractReservation> reservationsMap = trip.getReservationMapByType(product.getReservationType());
			if (reservationsMap != null){
				AbstractReservation currentReservation = reservationsMap.get(product.getServerId());
				if (currentReservation != null){
					if (currentReservation.isCanceledReservation()){
						// Passing true means canceled reservations get no date separators; active
						// ones get them when they have a date.
						canceledReservations.addAll(getItemsFromReservation(currentReservation,true));
					}else{
						reservations.addAll(getItemsFromReservation(currentReservation,true));
					}
					
					State reservationState = currentReservation.getState();
					
					if (reservationState!=null){
						// A partial reservation always raises WARNING whatever its state;
						// otherwise the level comes from the state, and a SUCCESS level never
						// yields a notification here.
						level = currentReservation.isPartial() ? RepresentationStateLevel.WARNING : RepresentationStateLevel.fromText(reservationState);
						notificationText = reservationState.getNotification();
								
						
						
						if (currentReservation.isPartial() || ((level != null && StringUtils.isNotBlank(notificationText)) && !level.equals(RepresentationStateLevel.SUCCESS))){
							// The displayed text is a generic needs-attention message built from
							// the transaction id; the state's own notification text only decides
							// whether a notification is created.
							String description = CoreAndroidApplication.get().getString(R.string.accTripNotificationNeedsAttention, currentReservation.getTransactionId());
							
    						Notification notification  = Notification.createReservationNotification(level, 
    								description,
    								trip.getTripId(), 
    								product.getReservationType(), 
    								currentReservation.getServerId(),
    								currentReservation.getParentTransactionId(),
    								currentReservation.getTransactionId(),
    								currentReservation.getState().getCode());
    						saveNotificationByLevel(notification, errorNotifications, warningNotifications, infoNotifications);
						}
					}
				}	
			}
		}
		
		// Reservation notifications are added only when no trip-level notification exists, and
		// they go in the order warnings, info, errors regardless of product order.
		if (notifications.isEmpty()){
			notifications.addAll(warningNotifications);
			notifications.addAll(infoNotifications);
			notifications.addAll(errorNotifications);
		}
		
		allViews.addAll(notifications);
		List<Object> allReservations = Lists.newArrayList();
		allReservations.addAll(reservations);
		// Only active items are sorted; date separators also carry dates, so sorting places each
		// one among the items of its day, with priority deciding the order within that day.
		Collections.sort(allReservations,reservationComparator);
		allViews.addAll(allReservations);
		if (canceledReservations.size() > 0){
			allViews.add(new LabelSeparator(CoreAndroidApplication.get().getResources().getString(R.string.accCanceledReservationLabel)));
			allViews.addAll(canceledReservations);
		}
		return allViews;
	}
	
	/**
	 * Returns null when the reservation is not partial and either its state has no level or the
	 * notification text is blank. The state must be non-null because it is read before any check.
	 * A partial reservation gets a WARNING with the fulfillment message and no link. Otherwise the
	 * reschedule link is passed only when the state has one.
	 */
	public Object getNotificationFromReservation(AbstractReservation reservation){
		Notification notification = null;
		RepresentationStateLevel level = RepresentationStateLevel.fromText(reservation.getState());
		String notificationText = reservation.getState().getNotification();
		if (reservation.isPartial()){
			notification = Notification.createReservationDetailNotification(RepresentationStateLevel.WARNING, CoreAndroidApplication.get().getString(R.string.accTripFullFillmentReservation), reservation.getServerId(), reservation.getTransactionId(),null, reservation.getState().getCode());
		}else if (level != null && !StringUtils.isBlank(notificationText)){
			if (reservation.getState().getRescheduleLink() != null){
				notification  = Notification.createReservationDetailNotification(level, reservation.getState().getNotification(), reservation.getServerId(), reservation.getTransactionId(),reservation.getState().getRescheduleLink().getLink(), reservation.getState().getCode());
			}else{
				notification  = Notification.createReservationDetailNotification(level, reservation.getState().getNotification(), reservation.getServerId(), reservation.getTransactionId(), reservation.getState().getCode());
			}
		}
		return notification;
	}
	
	
	/**
	 * A flight becomes one item per route segment, and any other reservation becomes itself plus a
	 * date separator when it has a date. Canceled reservations on the trip detail screen get no
	 * separators.
	 */
	public List<SortableItem> getItemsFromReservation(AbstractReservation reservation, boolean isTripDetailFragment){
    	List<SortableItem> reservationDetails = Lists.newArrayList();
    	boolean showDateSeparator = true;
    	if (isTripDetailFragment && reservation.isCanceledReservation()){
    		showDateSeparator = false;
    	}
    	
    	// The cast assumes every reservation whose type is FLIGHT is a FlightReservation.
    	if (ReservationType.FLIGHT.equals(reservation.getReservation().getReservationType())){
    		reservationDetails.addAll(getSegmentsForFlight((FlightReservation) reservation,showDateSeparator));
    	}else{
    		reservationDetails.add(reservation);
    		if (reservation.getDateToSort() != null && showDateSeparator){
    			reservationDetails.add(new DateSeparator(reservation.getDateToSort()));
    		}
    	}
    	return reservationDetails;
    	
    }
	
	/**
	 * Return only IDs from trips
	 */
	public List<String> getTripsIDs(List<Trip> trips){
		List<String> tripsIDs = Lists.newArrayList();
		// A null list yields an empty list rather than an exception.
		if (trips != null){
			for (Trip trip : trips){
				tripsIDs.add(trip.getTripId());
			}
		}
		return tripsIDs;
	}
	
	/**
	 * Items without a date sort last, and two undated items are equal. On the same day, a higher
	 * priority sorts first even if its time is later; for example, a higher-priority 10:00 item
	 * precedes an 08:00 item. Equal priorities fall through to the plain time comparison. Both
	 * arguments must be SortableItem or the cast fails.
	 */
	public Comparator<Object> reservationComparator = new Comparator<Object>() {
    	private int LOWER = -1;
		private int EQUALS = 0;
		private int GREATER = 1;
		@Override
		public int compare(Object object1, Object object2) {
			SortableItem itemOne = (SortableItem)object1;
			SortableItem itemTwo = (SortableItem)object2;
			int response = 0;
			Date outFirstReservationDate = itemOne.getDateToSort();
			Date outSecondReservationDate = itemTwo.getDateToSort();
			
			if (outFirstReservationDate == null) {
				response = outSecondReservationDate == null ? EQUALS : GREATER;
			} else if (outSecondReservationDate == null) {
				response = LOWER;
			} else {
				if (AccountDateUtils.isSameDay(outFirstReservationDate,outSecondReservationDate)){
					if (itemOne.getPriority().isGraterThan(itemTwo.getPriority())){
						return LOWER;
					}else if (itemOne.getPriority().isLowerThan(itemTwo.getPriority())){
						return GREATER;
					}
				}
				
				boolean isDateOneAfterDateTwo = DateUtils.isAfter(outFirstReservationDate, outSecondReservationDate);
				boolean isDateOneBeforeDateTwo = DateUtils.isBefore(outFirstReservationDate, outSecondReservationDate);
				
				if (isDateOneAfterDateTwo) {
					response = GREATER;
				} else if (isDateOneBeforeDateTwo) {
					response = LOWER;
				} else {
					response = EQUALS;
				}
			}
			return response;
		}
	};

	
	
	
	
	/* private methods */

	private static List<SortableItem> getSegmentsForFlight(FlightReservation flightReservation, boolean showDateSeparator) {
		// With no itinerary, the reservation itself is the only entry and no separator is added.
		// Otherwise each segment is wrapped together with its reservation and followed by a
		// separator for its date when separators are allowed.
		List<SortableItem> flightSegments = Lists.newArrayList();
		FlightSegmentInformation flightSegmentInformation;
    	if (flightReservation.getFlightItinerary() == null){
    		flightSegments.add(flightReservation);
    	}else{
    		for (Route route : flightReservation.getFlightItinerary().getRoutes()) {
    			for (RouteSegment routeSegment : route.getSegments()) {
    				flightSegmentInformation = new FlightSegmentInformation(flightReservation, routeSegment);
    				flightSegments.add(flightSegmentInformation);
    				if (flightSegmentInformation.getDateToSort() != null && showDateSeparator){
            			flightSegments.add(new DateSeparator(flightSegmentInformation.getDateToSort()));
            		}
    			}
    		}
    	}
		return flightSegments;
	}
	
	
	private void saveNotificationByLevel(Notification notification, List<Notification> errorNotifications,
			List<Notification> warningNotifications, List<Notification> infoNotifications) {
		// Levels other than ERROR, WARNING and INFO, such as SUCCESS, are dropped and never shown.
		switch (notification.getLevel()) {
			case ERROR:
				errorNotifications.add(notification);
				break;
		    case WARNING:
		    	warningNotifications.add(notification);
		    	break;
		    case INFO:
		    	infoNotifications.add(notification);
		    	break;
		default:
			break;
		}
	}

}
