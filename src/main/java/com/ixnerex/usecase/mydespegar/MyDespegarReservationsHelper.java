/*
 * Static helpers that tie reservations to the self-service APIs. A reservation or transaction is
 * refetched by its product type, with flights going to the API service and hotels to the mobile
 * API service. It also lists a user's reservations for a set of emails, collects the user's
 * verified email addresses, and copies detail fields from a cached reservation onto another one.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.domain.mydespegar.Transaction;
import com.ixnerex.domain.mydespegar.flights.FlightReservation;
import com.ixnerex.domain.mydespegar.hotels.HotelReservation;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.service.response.v3.mydespegar.FlightProduct;

import java.util.ArrayList;
import java.util.List;

public class MyDespegarReservationsHelper {

	/* ************************************************************************
	*  Static methods.
	************************************************************************ */

	public static AbstractReservation getReservationFromApi(AbstractReservation abstractReservation, CachingStrategy cachingStrategy) {
		// Flights are fetched by product id and hotels by reservation id, using the caching
		// strategy given; any other subtype returns null.
		AbstractReservation reservationRefreshed = null;
		if (abstractReservation instanceof FlightReservation){
			reservationRefreshed = AndroidApplication.getApiService().getSelfserviceFlightProduct(abstractReservation.getProductId(), cachingStrategy);
		}			
		if (abstractReservation instanceof HotelReservation){
			reservationRefreshed = AndroidApplication.getMobileApiService().getSelfserviceHotel(abstractReservation.getId(), cachingStrategy);			
		}
		return reservationRefreshed;
	}
	
	public static AbstractReservation getReservationFromApi(Transaction transaction) {
		// Always bypasses the cache. Flights are keyed by product id and hotels by transaction
		// code. If the transaction reports both product types, the hotel check runs second and its
		// result is the one returned; if it reports neither, the result is null.
		AbstractReservation reservationRefreshed = null;
		if (transaction.hasProductType(ProductType.FLIGHT)){
			reservationRefreshed = AndroidApplication.getApiService().getSelfserviceFlightProduct(transaction.getProductId(), CachingStrategy.NO_CACHE);
		}			
		if (transaction.hasProductType(ProductType.HOTEL)){
			reservationRefreshed = AndroidApplication.getMobileApiService().getSelfserviceHotel(transaction.getTransactionCode(), CachingStrategy.NO_CACHE);
		}	
		return reservationRefreshed;
	}
	
	public static List<AbstractReservation> getTransactionsByEmail(List<String> emails, CachingStrategy cachingStrategy) {
		// Flight reservations come first in the list, then hotel ones; a flight product whose
		// transform returns null is left out.
		List<AbstractReservation> reservations = Lists.newArrayList();
		List<FlightProduct> flightProducts = AndroidApplication.getApiService().getSelfserviceFlightTransactionsByEmail(emails, cachingStrategy);
		for (FlightProduct flightProduct : flightProducts) {
			FlightReservation reservation = flightProduct.transformToFlightReservation();
			if (reservation != null) {
				reservations.add(reservation);
			}
		}
		reservations.addAll(AndroidApplication.getApiService().getSelfserviceHotelTransactionsByEmail(emails, cachingStrategy));
		return reservations;
	}

	public static List<String> getEmailAssociations(User user, CachingStrategy cachingStrategy){
		// Keeps only verified addresses, in the user's order; if none are verified the list is
		// empty.
		List<String> emails = new ArrayList<String>();
		List<Email> localEmails = user.getEmails();
		for (Email localEmail : localEmails) {
			if (localEmail.isVerified()) {
				emails.add(localEmail.getEmail());
			}
		}	
		return emails;
	}

	public static void refreshReservation(AbstractReservation reservation, AbstractReservation cachedReservation) {
		// Copies details from cachedReservation onto reservation, which both must be the same
		// subtype. The timeline and currency are shared; the rest depends on the type.
		reservation.setTransactionTimeline(cachedReservation.getTransactionTimeline());
		reservation.setCurrencyCode(cachedReservation.getCurrencyCode());
		if (reservation instanceof FlightReservation){
			FlightReservation flightReservation = (FlightReservation) reservation;
			FlightReservation cachedFlightReservation = (FlightReservation) cachedReservation;
			flightReservation.setPassengers(cachedFlightReservation.getPassengers());
			flightReservation.setPriceInfo(cachedFlightReservation.getPriceInfo());
		} else {
			HotelReservation hotelReservation = (HotelReservation) reservation;
			HotelReservation cachedHotelReservation = (HotelReservation) cachedReservation;
			hotelReservation.setCheckOutDate(cachedHotelReservation.getCheckOutDate());
			hotelReservation.setPicture(cachedHotelReservation.getPicture());
			hotelReservation.setRefundable(cachedHotelReservation.isRefundable());
			hotelReservation.setRooms(cachedHotelReservation.getRooms());
			hotelReservation.setStarRating(cachedHotelReservation.getStarRating());
			hotelReservation.setTimeLimitBeforePenaltyInHours(cachedHotelReservation.getTimeLimitBeforePenaltyInHours());
			hotelReservation.setTotalPrice(cachedHotelReservation.getTotalPrice());
		}
	}
}
