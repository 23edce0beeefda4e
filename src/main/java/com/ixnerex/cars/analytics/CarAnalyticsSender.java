/*
 * Fans car analytics events out to the trackers given to the constructor. Every public method
 * follows one pattern. It wraps its arguments in an anonymous TrackerRunnable inherited from
 * BaseAnalyticsSender, whose track override repeats the same call on the single tracker it
 * receives, and hands that runnable to ExecutorUtils.execute. The sender keeps no state beyond
 * what the base class holds, performs no null checks and adds no data, so a tracker sees exactly
 * the arguments the caller passed.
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
import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/**
 * Dispatch all Car analytic events to several CarAnalyticsTrackers.
 */
public class CarAnalyticsSender extends BaseAnalyticsSender<CarAnalyticsTracker> implements CarAnalyticsTracker {

	/**
	 * The varargs array goes straight to the base class; calling with no trackers passes an empty
	 * array.
	 */
	public CarAnalyticsSender(CarAnalyticsTracker... trackers) {
		super(trackers);
	}

	@Override
	public void trackCarHome() {
		// The method returns once the runnable is handed to ExecutorUtils.execute; when the
		// trackers actually run is decided by that executor, not by this method.
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CarAnalyticsTracker tracker) {
				tracker.trackCarHome();
			}
		});
	}

	@Override
	public void trackPressBuy(final CarSearch carSearch) {
		// Arguments are final so the anonymous runnable can capture them. Objects such as
		// CarSearch are captured by reference, not copied, so a tracker reads their state as it is
		// when the runnable runs.
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CarAnalyticsTracker tracker) {
				tracker.trackPressBuy(carSearch);
			}
		});
	}

	@Override
	public void trackCarResultsNewSearch(final CarSearch carSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CarAnalyticsTracker tracker) {
				tracker.trackCarResultsNewSearch(carSearch);
			}
		});
	}

	@Override
	public void trackCarResultsCategory(final String categoryName) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CarAnalyticsTracker tracker) {
				tracker.trackCarResultsCategory(categoryName);
			}
		});
	}

	@Override
	public void trackResultsContext() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CarAnalyticsTracker tracker) {
				tracker.trackResultsContext();
			}
		});
	}

	@Override
	public void trackResultsCluster(final String categoryName, final CarCategorySubItem carCategorySubItem, final int pos, final String action) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CarAnalyticsTracker tracker) {
				tracker.trackResultsCluster(categoryName, carCategorySubItem, pos, action);
			}
		});

	}
	@Override
	public void trackCarResultsVisits(final CarSearch carSearch, final CurrentConfiguration currentConfiguration,
                                      final Float minPrice, final String currency, final String carProvidersAvailables) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CarAnalyticsTracker tracker) {
				tracker.trackCarResultsVisits(carSearch, currentConfiguration, minPrice, currency, carProvidersAvailables);
			}
		});

	}

	@Override
	public void trackCarNoResultsVisits(final CarSearch carSearch, final CurrentConfiguration currentConfiguration, final String action) {
		// Same action-to-deepLink pass-through as in trackResultsCluster.
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CarAnalyticsTracker tracker) {
				tracker.trackCarNoResultsVisits(carSearch, currentConfiguration, action);
			}
		});
	}

	@Override
	public void trackCarDetails(final CarSearch carSearch, final String categoryName, final CarCategorySubItem carCategorySubItem,
								final int clusterPosition, final CurrentConfiguration currentConfiguration) {
		// clusterPosition is a primitive int, so its value is fixed when the runnable is created,
		// unlike the object arguments.
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CarAnalyticsTracker tracker) {
				tracker.trackCarDetails(carSearch, categoryName, carCategorySubItem, clusterPosition, currentConfiguration);
			}
		});

	}

	@Override
	public void trackCarCheckout(final CarSearch carSearch, final CarCategorySubItem carCategorySubItem, final String categoryCode,
                                 final NormalizedPayment selectedPayment, final CarPriceInfo totalPrice, final CarPriceInfo totalPriceAtDestination,
                                 final CarRentalTime carRentalTime) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CarAnalyticsTracker tracker) {
				// Argument order differs from trackCarDetails: the sub item comes before the
				// category code here. Keep the order exactly as the interface declares it when
				// adding fields.
				tracker.trackCarCheckout(carSearch, carCategorySubItem, categoryCode, selectedPayment, totalPrice,
						totalPriceAtDestination, carRentalTime);
			}
		});
	}

	@Override
	public void trackCarThanks(final CurrentConfiguration currentConfiguration, final String carBookingCode, final CarSearch carSearch,
                               final ITraveller principalPassenger, final CarCategoryGroup carCategoryGroup,
                               final CarProvider carProvider, final CarOffice carOffice, final CarRentable rentableCar,
                               final NormalizedPayment selectedPayment, final CarPriceInfo totalPrice, final CarPriceInfo totalPriceAtDestination) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CarAnalyticsTracker tracker) {
				// All eleven arguments pass through by position. totalPrice and
				// totalPriceAtDestination share the type CarPriceInfo, so swapping them would
				// still compile but report the wrong price.
				tracker.trackCarThanks(currentConfiguration, carBookingCode, carSearch, principalPassenger, carCategoryGroup, carProvider,
                        carOffice, rentableCar, selectedPayment, totalPrice, totalPriceAtDestination);
			}
		});
	}

    @Override
    public void trackResultsCrossSellingItem(final String crossSellingProduct, final boolean withoutBefore) {
        // The primitive withoutBefore is captured by value along with the product name.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CarAnalyticsTracker tracker) {
                tracker.trackResultsCrossSellingItem(crossSellingProduct, withoutBefore);
            }
        });
    }

    @Override
    public void trackResultsCrossSellingView(final boolean crossSellingFirstPosition) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CarAnalyticsTracker tracker) {
                tracker.trackResultsCrossSellingView(crossSellingFirstPosition);
            }
        });
    }

    @Override
    public void trackCheckoutCrossSellingView() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CarAnalyticsTracker tracker) {
                tracker.trackCheckoutCrossSellingView();
            }
        });
    }

    @Override
    public void trackThanksCrossSellingView() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CarAnalyticsTracker tracker) {
                tracker.trackThanksCrossSellingView();
            }
        });
    }

    @Override
    public void trackCarBackDetails() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CarAnalyticsTracker tracker) {
                tracker.trackCarBackDetails();
            }
        });
    }

    @Override
    public void trackCarMapDetailOpen(final boolean cluster) {
        // Opening and closing the map detail are separate events; each forwards only the cluster
        // flag.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CarAnalyticsTracker tracker) {
                tracker.trackCarMapDetailOpen(cluster);
            }
        });
    }

    @Override
    public void trackCarMapDetailClose(final boolean cluster) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CarAnalyticsTracker tracker) {
                tracker.trackCarMapDetailClose(cluster);
            }
        });
    }

    @Override
    public void trackCarDetailsPressBuy(final CarSearch carSearch, final String categoryName, final CarCategorySubItem carCategorySubItem,
                                        final CurrentConfiguration currentConfiguration) {
        // Unlike trackPressBuy, this variant carries the category name, selected sub item and
        // configuration along with the search.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CarAnalyticsTracker tracker) {
                tracker.trackCarDetailsPressBuy(carSearch, categoryName, carCategorySubItem, currentConfiguration);
            }
        });
    }

    @Override
    public void trackBannerAB(final boolean isA) {
        // isA is forwarded as given; the sender does not decide which variant the user saw.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CarAnalyticsTracker tracker) {
                tracker.trackBannerAB(isA);
            }
        });
    }

    @Override
    public void trackOpenInsurance() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CarAnalyticsTracker tracker) {
                tracker.trackOpenInsurance();
            }
        });
    }

    @Override
    public void trackCloseInsurance() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CarAnalyticsTracker tracker) {
                tracker.trackCloseInsurance();
            }
        });
    }

    @Override
    public void trackCarSearch(final CarSearch carSearch) {
        // Separate from trackCarResultsNewSearch; each event is forwarded only to its own tracker
        // method.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CarAnalyticsTracker tracker) {
                tracker.trackCarSearch(carSearch);
            }
        });
    }

    @Override
    public void trackCarInfoFreedialogAction(final boolean boolClickCall) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CarAnalyticsTracker tracker) {
                tracker.trackCarInfoFreedialogAction(boolClickCall);
            }
        });
    }

    @Override
    public void trackForceDateLandingAB() {
        // Takes no arguments, so the runnable captures nothing and only forwards the call.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CarAnalyticsTracker tracker) {
                tracker.trackForceDateLandingAB();
            }
        });
    }

}
