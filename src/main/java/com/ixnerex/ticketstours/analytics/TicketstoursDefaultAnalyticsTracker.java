/*
 * Gives every TicketstoursAnalyticsTracker event an empty body, so a concrete tracker can extend
 * this class and override only the events it sends; any event it does not override is dropped
 * without effect. The class is abstract and holds no state, and whatever BaseAnalyticsTracker
 * declares is left to subclasses. The sender calls trackers through the interface, so overriding a
 * method in a subclass takes effect without touching the sender.
 */
package com.ixnerex.ticketstours.analytics;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.ticketstours.domain.ContextDefinition;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;

/**
 * Because every body is empty, a new interface method needs an empty override here too. Otherwise
 * each concrete subclass that relied on these defaults must implement it before it compiles again.
 */
public abstract class TicketstoursDefaultAnalyticsTracker implements TicketstoursAnalyticsTracker{

    @Override
    public void trackDestinationServicesHome() {
    }

    /**
     * Some parameters here are final and others are not. final on a parameter is not part of the
     * method signature, so both forms override the interface method.
     */
    @Override
    public void trackDestinationServicesResults(DestinationServiceSearch destinationServiceSearch, final String typeUser) {
    }

    @Override
    public void trackDestinationServicesNoResults(DestinationServiceSearch destinationServiceSearch) {
    }

    @Override
    public void trackDestinationServicesDetails(DestinationServiceSearch destinationServiceSearch, final String tabName, boolean hasComments, boolean hasMap) {
    }

    @Override
    public void trackDestinationServicesClickViewMap(DestinationServiceSearch destinationServiceSearch) {
    }

    @Override
    public void trackDestinationServicesDescriptionExpanded(DestinationServiceSearch destinationServiceSearch) {
    }

    @Override
    public void trackDestinationServicesModalityConditionsOpened(DestinationServiceSearch destinationServiceSearch, Modality item) {
    }

    @Override
    public void trackDestinationServicesTravelDateInfo() {
    }

    @Override
    public void trackDestinationServicesCheckoutDetailsOpen() {
    }

    @Override
    public void trackDestinationServicesCancelationPoliciesOpen() {
    }

    @Override
    public void trackDestinationServicesBuyConditionsOpen() {
    }

    @Override
    public void trackPressBuy(DestinationServiceSearch destinationServiceSearch) {
    }

    @Override
    public void trackDestinationServicesCheckout(DestinationServiceSearch destinationServiceSearch, PriceInfo priceInfo) {
    }

    @Override
    public void trackDestinationServicesThanks(String idCro, DestinationServiceSearch destinationServiceSearch, DestinationService destinationService, DestinationServiceBookingPriceCalculator priceCalculator,
            NormalizedPayment selectedPayment, ITraveller principalPassenger) {
    }

    @Override
    public void trackDestinationServicesPressBuyDetail(DestinationServiceSearch destinationServiceSearch, DestinationService destinationService) {
    }

    @Override
    public void trackDestinationServicesPressMap(DestinationServiceSearch destinationServiceSearch, String tabName) {
    }

    @Override
    public void trackDestinationServicesPressMarkInMap(DestinationServiceSearch destinationServiceSearch, final String tabName) {
    }

    @Override
    public void trackDestinationServicesPressMyLocation(DestinationServiceSearch destinationServiceSearch, final String tabName) {
    }

    @Override
    public void trackDestinationServicesSwipeMap(DestinationServiceSearch destinationServiceSearch, final String tabName) {
    }

    @Override
    public void trackDestinationServicesClickClusterMap(DestinationServiceSearch destinationServiceSearch, int position, final String tabName) {
    }

    @Override
    public void trackDestinationServicesClickCluster(DestinationServiceSearch destinationServiceSearch, int position, final String tabName) {
    }

    @Override
    public void trackDestinationServicesChangeTab(DestinationServiceSearch destinationServiceSearch, final String tabName) {
    }

    /**
     * Overrides match by parameter types only, and page and tabName are both Strings. A subclass
     * must read them by position (page first), whatever it names them.
     */
    @Override
    public void trackDestinationServicesPagination(DestinationServiceSearch destinationServiceSearch, String page, final String tabName) {
    }

    @Override
    public void trackDestinationServicesError(final String tabName) {
    }

    @Override
    public void trackDestinationServicesExpandDetailPoi(final DestinationServiceSearch destinationServiceSearch, final String idPoi) {
    } 
    
    @Override
    public void trackDestinationServicesClickClusterPoi(final DestinationServiceSearch destinationServiceSearch, final String idPoi) {
    }

    @Override
    public void trackDestinationServicesClickCommentPoi(final DestinationServiceSearch destinationServiceSearch, final String idPoi) {
    }    

    @Override    
    public void trackDestinationServicesShowDetailPoi(final DestinationServiceSearch destinationServiceSearch, final String idPoi) {
    }    

    /**
     * The PigDeal defaults also do nothing; a subclass that reports them gets only the
     * ContextDefinition.
     */
    @Override    
    public void trackResultsPigDeal(final ContextDefinition contextDefinition) {
    }
    
    @Override    
    public void trackDetailPigDeal(final ContextDefinition contextDefinition) {
    }

    /**
     * This method is placed last here though it is declared early in the interface; its position
     * does not matter for overriding.
     */
    @Override    
    public void trackDestinationServicesClickViewComments(DestinationServiceSearch destinationServiceSearch) {
    }  
}
