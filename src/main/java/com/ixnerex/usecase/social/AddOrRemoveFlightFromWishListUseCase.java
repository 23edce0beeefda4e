/*
 * Flight variant of the wish-list toggle. Before adding, the caller sets the flight search. When
 * no item id is given, the caller also sets the itinerary id and the outbound and inbound choices,
 * from which the flights service derives the wish-list id. The add request carries the search's
 * origin, first destination, formatted dates and trip type, and the id returned by the server is
 * kept for a later removal.
 */
package com.ixnerex.usecase.social;

import com.ixnerex.AndroidApplication;
import com.ixnerex.flights.service.FlightToAddToWishList;
import com.ixnerex.shopping.domain.wishlist.WishListItemId;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.util.DateUtils;

public class AddOrRemoveFlightFromWishListUseCase extends AddOrRemoveItemFromWishListUseCase {

	private static final long serialVersionUID = 897979444180269921L;

	private FlightSearch flightSearch;

	private String itineraryId;
	private Integer outboundChoice;
	private Integer inboundChoice;

	public AddOrRemoveFlightFromWishListUseCase(CurrentConfiguration currentConfiguration) {
		super(currentConfiguration);
	}

	@Override
	public void addToWishList(User user) {

		// A preset item id skips the lookup. Otherwise the derived id is stored in itemId, so
		// running the same instance again reuses it.
		if (itemId == null) {
			itemId = AndroidApplication.getMobileFlightsApiService().getWishlistId(itineraryId, outboundChoice, inboundChoice);
		}

		FlightToAddToWishList flightToAddToWishList = new FlightToAddToWishList();
		flightToAddToWishList.setId(itemId);
		flightToAddToWishList.setDepartureCityIata(flightSearch.getFromId());
		flightToAddToWishList.setDestinationCityIata(flightSearch.getFirstDestinationCityId());
		flightToAddToWishList.setDepartureDate(DateUtils.formatApiResponseDate(flightSearch.getDepartureDate()));
		flightToAddToWishList.setReturnDate(DateUtils.formatApiResponseDate(flightSearch.getBackDate()));
		flightToAddToWishList.setTripType(flightSearch.getTripType().getName());
		flightToAddToWishList.setProductType(ProductType.FLIGHT.name());

		WishListItemId response = AndroidApplication.getMobileApiService().addItemToWishList(flightToAddToWishList, user);
		// The server's item id overwrites whishListItemId, which deleteFromWishList in the base
		// class sends on a later removal.
		whishListItemId = response.getId();
	}

	/**
	 * The parameter is declared as the base type but is cast to FlightSearch, so passing any other
	 * FlightSearchBase subtype throws ClassCastException.
	 */
	public void setFlightSearch(FlightSearchBase flightSearch) {
		this.flightSearch = (FlightSearch) flightSearch;
	}

	@Override
	public ProductType getProductType() {
		return ProductType.FLIGHT;
	}

	public void setItineraryId(String itineraryId) {
		this.itineraryId = itineraryId;
	}

	public void setOutboundChoice(Integer outboundChoice) {
		this.outboundChoice = outboundChoice;
	}

	public void setInboundChoice(Integer inboundChoice) {
		this.inboundChoice = inboundChoice;
	}
}
