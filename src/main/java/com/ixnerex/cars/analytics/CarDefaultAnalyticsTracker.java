/*
 * Implements every car analytics method with an empty body. A subclass overrides only the events
 * it cares about, and all others are silently ignored. isEnabled returns null rather than a
 * Boolean value, so the enabled state stays undecided unless a subclass overrides it.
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
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/**
 * Default empty implementation of CarAnalyticsTracker interface for anyone that is only interested on doing something on a particular method.
 */
public class CarDefaultAnalyticsTracker implements CarAnalyticsTracker {


	@Override
	public Boolean isEnabled() {
		// Returns a null Boolean. Any caller that unboxes it to boolean without a null check
		// throws NullPointerException, so a subclass meant to report a state should override this.
		return null;
	}

	/**
	 * The tracking methods from here down all do nothing. Their order differs from the interface,
	 * so look them up by name.
	 */
	@Override
	public void trackCarHome() {
	}

	@Override
	public void trackCarDetails(CarSearch carSearch, String categoryCode, CarCategorySubItem carCategorySubItem, int clusterPosition,
			CurrentConfiguration currentConfiguration) {
	}

	@Override
	public void trackCarCheckout(CarSearch carSearch, CarCategorySubItem carCategorySubItem, String categoryCode, NormalizedPayment selectedPayment,
			CarPriceInfo totalPrice, CarPriceInfo totalPriceAtDestination, CarRentalTime carRentalTime) {
	}

	/**
	 * None of the eleven thanks-screen arguments, including the booking code and both prices, are
	 * read here.
	 */
	@Override
	public void trackCarThanks(CurrentConfiguration currentConfiguration, String carBookingCode, CarSearch carSearch, ITraveller principalPassenger,
			CarCategoryGroup carCategoryGroup, CarProvider carProvider, CarOffice carOffice, CarRentable rentableCar,
			NormalizedPayment selectedPayment, CarPriceInfo totalPrice, CarPriceInfo totalPriceAtDestination) {

	}

	@Override
	public void trackPressBuy(CarSearch search) {

	}

	@Override
	public void trackCarResultsNewSearch(CarSearch carSearch) {
	}

	@Override
	public void trackCarResultsCategory(String category) {
	}

	@Override
	public void trackResultsContext() {

	}

	@Override
	public void trackResultsCluster(String category, CarCategorySubItem carCategorySubItem, int pos, String deepLink) {

	}

    /**
     * Cross-selling events on results, checkout and thanks screens are all no-ops here.
     */
    @Override
    public void trackResultsCrossSellingItem(String crossSellingProduct, boolean withoutBefore) {

    }

    @Override
    public void trackResultsCrossSellingView(boolean crossSellingFirstPosition) {

    }

    @Override
    public void trackCheckoutCrossSellingView() {

    }

    @Override
    public void trackThanksCrossSellingView() {

    }

    @Override
    public void trackCarBackDetails() {

    }

    @Override
    public void trackCarMapDetailOpen(boolean cluster) {

    }

    /**
     * The details-screen buy event is separate from trackPressBuy above, so overriding one leaves
     * the other a no-op.
     */
    @Override
    public void trackCarDetailsPressBuy(CarSearch carSearch, String categoryCode, CarCategorySubItem carCategorySubItem,
            CurrentConfiguration currentConfiguration) {

    }

    @Override
    public void trackBannerAB(boolean isA) {

    }

    @Override
    public void trackForceDateLandingAB() {

    }

    @Override
    public void trackOpenInsurance() {

    }

    @Override
    public void trackCloseInsurance() {

    }

    @Override
    public void trackCarSearch(CarSearch carSearch) {

    }

    /**
     * The final modifiers match the sender's signature; they change nothing in an empty body.
     */
    @Override
    public void trackCarResultsVisits(final CarSearch carSearch, final CurrentConfiguration currentConfiguration,
                                      final Float minPrice, final String currency, final String carProvidersAvailables) {

    }

    @Override
    public void trackCarNoResultsVisits(CarSearch carSearch, CurrentConfiguration currentConfiguration, String deepLink) {

    }

    @Override
    public void trackCarMapDetailClose(boolean cluster) {

    }

    /**
     * Last of the no-op overrides. A new interface method needs an empty override here too, or
     * this class fails to compile, and every subclass with it.
     */
    @Override
    public void trackCarInfoFreedialogAction(boolean boolClickCall) {

    }
}
