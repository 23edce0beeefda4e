/*
 * Relays analytics events to a fixed set of six tracker implementations through one shared
 * singleton. Each public method wraps a forwarding call in an anonymous TrackerRunnable and hands
 * that runnable to ExecutorUtils.execute, so no method calls a tracker directly. The runnable's
 * track hook receives one DespegarAnalyticsTracker and calls the method of the same name on it
 * with the captured arguments unchanged. No method here filters, transforms or validates data. The
 * tracker list is fixed once, in the private constructor, and passed to
 * DespegarCoreAnalyticsSender. The class also implements DespegarAnalyticsTracker itself, so
 * callers can use the sender wherever a single tracker is expected.
 */
package com.ixnerex.analytics;

import android.net.Uri;

import com.ixnerex.analytics.adx.AdxTracker;
import com.ixnerex.analytics.google.AndroidGoogleAnalyticsTracker;
import com.ixnerex.analytics.swrve.SwrveAnalyticsTracker;
import com.ixnerex.analytics.upa.UpaTracker;
import com.ixnerex.android.dpns.DpnsTracker;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.concurrent.ExecutorUtils;
import com.ixnerex.core.analytics.DespegarCoreAnalyticsSender;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.car.CarCategoryItem;
import com.ixnerex.domain.car.CarCategorySubItem;
import com.ixnerex.domain.car.CarPaymentOption;
import com.ixnerex.domain.car.CarProvider;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.CategoryGroup;
import com.ixnerex.domain.car.Office;
import com.ixnerex.domain.car.RentableCar;
import com.ixnerex.domain.car.RentalTime;
import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.booking.HotelBookingResponse;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PaymentPrice;
import com.ixnerex.domain.packages.booking.PackagesBookingPriceCalculator;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.exception.AndroidCrittercismTracker;

import java.util.List;

public class DespegarAnalyticsSender extends DespegarCoreAnalyticsSender<DespegarAnalyticsTracker> implements DespegarAnalyticsTracker {

    /**
     * Built eagerly during class initialization, so the six tracker get() calls in the constructor
     * run at that moment and not on first use. Java's class-initialization rules make the fully
     * constructed instance visible to any thread that reads this static final field.
     */
    private static final DespegarAnalyticsSender INSTANCE = new DespegarAnalyticsSender();

    /**
     * Returns the one shared instance. No lazy check or locking is needed because INSTANCE already
     * exists once the class is initialized.
     */
    public static DespegarAnalyticsSender get() {
        return INSTANCE;
    }

    /**
     * Private, so INSTANCE stays the only instance. The array order is AndroidCrittercismTracker,
     * AdxTracker, UpaTracker, DpnsTracker, AndroidGoogleAnalyticsTracker, SwrveAnalyticsTracker.
     * Adding or removing a destination means editing only this array, and any new entry must be a
     * DespegarAnalyticsTracker because each forwarder below calls a specific interface method on
     * it.
     */
    private DespegarAnalyticsSender() {
        // These get() calls run inside this class's static initialization. An exception from any
        // of them would therefore surface as an ExceptionInInitializerError on the first access to
        // DespegarAnalyticsSender, and the class would stay unusable afterwards.
        super(new DespegarAnalyticsTracker[] { AndroidCrittercismTracker.get(), AdxTracker.get(), UpaTracker.get(), DpnsTracker.get(),
                AndroidGoogleAnalyticsTracker.get(), SwrveAnalyticsTracker.get() });
    }

    /**
     * Shared shape of every method below: parameters are final because the anonymous
     * TrackerRunnable captures them, and Java only lets inner classes read final or effectively
     * final locals. The outer method never touches a tracker; only the runnable does.
     */
    @Override
    public void trackCountryChanged(final CountryType newCountry) {
        // Which thread runs the tracker calls, and when, is left to ExecutorUtils.execute. Nothing
        // in this class waits for them or reads back a result.
        ExecutorUtils.execute(new TrackerRunnable(){
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                // newCountry reaches the tracker as the same reference the caller passed, and a
                // null is forwarded as null.
                tracker.trackCountryChanged(newCountry);
            }});
    }

    /**
     * Six arguments are forwarded in the exact order the interface declares. The currency argument
     * comes last, after searchType.
     */
    @Override
    public void trackFlightResults(final CurrentConfiguration currentConfiguration, final FlightSearchBase flightSearch,final Integer allDirectAvailabilities,
            final Integer allStopsAvailabilities, final SearchType searchType, final ICurrency currency) {
        // allDirectAvailabilities and allStopsAvailabilities are boxed Integer values that are
        // never unboxed on this path. A null count therefore reaches the trackers as null instead
        // of throwing NullPointerException here.
        ExecutorUtils.execute(
                new TrackerRunnable() {
                    @Override
                    protected void track(DespegarAnalyticsTracker tracker) {
                        tracker.trackFlightResults(currentConfiguration, flightSearch, allDirectAvailabilities, allStopsAvailabilities, searchType,
                        		currency);
                    }
                });
    }

    /**
     * Here departing is a BaseFlightAvailability but returning is an Integer. Both are passed
     * through as given, and the same pairing recurs in trackFlightCheckout.
     */
    @Override
    public void trackFlightDetails(final CurrentConfiguration currentConfiguration, final FlightSearchBase flightSearch, final BaseFlightAvailability departing,
            final Integer returning) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackFlightDetails(currentConfiguration, flightSearch, departing, returning);
            }
        });
    }

    /**
     * PriceInfo here is the imported com.ixnerex.flights.domain.booking.PriceInfo. The hotel
     * methods spell out com.ixnerex.domain.hotel.booking.PriceInfo in full because this import
     * already owns the simple name.
     */
    @Override
    public void trackFlightCheckout(final CurrentConfiguration currentConfiguration, final FlightSearchBase flightSearch, final BaseFlightAvailability departing,
            final Integer returning, final NormalizedPayment selectedPayment, final PriceInfo priceInfo) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackFlightCheckout(currentConfiguration, flightSearch, departing, returning, selectedPayment, priceInfo);
            }
        });
    }

    /**
     * Eight arguments are forwarded in declared order. saleId follows flightSelected here, while
     * trackCarThanks takes saleId second, so copying argument lists between these methods needs
     * care. The compiler only catches such a mix-up when the swapped types differ.
     */
    @Override
    public void trackFlightThanks(final CurrentConfiguration currentConfiguration, final FlightSearchBase flightSearch, final BaseFlightAvailability flightSelected,
            final String saleId, final Integer selectedInstallment, final Promotion appliedPromotion, final NormalizedPayment selectedPayment, final PriceInfo priceInfo) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackFlightThanks(currentConfiguration, flightSearch, flightSelected, saleId, selectedInstallment, appliedPromotion, selectedPayment, priceInfo);
            }
        });
    }

    /**
     * The list reference is captured, not copied. If the caller changes listAvUntilNoPrices before
     * the runnable runs, the trackers see the changed contents.
     */
    @Override
    public void trackHotelResults(final CurrentConfiguration currentConfiguration, final HotelSearch search, final Integer searchReturnLength,
            final List<HotelAvailabilityMapi> listAvUntilNoPrices, final SearchType searchType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackHotelResults(currentConfiguration, search, searchReturnLength, listAvUntilNoPrices, searchType);
            }
        });
    }

    /**
     * No state is kept between the results, details, checkout and thanks events. Each call
     * forwards only its own arguments, so any link between steps must travel inside those
     * arguments.
     */
    @Override
    public void trackHotelDetails(final CurrentConfiguration currentConfiguration, final HotelSearch search, final HotelAvailabilityDetailMapi detail) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackHotelDetails(currentConfiguration, search, detail);
            }
        });
    }

    /**
     * Here priceInfo is the hotel booking PriceInfo, written fully qualified to avoid the clash
     * with the imported flights PriceInfo.
     */
    @Override
    public void trackHotelCheckout(final CurrentConfiguration currentConfiguration, final HotelSearch search, final HotelAvailabilityDetailMapi detail,
            final com.ixnerex.domain.hotel.booking.PriceInfo priceInfo, final NormalizedPayment selectedHotelPayment) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackHotelCheckout(currentConfiguration, search, detail, priceInfo, selectedHotelPayment);
            }
        });
    }

    /**
     * Seven arguments are forwarded. appliedPromotion is last, matching trackHotelThanks, and it
     * is passed on unchecked, so a null promotion reaches every tracker as null.
     */
    @Override
    public void trackHotelThanks(final CurrentConfiguration currentConfiguration, final HotelSearch hotelSearch, final HotelAvailabilityDetailMapi hotelSelected,
            final HotelBookingResponse response, final com.ixnerex.domain.hotel.booking.PriceInfo priceInfo, final NormalizedPayment selectedHotelPayment,
            final Promotion appliedPromotion) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackHotelThanks(currentConfiguration, hotelSearch, hotelSelected, response, priceInfo, selectedHotelPayment, appliedPromotion);
            }
        });
    }

    /**
     * flow and network are free-form strings. This class neither validates nor normalises them, so
     * any spelling the caller uses is what the trackers receive.
     */
    @Override
    public void trackShare(final String flow, final String network) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackShare(flow, network);
            }
        });
    }

    /**
     * Unlike trackHotelResults, only the configuration and search are forwarded here, with no
     * count or list.
     */
    @Override
    public void trackNoHotelResults(final CurrentConfiguration currentConfiguration, final HotelSearch search) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackNoHotelResults(currentConfiguration, search);
            }
        });
    }
    
    /**
     * With no arguments, the runnable captures nothing and only selects which interface method
     * each tracker receives. The other parameterless events below follow this same shape.
     */
    @Override
    public void trackHotelNewSearchForTomorrow() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackHotelNewSearchForTomorrow();
            } 
        });
    }

    /**
     * noUpsellingResultsCount is a boxed Long, unlike the Integer counts used by the flight and
     * hotel results. It is forwarded without unboxing, so a null stays null.
     */
    @Override
    public void trackCarResults(final CurrentConfiguration currentConfiguration, final CarSearch search, final Long noUpsellingResultsCount, final SearchType searchType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackCarResults(currentConfiguration, search, noUpsellingResultsCount, searchType);
            }
        });
    }

    /**
     * The details event carries a CarCategoryItem, whereas checkout carries a CarCategorySubItem.
     * The two are distinct types and cannot be swapped.
     */
    @Override
    public void trackCarDetails(final CurrentConfiguration currentConfiguration, final CarSearch search, final CarCategoryItem item) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackCarDetails(currentConfiguration, search, item);
            }
        });
    }

    /**
     * categoryType travels as a plain String next to the CarCategorySubItem. rentalTime is the
     * last of the seven forwarded arguments.
     */
    @Override
    public void trackCarCheckout(final CurrentConfiguration currentConfiguration, final CarSearch search, final CarCategorySubItem item, final String categoryType,
            final NormalizedPayment selectedPayment, final CarPaymentOption selectedPaymentOption, final RentalTime rentalTime) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackCarCheckout(currentConfiguration, search, item, categoryType, selectedPayment, selectedPaymentOption, rentalTime);
            }
        });
    }

    /**
     * This is the longest forwarder, with eleven arguments. saleId comes second, right after
     * currentConfiguration, and the order here must keep matching tracker.trackCarThanks.
     */
    @Override
    public void trackCarThanks(final CurrentConfiguration currentConfiguration, final String saleId, final CarSearch search, final CategoryGroup category, 
    		final CarProvider provider,  final Office pickUpOffice,  final RentableCar selectedCar, final NormalizedPayment selectedPayment, 
    		final CarPaymentOption selectedPaymentOption, final RentalTime rentalTime,  final Promotion appliedPromotion) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackCarThanks(currentConfiguration, saleId, search, category, provider, pickUpOffice, selectedCar, selectedPayment, selectedPaymentOption, rentalTime, appliedPromotion);
            }
        });
    }

    /**
     * answer is a RateMeAnswer, a type referenced without an import, so it resolves within this
     * package or an inherited scope.
     */
    @Override
    public void trackRateMe(final RateMeAnswer answer) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackRateMe(answer);
            }
        });
    }

    /**
     * selected is a boxed Boolean, so three states (true, false, null) can reach the trackers.
     */
    @Override
    public void trackGooglePlusOne(final Boolean selected) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackGooglePlusOne(selected);
            }
        });
    }

    /**
     * This is a parameterless event, so nothing is captured.
     */
    @Override
    public void trackHotelPostReviewSent() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackHotelPostReviewSent();
            }
        });
    }

    /**
     * Both arguments are ProductType, in the order boughtProduct then sellingProduct. Swapping
     * them would still compile, so the order is the only thing telling the trackers which is
     * which.
     */
    @Override
    public void trackCrossSelling(final ProductType boughtProduct, final ProductType sellingProduct) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackCrossSelling(boughtProduct, sellingProduct);
            }
        });
    }

    /**
     * uri is an android.net.Uri, the one platform type in these signatures. sourceApp and type are
     * plain strings forwarded as given.
     */
    @Override
    public void trackUriOpen(final Uri uri, final String sourceApp, final String type) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackUriOpen(uri, sourceApp, type);
            }
        });
    }

    /**
     * Only the ProductType is forwarded. Callers pass no identifier for the purchase itself.
     */
    @Override
    public void trackOpenedPurchaseDetail(final ProductType productType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackOpenedPurchaseDetail(productType);
            }
        });
    }
    
    // ********* Custom events *************************************

    @Override
    public void trackCreditCardScan() {
        // This is the first event after the custom-events marker, and it takes no arguments.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackCreditCardScan();
            }
        });
    }

    /**
     * discount arrives as a String here, while trackDiscountUtilization forwards a Promotion
     * object.
     */
    @Override
    public void trackDiscountDisplay(final String discount) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackDiscountDisplay(discount);
            }
        });
    }

    /**
     * This takes the country as a String, whereas trackCountryChanged forwards a CountryType. The
     * two reach different interface methods.
     */
    @Override
    public void trackCountryPicked(final String country) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackCountryPicked(country);
            }
        });
    }

    /**
     * This is the first of several screen events that forward only the current configuration.
     */
    @Override
    public void trackHomeScreen(final CurrentConfiguration currentConfiguration) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackHomeScreen(currentConfiguration);
            }
        });
    }

    /**
     * trackCarsHome and trackCarHome further down are separate interface methods with identical
     * signatures. Each forwarder calls its own counterpart, so merging or renaming one changes
     * which tracker method fires.
     */
    @Override
    public void trackCarsHome(final CurrentConfiguration currentConfiguration) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackCarsHome(currentConfiguration);
            }
        });
    }

    /**
     * This is a screen event carrying only the configuration.
     */
    @Override
    public void trackRoadTripHome(final CurrentConfiguration currentConfiguration) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackRoadTripHome(currentConfiguration);
            }
        });
    }

    /**
     * The login and logout events both carry an AccountType and are forwarded independently. No
     * pairing or session state is kept here.
     */
    @Override
    public void trackLogin(final AccountType accountType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackLogin(accountType);
            }
        });
    }

    @Override
    public void trackLogout(final AccountType accountType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackLogout(accountType);
            }
        });
    }

    /**
     * showsButton is a boxed Boolean forwarded without unboxing.
     */
    @Override
    public void trackViewManualReservation(final Boolean showsButton) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackViewManualReservation(showsButton);
            }
        });
    }

    /**
     * The passenger add, edit and select events each forward a ProductType. Removal, in contrast,
     * carries no product.
     */
    @Override
    public void trackAddPassenger(final ProductType productType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackAddPassenger(productType);
            }
        });
    }

    @Override
    public void trackEditPassenger(final ProductType productType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackEditPassenger(productType);
            }
        });
    }

    /**
     * This takes no product type, unlike the neighbouring passenger events.
     */
    @Override
    public void trackRemovePassenger() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackRemovePassenger();
            }
        });
    }

    /**
     * The ProductType and the Promotion are forwarded together as one event.
     */
    @Override
    public void trackDiscountUtilization(final ProductType productType, final Promotion discount) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackDiscountUtilization(productType, discount);
            }
        });
    }

    /**
     * This is one more passenger event that forwards only its ProductType.
     */
    @Override
    public void trackSelectPassenger(final ProductType productType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackSelectPassenger(productType);
            }
        });
    }

    /**
     * This is distinct from trackEditPassenger, though both take a single ProductType.
     */
    @Override
    public void trackEditPassengerOnSelection(final ProductType productType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackEditPassengerOnSelection(productType);
            }
        });
    }

    /**
     * This is also a single ProductType event, reaching its own interface method.
     */
    @Override
    public void trackForceEditPassenger(final ProductType productType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackForceEditPassenger(productType);
            }
        });
    }

    /**
     * Selecting and adding a card both send the ProductType plus a cardType string.
     */
    @Override
    public void trackSelectCreditCard(final ProductType productType, final String cardType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackSelectCreditCard(productType, cardType);
            }
        });
    }

    @Override
    public void trackAddCreditCard(final ProductType productType, final String cardType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackAddCreditCard(productType, cardType);
            }
        });
    }

    /**
     * Removal drops the ProductType and forwards only cardType.
     */
    @Override
    public void trackRemoveCreditCard(final String cardType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackRemoveCreditCard(cardType);
            }
        });
    }

    /**
     * This is a parameterless event.
     */
    @Override
    public void trackEditPersonalInformation() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackEditPersonalInformation();
            }
        });
    }

    /**
     * type is an unvalidated string forwarded as given.
     */
    @Override
    public void trackSkypeStart(final String type) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackSkypeStart(type);
            }
        });
    }

    /**
     * Both hotel detail search events that follow take no arguments.
     */
    @Override
    public void trackHotelDetailSearchByDate() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackHotelDetailSearchByDate();
            }
        });
    }

    /**
     * This is parameterless, like the date variant above.
     */
    @Override
    public void trackHotelDetailSearchByDistribution() {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackHotelDetailSearchByDistribution();
            }
        });
    }

    /**
     * Adding and removing a wishlist item both forward the configuration and the ProductType.
     */
    @Override
    public void trackWishlistItemAdd(final CurrentConfiguration currentConfiguration, final ProductType productType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackWishlistItemAdd(currentConfiguration, productType);
            }
        });
    }

    /**
     * This mirrors trackWishlistItemAdd with identical arguments.
     */
    @Override
    public void trackWishlistItemRemove(final CurrentConfiguration currentConfiguration, final ProductType productType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackWishlistItemRemove(currentConfiguration, productType);
            }
        });
    }

    /**
     * Opening the wishlist sends only the ProductType, without configuration.
     */
    @Override
    public void trackWishlistOpen(final ProductType productType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarAnalyticsTracker tracker) {
                tracker.trackWishlistOpen(productType);
            }
        });
    }

	/**
	 * searchReturnLength is a primitive int, so unlike the boxed counts elsewhere it can never be
	 * null. The facets list is captured by reference, not copied.
	 */
	@Override
	public void trackRoadTripResults(final CurrentConfiguration currentConfiguration,
			final int searchReturnLength,
			final List<Facet> facets,
			final SortingValue sortingSelected) {
		// sortingSelected is forwarded as the caller's SortingValue reference.
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackRoadTripResults(currentConfiguration, searchReturnLength, facets, sortingSelected);
			}
		});
	}

	/**
	 * The city is a CityMapi reference shared with the caller.
	 */
	@Override
	public void trackRoadTripShowCity(final CurrentConfiguration currentConfiguration,
			final CityMapi city) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackRoadTripShowCity(currentConfiguration, city);
			}
		});
	}

	/**
	 * Same arguments as trackRoadTripShowCity, but a different interface method.
	 */
	@Override
	public void trackRoadTripUserInterestedInCity(final CurrentConfiguration currentConfiguration,
			final CityMapi city) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackRoadTripUserInterestedInCity(currentConfiguration, city);
			}
		});
	}

	/**
	 * The package results and details events both forward only the configuration and the
	 * PackageSearch2.
	 */
	@Override
	public void trackPackageResults(final CurrentConfiguration currentConfiguration,
			final PackageSearch2 packageSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackPackageResults(currentConfiguration, packageSearch);
			}
		});
	}

	/**
	 * This has the same signature as trackPackageResults and reaches a different interface method.
	 */
	@Override
	public void trackPackageDetails(final CurrentConfiguration currentConfiguration,
			final PackageSearch2 packageSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackPackageDetails(currentConfiguration, packageSearch);
			}
		});
	}

	/**
	 * paymentPrice and selectedPayment are forwarded after the search, in declared order.
	 */
	@Override
	public void trackPackageCheckout(final CurrentConfiguration currentConfiguration,
			final PackageSearch2 packageSearch, final PaymentPrice paymentPrice,
			final NormalizedPayment selectedPayment) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackPackageCheckout(currentConfiguration, packageSearch, paymentPrice, selectedPayment);
			}
		});
	}

	/**
	 * packageId is a String in second position, and the price summary travels as a
	 * PackagesBookingPriceCalculator rather than a PriceInfo.
	 */
	@Override
	public void trackPackageThanks(final CurrentConfiguration currentConfiguration,
			final String packageId,
			final PackageSearch2 packageSearch,
			final PackagesBookingPriceCalculator pricesSummary,
			final Promotion applied) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackPackageThanks(currentConfiguration, packageId, packageSearch, pricesSummary, applied);
			}
		});
	}

	/**
	 * This is the start of the account-related events, most of which take no arguments.
	 */
	@Override
	public void trackAddEmail() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackAddEmail();
			}
		});
	}

	/**
	 * cityName is a free string. The same value type is used by trackOpenCityGuide.
	 */
	@Override
	public void trackDownloadCityGuide(final String cityName) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackDownloadCityGuide(cityName);
			}
		});
	}

	/**
	 * This is parameterless.
	 */
	@Override
	public void trackRemoveEmail() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackRemoveEmail();
			}
		});
	}

	/**
	 * cityName is forwarded unchanged.
	 */
	@Override
	public void trackOpenCityGuide(final String cityName) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackOpenCityGuide(cityName);
			}
		});
	}

	/**
	 * This is parameterless.
	 */
	@Override
	public void trackSignup() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackSignup();
			}
		});
	}

	/**
	 * This is distinct from trackCreditCardScan; each reaches its own interface method.
	 */
	@Override
	public void trackOpenScanCreditCard() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackOpenScanCreditCard();
			}
		});
	}

	/**
	 * This is parameterless.
	 */
	@Override
	public void trackRecoverPassword() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackRecoverPassword();
			}
		});
	}

	/**
	 * hidePassword is a boxed Boolean forwarded without unboxing.
	 */
	@Override
	public void trackShowHidePassword(final Boolean hidePassword) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackShowHidePassword(hidePassword);
			}
		});
	}

	/**
	 * This is parameterless.
	 */
	@Override
	public void trackEditPassword() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackEditPassword();
			}
		});
	}

	/**
	 * This is parameterless.
	 */
	@Override
	public void trackResendConfirmationEmail() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackResendConfirmationEmail();
			}
		});
	}

	/**
	 * Display and open both forward a bannerId string, so the trackers can correlate them only
	 * through that value.
	 */
	@Override
	public void trackThanksBannerDisplay(final String bannerId) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackThanksBannerDisplay(bannerId);
			}
		});
	}

	/**
	 * This uses the same bannerId argument as trackThanksBannerDisplay.
	 */
	@Override
	public void trackThanksBannerOpen(final String bannerId) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackThanksBannerOpen(bannerId);
			}
		});
	}

	/**
	 * The three tutorial events each forward a tutorialId string.
	 */
	@Override
	public void trackTutorialDisplay(final String tutorialId) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackTutorialDisplay(tutorialId);
			}
		});
	}

	/**
	 * tutorialId is forwarded unchanged.
	 */
	@Override
	public void trackTutorialExit(final String tutorialId) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackTutorialExit(tutorialId);
			}
		});
	}

	/**
	 * This is the last of the tutorial events, also carrying only tutorialId.
	 */
	@Override
	public void trackTutorialLogin(final String tutorialId) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackTutorialLogin(tutorialId);
			}
		});
	}

	/**
	 * errorKey is a string forwarded together with the ProductType. Nothing here maps it to a
	 * message.
	 */
	@Override
	public void trackCheckoutError(final ProductType productType, final String errorKey) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackCheckoutError(productType, errorKey);
			}
		});
		
	}

	/**
	 * The add, edit and remove alert events each forward a single ProductType.
	 */
	@Override
	public void trackAddAlert(final ProductType product) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackAddAlert(product);
			}
		});
		
	}

	/**
	 * This has the same argument as trackAddAlert.
	 */
	@Override
	public void trackEditAlert(final ProductType product) {

		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackEditAlert(product);
			}
		});
	}

	/**
	 * This is also a single ProductType event.
	 */
	@Override
	public void trackRemoveAlert(final ProductType product) {

		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackRemoveAlert(product);
			}
		});
	}

	/**
	 * Despite the hotel prefix, this takes a ProductType argument and forwards it as given.
	 */
	@Override
	public void trackHotelExpandDescription(final ProductType product) {

		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackHotelExpandDescription(product);
			}
		});
	}

	/**
	 * This is parameterless.
	 */
	@Override
	public void trackHotelExpandRoomAvailabilities() {

		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackHotelExpandRoomAvailabilities();
			}
		});
	}

	/**
	 * position is a primitive int, captured as a final local and forwarded without boxing checks.
	 */
	@Override
	public void trackHotelChangeBedPreference(final int position) {

		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackHotelChangeBedPreference(position);
			}
		});
	}

	/**
	 * Two ints are forwarded in the order roomPosition then ratePosition. Swapping them would
	 * compile, so the order matters.
	 */
	@Override
	public void trackHotelDetailBuy(final int roomPosition, final int ratePosition) {

		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackHotelDetailBuy(roomPosition, ratePosition);
			}
		});
	}

	/**
	 * The four product home events that close the class each forward only the configuration.
	 */
	@Override
	public void trackFlightsHome(final CurrentConfiguration currentConfiguration) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackFlightsHome(currentConfiguration);
			}
		});
	}

	/**
	 * This has the same shape as trackFlightsHome.
	 */
	@Override
	public void trackHotelHome(final CurrentConfiguration currentConfiguration) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackHotelHome(currentConfiguration);
			}
		});
	}

	/**
	 * This is separate from trackCarsHome above, even though it has the same signature.
	 */
	@Override
	public void trackCarHome(final CurrentConfiguration currentConfiguration) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackCarHome(currentConfiguration);
			}
		});
	}

	/**
	 * This is the last forwarder. Like the others, it only wraps its call in a TrackerRunnable and
	 * hands it to ExecutorUtils.
	 */
	@Override
	public void trackPackageHome(final CurrentConfiguration currentConfiguration) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(DespegarAnalyticsTracker tracker) {
				tracker.trackPackageHome(currentConfiguration);
			}
		});
	}
    
}
