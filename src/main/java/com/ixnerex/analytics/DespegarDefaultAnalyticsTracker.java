package com.ixnerex.analytics;

import android.net.Uri;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.core.analytics.DespegarCoreDefaultAnalyticsTracker;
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

import java.util.Date;
import java.util.List;

/**
 * Default implementation of DespegarAnalyticsTracker. This class implements all
 * methods empty so new trackers should extend it and override only the required
 * methods instead of implementing the whole interface.
 */
public abstract class DespegarDefaultAnalyticsTracker extends DespegarCoreDefaultAnalyticsTracker implements DespegarAnalyticsTracker {

    /**
     * Runs only the core tracker's no-argument constructor. Any setup a concrete tracker needs
     * belongs in the subclass.
     */
    public DespegarDefaultAnalyticsTracker() {
        super();
    }

    /**
     * Every method below is a no-op. A subclass that does not override one silently drops that
     * event, and the caller gets no return value or exception to show it.
     */
    @Override
    public void trackCountryChanged(CountryType country) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackGooglePlusOne(Boolean isPlusOne) {
        // Empty method, override it on child classes TO USE
    }

    /**
     * resultsQty, page and changedCurrency are boxed types, so they can be null. An override must
     * check them before unboxing. This default never reads any argument.
     */
    @Override
    public void trackFlightResults(CurrentConfiguration config, FlightSearchBase flightSearch, Integer resultsQty, Integer page, SearchType searchType, ICurrency changedCurrency) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackFlightDetails(CurrentConfiguration config, FlightSearchBase flightSearch, BaseFlightAvailability flightAvailability, Integer position) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackFlightCheckout(CurrentConfiguration config, FlightSearchBase flightSearch, BaseFlightAvailability flightAvailability, Integer position, NormalizedPayment payment,
            PriceInfo priceInfo) {
        // Empty method, override it on child classes TO USE
    }

    /**
     * The parameter name cantPas is kept as declared. An override cannot rely on bookingCode,
     * promotion or priceInfo being non-null, because nothing here checks them.
     */
    @Override
    public void trackFlightThanks(CurrentConfiguration config, FlightSearchBase flightSearch, BaseFlightAvailability flightAvailability, String bookingCode, Integer cantPas,
            Promotion promotion, NormalizedPayment payment, PriceInfo priceInfo) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackHotelResults(CurrentConfiguration config, HotelSearch search,
            Integer availsIndex, List<HotelAvailabilityMapi> avails, SearchType searchType) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackHotelDetails(CurrentConfiguration config, HotelSearch search, HotelAvailabilityDetailMapi avail) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackHotelCheckout(CurrentConfiguration config, HotelSearch search, HotelAvailabilityDetailMapi avail, com.ixnerex.domain.hotel.booking.PriceInfo priceInfo, NormalizedPayment payment) {
        // Empty method, override it on child classes TO USE
    }

    /**
     * Same hotel PriceInfo as in trackHotelCheckout, not the imported flight type.
     */
    @Override
    public void trackHotelThanks(CurrentConfiguration config, HotelSearch search, HotelAvailabilityDetailMapi avail, HotelBookingResponse response, com.ixnerex.domain.hotel.booking.PriceInfo priceInfo,
            NormalizedPayment payment, Promotion promotion) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackShare(String flow, String provider) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackNoHotelResults(CurrentConfiguration config, HotelSearch search) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackHotelNewSearchForTomorrow() {
        // Empty method, override it on child classes TO USE
    }

    /**
     * minRentCost is a boxed Long and may be null. Unboxing it in an override without a check
     * throws NullPointerException.
     */
    @Override
    public void trackCarResults(CurrentConfiguration config, CarSearch search, Long minRentCost, SearchType searchType) {
        // Empty method, override it on child classes TO USE
    }
    
    /**
     * distance is a primitive int, so it is never null, unlike the boxed counts in the
     * search-result methods.
     */
    @Override
    public void trackRoadTripResults(CurrentConfiguration config, int distance, List<Facet> selectedFacets, SortingValue sorting) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackRoadTripShowCity(CurrentConfiguration config, CityMapi city) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackCarDetails(CurrentConfiguration config, CarSearch search, CarCategoryItem category) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackCarCheckout(CurrentConfiguration config, CarSearch search, CarCategorySubItem carCategorySubItem, String carCategoryItemCode, NormalizedPayment payment,
            CarPaymentOption carPaymentOption, RentalTime rentalTime) {
        // Empty method, override it on child classes TO USE
    }

    /**
     * The argument order differs from trackCarCheckout: bookingCode comes second, after config.
     * Overrides must follow this signature, not the checkout one.
     */
    @Override
    public void trackCarThanks(CurrentConfiguration config, String bookingCode, CarSearch search, CategoryGroup categoryGroup, CarProvider provider, Office office, RentableCar car,
            NormalizedPayment selectedPayment, CarPaymentOption carPaymentOption, RentalTime rentalTime, Promotion promotion) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackPackageResults(CurrentConfiguration config, PackageSearch2 search) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackPackageDetails(CurrentConfiguration config, PackageSearch2 search) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackPackageCheckout(CurrentConfiguration config, PackageSearch2 search, PaymentPrice paymentPrice, NormalizedPayment selectedPayment) {
        // Empty method, override it on child classes TO USE
    }

    /**
     * The booking code comes before the search here, as in trackCarThanks. Flight and hotel thanks
     * methods put it after the search.
     */
    @Override
    public void trackPackageThanks(CurrentConfiguration config, String bookingCode, PackageSearch2 packageSearch, PackagesBookingPriceCalculator priceCalculator, Promotion promotion) {
        // Empty method, override it on child classes TO USE
    }

    /**
     * found is a boxed Boolean, so three states are possible: true, false and null.
     */
    @Override
    public void trackFlightStatus(Boolean found, String airline, Date date) {
        // Empty method, override it on child classes TO USE

    }

    @Override
    public void trackAddCurrency(String code) {
        // Empty method, override it on child classes TO USE

    }

    @Override
    public void trackRateMe(RateMeAnswer answer) {
        // Empty method, override it on child classes TO USE

    }

    /**
     * The throwable is only handed in. This default neither logs nor rethrows it, so handled
     * exceptions vanish unless a subclass reports them.
     */
    @Override
    public void trackHandledException(Throwable e, List<String> tags) {
        // Empty method, override it on child classes TO USE

    }

    @Override
    public void trackHotelPostReviewSent() {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackCrossSelling(ProductType bought, ProductType crossSold) {
        // Empty method, override it on child classes TO USE
    }

    /**
     * The parameter name naviationRute is kept as declared.
     */
    @Override
    public void trackUriOpen(Uri uri, String componentName, String naviationRute) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackOpenedPurchaseDetail(ProductType product) {
        // Empty method, override it on child classes TO USE

    }

    @Override
    public void trackCreditCardScan() {
        // Empty method, override it on child classes TO USE

    }

    @Override
    public void trackOpenScanCreditCard() {
        // Empty method, override it on child classes TO USE

    }

    @Override
    public void trackDiscountDisplay(String label) {
        // Empty method, override it on child classes TO USE

    }

    @Override
    public void trackCountryPicked(String mcCode) {
        // Empty method, override it on child classes TO USE

    }

    @Override
    public void trackHomeScreen(CurrentConfiguration config) {
        // Empty method, override it on child classes TO USE
    }

    /**
     * trackCarsHome and trackCarHome are separate interface methods with the same parameter type.
     * Overriding one does not cover the other.
     */
    @Override
    public void trackCarsHome(CurrentConfiguration currentConfiguration) {
        // Empty method, override it on child classes TO USE
    }
    
    @Override
    public void trackRoadTripHome(CurrentConfiguration currentConfiguration) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackLogin(AccountType sessionType) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackLogout(AccountType sessionType) {
        // Empty method, override it on child classes TO USE
    }
    
    @Override
    public void trackViewManualReservation(Boolean isViewingLatestOne) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackAddPassenger(ProductType product) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackEditPassenger(ProductType product) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackRemovePassenger() {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackSelectPassenger(ProductType product) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackEditPassengerOnSelection(ProductType product) {
        // Empty method, override it on child classes TO USE
    }

    /**
     * The parameter is named flight but typed ProductType, so any product value can arrive.
     */
    @Override
    public void trackForceEditPassenger(ProductType flight) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackSelectCreditCard(ProductType product, String mpCode) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackAddCreditCard(ProductType product, String mpCode) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackRemoveCreditCard(String mpCode) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackEditPersonalInformation() {
        // Empty method, override it on child classes TO USE
    }

    /**
     * The parameter name promortion is kept as declared.
     */
    @Override
    public void trackDiscountUtilization(ProductType product, Promotion promortion) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackSkypeStart(String skypeId) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackHotelDetailSearchByDate() {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackHotelDetailSearchByDistribution() {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackWishlistItemAdd(CurrentConfiguration currentConfiguration, ProductType product) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackWishlistItemRemove(CurrentConfiguration currentConfiguration, ProductType product) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackWishlistOpen(ProductType product) {
        // Empty method, override it on child classes TO USE
    }
    
    @Override
    public void trackRoadTripUserInterestedInCity(CurrentConfiguration currentConfiguration, CityMapi city) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackAddEmail() {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackRemoveEmail() {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackSignup() {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackRecoverPassword() {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackOpenCityGuide(String cityCode) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackDownloadCityGuide(String cityCode) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackEditPassword() {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackResendConfirmationEmail() {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackShowHidePassword(Boolean isHidden) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackThanksBannerDisplay(String app) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackThanksBannerOpen(String app) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackTutorialDisplay(String isScreen) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackTutorialExit(String isScreen) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackTutorialLogin(String isScreen) {
        // Empty method, override it on child classes TO USE
    }
    
    @Override
    public void trackAddAlert(ProductType productType) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackEditAlert(ProductType productType) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackRemoveAlert(ProductType productType) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackCheckoutError(ProductType productType, String errorCode) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackHotelExpandDescription(ProductType productType) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackHotelExpandRoomAvailabilities() {
        // Empty method, override it on child classes TO USE
    }

    /**
     * id is a primitive int, so there is no null case to handle.
     */
    @Override
    public void trackHotelChangeBedPreference(int id) {
        // Empty method, override it on child classes TO USE
    }

    /**
     * Both positions are primitive ints. Nothing here restricts their range, so an override cannot
     * assume they are non-negative.
     */
    @Override
    public void trackHotelDetailBuy(int roomPosition, int roomAvailability) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackFlightsHome(CurrentConfiguration currentConfiguration) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackHotelHome(CurrentConfiguration currentConfiguration) {
        // Empty method, override it on child classes TO USE
    }

    /**
     * See trackCarsHome: both exist and are dispatched independently.
     */
    @Override
    public void trackCarHome(CurrentConfiguration currentConfiguration) {
        // Empty method, override it on child classes TO USE
    }

    @Override
    public void trackPackageHome(CurrentConfiguration currentConfiguration) {
        // Empty method, override it on child classes TO USE
    }
}
