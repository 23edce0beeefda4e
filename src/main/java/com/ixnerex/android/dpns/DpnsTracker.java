/*
 * A tracker that listens only to booking confirmation events for flights, hotels and cars. Each
 * one registers the booking with the mobile API, pairing the checkout id with the UPA tracker id.
 * Other tracker events fall back to the inherited defaults.
 */
package com.ixnerex.android.dpns;

import com.ixnerex.AndroidApplication;
import com.ixnerex.analytics.DespegarDefaultAnalyticsTracker;
import com.ixnerex.analytics.upa.UpaContext;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.car.CarPaymentOption;
import com.ixnerex.domain.car.CarProvider;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.CategoryGroup;
import com.ixnerex.domain.car.Office;
import com.ixnerex.domain.car.RentableCar;
import com.ixnerex.domain.car.RentalTime;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.booking.HotelBookingResponse;
import com.ixnerex.domain.promotions.Promotion;

public class DpnsTracker extends DespegarDefaultAnalyticsTracker {

    private static final DpnsTracker INSTANCE = new DpnsTracker();

    public static DpnsTracker get() {
        return INSTANCE;
    }
    
    /**
     * It is always on, unlike UpaTracker, which depends on a configuration flag.
     */
    @Override
    public Boolean isEnabled() {
        return true;
    }
    
    @Override
    public void trackFlightThanks(CurrentConfiguration currentConfiguration, FlightSearchBase search, BaseFlightAvailability flightAvailability, String checkoutId, Integer cartId,
            Promotion discount, NormalizedPayment selectedPayment, PriceInfo priceInfo) {
        registerBooking(checkoutId, ProductType.FLIGHT);
    }
    
    /**
     * Hotels take the checkout id from the booking response, while flights and cars receive it
     * directly as an argument.
     */
    @Override
    public void trackHotelThanks(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, HotelAvailabilityDetailMapi hotelAvailability, HotelBookingResponse booking,
            com.ixnerex.domain.hotel.booking.PriceInfo priceInfo, NormalizedPayment selectedHotelPayment, Promotion discount) {
        registerBooking(booking.getCheckoutId(), ProductType.HOTEL);
    }
    
    @Override
    public void trackCarThanks(CurrentConfiguration currentConfiguration, String checkoutId, CarSearch carSearch, CategoryGroup categoryGroup, CarProvider carProvider, Office pickUpOffice,
            RentableCar rentableCar, NormalizedPayment selectedPayment, CarPaymentOption carPaymentOption, RentalTime rentalTime, Promotion discount) {
        registerBooking(checkoutId, ProductType.CAR);
    }
    
    /**
     * getUpaTrackerId may block on a network fetch the first time it is called, and that happens
     * on the thread handling the thank-you event. The product type maps to its DPNS name inside
     * DpnsBooking.
     */
    private void registerBooking(final String checkoutId, final ProductType productType) {
        final DpnsBooking dpnsBooking = new DpnsBooking(UpaContext.get().getUpaTrackerId(), checkoutId, productType);
        AndroidApplication.getMobileApiService().registerBooking(dpnsBooking);
    }
}
