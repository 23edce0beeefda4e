/*
 * Pairs a city with its list of daily deal prices, treating the first price as the best one, and
 * decides whether to append itself to a shared destination list. addDestinationIfApiDataIsValid is
 * the entry point: it skips deals with no price or with a city already present, and adds deals
 * that have both check-in and check-out or some other available dates. When both dates are set, it
 * first changes the best price's date list before adding.
 */
package com.ixnerex.domain.hotel.deals;

import com.ixnerex.domain.places.City;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelDestinationDeal implements Serializable {

	private static final long	serialVersionUID	= 1063284999411923523L;
	private List<HotelDailyDeals>	bestPrices			= new ArrayList<HotelDailyDeals>();
	private City				city;

	/**
	 * Returns null when the list is empty; otherwise the first element counts as best, so the
	 * order passed to setBestPrices decides which price that is.
	 */
	public HotelDailyDeals getBestPrice() {
		return !bestPrices.isEmpty() ? bestPrices.get(0) : null;
	}

	public void setBestPrices(List<HotelDailyDeals> bestPrices) {
		this.bestPrices = bestPrices;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	/**
	 * Inserts the best price's own check-in/check-out pair at index 0 of its other available
	 * dates, so that pair heads the list; this runs on each call that takes the both-dates branch.
	 */
	private void addBoundAtFirstPlaceOfAvalableDates() {
		getBestPrice().getOtherAvailableDates().add( 0, new HotelDailyDeals.HotelAvailableDate( getBestPrice().getCheckIn(),
				getBestPrice().getCheckOut() ) );
	}

	private boolean hasInAndOutBound() {
		return getBestPrice().getCheckIn() != null && getBestPrice().getCheckOut() != null;
	}

	public void addDestinationIfApiDataIsValid(List<HotelDestinationDeal> destinations) {
		if ( getBestPrice() != null && !hasAlreadyCity( destinations ) ) {
			if ( hasInAndOutBound() ) {
				addBoundAtFirstPlaceOfAvalableDates();
				destinations.add( this );
			} else if ( !getBestPrice().getOtherAvailableDates().isEmpty() ) {
				destinations.add( this );
			}
		}
	}

	private boolean hasAlreadyCity(List<HotelDestinationDeal> destinations) {
		for ( HotelDestinationDeal destination : destinations ) {
			if ( destination.getCity().equals( getCity() ) ) {
				return true;
			}
		}
		return false;
	}

}
