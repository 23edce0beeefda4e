/*
 * Loads a hotel and, when a search is set, its availability for the search dates and occupancy,
 * then fills the search with country, name, city and airport data and records the wish list
 * status. With a search, doExecute fetches availability details, takes the hotel from them,
 * resolves airport data through the flights API, sets the price for id searches and stores normal
 * id searches; without one it fetches only the hotel. The instance keeps state across runs:
 * airport results are cached per hotel id and finished runs are counted. The hotel id also serves
 * as the wish list id.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.hotels.api.MobileHotelsApiService;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.repository.sqlite.HotelSearchRepository;
import com.ixnerex.shopping.application.WishListDespegarManager;
import com.ixnerex.shopping.application.WishListManager;
import com.ixnerex.shopping.util.ShoppingDateUtils;

import java.util.List;

public class HotelAvailabilityUseCase extends DefaultAbstractUseCase implements WishListManager.ObtainWishListidProcessor {

	private static final long serialVersionUID = 6873390432731607443L;

	private String hotelId;
	private HotelSearch hotelSearch;
	private String whishListItemId;
	private HotelMapi hotel;
	private HotelAvailabilityDetailMapi hotelAvailabilityDetail;
	/**
	 * Incremented only as the last step of doExecute, so a run that throws before the end is not
	 * counted.
	 */
	private int completedExecutionCount = 0;
	/**
	 * These three fields cache the airport lookup of the last hotel id, so repeated executions for
	 * the same hotel skip the flights API call.
	 */
	private Long previousAiportHotelId;
	private Boolean previousHasDestinationAirport;
	private IAirport previousNearAiport;
	/**
	 * Starts non-null so getHotel can fall back to it and doExecute can always set the hotel on
	 * it.
	 */
	private HotelAvailabilityMapi hotelAvailability = new HotelAvailabilityMapi();
	private Integer hotelPositionInResultList;

	@Override
	protected void doExecute() {

		if (hotelSearch != null) {
			hotelAvailabilityDetail = getHotelAvailability(HotelsAppModule.get().getMobileHotelsApiService(), hotelId, hotelSearch, hotelPositionInResultList);
			hotel = hotelAvailabilityDetail.getHotel();

			// Set country code
			if (hotelSearch.getDestinationCountryId() == null) {
				// The country is filled only when the search lacks one, taken from the hotel's
				// city.
				hotelSearch.setDestinationCountryId(hotel.getCity().getCountryCode());
			}

			if (hotelSearch.isIdSearch()) {
				hotelSearch.setDestinationName(hotel.getName());
			}
			hotelSearch.fillDestinationCity(hotel.getCity());

			populateNearAirport(hotel);

			// isHotelNotAvailable is true when the details are missing or report no availability,
			// so the price is set only for id searches with an available hotel.
			if (hotelSearch.isIdSearch() && !isHotelNotAvailable()) {
				hotelAvailability.setPrice(hotelAvailabilityDetail.getSuggestedRoomPrice());
			}

			if (HotelSearchType.NORMAL_ID_SEARCH.equals(hotelSearch.getSearchType())) {
				HotelSearchRepository.storeHotelSearch(hotelSearch);
			}
		} else {
			// Details are reset to null, so getDisplayedPriceMessage returns null and
			// isHotelNotAvailable returns true afterwards.
			hotel = HotelsAppModule.get().getMobileHotelsApiService().getHotel(hotelId);
			hotelAvailabilityDetail = null;
		}

		hotelAvailability.setHotel(hotel);

		WishListManager wishListManager = WishListDespegarManager.get();
		// Passing this lets the manager obtain the hotel id through obtainWishListid.
		whishListItemId = wishListManager.checkWishlistStatus(this, ProductType.HOTEL);
		completedExecutionCount++;

	}

	private void populateNearAirport(HotelMapi hotel) {
		try {
			// A search that already has a destination airport needs no lookup and leaves the cache
			// untouched.
			if (hotelSearch.hasDestinationAirport()) {
				return;
			}

			// Reuse the airport data already resolved for the same hotel
			if (previousAiportHotelId != null && previousAiportHotelId.longValue() == hotel.getIdAsLong()) {
				if (previousHasDestinationAirport != null) {
					hotelSearch.setHasDestinationAirport(previousHasDestinationAirport);
				}
				if (previousNearAiport != null) {
					hotelSearch.setNearAirport(previousNearAiport);
				}
				return;
			}

			// The id is cached before the lookup, so if it returns early or throws, later runs for
			// this hotel find null cached values and set nothing.
			previousAiportHotelId = hotel.getIdAsLong();
			previousHasDestinationAirport = null;
			previousNearAiport = null;

			// Get city geo location
			GeoLocation geoLocation = null;
			if (hotelSearch.getDestinationCity() != null && hotelSearch.getDestinationCity().getGeoLocation() != null) {
				geoLocation = hotelSearch.getDestinationCity().getGeoLocation();
			}
			// The destination city's location is preferred; the hotel's own location is only a
			// fallback.
			if (geoLocation == null && hotel.hasValidGeoLocation()) {
				geoLocation = hotel.getGeoLocation();
			}
			if (geoLocation == null) {
				return;
			}

			// Near airports
			List<IAirport> airports = FlightsApi.get().getCrossServices().getAirports(geoLocation);

			// Check if there is an airport into the city
			boolean hasAirport = false;
			String cityCode = hotel.getCity().getCode();
			// An airport belongs to the city when its city code equals the hotel city's code; the
			// first match ends the loop.
			for (IAirport airport : airports) {
				if (cityCode.equals(airport.getCityCode())) {
					hasAirport = true;
					break;
				}
			}

			hotelSearch.setHasDestinationAirport(hasAirport);
			previousHasDestinationAirport = hasAirport;
			// Without an airport in the city, the first returned airport becomes the near airport;
			// an empty list leaves it unset.
			if (!hasAirport && !airports.isEmpty()) {
				previousNearAiport = airports.get(0);
				hotelSearch.setNearAirport(previousNearAiport);
			}

		} catch (Exception e) {
			// Any failure is logged as a warning and swallowed, so doExecute continues without
			// airport data.
			CoreAndroidApplication.get().getExceptionHandler().logWarningException("Error searching airport", e);
		}
	}

	public String getDisplayedPriceMessage() {
		return hotelAvailabilityDetail != null ? hotelAvailabilityDetail.getDisplayedPriceMessage() : null;
	}

	private HotelAvailabilityDetailMapi getHotelAvailability(MobileHotelsApiService hotelsApiService, String searchHotelId, HotelSearch hotelSearch,
			Integer hotelPositionInList) {

		// Datos de los resultados
		String checkin = ShoppingDateUtils.getApiFormat(hotelSearch.getCheckin());
		String checkout = ShoppingDateUtils.getApiFormat(hotelSearch.getCheckout());
		String distribution = hotelSearch.getDistribution();

		// Obtener detalle de ocupacion en hotel
		String currencyCode = null;
		// No currency code is sent, passing null along with the formatted dates, distribution and
		// list position.
		return hotelsApiService.getHotelAvailabilityForBooking(searchHotelId, checkin, checkout, distribution, currencyCode, hotelPositionInList);
	}

	public void setHotelSearch(HotelSearch hotelSearch) {
		this.hotelSearch = hotelSearch;
	}

	public void setSearchHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public HotelAvailabilityDetailMapi getHotelAvailabilityDetail() {
		return hotelAvailabilityDetail;
	}

	public Boolean isHotelNotAvailable() {
		return !(hotelAvailabilityDetail != null && !hotelAvailabilityDetail.isHotelNotAvailable());
	}

	public HotelSearch getHotelSearch() {
		return hotelSearch;
	}

	public HotelAvailabilityMapi getHotelAvailability() {
		return hotelAvailability;
	}

	public HotelMapi getHotel() {
		// Before any execution hotel is null, so the hotel given through setHotelAvailability is
		// returned.
		return hotel != null ? hotel : hotelAvailability.getHotel();
	}

	public void setHotelAvailability(HotelAvailabilityMapi hotelAvailability) {
		// The id is taken from the given availability's hotel, so a later execution loads that
		// same hotel.
		this.hotelId = hotelAvailability.getHotel().getId();
		this.hotelAvailability = hotelAvailability;
	}

	public boolean hasAnyReview() {
		return getHotel().hasAnyReview();
	}

	public String getWishListItemId() {
		return whishListItemId;
	}

	public int getCompletedExecutionCount() {
		return completedExecutionCount;
	}

	public void setHotelPositionInResultList(Integer hotelPositionInResultList) {
		this.hotelPositionInResultList = hotelPositionInResultList;
	}

	@Override
	public String obtainWishListid() {
		return hotelId;
	}

}
