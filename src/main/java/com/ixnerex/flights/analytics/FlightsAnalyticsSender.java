/*
 * Forwards every flights analytics event through the base sender. Each interface method builds an
 * anonymous TrackerRunnable whose track(tracker) repeats the same call, with the same arguments,
 * on the tracker it is given, and hands that runnable to ExecutorUtils.execute instead of calling
 * a tracker itself. The sender is itself a FlightsAnalyticsTracker, so it can be used anywhere a
 * single tracker is expected. The trackers given to the constructor go to BaseAnalyticsSender.
 * Nothing else is stored here: the only data carried are the parameters each runnable captures.
 */
package com.ixnerex.flights.analytics;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.insurance.domain.IPrice;
import com.ixnerex.shopping.analytics.SearchType;

/**
 * Binding the type parameter to FlightsAnalyticsTracker makes every track override below receive
 * that interface, so each forwarding call is checked against the same interface this class
 * implements.
 */
public class FlightsAnalyticsSender extends BaseAnalyticsSender<FlightsAnalyticsTracker> implements FlightsAnalyticsTracker {

    /**
     * The varargs trackers go straight to the base constructor. A call with no trackers passes an
     * empty array, not null.
     */
    public FlightsAnalyticsSender(FlightsAnalyticsTracker... trackers) {
        super(trackers);
    }

    /**
     * Parameters are final so the anonymous runnable can capture them. The runnable keeps the
     * references, not copies, so if an argument object changes before track runs, the tracker sees
     * the changed state.
     */
    @Override
    public void trackFlightResults(final FlightSearchBase flightSearchBase, final Integer flightCount, final Integer pageNumber,
            final SearchType searchType, final ICurrency searchCurrency) {
        // A new runnable is built for each event and holds only that call's arguments, so events
        // do not share captured data.
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker tracker) {
                // flightCount and pageNumber fill the interface's second and third Integer slots
                // by position. Both are Integer, so swapping them would still compile and quietly
                // mislabel the data.
                tracker.trackFlightResults(flightSearchBase, flightCount, pageNumber, searchType, searchCurrency);
            }
        });
    }

    /**
     * Takes the same arguments as trackFlightResults and forwards them in the same order; only the
     * tracker method differs, so a signature change must be made in both places.
     */
    @Override
    public void trackFlightResultsLanding(final FlightSearchBase flightSearchBase, final Integer flightCount,
            final Integer pageNumber, final SearchType searchType, final ICurrency searchCurrency) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker tracker) {
                tracker.trackFlightResultsLanding(flightSearchBase, flightCount, pageNumber, searchType, searchCurrency);
            }
        });
    }

    /**
     * No null check is done here; a null availability is passed to the tracker as is.
     */
    @Override
    public void trackFlightDetails(final FlightSearchBase flightSearchBase, final IBaseFlightAvailability flightAvailabilityBase) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker tracker) {
                tracker.trackFlightDetails(flightSearchBase, flightAvailabilityBase);
            }
        });
    }

    /**
     * outboundChoice and inboundChoice land in the interface's two Integer leg slots by position,
     * so their order must stay as written.
     */
    @Override
    public void trackFlightCheckout(final FlightSearchBase flightSearchBase, final IBaseFlightAvailability flightAvailabilityBase,
            final Integer outboundChoice, final Integer inboundChoice, final NormalizedPayment normalizedPayment,
            final PriceInfo priceInfo) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker tracker) {
                // The payment and price objects are forwarded without copying, so the tracker
                // reads them whenever track actually runs.
                tracker.trackFlightCheckout(flightSearchBase, flightAvailabilityBase, outboundChoice, inboundChoice, normalizedPayment, priceInfo);
            }
        });
    }

    /**
     * This is the longest signature. Three Integer-or-object pairs sit next to each other, so
     * argument order is the main thing to preserve when editing.
     */
    @Override
    public void trackFlightThanks(final FlightSearchBase flightSearchBase, final IBaseFlightAvailability flightAvailabilityBase,
            final String idCro, final ITraveller principalPassenger, final Integer outboundChoice, final Integer inboundChoice,
            final IDiscount discount, final NormalizedPayment selectedPayment, final PriceInfo priceInfo,
            final IPrice insurancePrice) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker tracker) {
                // discount and insurancePrice are forwarded unchanged, including null, because no
                // defaulting happens in the sender.
                tracker.trackFlightThanks(flightSearchBase, flightAvailabilityBase, idCro, principalPassenger, outboundChoice, inboundChoice,
                        discount, selectedPayment, priceInfo, insurancePrice);
            }
        });
    }

    /**
     * Each overload forwards to the tracker overload with the same parameter list. This one does
     * not fall back to the category-less form, and that form does not call this one.
     */
    @Override
    public void trackFlightClusterSelectedToPurchase(final String category, final Integer clusterId) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker tracker) {
                tracker.trackFlightClusterSelectedToPurchase(category, clusterId);
            }
        });
    }

    /**
     * Forwards only clusterId. No category is filled in on the tracker's behalf.
     */
    @Override
    public void trackFlightClusterSelectedToPurchase(final Integer clusterId) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker tracker) {
                tracker.trackFlightClusterSelectedToPurchase(clusterId);
            }
        });
    }

    /**
     * This and the no-argument overload below stay independent; each tracker decides what a
     * missing category means.
     */
    @Override
    public void trackFlightNoClusterSelectedError(final String category) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightNoClusterSelectedError(category);
            }
        });
    }

    /**
     * Captures nothing, so the runnable carries no event data.
     */
    @Override
    public void trackFlightNoClusterSelectedError() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightNoClusterSelectedError();
            }
        });
    }

    /**
     * A null category is passed through unchanged rather than redirected to the no-argument
     * overload.
     */
    @Override
    public void trackFlightItineraryDetailOpen(final String category) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightItineraryDetailOpen(category);
            }
        });
    }

    @Override
    public void trackFlightItineraryDetailOpen() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightItineraryDetailOpen();
            }
        });
    }

    /**
     * This pairs with trackFlightItineraryDetailOpen, but the sender keeps no open/closed state,
     * so repeated or unmatched calls are all forwarded.
     */
    @Override
    public void trackFlightItineraryDetailClose(final String category) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightItineraryDetailClose(category);
            }
        });
    }

    @Override
    public void trackFlightItineraryDetailClose() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightItineraryDetailClose();
            }
        });
    }

    /**
     * The category-less overload of this event is further down; both forward separately.
     */
    @Override
    public void trackFlightRouteSelected(final String category) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker tracker) {
                tracker.trackFlightRouteSelected(category);
            }
        });
    }

    /**
     * Both arguments are String, so category must stay first and componentName second to match the
     * tracker.
     */
    @Override
    public void trackClickOnNotClickeableItineraryComponent(final String category, final String componentName) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackClickOnNotClickeableItineraryComponent(category, componentName);
            }
        });

    }

    @Override
    public void trackFlightCreatePriceAlert(final String category) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightCreatePriceAlert(category);
            }
        });
    }

    /**
     * The Boolean stays boxed all the way to the tracker, so a null wishlisted causes no unboxing
     * failure in the sender.
     */
    @Override
    public void trackFlightClickOnWishlist(final Boolean wishlisted) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightClickOnWishlist(wishlisted);
            }
        });
    }

    /**
     * This, trackFlightsOpenOrder and trackFlightsOpenCurrency share one shape: a single category
     * forwarded to the method of the same name.
     */
    @Override
    public void trackFlightsOpenFilters(final String category) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightsOpenFilters(category);
            }
        });
    }

    @Override
    public void trackFlightsOpenOrder(final String category) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightsOpenOrder(category);
            }
        });
    }

    @Override
    public void trackFlightsOpenCurrency(final String category) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightsOpenCurrency(category);
            }
        });
    }

    /**
     * Counterpart of trackFlightRouteSelected(String) above; it forwards with no category.
     */
    @Override
    public void trackFlightRouteSelected() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker tracker) {
                tracker.trackFlightRouteSelected();
            }
        });
    }

    /**
     * Only the search is forwarded; no availability or price data is attached to this event.
     */
    @Override
    public void trackPressBuy(final FlightSearchBase flightSearchBase) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker tracker) {
                tracker.trackPressBuy(flightSearchBase);

            }
        });
    }

    /**
     * The configuration reference is captured as given, so the tracker reads its state at the time
     * track runs.
     */
    @Override
    public void trackFlightsHome(final CurrentConfiguration currentConfiguration) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker tracker) {
                tracker.trackFlightsHome(currentConfiguration);
            }
        });
    }

    /**
     * No arguments are captured, so every runnable built here behaves the same.
     */
    @Override
    public void trackCurrencyChange() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker tracker) {
                tracker.trackCurrencyChange();
            }
        });
    }

    @Override
    public void trackFlightResultsShare(final String category) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightResultsShare(category);
            }
        });
    }

    /**
     * The four price-jump methods forward no data; the events differ only by which tracker method
     * is called.
     */
    @Override
    public void trackPriceJumpViewed() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackPriceJumpViewed();
            }
        });
    }

    @Override
    public void trackPriceJumpConfirm() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackPriceJumpConfirm();
            }
        });
    }

    @Override
    public void trackPriceJumpSelectNewFlight() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackPriceJumpSelectNewFlight();
            }
        });
    }

    @Override
    public void trackPriceJumpBackButtonPressed() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackPriceJumpBackButtonPressed();
            }
        });
    }

    /**
     * Same single-category forwarding as the other String-only events.
     */
    @Override
    public void trackFlightsReSearch(final String category) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightsReSearch(category);
            }
        });
    }

    /**
     * The primitive longs are captured by value, so the tracker gets the prices exactly as they
     * were at call time. For example, (1200, 950) arrives as 1200 then 950.
     */
    @Override
    public void trackCalendarOffersPresented(final long bestResultsPrice, final long bestOffersPrice) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                // Both prices are long, so swapping bestResultsPrice and bestOffersPrice would
                // compile and silently invert the comparison the tracker sees.
                flightsAnalyticsTracker.trackCalendarOffersPresented(bestResultsPrice, bestOffersPrice);
            }
        });
    }

    @Override
    public void trackCalendarOffersClicked(final long bestResultsPrice, final long bestOffersPrice) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackCalendarOffersClicked(bestResultsPrice, bestOffersPrice);
            }
        });
    }

    @Override
    public void trackCalendarOffersClose(final long bestResultsPrice, final long bestOffersPrice) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackCalendarOffersClose(bestResultsPrice, bestOffersPrice);
            }
        });
    }

    /**
     * The timeout and price-changed error events below use the same two-price order as the
     * presented, clicked and close events.
     */
    @Override
    public void trackCalendarOffersTimeoutError(final long bestResultsPrice, final long bestOffersPrice) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackCalendarOffersTimeoutError(bestResultsPrice, bestOffersPrice);
            }
        });
    }

    @Override
    public void trackCalendarOffersPriceChangedError(final long bestResultsPrice, final long bestOffersPrice) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackCalendarOffersPriceChangedError(bestResultsPrice, bestOffersPrice);
            }
        });
    }

    /**
     * count is a primitive int copied into the runnable; no range check is made here.
     */
    @Override
    public void trackCalendarOffersRecursive(final int count) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackCalendarOffersRecursive(count);
            }
        });
    }

    /**
     * The varargs array itself, not a copy, is passed to the tracker's varargs parameter. A call
     * with 10 and 25 gives the tracker int[]{10, 25}, a call with no values gives an empty array,
     * and later changes by the caller to a passed array are visible to the tracker.
     */
    @Override
    public void trackFlightUpsellingOpen(final int... differencePercentages) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightUpsellingOpen(differencePercentages);
            }
        });
    }

    /**
     * betterFare is a primitive boolean, so unlike the wishlist flag it can never be null.
     */
    @Override
    public void trackFlightUpsellingFareSelection(final boolean betterFare, final String fareName) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightUpsellingFareSelection(betterFare, fareName);
            }
        });
    }

    /**
     * Same argument order as the fare-selection event: the flag first, then the fare name.
     */
    @Override
    public void trackFlightUpsellingBuy(final boolean betterFare, final String fareName) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightUpsellingBuy(betterFare, fareName);
            }
        });
    }

    @Override
    public void trackFlightUpsellingClose() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackFlightUpsellingClose();
            }
        });
    }

    /**
     * airlineName is forwarded as given, including null or empty.
     */
    @Override
    public void trackDirectFlightPressBuy(final String airlineName) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackDirectFlightPressBuy(airlineName);
            }
        });
    }

    @Override
    public void trackDirectFlightShow(final String airlineName) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackDirectFlightShow(airlineName);
            }
        });
    }

    /**
     * Captures nothing; it is the only direct-flight event without an airline name.
     */
    @Override
    public void trackDirectFlightPressSearch() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(FlightsAnalyticsTracker flightsAnalyticsTracker) {
                flightsAnalyticsTracker.trackDirectFlightPressSearch();
            }
        });
    }
}
