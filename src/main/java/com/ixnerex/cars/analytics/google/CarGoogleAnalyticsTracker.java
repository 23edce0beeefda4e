/*
 * Turns car-rental search, result, detail, cross-selling and checkout interactions into analytics
 * events and one purchase transaction, all sent through the helper given to the constructor. Most
 * public methods build a pipe-separated label from the search, the chosen offer or the current
 * configuration. They then pass a category, action, label and optional custom-dimension map to one
 * of three private senders, each of which forwards straight to the helper. Methods that are handed
 * a search first fill a fresh dimension map with anticipation, pick-up city and effective drop-off
 * city. The helper is the only state, set once and shared by every call.
 */
package com.ixnerex.cars.analytics.google;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.cars.analytics.CarDefaultAnalyticsTracker;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarRentalTime;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarBookingPriceCalculator;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.shopping.analytics.google.ShoppingGoogleAnalyticsHelper;

import java.util.Map;

/**
 * Tracker para el análisis con Google.
 * 
 */
public class CarGoogleAnalyticsTracker extends CarDefaultAnalyticsTracker {

    /**
     * Every event, the transaction and the enabled flag go through this helper, so a null helper
     * fails on the first tracking call.
     */
    private AppModuleAnalyticsHelper helper;

    public CarGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled() {
        // Enablement is taken from the helper, not decided here.
        return helper.isEnabled();
    }

    @Override
    public void trackCarNoResultsVisits(CarSearch carSearch, CurrentConfiguration currentConfiguration, String action) {
        // trackCarResultsVisits never reads price or currency, so passing null gives the same
        // dimensions and label as a search with results; only the action differs.
        trackCarResultsVisits(carSearch, currentConfiguration, null, null, action);
    }

    @Override
    public void trackCarResultsVisits(CarSearch carSearch, CurrentConfiguration currentConfiguration, Float price, String currencyNormalizedId, String action) {
        // A new map is made per call so dimensions from one event never leak into another.
        Map<String, String> customDimensions = Maps.newHashMap();
        // In the label, pPlace repeats the pick-up code, and a null drop-off code falls back to
        // pick-up, so pick-up MIA with no drop-off gives "dCity: MIA | dPlace: MIA"; the trip
        // field is left empty.
        addDefaultCarParameters(customDimensions, carSearch);
        // @formatter:off
        String label = 
        "pCity: " + carSearch.getPickUpIataCode() + 
        " | pPlace: " + carSearch.getPickUpIataCode() + 
        " | dCity: " + (carSearch.getDropOffIataCode() == null ? carSearch.getPickUpIataCode() : carSearch.getDropOffIataCode()).toString() + 
        " | dPlace: " + (carSearch.getDropOffIataCode() == null ? carSearch.getPickUpIataCode() : carSearch.getDropOffIataCode()).toString() +
        " | trip:  " +
        " | days: " + carSearch.getRentalDays() +
        " | searchType: " + carSearch.getSearchType();
        // @formatter:on
        sendEventCarResult("app-results-visits", action, label, customDimensions);
    }
        
    @Override
    public void trackCarResultsNewSearch(CarSearch carSearch) {
        Map<String, String> customDimensions = Maps.newHashMap();
        // The label adds pick-up and drop-off times built from each date's hour and minute via
        // CoreDateUtils, applies the same drop-off fallback, and leaves pax empty.
        addDefaultCarParameters(customDimensions, carSearch);
        // @formatter:off
        String label =  
        "pCity: " + carSearch.getPickUpIataCode() + 
        " | pPlace: " + carSearch.getPickUpIataCode() +
        " | pTime: " + CoreDateUtils.formatTime(CoreDateUtils.getHour(carSearch.getPickUpDate(), true), CoreDateUtils.getMinute(carSearch.getPickUpDate())) + 
        " | dCity: " + (carSearch.getDropOffIataCode() == null ? carSearch.getPickUpIataCode() : carSearch.getDropOffIataCode()).toString() + 
        " | dPlace: " + (carSearch.getDropOffIataCode() == null ? carSearch.getPickUpIataCode() : carSearch.getDropOffIataCode()).toString() + 
        " | dTime: " + CoreDateUtils.formatTime(CoreDateUtils.getHour(carSearch.getDropOffDate(), true), CoreDateUtils.getMinute(carSearch.getDropOffDate())) +
        " | pax: " +
        " | days: " + carSearch.getRentalDays(); 
        // @formatter:on
        sendEventCarResult("app-results-search", "new-search", label, customDimensions);
    }

    @Override
    public void trackResultsCluster(String category, CarCategorySubItem carCategorySubItem, int position, String action) {
        // A subitem counts as opaque when it has any opaque rate, otherwise public; high and PC
        // are fixed to "no" and no dimensions are sent.
        String fareType = (carCategorySubItem.getOpaqueRate() != null) ? "opaque" : "public";
        // @formatter:off
        String label = 
        "cat: " + category +
        " | pos: " + position +
        " | high: no" +
        " | PC: no" +
        " | rent: " + carCategorySubItem.getCarProvider().getName() + 
        " | fare: " + fareType;
        // @formatter:on
        sendEventCarResult("app-results-cluster", action, label, null);
    }

    @Override
    public void trackCarDetails(CarSearch carSearch, String category, CarCategorySubItem carCategorySubItem, int position, CurrentConfiguration currentConfiguration) {
        // trip is NAC when the configured country's id equals the search's pick-up country id,
        // else INT; for example a configuration country matching the pick-up country yields "trip:
        // NAC". Note the mixed "|" and " | " separators in this label.
        String fareType = (carCategorySubItem.getOpaqueRate() != null) ? "opaque" : "public";
        // @formatter:off
        String label =  
        "p: " + carSearch.getPickUpIataCode() +
        "|d: " + (carSearch.getDropOffIataCode() == null ? carSearch.getPickUpIataCode() : carSearch.getDropOffIataCode()).toString() + 
        "|pos: "+ String.valueOf(position) +
        " | trip: " + (currentConfiguration.getCountry().getId().equals(carSearch.getPickUpCountryId()) ? "NAC" : "INT") + 
        " | days: " + carSearch.getRentalDays() +
        " | cat: " + category +
        " | rent: " + carCategorySubItem.getCarProvider().getName() +
        " | high: no" +
        " | PC: no" +
        " | car: " + carCategorySubItem.getCar().getModel() + 
        " | fare: " + fareType;
        // @formatter:on
        sendEventCarResult("app-detail-visits", "openDetail", label, null);
    }

    @Override
    public void trackCarDetailsPressBuy(CarSearch carSearch, String category, CarCategorySubItem carCategorySubItem, CurrentConfiguration currentConfiguration) {
        String action;
        // The opaque case is carried in the action instead of a fare field, so the label ends with
        // a bare " | ".
        if (carCategorySubItem.getOpaqueRate() != null) {
            action = "toCheckout_pigDeal"; // opaque case
        } else {
            action = "toCheckout"; // non-opaque case
        }
        // @formatter:off
        String label = 
        "p: " + carSearch.getPickUpIataCode() +
        "|d: " + (carSearch.getDropOffIataCode() == null ? carSearch.getPickUpIataCode() : carSearch.getDropOffIataCode()).toString() +
        "|trip: " + (currentConfiguration.getCountry().getId().equals(carSearch.getPickUpCountryId()) ? "NAC" : "INT") + 
        " | days: " + carSearch.getRentalDays() + 
        " | cat: " + category + 
        " | rent: " + carCategorySubItem.getCarProvider().getName() +
        " | high: no" +
        " | PC: no" +
        " | car: " + carCategorySubItem.getCar().getModel() + 
        " | ";
        // @formatter:on
        sendEventCarResult("app-detail-buy", action.toString(), label, null);
    }
	
	@Override
	public void trackCarInfoFreedialogAction(boolean open) {
        // One category covers both directions of the dialog; the open flag only switches the
        // action.
        sendEventCarResult("app-infoGratis", open ? "openIncluye" : "closeIncluye", null, null);
    }

    @Override
    public void trackCarBackDetails() {
        sendEventCarResult("app-detail-visits", "backDetail", null, null);
    }    

    @Override
    public void trackCarMapDetailOpen(boolean dropOff) {
        // The flag picks the category, while action "map-view" and label "open" stay fixed.
        if (dropOff) {
            sendEventCarResult("app-detail-dropoff", "map-view", "open", null);
        } else {
            sendEventCarResult("app-detail-pickup", "map-view", "open", null);
        }
    }

    @Override
    public void trackCarMapDetailClose(boolean dropOff) {
        // Mirrors trackCarMapDetailOpen with label "close", so open and close for the same map
        // share category and action.
        if (dropOff) {
            sendEventCarResult("app-detail-dropoff", "map-view", "close", null);
        } else {
            sendEventCarResult("app-detail-pickup", "map-view", "close", null);
        }
    }

    @Override
    public void trackResultsCrossSellingItem(String text, boolean increasedSecsApplied) {
        // increasedSecsApplied false gives "initial", true gives "extended"; text "Deal" with true
        // produces label "Deal | extended".
        String secs = !increasedSecsApplied ? "initial" : "extended";
        String label = text + " | " + secs;
        sendEventCarResult("xs-app-results-clickOffer-pigDeals", "banner-top", label, null);
    }

    @Override
    public void trackResultsCrossSellingView(boolean increasedSecsApplied) {
        // Same initial/extended wording as the click event, but sent as the whole label.
        String secs = !increasedSecsApplied ? "initial" : "extended";
        sendEventCarResult("xs-app-results-view-pigDeals", "banner-top", secs, null);
    }

    @Override
    public void trackThanksCrossSellingView() {
        // Category and action are the same string here, while the checkout variant below prefixes
        // its action with "car_".
        sendEventCarResult("xs-app-thanks-view-pigDeals", "xs-app-thanks-view-pigDeals", null, null);
    }

    @Override
    public void trackCheckoutCrossSellingView() {
        sendEventCarResult("xs-app-checkout-view-pigDeals", "car_xs-app-checkout-view-pigDeals", null, null);
    }

    @Override
    public void trackResultsContext() {
        // The context action is always "normal".
        sendEventCarResult("app-results-context","normal",null,null);
    }

    @Override
    public void trackCarResultsCategory(String carCategory) {
        // The category name passed in becomes the label.
        sendEventCarResult("app-results-category", "viewMoreResults", carCategory, null);
    }

    @Override
    public void trackOpenInsurance() {
        sendEventCarResult("app-results-insurance", "openInsurance", null, null);
    }

    @Override
    public void trackCloseInsurance() {
        sendEventCarResult("app-results-insurance", "closeInsurance", null, null);
    }

    @Override
    public void trackCarCheckout(CarSearch search, CarCategorySubItem carCategorySubItem, String category, NormalizedPayment selectedNormalizedPayment, CarPriceInfo currentPriceInfo, CarPriceInfo atDestinationPriceInfo, CarRentalTime carRentalTime) {
        // Goes through the four-argument helper overload with only the search-based dimensions; no
        // category/label pair is built from the other arguments.
        Map<String, String> customDimensions = Maps.newHashMap();
        addDefaultCarParameters(customDimensions, search);
        sendEvent("showCheckout", "showCheckout", customDimensions);
    }

    @Override
    public void trackCarThanks(CurrentConfiguration currentConfiguration, String croId, CarSearch search, ITraveller chargeover, CarCategoryGroup carCategoryGroup, CarProvider carProvider, CarOffice selectedOffice, CarRentable carRentable, NormalizedPayment selectedPayment, CarPriceInfo currentPriceInfo, CarPriceInfo atDestinationPriceInfo) {
        // The calculator combines configuration, payment, both price infos and the search; only
        // its USD total is used, as the transaction value.
        CarBookingPriceCalculator priceCalculator = new CarBookingPriceCalculator(currentConfiguration, selectedPayment, currentPriceInfo, atDestinationPriceInfo, search);

        Map<String, String> customDimensions = Maps.newHashMap();
        addDefaultCarParameters(customDimensions, search);
        // The transaction is sent before the checkout event, and both carry the same dimension
        // map, keyed by the croId booking id under the car app module.
        sendTransaction(croId, CarAppModule.get(), priceCalculator.getTotalPriceUSD(), customDimensions);
        sendEvent("checkout", "checkout", customDimensions);

    }

    @Override
    public void trackPressBuy(CarSearch search) {
        Map<String, String> customDimensions = Maps.newHashMap();
        addDefaultCarParameters(customDimensions, search);
        // Same four-argument path as showCheckout, with "pressBuy" as both arguments.
        sendEvent("pressBuy", "pressBuy", customDimensions);
    }

    /**
     * Keys are the enum constant names of CoreCustomDimension; put overwrites any earlier value
     * for the same key.
     */
    private void addDefaultCarParameters(Map<String, String> customDimensions, CarSearch search) {
        // Anticipation is derived from the pick-up date by the shopping helper.
        customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ANTICIPATION.name(), ShoppingGoogleAnalyticsHelper.getAnticipation(search.getPickUpDate()));
        customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ORIGIN_CITY.name(), search.getPickUpIataCode());
        // Drop-off comes from getEffectiveDropOffIataCode here, whereas the labels do their own
        // null fallback to the pick-up code inline.
        customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.DESTINATION_CITY.name(), search.getEffectiveDropOffIataCode());
    }

    private void sendEvent(String action, String label, Map<String, String> customDimensions) {
        // The null fills the helper's third argument.
        helper.sendEvent(action, label, null, customDimensions);
    }

    private void sendTransaction(String croId, AppModule appModule, Double totalPriceUSD, Map<String, String> customDimensions) {
        // Passes its arguments straight through.
        helper.sendTransaction(croId, appModule, totalPriceUSD, customDimensions);
    }

    private void sendEventCarResult(String category, String action, String label, Map<String, String> customDimensions) {
        // The null sits between the label and the dimensions in the helper's five-argument
        // overload; callers may pass null for the label and for the dimensions.
        helper.sendEvent(category, action, label, null, customDimensions);
    }

}
