/*
 * Declares the ticket-and-tour analytics events as void callbacks, one method per tracked action
 * or screen. TicketstoursAnalyticsSender implements it to dispatch each call through ExecutorUtils
 * to the trackers it was built with. TicketstoursDefaultAnalyticsTracker implements it with empty
 * bodies, so concrete trackers override only the events they report.
 */
package com.ixnerex.ticketstours.analytics;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;
import com.ixnerex.ticketstours.domain.ContextDefinition;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;

/**
 * Extending BaseAnalyticsTracker means implementations also owe whatever that interface declares.
 * Adding a method here forces changes in the sender and the default tracker, and any class
 * implementing this interface directly stops compiling until it adds the method.
 */
public interface TicketstoursAnalyticsTracker extends BaseAnalyticsTracker {

    public void trackDestinationServicesHome();

    public void trackDestinationServicesResults(final DestinationServiceSearch destinationServiceSearch, final String typeUser);

    public void trackDestinationServicesNoResults(final DestinationServiceSearch destinationServiceSearch);

    public void trackDestinationServicesDetails(final DestinationServiceSearch destinationServiceSearch, final String tabName, final boolean hasComments, final boolean hasMap);

    public void trackDestinationServicesClickViewMap(final DestinationServiceSearch destinationServiceSearch);
    
    public void trackDestinationServicesClickViewComments(final DestinationServiceSearch destinationServiceSearch);

    public void trackDestinationServicesDescriptionExpanded(final DestinationServiceSearch destinationServiceSearch);

    public void trackDestinationServicesModalityConditionsOpened(final DestinationServiceSearch destinationServiceSearch, final Modality item);

    public void trackDestinationServicesTravelDateInfo();

    public void trackDestinationServicesCheckoutDetailsOpen();

    public void trackDestinationServicesCancelationPoliciesOpen();

    public void trackDestinationServicesBuyConditionsOpen();

    public void trackPressBuy(final DestinationServiceSearch destinationServiceSearch);

    public void trackDestinationServicesCheckout(final DestinationServiceSearch destinationServiceSearch, final PriceInfo priceInfo);

    /**
     * This is the widest event, with six arguments, and the only one that takes the checkout and
     * account types NormalizedPayment and ITraveller.
     */
    public void trackDestinationServicesThanks(final String idCro, final DestinationServiceSearch destinationServiceSearch, final DestinationService destinationService, final DestinationServiceBookingPriceCalculator priceCalculator,
            final NormalizedPayment selectedPayment, final ITraveller principalPassenger);

    public void trackDestinationServicesPressBuyDetail(final DestinationServiceSearch destinationServiceSearch, final DestinationService destinationService);

    public void trackDestinationServicesPressMap(final DestinationServiceSearch destinationServiceSearch, final String tabName);

    public void trackDestinationServicesPressMarkInMap(final DestinationServiceSearch destinationServiceSearch, final String tabName);

    public void trackDestinationServicesPressMyLocation(final DestinationServiceSearch destinationServiceSearch, final String tabName);

    public void trackDestinationServicesSwipeMap(final DestinationServiceSearch destinationServiceSearch, final String tabName);

    /**
     * position is a primitive int, so it can never be null. This cluster event and the next share
     * a signature and differ only by name, so callers must pick the right one.
     */
    public void trackDestinationServicesClickClusterMap(final DestinationServiceSearch destinationServiceSearch, final int position, final String tabName);

    public void trackDestinationServicesClickCluster(final DestinationServiceSearch destinationServiceSearch, final int position, final String tabName);

    public void trackDestinationServicesChangeTab(final DestinationServiceSearch destinationServiceSearch, final String tabName);

    /**
     * page is typed as a String rather than a number, so implementations receive it exactly as the
     * caller formatted it.
     */
    public void trackDestinationServicesPagination(final DestinationServiceSearch destinationServiceSearch, final String page, final String tabName);

    /**
     * This is the only event that takes tabName without a DestinationServiceSearch.
     */
    public void trackDestinationServicesError(final String tabName);

    public void trackDestinationServicesExpandDetailPoi(final DestinationServiceSearch destinationServiceSearch, final String idPoi);
    
    public void trackDestinationServicesClickClusterPoi(final DestinationServiceSearch destinationServiceSearch, final String idPoi);
    
    public void trackDestinationServicesClickCommentPoi(final DestinationServiceSearch destinationServiceSearch, final String idPoi);
    
    public void trackDestinationServicesShowDetailPoi(final DestinationServiceSearch destinationServiceSearch, final String idPoi);
    
    /**
     * This and the next event take a ContextDefinition instead of a search.
     */
    public void trackResultsPigDeal(final ContextDefinition contextDefinition);
    
    public void trackDetailPigDeal(final ContextDefinition contextDefinition);
}
