/*
 * Declares the app-level analytics events that an implementation must report on top of those in
 * DespegarCoreAnalyticsTracker. Packages, flights, hotels and cars each follow a funnel of home,
 * results, details, checkout and thanks calls. Each call takes the CurrentConfiguration and, past
 * the home screen, the search and the objects of that step. Other methods cover account,
 * passenger, card, wishlist, alert, tutorial, sharing and road-trip events. The interface holds no
 * state, so any ordering between the calls is left to callers and implementations.
 */
package com.ixnerex.analytics;

import android.net.Uri;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.core.analytics.DespegarCoreAnalyticsTracker;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.car.CarCategoryItem;
import com.ixnerex.domain.car.CarCategorySubItem;
import com.ixnerex.domain.car.CarPaymentOption;
import com.ixnerex.domain.car.CarProvider;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.CategoryGroup;
import com.ixnerex.domain.car.Office;
import com.ixnerex.domain.car.RentableCar;
import com.ixnerex.domain.car.RentalTime;
import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.booking.HotelBookingResponse;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PaymentPrice;
import com.ixnerex.domain.packages.booking.PackagesBookingPriceCalculator;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.domain.promotions.Promotion;

import java.util.List;

/**
 * Extends DespegarCoreAnalyticsTracker, so an implementing class must also supply every method
 * declared there.
 */
public interface DespegarAnalyticsTracker extends DespegarCoreAnalyticsTracker {

    void trackCountryChanged(CountryType countryType);

    void trackOpenCityGuide(String city);

    void trackDownloadCityGuide(String city);

    void trackPackageHome(CurrentConfiguration currentConfiguration);

    /**
     * PackageSearch2 is the search type taken by every package funnel method after the home one.
     */
    void trackPackageResults(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch);

    void trackPackageDetails(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch);

    void trackPackageCheckout(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, PaymentPrice paymentPrice, NormalizedPayment normalizedPayment);

    void trackPackageThanks(CurrentConfiguration currentConfiguration, String bookingId, PackageSearch2 packageSearch,
                            PackagesBookingPriceCalculator packagesBookingPriceCalculator, Promotion promotion);

    void trackFlightsHome(CurrentConfiguration currentConfiguration);

    /**
     * resultsCount and lowestFare are boxed Integer, so a caller can pass null. SearchType has no
     * import, so it resolves to a type in this package, com.ixnerex.analytics.
     */
    void trackFlightResults(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearch, Integer resultsCount, Integer lowestFare, SearchType searchType, ICurrency currency);

    void trackFlightDetails(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearch, BaseFlightAvailability baseFlightAvailability, Integer sorting);

    /**
     * The PriceInfo here is the imported flights type,
     * com.ixnerex.flights.domain.booking.PriceInfo.
     */
    void trackFlightCheckout(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearch, BaseFlightAvailability baseFlightAvailability, Integer itineraryIndex, NormalizedPayment normalizedPayment, PriceInfo priceInfo);

    void trackFlightThanks(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearch, BaseFlightAvailability baseFlightAvailability, String localizator, Integer itineraryIndex,
                           Promotion promotion, NormalizedPayment normalizedPayment, PriceInfo priceInfo);

    void trackHotelHome(CurrentConfiguration currentConfiguration);

    void trackHotelResults(CurrentConfiguration currentConfiguration, HotelSearch hotelSearchParams, Integer dealsCount, List<HotelAvailabilityMapi> featuredHotels, SearchType searchType);

    void trackHotelDetails(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, HotelAvailabilityDetailMapi hotelAvailabilityDetail);

    /**
     * The hotel PriceInfo is written fully qualified because the simple name PriceInfo already
     * refers to the imported flights type in this file.
     */
    void trackHotelCheckout(CurrentConfiguration currentConfiguration, HotelSearch hotelSearchParams, HotelAvailabilityDetailMapi hotelAvailabilityDetail,
                            com.ixnerex.domain.hotel.booking.PriceInfo hotelPriceInfo, NormalizedPayment normalizedPayment);

    /**
     * Takes the same hotel PriceInfo type as trackHotelCheckout, plus a HotelBookingResponse.
     */
    void trackHotelThanks(CurrentConfiguration currentConfiguration, HotelSearch hotelSearchParams, HotelAvailabilityDetailMapi hotelAvailabilityDetail, HotelBookingResponse hotelBookingResponse,
                          com.ixnerex.domain.hotel.booking.PriceInfo hotelPriceInfo, NormalizedPayment normalizedPayment, Promotion promotion);

    void trackNoHotelResults(CurrentConfiguration currentConfiguration, HotelSearch hotelSearchParams);

    void trackHotelExpandDescription(ProductType productType);

    /**
     * The hotel and room ids are primitive ints, so this event cannot be sent with a null id.
     */
    void trackHotelDetailBuy(int hotelId, int roomId);

    void trackHotelExpandRoomAvailabilities();

    void trackHotelDetailSearchByDate();

    void trackHotelDetailSearchByDistribution();

    void trackHotelChangeBedPreference(int bedType);

    void trackHotelNewSearchForTomorrow();

    void trackHotelPostReviewSent();

    /**
     * Boolean is boxed here, as in trackViewManualReservation, so null is a legal argument.
     */
    void trackShowHidePassword(Boolean visible);

    void trackSignup();

    void trackEditPersonalInformation();

    void trackEditPassword();

    void trackRecoverPassword();

    /**
     * Adding a card records the product type as well as the card string, while
     * trackRemoveCreditCard takes only the card.
     */
    void trackAddCreditCard(ProductType productType, String card);

    void trackRemoveCreditCard(String card);

    void trackAddEmail();

    void trackRemoveEmail();

    /**
     * trackLogin and trackLogout both take the AccountType from the commons analytics package.
     */
    void trackLogin(AccountType accountType);

    void trackAddPassenger(ProductType productType);

    void trackEditPassenger(ProductType productType);

    void trackRemovePassenger();

    /**
     * The three tutorial events identify the screen by a plain string name.
     */
    void trackTutorialExit(String screenName);

    void trackTutorialDisplay(String screenName);

    void trackTutorialLogin(String screenName);

    void trackWishlistOpen(ProductType productType);

    void trackDiscountDisplay(String discountCode);

    void trackUriOpen(Uri uri, String name, String type);

    void trackCreditCardScan();

    void trackOpenScanCreditCard();

    void trackCrossSelling(ProductType from, ProductType to);

    /**
     * Takes a raw country code string, whereas trackCountryChanged takes a CountryType.
     */
    void trackCountryPicked(String countryCode);

    void trackWishlistItemAdd(CurrentConfiguration currentConfiguration, ProductType productType);

    void trackWishlistItemRemove(CurrentConfiguration currentConfiguration, ProductType productType);

    void trackEditPassengerOnSelection(ProductType productType);

    void trackForceEditPassenger(ProductType productType);

    void trackResendConfirmationEmail();

    void trackThanksBannerDisplay(String bannerName);

    void trackThanksBannerOpen(String bannerName);

    void trackDiscountUtilization(ProductType productType, Promotion promotion);

    void trackAddAlert(ProductType productType);

    void trackRemoveAlert(ProductType productType);

    void trackEditAlert(ProductType productType);

    /**
     * RateMeAnswer has no import, so like SearchType it comes from this package.
     */
    void trackRateMe(RateMeAnswer rateMeAnswer);

    void trackSelectCreditCard(ProductType productType, String provider);

    void trackCheckoutError(ProductType productType, String errorDescription);

    void trackSelectPassenger(ProductType productType);

    void trackViewManualReservation(Boolean manualReservation);

    void trackLogout(AccountType accountType);

    void trackSkypeStart(String callName);

    /**
     * productType is a String here, not the ProductType that the other methods take.
     */
    void trackShare(String socialNetwork, String productType);

    void trackGooglePlusOne(Boolean b);

    void trackHomeScreen(CurrentConfiguration currentConfiguration);

    void trackOpenedPurchaseDetail(ProductType productType);

    //Roadtrip
    public void trackRoadTripHome(CurrentConfiguration currentConfiguration);

    /**
     * The public modifier is implicit on interface methods, so these road-trip declarations behave
     * like the rest.
     */
    public void trackRoadTripShowCity(CurrentConfiguration currentConfiguration, CityMapi city);

    /**
     * appliedFilters is a list of Facet and appliedSorting is a single SortingValue, both from the
     * shopping filter and sorting packages.
     */
    public void trackRoadTripResults(CurrentConfiguration currentConfiguration, int resultsFound, List<Facet> appliedFilters, SortingValue appliedSorting);

    public void trackRoadTripUserInterestedInCity(CurrentConfiguration currentConfiguration, CityMapi city);
    //end Roadtrip

    //Cars
    public void trackCarHome(CurrentConfiguration currentConfiguration);

    /**
     * lowestFare is a Long here, while trackFlightResults takes an Integer.
     */
    void trackCarResults(CurrentConfiguration currentConfiguration, CarSearch carSearch, Long lowestFare, SearchType searchType);

    void trackCarDetails(CurrentConfiguration currentConfiguration, CarSearch carSearch, CarCategoryItem carCategory);

    /**
     * The parameter q is a plain String; checkout also takes a CarPaymentOption and a RentalTime,
     * which trackCarThanks receives again.
     */
    void trackCarCheckout(CurrentConfiguration currentConfiguration, CarSearch carSearch, CarCategorySubItem carCategorySubItem, String q,
                          NormalizedPayment normalizedPayment, CarPaymentOption carPaymentOption, RentalTime rentalTime);

    /**
     * Carries the booking id as a String, like trackPackageThanks, plus the car's category group,
     * provider, office and rentable car.
     */
    void trackCarThanks(CurrentConfiguration currentConfiguration, String bookingId, CarSearch carSearch, CategoryGroup categoryGroup, CarProvider carProvider, Office office, RentableCar rentableCar,
                        NormalizedPayment normalizedPayment, CarPaymentOption carPaymentOption, RentalTime rentalTime, Promotion promotion);

    /**
     * Declared next to trackCarHome with the same parameter, so any implementation has to provide
     * both.
     */
    void trackCarsHome(CurrentConfiguration currentConfiguration);

}
