/*
 * Fans analytics events from the packages flow out to a set of trackers that share the
 * PackagesAnalyticsTracker interface, so callers can hold one tracker reference while several
 * trackers receive each event. Every override wraps its call in an anonymous TrackerRunnable and
 * hands it to ExecutorUtils.execute. The runnable's track callback repeats the same method, with
 * the same arguments in the same order, on the tracker that BaseAnalyticsSender passes in. The
 * sender keeps no state of its own beyond what its constructor gives the base class, and no method
 * returns a value or inspects its arguments.
 */
package com.ixnerex.packages.analytics;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.booking.CartCheckoutDetail;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.ixnerex.packages.domain.booking.PaymentPrice;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Layer de acceso a analytics.
 */
public class PackagesAnalyticsSender extends BaseAnalyticsSender<PackagesAnalyticsTracker> implements PackagesAnalyticsTracker {

    /**
     * The varargs trackers go straight to BaseAnalyticsSender and nothing here reads the array, so
     * the base class decides what happens with zero trackers or a null element.
     */
    public PackagesAnalyticsSender(PackagesAnalyticsTracker... trackers) {
        super(trackers);
    }

    /**
     * Every method below follows this shape: build a runnable, give it to ExecutorUtils.execute,
     * and let track forward the call. A method added to PackagesAnalyticsTracker needs a matching
     * override here of the same shape, or events of that kind never reach the wrapped trackers
     * through this sender.
     */
    @Override
    public void trackPackageHome() {
        // The runnable is handed off instead of calling trackers inline, so ExecutorUtils decides
        // when tracking happens and on which thread. A caller should not assume any tracker has
        // recorded the event when this method returns.
        ExecutorUtils.execute(new TrackerRunnable() {
            // track is the per-tracker callback and receives one tracker per call. It should only
            // forward, because any extra work placed here repeats for every tracker it is called
            // with.
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackPackageHome();
            }
        });
    }

    /**
     * The anonymous class captures packageSearch by reference, and the final modifier is what
     * allows that capture before Java 8. If the runnable runs after this method returns, trackers
     * see any later changes the caller makes to the search object.
     */
    @Override
    public void trackPackageResults(final PackageSearch2 packageSearch) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackPackageResults(packageSearch);
            }
        });
    }

    /**
     * Has the most arguments of any method here, eight, and forwards them in exactly the declared
     * order. Because suffix and idCro are adjacent Strings, swapping them on the forwarding line
     * would still compile and would silently mislabel the data every tracker receives.
     */
    @Override
    public void trackPackageThanks(final String suffix, final String idCro, final PackageSearch2 packageSearch, final CartCheckoutDetail detail,
                                   final ITraveller principalPassenger, final PackagesBookingPriceCalculator priceCalculator, final NormalizedPayment primaryNormalizedPayment, final IDiscount discount) {

        // None of the eight values is checked for null before the hand-off, so a missing
        // traveller, payment or discount reaches each tracker unchanged. Any handling of those
        // nulls lies in the tracker implementations.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackPackageThanks(suffix, idCro, packageSearch, detail, principalPassenger, priceCalculator, primaryNormalizedPayment, discount);
            }
        });
    }

    /**
     * Single-object event: the same PackageSearch2 reference is captured once and passed to each
     * tracker the callback runs for.
     */
    @Override
    public void trackPackageDetails(final PackageSearch2 packageSearch) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackPackageDetails(packageSearch);
            }
        });
    }

    /**
     * Forwards five arguments in declared order. This class passes the same PaymentPrice,
     * NormalizedPayment and CartCheckoutDetail references to every tracker and copies none of
     * them, so a tracker that mutated one would change what later trackers and the caller see.
     */
    @Override
    public void trackPackageCheckout(final String suffix, final PackageSearch2 packageSearch, final CartCheckoutDetail detail, final PaymentPrice paymentPrice,
                                     final NormalizedPayment selectedPayment) {

        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackPackageCheckout(suffix, packageSearch, detail, paymentPrice, selectedPayment);
            }
        });
    }

    /**
     * suffix is forwarded verbatim and is neither built nor validated here, so an empty or null
     * suffix reaches the trackers as given.
     */
    @Override
    public void trackPressBuy(final String suffix, final PackageSearch2 packageSearch) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackPressBuy(suffix, packageSearch);
            }
        });
    }

    /**
     * The parameter is named packageSearch2 rather than packageSearch, but the type and the
     * forwarding are the same as in the other search events.
     */
    @Override
    public void trackCartWithoutDates(final PackageSearch2 packageSearch2) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartWithoutDates(packageSearch2);
            }
        });
    }

    /**
     * Argument-free events like this one capture nothing from the caller, so however late the
     * runnable runs, it cannot report anything different from what was current at the call.
     */
    @Override
    public void trackCartPriceBoxExpand() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartPriceBoxExpand();
            }
        });
    }

    /**
     * Mirrors the expand event just above; the two are separate interface methods, so a tracker
     * has to implement each one to count both states.
     */
    @Override
    public void trackCartPriceBoxCollapse() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartPriceBoxCollapse();
            }
        });
    }

    /**
     * Another argument-free event. It differs from trackCartListResultsBack below only in which
     * tracker method it calls, so keep the two forwarding lines distinct when editing.
     */
    @Override
    public void trackCartListResultsNoResultsBack() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartListResultsNoResultsBack();
            }
        });
    }

    @Override
    public void trackCartListResultsBack() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartListResultsBack();
            }
        });
    }

    /**
     * hotelId and positionRow are both Strings and are forwarded in declared order. positionRow
     * stays a String at this layer, so any numeric parsing of the row position belongs to the
     * trackers.
     */
    @Override
    public void trackCartListResultsItemSelected(final PackageSearch2 packageSearch, final String hotelId, final String positionRow) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartListResultsItemSelected(packageSearch, hotelId, positionRow);
            }
        });
    }

    /**
     * Only the destination text is captured; no search object travels with this event.
     */
    @Override
    public void trackCartListResultsNoResultsDestination(final String destination) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartListResultsNoResultsDestination(destination);
            }
        });
    }

    /**
     * Captures the search by reference, like the other PackageSearch2 events, with the same
     * exposure to later changes by the caller.
     */
    @Override
    public void trackCartListResultsSearchCart(final PackageSearch2 packageSearch) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartListResultsSearchCart(packageSearch);
            }
        });
    }

    @Override
    public void trackCartListResultsIconMaps() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartListResultsIconMaps();
            }
        });
    }

    /**
     * page arrives as a String and is passed on without conversion, so this layer does not enforce
     * a numeric range or start index.
     */
    @Override
    public void trackCartListResultsPage(final String page) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartListResultsPage(page);
            }
        });
    }

    @Override
    @Deprecated
    public void trackCartListResultsPackagesNoAvailability() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartListResultsPackagesNoAvailability();
            }
        });
    }

    /**
     * Argument-free map event, forwarded with the same hand-off as the rest.
     */
    @Override
    public void trackCartMapsHotelInfo() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartMapsHotelInfo();
            }
        });
    }

    @Override
    public void trackCartMapsHotelSelect() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartMapsHotelSelect();
            }
        });
    }

    /**
     * The hotel-detail group from here to the description collapse contains only argument-free
     * events, each forwarded one-to-one to the tracker method of the same name.
     */
    @Override
    public void trackCartHotelDetailLinkAmenities() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartHotelDetailLinkAmenities();
            }
        });
    }

    @Override
    public void trackCartHotelDetailOpenReviews() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartHotelDetailOpenReviews();
            }
        });
    }

    @Override
    public void trackCartHotelDetailOpenMaps() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartHotelDetailOpenMaps();
            }
        });
    }

    @Override
    public void trackCartHotelDetailOpenPhotoGallery() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartHotelDetailOpenPhotoGallery();
            }
        });
    }

    @Override
    public void trackCartHotelDetailDescriptionExpand() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartHotelDetailDescriptionExpand();
            }
        });
    }

    /**
     * Collapse counterpart of the description expand event above; each state is a separate tracker
     * call.
     */
    @Override
    public void trackCartHotelDetailDescriptionCollapse() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartHotelDetailDescriptionCollapse();
            }
        });
    }

    /**
     * Deprecated but still dispatched. Removing the body would silently drop the event for any
     * remaining callers, because the interface still requires the method.
     */
    @Override
    @Deprecated
    public void trackCartHotelDetailErrorNoAvailabilityRooms() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartHotelDetailErrorNoAvailabilityRooms();
            }
        });
    }

    /**
     * Room-level counterpart of the hotel-detail amenities link; the two are distinct tracker
     * methods, so they are never merged here.
     */
    @Override
    public void trackCartHotelRoomsLinkAmenities() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartHotelRoomsLinkAmenities();
            }
        });
    }

    @Override
    public void trackCartHotelRoomsOpenPhotoGallery() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartHotelRoomsOpenPhotoGallery();
            }
        });
    }

    /**
     * positionRow is the only captured value, a String passed through without parsing.
     */
    @Override
    public void trackCartHotelRoomsSelectRoom(final String positionRow) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartHotelRoomsSelectRoom(positionRow);
            }
        });
    }

    /**
     * Deprecated room-availability event; forwarding is unchanged from the live ones.
     */
    @Override
    @Deprecated
    public void trackCartHotelRoomsPackagesNoAvailability() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartHotelRoomsPackagesNoAvailability();
            }
        });
    }

    @Override
    public void trackCartHotelRoomsDescriptionExpand() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartHotelRoomsDescriptionExpand();
            }
        });
    }

    @Override
    public void trackCartHotelRoomsDescriptionCollapse() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartHotelRoomsDescriptionCollapse();
            }
        });
    }

    /**
     * The room description has three events here, expand, collapse and view, each forwarded
     * separately.
     */
    @Override
    public void trackCartHotelRoomsDescriptionView() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartHotelRoomsDescriptionView();
            }
        });
    }

    /**
     * fromAndDestination and positionRow are both Strings, so the compiler cannot catch a swap on
     * the forwarding line; keep the declared order.
     */
    @Override
    public void trackCartFlightSelectFlight(final String fromAndDestination, final String positionRow) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartFlightSelectFlight(fromAndDestination, positionRow);
            }
        });
    }

    /**
     * Argument-free flight event; the flight events below that take no arguments work the same
     * way.
     */
    @Override
    public void trackCartFlightShowMoreFlight() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartFlightShowMoreFlight();
            }
        });
    }

    /**
     * Departure and return information events are separate methods, not one method with a
     * direction flag, so each needs its own forwarding body.
     */
    @Override
    public void trackCartFlightSeeInformationDeparture() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartFlightSeeInformationDeparture();
            }
        });
    }

    @Override
    public void trackCartFlightSeeInformationReturn() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartFlightSeeInformationReturn();
            }
        });
    }

    @Override
    public void trackCartFlightChangeFlight() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartFlightChangeFlight();
            }
        });
    }

    /**
     * Deprecated; errorCode is forwarded as a raw String without checking.
     */
    @Override
    @Deprecated
    public void trackCartFlightNotAvailabilityFlight(final String errorCode) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartFlightNotAvailabilityFlight(errorCode);
            }
        });
    }

    /**
     * Deprecated and argument-free; still forwarded so any callers left keep reporting it.
     */
    @Override
    @Deprecated
    public void trackCartFlightStayModifiedNotAvailabilityHotel() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartFlightStayModifiedNotAvailabilityHotel();
            }
        });
    }

    /**
     * Deprecated; count is a String, not a number, so nothing here checks that it is positive or
     * numeric.
     */
    @Override
    @Deprecated
    public void trackCartFlightHotelNightMore(final String count) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartFlightHotelNightMore(count);
            }
        });
    }

    /**
     * Same as the night-more event above but routed to the night-less tracker method; only the
     * method called differs.
     */
    @Override
    @Deprecated
    public void trackCartFlightHotelNightLess(final String count) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartFlightHotelNightLess(count);
            }
        });
    }

    /**
     * page is forwarded as a String, like trackCartListResultsPage, with no range check.
     */
    @Override
    public void trackCartFlightPage(final String page) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartFlightPage(page);
            }
        });
    }

    /**
     * The parameter is named search but is the same PackageSearch2 captured by reference as in the
     * other search events.
     */
    @Override
    public void trackCartHotel(final PackageSearch2 search) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartHotel(search);
            }
        });
    }

    /**
     * Room counterpart of trackCartHotel, with the same single search argument.
     */
    @Override
    public void trackCartRoom(final PackageSearch2 search) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker tracker) {
                tracker.trackCartRoom(search);
            }
        });
    }

    /**
     * The boolean is copied into the runnable as a primitive value, so unlike the object arguments
     * it cannot change between this call and the moment tracking runs.
     */
    @Override
    public void trackInsuranceInfoAvailable(final boolean insuranceInfoAvailable) {
        // From here on the callback parameter is named packagesAnalyticsTracker instead of
        // tracker; it is only a local name and changes no behaviour.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackInsuranceInfoAvailable(insuranceInfoAvailable);
            }
        });
    }

    /**
     * buyInsurance is captured by value, so the true or false flag reported is fixed at the moment
     * of the call.
     */
    @Override
    public void trackBuyWithInsurance(final boolean buyInsurance) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackBuyWithInsurance(buyInsurance);
            }
        });
    }

    /**
     * from and destination are both Strings and forwarded in that order; swapping them would
     * compile and reverse the reported route.
     */
    @Override
    public void trackLandingSearchResult(final String from, final String destination) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackLandingSearchResult(from, destination);
            }
        });
    }

    @Override
    public void trackLandingNoResultsDestination(final String from, final String destination) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackLandingNoResultsDestination(from, destination);
            }
        });
    }

    /**
     * Argument-free landing event forwarded one-to-one.
     */
    @Override
    public void trackLandingResearch() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackLandingResearch();
            }
        });
    }

    /**
     * Three Strings in the order amount, from, destination. amount stays text here, so nothing
     * checks it is numeric or zero.
     */
    @Override
    public void trackLandingShownResults(final String amount, final String from, final String destination) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackLandingShownResults(amount, from, destination);
            }
        });
    }

    /**
     * position is an int captured by value. category is forwarded as given, so a null category
     * reaches the trackers unchanged.
     */
    @Override
    public void trackLandingDetail(final int position, final String category) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackLandingDetail(position, category);
            }
        });
    }

    /**
     * assistanceId is passed through without lookup or validation.
     */
    @Override
    public void trackLandingShowAssistance(final String assistanceId) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackLandingShowAssistance(assistanceId);
            }
        });
    }

    /**
     * The three Cupos banner events that start here share the from and destination arguments and
     * differ only in the tracker method they call.
     */
    @Override
    public void trackCuposBannerVisualization(final String from, final String destination) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackCuposBannerVisualization(from, destination);
            }
        });
    }

    @Override
    public void trackCollapsedCuposBanner(final String from, final String destination) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackCollapsedCuposBanner(from, destination);
            }
        });
    }

    @Override
    public void trackExpandedCuposBanner(final String from, final String destination) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackExpandedCuposBanner(from, destination);
            }
        });
    }

    /**
     * Date objects are mutable and captured by reference. If the runnable runs later, a caller
     * that reuses and changes dateFrom or dateTo after this call changes the dates the trackers
     * receive.
     */
    @Override
    public void trackCuposBannerSelectedOption(final Date dateFrom, final Date dateTo) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackCuposBannerSelectedOption(dateFrom, dateTo);
            }
        });
    }

    /**
     * Captures the search by reference, the same as the other PackageSearch2 events.
     */
    @Override
    public void trackUnbeatableVisualization(final PackageSearch2 packageSearch) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackUnbeatableVisualization(packageSearch);
            }
        });
    }

    /**
     * hotelID is forwarded as a raw String; the differing capitalisation from hotelId elsewhere
     * has no effect.
     */
    @Override
    public void trackUnbeatableClick(final String hotelID) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackUnbeatableClick(hotelID);
            }
        });
    }

    @Override
    public void trackUnbeatableBannerVisualization(final PackageSearch2 packageSearch) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackUnbeatableBannerVisualization(packageSearch);
            }
        });
    }

    /**
     * datePosition is an int captured by value, while packageSearch is captured by reference.
     */
    @Override
    public void trackClickUnbeatableBanner(final PackageSearch2 packageSearch, final int datePosition) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackClickUnbeatableBanner(packageSearch, datePosition);
            }
        });
    }

    @Override
    public void trackLandingUnbeatableShowAssistance(final String assistanceId) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackLandingUnbeatableShowAssistance(assistanceId);
            }
        });
    }

    @Override
    public void trackLandingUnbeatable() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackLandingUnbeatable();
            }
        });
    }

    /**
     * The destination List is captured by reference, not copied, so adding to or clearing it after
     * this call can alter what trackers see if the runnable runs late.
     */
    @Override
    public void trackLandingUnbeatableSearchResult(final String from, final List<String> destination) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackLandingUnbeatableSearchResult(from, destination);
            }
        });
    }

    @Override
    public void trackLandingUnbeatableNoResultsDestination(final String from, final List<String> destination) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackLandingUnbeatableNoResultsDestination(from, destination);
            }
        });
    }

    /**
     * destinationsAndAmount is a List forwarded as is; this layer does not check its size or how
     * its entries are formatted.
     */
    @Override
    public void trackLandingUnbeatableShownResults(final String from, final List<String> destinationsAndAmount) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackLandingUnbeatableShownResults(from, destinationsAndAmount);
            }
        });
    }

    /**
     * Same shape as trackLandingDetail, an int position plus a category, but routed to the
     * Unbeatable landing method.
     */
    @Override
    public void trackLandingUnbeatableDetail(final int position, final String category) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackLandingUnbeatableDetail(position, category);
            }
        });
    }

    @Override
    public void trackLandingUnbeatableResearch() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackLandingUnbeatableResearch();
            }
        });
    }

    /**
     * The disambiguation view-modal and view-message events share a signature and differ only in
     * the tracker method they call.
     */
    @Override
    public void trackDisambiguationViewModal(final PackageSearch2 packageSearch) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackDisambiguationViewModal(packageSearch);
            }
        });
    }

    @Override
    public void trackDisambiguationViewMessage(final PackageSearch2 packageSearch) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackDisambiguationViewMessage(packageSearch);
            }
        });
    }

    /**
     * airport is forwarded alongside the search, in that order, without checking.
     */
    @Override
    public void trackDisambiguationSelectAirport(final PackageSearch2 packageSearch, final String airport) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackDisambiguationSelectAirport(packageSearch, airport);
            }
        });
    }

    /**
     * abParams is a Map captured by reference. Entries added or removed after this call show up in
     * trackers if tracking runs later, and a null map is passed through unchanged.
     */
    @Override
    public void trackBoostedHotelAB(final Map<String, String> abParams, final String abFlow) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackBoostedHotelAB(abParams, abFlow);
            }
        });
    }

    /**
     * found is a primitive captured by value, so it cannot change after the call. hotelId is
     * forwarded as given.
     */
    @Override
    public void trackBoostedHotel(final String hotelId, final boolean found) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackBoostedHotel(hotelId, found);
            }
        });
    }
	
	/**
	 * Takes only assistanceId, like trackLandingShowAssistance, but calls the travel-assistance
	 * banner method instead.
	 */
	@Override
    public void trackTravelAssistanceShowBanner(final String assistanceId) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackTravelAssistanceShowBanner(assistanceId);
            }
        });
    }
	
	/**
	 * The last forwarding override. It follows the same single-argument pattern, and the
	 * assistance identifier reaches every tracker unaltered.
	 */
	@Override
    public void trackTravelAssistanceIncluded(final String assistanceId) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PackagesAnalyticsTracker packagesAnalyticsTracker) {
                packagesAnalyticsTracker.trackTravelAssistanceIncluded(assistanceId);
            }
        });
    }
}
