/*
 * Builds flight searches from two sources. A cross-selling context becomes a round-trip search
 * held in a private IFlightSearch implementation, with destination, dates and travellers copied
 * and every origin field left null. A wishlist Bundle is read by fixed keys into a FlightSearch of
 * ID search type. On that path the counts of children and infants are expanded into a list of
 * minors with fixed age ranges.
 */
package com.ixnerex.flights.domain.converter;

import android.os.Bundle;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.domain.Minor;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.sbox.api.IFlightSearch;
import com.ixnerex.shopping.api.domain.crossselling.ICrossSellingContext;
import com.ixnerex.shopping.domain.places.City;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlightProductConverterHelper {

	public static IFlightSearch createFlightSearchFromCrossSelling(ICrossSellingContext crossSelling) {
		InnerFlightSearch flightSearch = new InnerFlightSearch();
		// The near airport replaces the destination only when the context has no destination
		// airport and a near airport exists; in that case the destination OID stays null.
		if (!crossSelling.hasDestinationAirport() && crossSelling.getNearAirport() != null) {
			flightSearch.setDestinationId(crossSelling.getNearAirport().getCode());
			flightSearch.setDestinationName(crossSelling.getNearAirport().getName());
		} else {
			flightSearch.setDestinationId(crossSelling.getDestinationCity().getCode());
			flightSearch.setDestinationName(crossSelling.getDestinationCity().getName());
			flightSearch.setDestinationOid(crossSelling.getDestinationCity().getInternalId());
		}
		// The country always comes from the destination city, even when a near airport supplies
		// the code and name.
		flightSearch.setDestinationCountryId(crossSelling.getDestinationCity().getCountryId());
		flightSearch.setDepartureDate(crossSelling.getCheckin());
		flightSearch.setReturnDate(crossSelling.getCheckout());
		flightSearch.setAdultCount(crossSelling.getAdultCount());
		flightSearch.setMinorAges(crossSelling.getMinorAges());
		return flightSearch;
	}

	/**
	 * Plain holder filled through its setters while the search is built; the origin setters are
	 * never called in this file.
	 */
	private static class InnerFlightSearch implements IFlightSearch {

		private String destinationId;
		private String destinationOid;
		private Date returnDate;
		private String destinationCountryId;
		private String originOid;
		private List<Integer> minorAges;
		private String originName;
		private String originId;
		private String originCountryId;
		private Integer adultCount;
		private String destinationName;
		private Date departureDate;

		public void setOriginId(String originId) {
			this.originId = originId;
		}

		public void setOriginName(String originName) {
			this.originName = originName;
		}

		public void setOriginCountryId(String originCountryId) {
			this.originCountryId = originCountryId;
		}

		public void setOriginOid(String originOid) {
			this.originOid = originOid;
		}

		public void setDestinationId(String destinationId) {
			this.destinationId = destinationId;
		}

		public void setDestinationName(String destinationName) {
			this.destinationName = destinationName;
		}

		public void setDestinationCountryId(String destinationCountryId) {
			this.destinationCountryId = destinationCountryId;
		}

		public void setDestinationOid(String destinationOid) {
			this.destinationOid = destinationOid;
		}

		public void setDepartureDate(Date departureDate) {
			this.departureDate = departureDate;
		}

		public void setReturnDate(Date returnDate) {
			this.returnDate = returnDate;
		}

		public void setAdultCount(Integer adultCount) {
			this.adultCount = adultCount;
		}

		public void setMinorAges(List<Integer> minorAges) {
			this.minorAges = minorAges;
		}

		@Override
		public String getOriginId() {
			return originId;
		}

		@Override
		public String getOriginName() {
			return originName;
		}

		@Override
		public String getOriginCountryId() {
			return originCountryId;
		}

		@Override
		public String getOriginOid() {
			return originOid;
		}

		@Override
		public String getDestinationId() {
			return destinationId;
		}

		@Override
		public String getDestinationName() {
			return destinationName;
		}

		@Override
		public String getDestinationCountryId() {
			return destinationCountryId;
		}

		@Override
		public String getDestinationOid() {
			return destinationOid;
		}

		/**
		 * Always reports a round trip, whatever return date was set.
		 */
		@Override
		public boolean isRoundTrip() {
			return true;
		}

		@Override
		public Date getDepartureDate() {
			return departureDate;
		}

		@Override
		public Date getReturnDate() {
			return returnDate;
		}

		@Override
		public Integer getAdultCount() {
			return adultCount;
		}

		@Override
		public List<Integer> getMinorAges() {
			return minorAges;
		}
	}

	public static FlightSearch createFlightSearchFromWishlistProduct(CurrentConfiguration currentConfiguration, Bundle bundle) {

		// Bundle.getInt gives 0 for a missing count key, and getSerializable and getString give
		// null for an absent key, so missing entries leave dates and names null.
		FlightSearch flightSearch = new FlightSearch(currentConfiguration, FlightSearchType.ID_SEARCH);
		flightSearch.setDepartureDate((Date) bundle.getSerializable("departureDate"));
		flightSearch.setBackDate((Date) bundle.getSerializable("returnDate"));
		flightSearch.setAdultCount(bundle.getInt("adults"));
		flightSearch.setMinors(getMinorList(bundle.getInt("infants"), bundle.getInt("children")));

		flightSearch.setFromCountryId(bundle.getString("fromCountryId"));
		flightSearch.setFromId(bundle.getString("fromCountryCode"));
		flightSearch.setFromName(bundle.getString("fromCountryName"));

		flightSearch.setDestinationCountryId(bundle.getString("destinationCountryId"));
		flightSearch.setDestinationId(bundle.getString("destinationCountryCode"));
		flightSearch.setDestinationName(bundle.getString("destinationCountryName"));

		// Although named fromMapi, this holds the destination country ID, code and name, which
		// become the first destination city; its ID repeats the destination code.
		CityMapi fromMapi = new CityMapi();
		fromMapi.setCountryCode(bundle.getString("destinationCountryId"));
		fromMapi.setCode(bundle.getString("destinationCountryCode"));
		fromMapi.setName(bundle.getString("destinationCountryName"));
		flightSearch.setFirstDestinationCity(City.getCityFromCityMapi(fromMapi));
		flightSearch.setFirstDestinationCityId(bundle.getString("destinationCountryCode"));

		flightSearch.setTripType(TripType.findByName(bundle.getString("tripType")));

		return flightSearch;
	}

	/**
	 * Children come first with age range 2, then infants with age range 0; e.g. 1 infant and 2
	 * children give ranges [2, 2, 0]. A zero or negative count adds nothing, so the list may be
	 * empty.
	 */
	private static List<Minor> getMinorList(final int infants, final int children) {

		List<Minor> minorList = new ArrayList<Minor>();
		int i;

		for (i = 0; i < children; i++) {
			Minor minor = new Minor();
			minor.setAgeRange(2);
			minorList.add(minor);
		}

		for (i = 0; i < infants; i++) {
			Minor minor = new Minor();
			minor.setAgeRange(0);
			minorList.add(minor);
		}

		return minorList;
	}
}
