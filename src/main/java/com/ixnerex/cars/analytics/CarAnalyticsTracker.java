/*
 * Declares every car analytics event a tracker can receive, from the car home screen through
 * results, details, checkout and the thanks screen, plus cross-selling, map, insurance and
 * experiment events. CarAnalyticsSender implements it to forward each call to its trackers.
 * CarDefaultAnalyticsTracker implements it with empty bodies so concrete trackers can override
 * only what they need.
 */
package com.ixnerex.cars.analytics;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarRentalTime;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/**
 * Interface for Car analytic events tracking.
 */
public interface CarAnalyticsTracker extends BaseAnalyticsTracker {

	void trackCarHome();

	void trackPressBuy(CarSearch search);

	void trackCarResultsNewSearch(CarSearch search);

	void trackCarResultsCategory(String categoryName);

	void trackResultsContext();

	/**
	 * The last parameter is named deepLink here, while the sender passes an argument it calls
	 * action into it.
	 */
	void trackResultsCluster(String category, CarCategorySubItem carCategorySubItem, int pos, String deepLink);

    void trackCarResultsVisits(CarSearch carSearch, CurrentConfiguration currentConfiguration, Float minPrice, String currency,
                               String carProvidersAvailables);

    void trackCarNoResultsVisits(CarSearch carSearch, CurrentConfiguration currentConfiguration, String deepLink);

	void trackCarDetails(CarSearch carSearch, String categoryCode, CarCategorySubItem carCategorySubItem, int clusterPosition,
			CurrentConfiguration currentConfiguration);

	/**
	 * Parameter order is search, sub item, category code, payment, two prices, then rental time;
	 * every implementation and caller must match it exactly.
	 */
	void trackCarCheckout(CarSearch carSearch, CarCategorySubItem carCategorySubItem, String categoryCode, NormalizedPayment selectedPayment,
			CarPriceInfo totalPrice, CarPriceInfo totalPriceAtDestination, CarRentalTime carRentalTime);

	/**
	 * Eleven parameters, including two CarPriceInfo values of the same type that the compiler
	 * cannot tell apart if they are swapped.
	 */
	void trackCarThanks(CurrentConfiguration currentConfiguration, String carBookingCode, CarSearch carSearch, ITraveller principalPassenger,
			CarCategoryGroup carCategoryGroup, CarProvider carProvider, CarOffice carOffice, CarRentable rentableCar,
			NormalizedPayment selectedPayment, CarPriceInfo totalPrice, CarPriceInfo totalPriceAtDestination);

    void trackResultsCrossSellingItem(String crossSellingProduct, boolean withoutBefore);

    void trackResultsCrossSellingView(boolean crossSellingFirstPosition);

    void trackCheckoutCrossSellingView();

    void trackThanksCrossSellingView();

    void trackCarBackDetails();

    void trackCarMapDetailOpen(boolean cluster);

    void trackCarMapDetailClose(boolean cluster);

    void trackCarDetailsPressBuy(CarSearch carSearch, String categoryCode, CarCategorySubItem carCategorySubItem,
                                        CurrentConfiguration currentConfiguration);

    /**
     * The flag reports which of two banner variants applies; true means variant A.
     */
    void trackBannerAB(boolean isA);

    void trackOpenInsurance();

    void trackCloseInsurance();

    void trackCarSearch(CarSearch carSearch);

    void trackCarInfoFreedialogAction(boolean boolClickCall);

    /**
     * Adding a method to this interface needs matching overrides in both CarAnalyticsSender and
     * CarDefaultAnalyticsTracker, or neither compiles.
     */
    void trackForceDateLandingAB();
}
