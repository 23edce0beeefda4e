/*
 * Turns flight search, landing, detail, checkout, booking and in-page clicks into analytics events
 * sent through an injected AppModuleAnalyticsHelper. Track methods either fill a custom-dimension
 * map through one of two private fillers, or pass fixed category, action and label strings. They
 * then route through a few private send overloads, each of which calls a matching helper.sendEvent
 * signature. trackFlightThanks is the only path that also computes a USD total and records a
 * transaction, and it does so before its checkout event. Whether the tracker is enabled is decided
 * by the helper.
 */
package com.ixnerex.flights.analytics.google;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.analytics.FlightsDefaultAnalyticsTracker;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.booking.FlightBookingPriceCalculator;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.insurance.domain.IPrice;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.analytics.google.ShoppingGoogleAnalyticsHelper;

import java.util.Map;

import static com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsConstants.CLUSTER_SELECTED_TO_PURCHASE;
import static com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsConstants.CURRENCY_CHANGE;
import static com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsConstants.DIRECT_FLIGHT_BUY_ACTION;
import static com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsConstants.DIRECT_FLIGHT_CATEGORY;
import static com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsConstants.DIRECT_FLIGHT_SEARCH_ACTION;
import static com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsConstants.DIRECT_FLIGHT_SHOW_ACTION;
import static com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsConstants.FLIGHT_ROUTE_SELECTED;
import static com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsConstants.LANDING;
import static com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsConstants.PRICE_JUMP_BACK;
import static com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsConstants.PRICE_JUMP_CATEGORY;
import static com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsConstants.PRICE_JUMP_CONFIRM;
import static com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsConstants.PRICE_JUMP_EVENT;
import static com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsConstants.PRICE_JUMP_SELECT_NEW_FLIGHT;
import static com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsConstants.PRICE_JUMP_VIEWED;
import static com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsConstants.RESULTS_SHARE;

public class FlightsGoogleAnalyticsTracker extends FlightsDefaultAnalyticsTracker {

    /**
     * These calendar-offer action names are sent under the search-recommendation category. The
     * presented, clicked and close actions take a label from getCalendarOfferPriceDifference,
     * while the recursive action takes an index.
     */
    private static final String CALENDAR_PRICE_OFFERS_CLOSE = "calendarPriceOffersClose";

    private static final String CALENDAR_PRICE_OFFERS_RECURSIVE = "calendarPriceOffersRecursive";

    private static final String CALENDAR_PRICE_OFFERS_CLICKED = "calendarPriceOffersClicked";

    private static final String CALENDAR_PRICE_OFFERS_PRESENTED = "calendarPriceOffersPresented";

    /**
     * The two selection names are actions for the upselling fare choice, while BETTER_FARE and
     * CURRENT_FARE build the label of the upselling buy event.
     */
    private static final String BETTER_FARE_SELECTION = "betterFare_selection";

    private static final String CURRENT_FARE_SELECTION = "currentFare_selection";

    private static final String BETTER_FARE = "betterFare";

    private static final String CURRENT_FARE = "currentFare";


    /**
     * Every event and transaction in this class is sent through this helper, and nothing checks it
     * for null, so a null helper fails on isEnabled or on the first send.
     */
    private AppModuleAnalyticsHelper helper;


    public FlightsGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled() {
        // The tracker is active exactly when its helper is.
        return helper.isEnabled();
    }

    @Override
    public void trackFlightResults(FlightSearchBase flightSearch, Integer flightAvailabilities, Integer currentPage, SearchType searchType, ICurrency currencyToSearch) {
        Map<String, String> customDimensions = Maps.newHashMap();
        addDefaultFlightParameters(customDimensions, flightSearch);
        sendEvent("search", "search", customDimensions);

        // A count of zero is the only case labelled no-results, and the chosen word serves as both
        // action and label, so 12 results sends search-visits/default/default. The count is
        // unboxed here, so it must be non-null.
        String category = flightAvailabilities > 0 ? "default" : "no-results";
        sendEventWithCategory("search-visits", category, category, null);
    }

    @Override
    public void trackFlightResultsLanding(FlightSearchBase flightSearchBase, Integer flightAvailabilities, Integer currentPage,
            SearchType searchType, ICurrency currencyToSearch) {
        Map<String, String> customDimensions = Maps.newHashMap();
        addLandingFlightParameters(customDimensions, flightSearchBase);
        // Landing uses the reduced dimension set, so the departure date is not read and no
        // anticipation is computed.
        sendEvent("landing", LANDING, customDimensions);

        String category = flightAvailabilities > 0 ? "default" : "no-results";
        sendEventWithCategory("landing-visits", category, category, null);
    }

    @Override
    public void trackFlightDetails(FlightSearchBase flightSearch, IBaseFlightAvailability flightAvailability) {
        // The detail, checkout and press-buy events carry the same three default dimensions; the
        // availability, index, payment and price arguments are not used by these hooks.
        Map<String, String> customDimensions = Maps.newHashMap();
        addDefaultFlightParameters(customDimensions, flightSearch);
        sendEvent("showDetail", "showDetail", customDimensions);
    }

    @Override
    public void trackFlightCheckout(FlightSearchBase flightSearch, IBaseFlightAvailability flightAvailability, Integer selectedOutboundIndex, Integer selectedInboundIndex,
                                    NormalizedPayment selectedPayment,
                                    PriceInfo priceInfo) {
        Map<String, String> customDimensions = Maps.newHashMap();
        addDefaultFlightParameters(customDimensions, flightSearch);
        sendEvent("showCheckout", "showCheckout", customDimensions);
    }

    @Override
    public void trackFlightThanks(FlightSearchBase flightSearch, IBaseFlightAvailability flightAvailability, String idCro, ITraveller principalPassenger, Integer selectedOutboundIndex,
                                  Integer selectedInboundIndex, IDiscount discount,
                                  NormalizedPayment selectedPayment,
                                  PriceInfo priceInfo,
                                  IPrice insurancePrice) {
        // The calculator is built from the fare info, the chosen payment, the availability's
        // currency and the insurance price. The discount is given through a setter, so it is set
        // before getTotalPriceUSD is called below.
        FlightBookingPriceCalculator priceCalculator = new FlightBookingPriceCalculator(priceInfo, selectedPayment, flightAvailability.getCurrency(), insurancePrice);
        priceCalculator.setDiscount(discount);

        Map<String, String> customDimensions = Maps.newHashMap();
        addDefaultFlightParameters(customDimensions, flightSearch);

        // The transaction goes out before the checkout event, and both share the same dimension
        // map; FlightsAppModule.get() supplies the module for the transaction.
        sendTransaction(idCro, FlightsAppModule.get(), priceCalculator.getTotalPriceUSD(), customDimensions);
        sendEvent("checkout", "checkout", customDimensions);
    }

    @Override
    public void trackFlightClusterSelectedToPurchase(Integer position) {
        // The position becomes the label text, so 3 gives "3"; a null position throws on toString.
        sendEvent(CLUSTER_SELECTED_TO_PURCHASE, position.toString());
    }

    @Override
    public void trackFlightClusterSelectedToPurchase(String category, Integer position) {
        // The label wraps the position, so position 2 gives "p[2]"; string concatenation turns a
        // null position into "p[null]" instead of throwing.
        sendEventWithCategory(category, "buy", "p[" + position + "]", null);
    }

    @Override
    public void trackFlightNoClusterSelectedError() {
        // The uncategorised form falls back to the search-cluster category, which the two-argument
        // overload lets callers replace.
        sendEventWithCategory("search-cluster", "buy", "error", null);
    }

    @Override
    public void trackFlightNoClusterSelectedError(String category) {
        sendEventWithCategory(category, "buy", "error", null);
    }

    @Override
    public void trackFlightRouteSelected() {
        sendEvent(FLIGHT_ROUTE_SELECTED, FLIGHT_ROUTE_SELECTED);
    }

    @Override
    public void trackFlightRouteSelected(String category) {
        sendEventWithCategory(category, "itinerary", "check", null);
    }

    @Override
    public void trackClickOnNotClickeableItineraryComponent(String category, String componentName) {
        sendEventWithCategory(category, "itinerary", componentName, null);
    }

    @Override
    public void trackFlightItineraryDetailOpen() {
        sendEventWithCategory("search-cluster", "itinerary", "detail_open", null);
    }

    @Override
    public void trackFlightItineraryDetailOpen(String category) {
        sendEventWithCategory(category, "itinerary", "detail_open", null);
    }

    @Override
    public void trackFlightItineraryDetailClose() {
        sendEventWithCategory("search-cluster", "itinerary", "detail_close", null);
    }

    @Override
    public void trackFlightItineraryDetailClose(String category) {
        sendEventWithCategory(category, "itinerary", "detail_close", null);
    }

    @Override
    public void trackFlightCreatePriceAlert(String category) {
        sendEventWithCategory(category, "alert", "alert", null);
    }

    @Override
    public void trackFlightClickOnWishlist(Boolean newState) {
        // The label is the new wishlist state, either "true" or "false"; a null newState throws on
        // toString.
        sendEventWithCategory("search-others", "wishlist", newState.toString(), null);
    }

    @Override
    public void trackFlightsOpenFilters(String category) {
        sendEventWithCategory(category, "openFilters", "openFilters", null);
    }

    @Override
    public void trackFlightsOpenOrder(String category) {
        sendEventWithCategory(category, "order", "order", null);
    }

    @Override
    public void trackFlightsOpenCurrency(String category) {
        sendEventWithCategory(category, "currency", "currency", null);
    }


    /**
     * Anticipation is derived from the departure date by the shopping helper. Each key is the
     * CoreCustomDimension constant's name, and the origin and destination values are the search's
     * raw ids.
     */
    private void addDefaultFlightParameters(final Map<String, String> customDimensions, FlightSearchBase flightSearch) {
        customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ANTICIPATION.name(), ShoppingGoogleAnalyticsHelper.getAnticipation(flightSearch.getDepartureDate()));
        customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ORIGIN_CITY.name(), flightSearch.getFromId());
        customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.DESTINATION_CITY.name(), flightSearch.getDestinationId());

    }

    /**
     * Same keys as the default filler, but without anticipation.
     */
    private void addLandingFlightParameters(final Map<String, String> customDimensions, FlightSearchBase flightSearch) {
        customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ORIGIN_CITY.name(), flightSearch.getFromId());
        customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.DESTINATION_CITY.name(), flightSearch.getDestinationId());
    }

    /**
     * Funnels every transaction through the helper, together with the same dimensions as the
     * matching event.
     */
    private void sendTransaction(String transactionId, AppModule module, Double totalPriceUSD, Map<String, String> customDimensions) {

        helper.sendTransaction(transactionId, module, totalPriceUSD, customDimensions);
    }

    @Override
    public void trackPressBuy(FlightSearchBase flightSearch) {
        Map<String, String> customDimensions = Maps.newHashMap();
        addDefaultFlightParameters(customDimensions, flightSearch);
        sendEvent("pressBuy", "pressBuy", customDimensions);

    }

    @Override
    public void trackCurrencyChange() {
        sendEvent(CURRENCY_CHANGE, CURRENCY_CHANGE);
    }

    /**
     * Both nulls are cast so that the compiler binds this call to the helper's action, label, Long
     * and Map overload.
     */
    private void sendEvent(String action, String label) {
        helper.sendEvent(action, label, (Long) null, (Map) null);
    }

    /**
     * Sends an action and label with custom dimensions and no numeric value.
     */
    private void sendEvent(String action, String label, Map<String, String> customDimensions) {
        helper.sendEvent(action, label, null, customDimensions);
    }

    /**
     * Used for category, action and label events with no value or dimensions. Callers passing a
     * null label cast it to String, because an untyped null would match both this overload and the
     * Map overload above.
     */
    private void sendEvent(String category, String action, String label) {
        helper.sendEvent(category, action, label);
    }

    /**
     * Category-first form with a null value; every caller in this class passes null dimensions.
     */
    private void sendEventWithCategory(String category, String action, String label, Map<String, String> customDimensions) {
        helper.sendEvent(category, action, label, null, customDimensions);
    }

    @Override
    public void trackFlightResultsShare(String category) {
        // Two events are sent: first an action/label pair using RESULTS_SHARE for both, then the
        // categorised share event.
        sendEvent(RESULTS_SHARE, RESULTS_SHARE);
        sendEventWithCategory(category, "share", "share", null);
    }

    @Override
    public void trackPriceJumpViewed() {
        sendEvent(PRICE_JUMP_CATEGORY, PRICE_JUMP_EVENT, PRICE_JUMP_VIEWED);
    }

    @Override
    public void trackPriceJumpConfirm() {
        sendEvent(PRICE_JUMP_CATEGORY, PRICE_JUMP_EVENT, PRICE_JUMP_CONFIRM);
    }

    @Override
    public void trackPriceJumpSelectNewFlight() {
        sendEvent(PRICE_JUMP_CATEGORY, PRICE_JUMP_EVENT, PRICE_JUMP_SELECT_NEW_FLIGHT);
    }

    @Override
    public void trackPriceJumpBackButtonPressed() {
        sendEvent(PRICE_JUMP_CATEGORY, PRICE_JUMP_EVENT, PRICE_JUMP_BACK);
    }

    @Override
    public void trackFlightsReSearch(String category) {
        sendEventWithCategory(category, "research", "research", null);
    }

    @Override
    public void trackCalendarOffersPresented(long resultsPrice, long offerPrice) {
        sendEvent("search-recommendation", CALENDAR_PRICE_OFFERS_PRESENTED, getCalendarOfferPriceDifference(resultsPrice, offerPrice));
    }

    @Override
    public void trackCalendarOffersClicked(long resultsPrice, long offerPrice) {
        sendEvent("search-recommendation", CALENDAR_PRICE_OFFERS_CLICKED, getCalendarOfferPriceDifference(resultsPrice, offerPrice));
    }

    @Override
    public void trackCalendarOffersClose(long resultsPrice, long offerPrice) {
        sendEvent("search-recommendation", CALENDAR_PRICE_OFFERS_CLOSE, getCalendarOfferPriceDifference(resultsPrice, offerPrice));
    }

    @Override
    public void trackCalendarOffersTimeoutError(long resultsPrice, long offerPrice) {
        sendEvent("search-recommendation", "calendar-price-offers-error2", getCalendarOfferPriceDifference(resultsPrice, offerPrice));
    }

    @Override
    public void trackCalendarOffersPriceChangedError(long resultsPrice, long offerPrice) {
        sendEvent("search-recommendation", "calendar-price-offers-error1", getCalendarOfferPriceDifference(resultsPrice, offerPrice));
    }

    @Override
    public void trackCalendarOffersRecursive(int index) {
        // Concatenating with an empty string turns the index into the label, so 4 gives "4".
        sendEvent("search-recommendation", CALENDAR_PRICE_OFFERS_RECURSIVE, "" + index);
    }

    private static String getCalendarOfferPriceDifference(long resultsPrice, long offerPrice) {
        // The division is done in integers before one is subtracted: 300 and 100 give "2", 150 and
        // 100 give "0", and 90 and 100 give "-1". An offerPrice of zero throws
        // ArithmeticException.
        return "" + (resultsPrice / offerPrice - 1);
    }

    @Override
    public void trackFlightUpsellingOpen(int... percentages) {
        // The label lists each percentage with a percent sign, so 10 and 25 give "10%,25%".
        sendEvent("search-upselling", "open", buildDifferencePercentages(percentages));
    }


    @Override
    public void trackFlightUpsellingFareSelection(boolean betterFareSelected, String airlineName) {
        sendEvent("search-upselling", betterFareSelected ? BETTER_FARE_SELECTION : CURRENT_FARE_SELECTION, airlineName);
    }

    @Override
    public void trackFlightUpsellingBuy(boolean betterFareSelected, String airlineName) {
        // When the better fare is bought, the airline is appended to the label, so airline AB
        // gives "betterFare_AB". Buying the current fare sends only "currentFare".
        sendEvent("search-upselling", "buy", betterFareSelected ? BETTER_FARE + "_" + airlineName : CURRENT_FARE);
    }

    @Override
    public void trackFlightUpsellingClose() {
        // The cast selects the three-string overload, since a bare null would match both the
        // String and the Map forms.
        sendEvent("search-upselling", "close", (String) null);
    }

    @Override
    public void trackDirectFlightPressBuy(String airline) {
        sendEvent(DIRECT_FLIGHT_CATEGORY, DIRECT_FLIGHT_BUY_ACTION, airline);
    }


    @Override
    public void trackDirectFlightShow(String airline) {
        sendEvent(DIRECT_FLIGHT_CATEGORY, DIRECT_FLIGHT_SHOW_ACTION, airline);
    }

    @Override
    public void trackDirectFlightPressSearch() {
        // Sent under the direct-flight category with the search action and no label.
        sendEvent(DIRECT_FLIGHT_CATEGORY, DIRECT_FLIGHT_SEARCH_ACTION, (String) null);
    }

    /**
     * A null array gives a null label, and a call with no values gives an empty array and so an
     * empty string. Null therefore appears only when a caller passes null explicitly.
     */
    private String buildDifferencePercentages(int... percentages) {
        String offerPriceDifferencePercentage = null;
        if (percentages != null) {
            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0, percentagesLength = percentages.length; i < percentagesLength; i++) {
                // Commas go only between entries, so the result never ends with a separator.
                if (i > 0) {
                    stringBuilder.append(",");
                }
                int percentage = percentages[i];
                stringBuilder.append(percentage);
                stringBuilder.append("%");

            }

            offerPriceDifferencePercentage = stringBuilder.toString();
        }

        return offerPriceDifferencePercentage;
    }


}
