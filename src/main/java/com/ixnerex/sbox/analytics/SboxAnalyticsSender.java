/*
 * Implements SboxAnalyticsTracker by relaying each event to the trackers that the constructor
 * passes to BaseAnalyticsSender. Every method wraps its call in an anonymous TrackerRunnable whose
 * track override forwards the same event and arguments to one tracker. It hands that runnable to
 * ExecutorUtils.execute instead of calling a tracker directly. Parameters are final so the
 * anonymous classes can capture them. TrackerRunnable and ExecutorUtils decide which trackers
 * receive the event and when.
 */
package com.ixnerex.sbox.analytics;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.domain.hotels.HotelSearch;

public class SboxAnalyticsSender extends BaseAnalyticsSender<SboxAnalyticsTracker> implements SboxAnalyticsTracker {
	
	/**
	 * The varargs array goes straight to the base class; a call with no trackers passes a
	 * zero-length array.
	 */
	public SboxAnalyticsSender(SboxAnalyticsTracker... trackers) {
		super(trackers);
	}
	
	/**
	 * productType is captured for the runnable and passed on unchecked, so a null reaches trackers
	 * as null.
	 */
	@Override
	public void trackSearchBoxShow(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackSearchBoxShow(productType);
			}
		});
	}
	
	/**
	 * Same relay shape as trackSearchBoxShow, forwarding trackOpenSearch with productType.
	 */
	@Override
	public void trackOpenSearch(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackOpenSearch(productType);
			}
		});
	}
	
	@Override
	public void trackBackToHome(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackBackToHome(productType);
			}
		});
	}
	
	/**
	 * productType and productUrl are captured at call time and forwarded together; the URL string
	 * is not inspected here.
	 */
	@Override
	public void trackSearchSelected(final ProductType productType, final String productUrl) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackSearchSelected(productType, productUrl);
			}
		});
	}
	
	/**
	 * origin is a primitive, so its value is copied into the anonymous class when the runnable is
	 * created.
	 */
	@Override
	public void trackSelectAutocomplete(final ProductType productType, final boolean origin) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackSelectAutocomplete(productType, origin);
			}
		});
	}
	
	/**
	 * from is forwarded as given; this class does not interpret it.
	 */
	@Override
	public void trackSelectDatePicker(final ProductType productType, final boolean from) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackSelectDatePicker(productType, from);
			}
		});
	}
	
	/**
	 * Only productType is captured for trackSelectDistributionPicker.
	 */
	@Override
	public void trackSelectDistributionPicker(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackSelectDistributionPicker(productType);
			}
		});
	}
	
	/**
	 * tripType replaces ProductType here and is captured by reference, then passed to
	 * trackFlightsShowTab.
	 */
	@Override
	public void trackFlightsShowTab(final TripType tripType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackFlightsShowTab(tripType);
			}
		});
	}
	
	/**
	 * Counterpart of trackFlightsShowTab with the same tripType capture, forwarded to
	 * trackFlightsSelectTab.
	 */
	@Override
	public void trackFlightsSelectTab(final TripType tripType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackFlightsSelectTab(tripType);
			}
		});
	}
	
	/**
	 * Takes no arguments, so the runnable captures nothing and only selects the tracker method.
	 */
	@Override
	public void trackFlightsAddRoute() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackFlightsAddRoute();
			}
		});
	}
	
	/**
	 * Mirror of trackFlightsAddRoute, with nothing captured.
	 */
	@Override
	public void trackFlightsRemoveRoute() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackFlightsRemoveRoute();
			}
		});
	}
	
	/**
	 * The trackDistrib* relays share one shape: productType is the only captured value, passed
	 * unchanged.
	 */
	@Override
	public void trackDistribClose(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackDistribClose(productType);
			}
		});
	}
	
	@Override
	public void trackDistribApply(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackDistribApply(productType);
			}
		});
	}
	
	/**
	 * No passenger count is sent, so trackers learn only the event kind and productType.
	 */
	@Override
	public void trackDistribAddAdult(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackDistribAddAdult(productType);
			}
		});
	}
	
	@Override
	public void trackDistribRemoveAdult(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackDistribRemoveAdult(productType);
			}
		});
	}
	
	/**
	 * As with adults, no count or age goes with the add-minor event.
	 */
	@Override
	public void trackDistribAddMinor(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackDistribAddMinor(productType);
			}
		});
	}
	
	@Override
	public void trackDistribRemoveMinor(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackDistribRemoveMinor(productType);
			}
		});
	}
	
	/**
	 * The chosen age is not forwarded; trackers learn only that an age was set for productType.
	 */
	@Override
	public void trackDistribSetMinorAge(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackDistribSetMinorAge(productType);
			}
		});
	}
	
	/**
	 * changed is a primitive copied into the runnable, so later calls cannot alter the value this
	 * event carries.
	 */
	@Override
	public void trackDistribChanged(final ProductType productType, final boolean changed) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackDistribChanged(productType, changed);
			}
		});
	}
	
	/**
	 * Forwards the cancel event with the same origin flag shape as trackSelectAutocomplete.
	 */
	@Override
	public void trackAutocompleteCancel(final ProductType productType, final boolean origin) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackAutocompleteCancel(productType, origin);
			}
		});
	}
	
	/**
	 * selectedPosition is passed through without a range check, so any int, negatives included,
	 * reaches trackers as given.
	 */
	@Override
	public void trackAutocompleteLastSearchSelected(final ProductType productType, final boolean origin, final int selectedPosition) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackAutocompleteLastSearchSelected(productType, origin, selectedPosition);
			}
		});
	}
	
	/**
	 * selectedItemType is an AutocompleteItem.Type captured along with productType and origin; a
	 * null type is forwarded unchecked.
	 */
	@Override
	public void trackAutocompleteSelected(final ProductType productType, final boolean origin, final AutocompleteItem.Type selectedItemType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackAutocompleteSelected(productType, origin, selectedItemType);
			}
		});
	}
	
	/**
	 * The trackDatepicker* relays follow the trackDistrib* shape, each capturing productType.
	 */
	@Override
	public void trackDatepickerClose(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackDatepickerClose(productType);
			}
		});
	}
	
	@Override
	public void trackDatepickerApply(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackDatepickerApply(productType);
			}
		});
	}
	
	/**
	 * changed travels with productType, as in trackDistribChanged.
	 */
	@Override
	public void trackDatepickerChanged(final ProductType productType, final boolean changed) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackDatepickerChanged(productType, changed);
			}
		});
	}
	
	@Override
	public void trackDatepickerChangedDefault(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackDatepickerChangedDefault(productType);
			}
		});
	}
	
	/**
	 * origin goes with the empty-field event; this class only reports the event and performs no
	 * validation itself.
	 */
	@Override
	public void trackValidationAutocompleteEmpty(final ProductType productType, final boolean origin) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackValidationAutocompleteEmpty(productType, origin);
			}
		});
	}
	
	/**
	 * Unlike trackValidationAutocompleteEmpty, no origin flag is sent.
	 */
	@Override
	public void trackValidationAutocompleteEqual(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackValidationAutocompleteEqual(productType);
			}
		});
	}
	
	@Override
	public void trackValidationDatepickerEmpty(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackValidationDatepickerEmpty(productType);
			}
		});
	}
	
	/**
	 * Forwards the non-consecutive dates validation event with productType only.
	 */
	@Override
	public void trackValidationDatepickerNonconsecutive(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackValidationDatepickerNonconsecutive(productType);
			}
		});
	}
	
	@Override
	public void trackValidationDistribMissingMinorAge(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackValidationDistribMissingMinorAge(productType);
			}
		});
	}
	
	/**
	 * Has no ProductType argument, so the method name alone identifies the product to trackers.
	 */
	@Override
	public void trackValidationFlightsDistribTooManyBabies() {
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackValidationFlightsDistribTooManyBabies();
			}
		});
	}

	/**
	 * Same no-argument shape as trackValidationFlightsDistribTooManyBabies.
	 */
	@Override
	public void trackValidationPackageDistribTooManyPassengers() {
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackValidationPackageDistribTooManyPassengers();
			}
		});
	}

	/**
	 * Paired with trackFlightDeleteHotel; neither captures any value.
	 */
	@Override
	public void trackFlightsAddHotel() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackFlightsAddHotel();
			}
		});
	}
	
	@Override
	public void trackFlightDeleteHotel() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackFlightDeleteHotel();
			}
		});
	}
	
	/**
	 * No location or search data is captured, so trackers receive only the event.
	 */
	@Override
	public void trackHotelSelectNearby() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackHotelSelectNearby();
			}
		});
	}
	
	/**
	 * The HotelSearch is captured by reference, so any change made to it before the runnable runs
	 * is what trackers see.
	 */
	@Override
	public void trackHotelSearchSelected(final HotelSearch hotelSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackHotelSearchSelected(hotelSearch);
			}
		});
	}
	
	/**
	 * No room count is sent; only productType goes with the add-room event.
	 */
	@Override
	public void trackDistribAddRoom(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackDistribAddRoom(productType);
			}
		});
	}
	
	/**
	 * Mirror of trackDistribAddRoom, capturing productType alone.
	 */
	@Override
	public void trackDistribRemoveRoom(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(SboxAnalyticsTracker tracker) {
				tracker.trackDistribRemoveRoom(productType);
			}
		});
	}
}
