package com.ixnerex.flights.analytics;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.insurance.domain.IPrice;
import com.ixnerex.shopping.analytics.SearchType;

/**
 * Event contract for flight analytics. FlightsAnalyticsSender implements it and forwards every
 * call to other implementations, so adding a method here requires an override there as well.
 */
public interface FlightsAnalyticsTracker extends BaseAnalyticsTracker {

    /**
     * scheduleCount and clustersCount are positional. FlightsAnalyticsSender passes its
     * flightCount and pageNumber into these two slots.
     */
    void trackFlightResults(FlightSearchBase flightSearchBase, Integer scheduleCount, Integer clustersCount, SearchType searchType, ICurrency searchCurrency);

    void trackFlightResultsLanding(FlightSearchBase flightSearchBase, Integer scheduleCount, Integer clustersCount, SearchType searchType, ICurrency searchCurrency);

    void trackFlightDetails(FlightSearchBase flightSearchBase, IBaseFlightAvailability flightAvailabilityBase);

    /**
     * flightLegId and connectedFLightLegId are both Integer, so callers can swap them without a
     * compile error.
     */
    void trackFlightCheckout(FlightSearchBase flightSearchBase, IBaseFlightAvailability flightAvailabilityBase, Integer flightLegId,
            Integer connectedFLightLegId, NormalizedPayment normalizedPayment, PriceInfo priceInfo);

    void trackFlightThanks(FlightSearchBase flightSearchBase, IBaseFlightAvailability flightAvailabilityBase, String idCro,
            ITraveller principalPassenger, Integer flightLegId, Integer connectedFLightLegId, IDiscount discount, NormalizedPayment selectedPayment,
            PriceInfo priceInfo, IPrice insurancePrice);

    /**
     * This overload takes a category; the no-category variant below has its own documented
     * contract.
     */
    void trackFlightClusterSelectedToPurchase(String category, Integer clusterId);

    /**
     * <pre>
     * Para ser llamado cuando se hayan seleccionado todos los clusters necesarios. Esto es:
     * Ida si la búsqueda es solo ida.
     * Ida y vuela si la búsqueda es ida y vuelta.
     * Ida y las vueltas posibles a partir de la ida seleccionada si la búsqueda es multitramo.
     * </pre>
     * 
     * @param clusterId id del cluster completo
     */
    void trackFlightClusterSelectedToPurchase(Integer clusterId);

    void trackFlightNoClusterSelectedError(String category);

    void trackFlightNoClusterSelectedError();

    void trackFlightItineraryDetailOpen(String category);

    void trackFlightItineraryDetailOpen();

    void trackFlightItineraryDetailClose(String category);

    void trackFlightItineraryDetailClose();

    void trackFlightRouteSelected(String category);

    void trackClickOnNotClickeableItineraryComponent(String category, String componentName);

    void trackFlightCreatePriceAlert(String category);

    /**
     * wishlisted is a boxed Boolean, so it can be null.
     */
    void trackFlightClickOnWishlist(Boolean wishlisted);

    void trackFlightsOpenFilters(String category);

    void trackFlightsOpenOrder(String category);

    void trackFlightsOpenCurrency(String category);

    void trackFlightRouteSelected();

    void trackPressBuy(FlightSearchBase flightSearchBase);

    void trackFlightsHome(CurrentConfiguration currentConfiguration);

    void trackCurrencyChange();

    void trackFlightResultsShare(String category);

    /**
     * Para ser llamado cuando se pierde el vuelo o tarifa elegida por el usuario en el checkout y se
     * va a mostrar la pantalla de price jump.
     */
    void trackPriceJumpViewed();

    /**
     * Para ser llamado cuando se eligen el mismo vuelo y tarifa (y luego se revalida el precio) en la pantalla de price jump.
     */
    void trackPriceJumpConfirm();

    /**
     * Para ser llamado cuando se eligen otro vuelo o tarifa en la pantalla de price jump.
     */
    void trackPriceJumpSelectNewFlight();

    /**
     * Para ser llamado cuando se presiona el back desde el price jump para volver a la pantalla
     * de resultados.
     */
    void trackPriceJumpBackButtonPressed();

    void trackFlightsReSearch(String category);

    /**
     * Both prices are long and keep one order, bestResultsPrice first, across all five
     * calendar-offer methods.
     */
    void trackCalendarOffersPresented(long bestResultsPrice, long bestOffersPrice);

    void trackCalendarOffersClicked(long bestResultsPrice, long bestOffersPrice);

    void trackCalendarOffersClose(long bestResultsPrice, long bestOffersPrice);

    void trackCalendarOffersTimeoutError(long bestResultsPrice, long bestOffersPrice);

    void trackCalendarOffersPriceChangedError(long bestResultsPrice, long bestOffersPrice);

    void trackCalendarOffersRecursive(int count);

    /**
     * Callers may pass no values, giving an empty array, so implementations must not assume at
     * least one percentage.
     */
    void trackFlightUpsellingOpen(int... differencePercentages);

    void trackFlightUpsellingFareSelection(boolean betterFare, String fareName);

    void trackFlightUpsellingBuy(boolean betterFare, String fareName);

    void trackFlightUpsellingClose();

    void trackDirectFlightPressBuy(String airlineName);

    void trackDirectFlightShow(String airlineName);

    void trackDirectFlightPressSearch();

}
