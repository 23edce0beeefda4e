/*
 * Loads one hotel's details for display, fills in destination country, city and airport data on
 * the hotel search, and fetches the hotel's wish list status for a logged-in user. Callers set a
 * HotelAvailabilityMapi that carries the hotel, and may also set a HotelSearch. With a search,
 * execution fetches room availability for its dates and guests; without one, it fetches only the
 * hotel. The search object is changed in place, and a normal id search is also saved as the
 * default hotel search. Airport lookups are cached per hotel id across repeated executions of the
 * same instance.
 */
package com.ixnerex.usecase.hotel;

import com.ixnerex.AndroidApplication;
import com.ixnerex.shopping.domain.wishlist.WishListItemId;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.domain.places.City;
import com.ixnerex.exception.AndroidExceptionHandler;
import com.ixnerex.service.ApiService;
import com.ixnerex.service.MobileHotelsApiService;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.social.VerifyAndRefreshGoogleTokenUseCase;
import com.ixnerex.util.DateUtils;

import java.util.List;

import org.slf4j.Logger;

public class HotelAvailabilityUseCase extends AbstractApiUseCase<MobileHotelsApiService> {

    private static final long serialVersionUID = 6873390432731607443L;

    private static final Logger LOGGER = LoggerUtils.getLogger(HotelAvailabilityUseCase.class);

    private HotelAvailabilityMapi hotelAvailability;

    private HotelMapi hotel;

    private HotelSearch hotelSearch;

    private String whishListItemId;

    private HotelAvailabilityDetailMapi hotelAvailabilityDetail;
    
    /**
     * Counts executions that reach the end of doExecute. Wish list errors are caught, so only a
     * failure before that block keeps the count from growing.
     */
    private int completedExecutionCount = 0;
    
    /**
     * Holds the result of the last airport lookup, keyed by hotel id. Executing again for the same
     * hotel reuses it instead of calling the flights service.
     */
    private Long previousAiportHotelId;
    private Boolean previousHasDestinationAirport;
    private Airport previousNearAiport;

    public HotelAvailabilityUseCase() {
        super(AndroidApplication.getMobileHotelsApiService());
    }

    @Override
    protected void doExecute() {
        // The availability set through setHotelAvailability must carry a hotel, because its id
        // drives every service call below.
        String hotelId = hotelAvailability.getHotel().getId();
        if (hotelSearch != null) {
            hotelAvailabilityDetail = getHotelAvailability(getApiService(), hotelId, hotelSearch);
            hotel = hotelAvailabilityDetail.getHotel();
            // The country is filled from the hotel's city only when the search has none, so a
            // country that was already set is kept.
            if (hotelSearch.getDestinationCountryId() == null) {
                hotelSearch.setDestinationCountryId(hotel.getCity().getCountryCode());
            }
            // For a search by hotel id, the destination label becomes the hotel's name.
            if (hotelSearch.isIdSearch()) {
                hotelSearch.setDestinationName(hotel.getName());
            }
            // Must run before populateNearAirport, which first looks for the destination city's
            // geolocation set here.
            fillDestinationCity(AndroidApplication.getApiService(), hotelSearch, hotel.getCity());
            populateNearAirport(hotel);
            // isHotelNotAvailable is true when there is no detail, so the price is copied only
            // from an available room.
            if (hotelSearch.isIdSearch() && !isHotelNotAvailable()) {
                hotelAvailability.setPrice(hotelAvailabilityDetail.getSuggestedRoomPrice());
            }
            // Stores the updated search as the default hotel search of the unique
            // CurrentConfiguration instance and persists it through the repository.
            if (HotelSearchType.NORMAL_ID_SEARCH.equals(hotelSearch.getSearchType())) {
                Repository<CurrentConfiguration> currentConfigurationRepository = AndroidApplication.get().getRepositoryInstance(CurrentConfiguration.class);
                CurrentConfiguration currentConfiguration = currentConfigurationRepository.getUniqueInstance();
                currentConfiguration.setDefaultHotelSearch(hotelSearch);
                currentConfigurationRepository.update(currentConfiguration);
            }
        } else {
            // Without a search there are no dates to price, so only the hotel data is fetched. The
            // detail is cleared, which makes isHotelNotAvailable return true.
            hotel = getApiService().getHotel(hotelId);
            hotelAvailabilityDetail = null;
        }
        hotelAvailability.setHotel(hotel);

        // Reset on every run so that an id from an earlier hotel is not kept when the user is
        // logged out or the lookup fails.
        whishListItemId = null;
        User currentUser = SocialUtils.getCurrentUser();
        if (SocialUtils.isUserLogged(currentUser)) {

            try {
                // The token is verified and refreshed before the wish list request made for the
                // current user.
                new VerifyAndRefreshGoogleTokenUseCase().run();
                WishListItemId wishListStatus = AndroidApplication.getMobileApiService().getWishListStatus(ProductType.HOTEL, hotelId, currentUser);
                if (wishListStatus != null) {
                    whishListItemId = wishListStatus.getId();
                }
            } catch (Exception e) {
                if (AndroidExceptionHandler.isAnyAuthorizationError(e)) {
                    LOGGER.warn("Token error getting wishlistStatus. ", e);
                } else {
                    AndroidApplication.get().getExceptionHandler().logHandledException("Error while getting wishList status for hotelid " + hotelId , e);
                }
            }
        }

        completedExecutionCount++;
    }
    
    /**
     * Skipped when the search already has a destination airport. Otherwise it records whether the
     * hotel's city has its own airport and, if it has none, sets the nearest airport. Any
     * exception is logged as a warning and leaves the search as far as it got.
     */
    private void populateNearAirport(HotelMapi hotel) {
        try {
            if (!hotelSearch.hasDestinationAirport()) {
                // For the same hotel as the last lookup, the cached values are reapplied without a
                // network call. A null cached value means the earlier lookup set nothing.
                if (previousAiportHotelId != null && previousAiportHotelId.longValue() == hotel.getIdAsLong()) {
                    if (previousHasDestinationAirport != null) {
                        hotelSearch.setHasDestinationAirport(previousHasDestinationAirport);
                    }
                    if (previousNearAiport != null) {
                        hotelSearch.setNearAirport(previousNearAiport);
                    }
                } else {
                    // The id is stored and the cache cleared before the lookup. A lookup that
                    // fails or finds no location is therefore not repeated for this hotel.
                    previousAiportHotelId = hotel.getIdAsLong();
                    previousHasDestinationAirport = null;
                    previousNearAiport = null;
                    GeoLocation geoLocation = null;
                    // The destination city's geolocation is used first, then the hotel's own when
                    // it is valid. With neither, nothing is set.
                    if (hotelSearch.getDestinationCity() != null && hotelSearch.getDestinationCity().getGeoLocation() != null) {
                        geoLocation = hotelSearch.getDestinationCity().getGeoLocation();
                    }
                    if (geoLocation == null && hotel.hasValidGeoLocation()) {
                        geoLocation = hotel.getGeoLocation();
                    }
                    if (geoLocation != null) {
                        List<Airport> airports = CoreAndroidApplication.getCoreMobileFlightsApiService().getAirports(geoLocation);
                        boolean hasAirport = false;
                        final String cityCode = hotel.getCity().getCode();
                        // Example: for hotel city code C and airports returned for cities A then
                        // C, the loop sets hasAirport true at the second airport and stops.
                        for (Airport airport : airports) {
                            if (cityCode.equals(airport.getCityCode())) {
                                hasAirport = true;
                                break;
                            }
                        }
                        hotelSearch.setHasDestinationAirport(hasAirport);
                        previousHasDestinationAirport = hasAirport;
                        // if its false, add the nearest airport
                        if (hasAirport || airports.isEmpty()) {
                            return;
                        }
                        // When the hotel's city has no airport, the first airport in the returned
                        // list becomes the near airport. For example, with airports in cities A
                        // and B and hotel city C, A's airport is chosen.
                        previousNearAiport = airports.get(0);
                        hotelSearch.setNearAirport(previousNearAiport);
                    }
                }
            }
        } catch (Exception e) {
            AndroidApplication.get().getExceptionHandler().logWarningException("Error searching airport", e);
        }
    }

    /**
     * Builds the availability request from the search's check-in and check-out dates in API format
     * and its guest distribution. The currency is always passed as null.
     */
    private HotelAvailabilityDetailMapi getHotelAvailability(MobileHotelsApiService hotelsApiService, String hotelId, HotelSearch hotelSearch) {
        String checkin = DateUtils.getApiFormat(hotelSearch.getCheckin());
        String checkout = DateUtils.getApiFormat(hotelSearch.getCheckout());
        String distribution = hotelSearch.getDistribution();
        String currencyCode = null;
        return hotelsApiService.getHotelAvailabilityForBooking(hotelId, checkin, checkout, distribution, currencyCode);
    }

    /**
     * Replaces the search's destination city only when the given city has a code that differs from
     * the current destination city id. In that case the destination name is filled only when
     * blank, and sorting is reset.
     */
    public static void fillDestinationCity(ApiService apiService, HotelSearch hotelSearch, CityMapi cityMapi) {
        if (cityMapi != null && cityMapi.getCode() != null && (hotelSearch.getDestinationCity() == null || !cityMapi.getCode().equals(hotelSearch.getDestinationCity().getId()))) {
            hotelSearch.setDestinationCity(City.getCityFromCityMapi(cityMapi));
            if (StringUtils.isBlank(hotelSearch.getDestinationName())) {
                hotelSearch.setDestinationName(cityMapi.getName());
            }
            hotelSearch.resetSorting();
        }
    }

    public void setHotelSearch(HotelSearch hotelSearch) {
        this.hotelSearch = hotelSearch;
    }

    public HotelAvailabilityDetailMapi getHotelAvailabilityDetail() {
        return hotelAvailabilityDetail;
    }

    /**
     * Returns true when no detail has been loaded, which includes every execution without a
     * search.
     */
    public Boolean isHotelNotAvailable() {
        return hotelAvailabilityDetail == null || hotelAvailabilityDetail.isHotelNotAvailable();
    }

    public HotelSearch getHotelSearch() {
        return hotelSearch;
    }

    public HotelAvailabilityMapi getHotelAvailability() {
        return hotelAvailability;
    }

    /**
     * Before a hotel is loaded, this falls back to the hotel held by the availability, so
     * hasAnyReview also works before execution.
     */
    public HotelMapi getHotel() {
        return hotel != null ? hotel : hotelAvailability.getHotel();
    }

    public void setHotelAvailability(HotelAvailabilityMapi hotelAvailability) {
        this.hotelAvailability = hotelAvailability;
    }

    public boolean hasAnyReview() {
        return getHotel().hasAnyReview();
    }

    public String getWhishListItemId() {
        return whishListItemId;
    }

    public int getCompletedExecutionCount() {
        return completedExecutionCount;
    }
}
