/*
 * Forwards completed flight bookings to the communications service, and reports itself active only
 * when that service is available. It extends the default flight tracker and overrides two hooks:
 * isEnabled asks CommunicationsApi whether it can be used, and trackFlightThanks registers the
 * booking. Every other tracking call falls through to the parent class.
 */
package com.ixnerex.flights.analytics.dpns;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.communications.api.CommunicationsApi;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.analytics.FlightsDefaultAnalyticsTracker;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.insurance.domain.IPrice;

public class FlightsDpnsTracker extends FlightsDefaultAnalyticsTracker {

    @Override
    public Boolean isEnabled() {
        return CommunicationsApi.isAvailable();
    }

    @Override
    public void trackFlightThanks(FlightSearchBase flightSearchBase, IBaseFlightAvailability flightAvailabilityBase, String idCro, ITraveller principalPassenger, Integer selectedOutboundIndex, Integer selectedInboundIndex, IDiscount discount,
                                  NormalizedPayment selectedPayment,
                                  PriceInfo priceInfo,
                                  IPrice insurancePrice) {
        // Only idCro is read, and it is registered as a FLIGHT product; the search, passenger,
        // payment, price and insurance arguments play no part here.
        CommunicationsApi.get().registerBooking(idCro, ProductType.FLIGHT);
    }

}
