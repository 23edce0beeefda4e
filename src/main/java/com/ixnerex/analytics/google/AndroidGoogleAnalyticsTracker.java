/*
 * Reports app usage to Google Analytics as event hits of category, action and label, sent through
 * the helper that the base tracker exposes. Screen starts fill in dimensions shared by later hits:
 * login source and country. They also attach the install and first-load months and send one event
 * per experiment, with two flags stopping these from repeating. The flight, hotel, car and package
 * funnels attach a fresh map of dimensions to each hit: days of anticipation plus origin and
 * destination. Each of the four thanks methods also sends a transaction and one item carrying the
 * booking's USD total, then dispatches. The init method binds each dimension name to the slot
 * number the base resolves it to.
 */
package com.ixnerex.analytics.google;

import android.net.Uri;

import com.ixnerex.AndroidApplication;
import com.ixnerex.analytics.DespegarAnalyticsTracker;
import com.ixnerex.analytics.RateMeAnswer;
import com.ixnerex.analytics.SearchType;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.analytics.ExperimentTest;
import com.ixnerex.commons.analytics.GoogleAnalyticsTracker;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.collections.Maps;
import com.ixnerex.commons.social.SocialAction;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.core.analytics.DespegarCoreGoogleAnalyticsTracker;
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
import com.ixnerex.domain.car.booking.CarBookingPriceCalculator;
import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.flight.booking.FlightBookingPriceCalculator;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.booking.HotelBookingPriceCalculator;
import com.ixnerex.domain.hotel.booking.HotelBookingResponse;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PaymentPrice;
import com.ixnerex.domain.packages.booking.PackagesBookingPriceCalculator;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Single shared tracker, reached through get(), so the flags and common dimensions it sets last
 * for the life of the process; most interface methods map straight onto a fixed category and
 * action.
 */
public class AndroidGoogleAnalyticsTracker extends DespegarCoreGoogleAnalyticsTracker implements DespegarAnalyticsTracker {

	/**
	 * Dimensions specific to this app, kept beside the base's CustomDimension keys; their names
	 * are the map keys and init gives each its slot.
	 */
	public enum AndroidCustomDimension{COUNTRY, ORIGIN_CITY, DESTINATION_CITY, ANTICIPATION, INSTALLATION_MONTH, FIRST_APP_LOAD_MONTH}
	
	/**
	 * Sent as the destination city for hotel searches made around the device's location rather
	 * than for a chosen city.
	 */
	private static final String NEARBY = "nearby";
	/**
	 * Category for account events, also used for passenger and card events made from the
	 * MY_DESPEGAR product.
	 */
	private static final String ACCOUNT_CATEGORY = "account";
	
	private static final String SEARCH_ACTION = "search";
	private static final String SHOW_DETAIL_ACTION = "showDetail";
	private static final String SHOW_CHECKOUT_ACTION = "showCheckout";
	private static final String CHECKOUT_ACTION = "checkout";
	
	private static final String RESEND_CONFIRMATION_EMAIL_ACTION = "resendConfirmationEmail";
	private static final String RECOVER_PASSWORD_ACTION = "recoverPassword";
	private static final String EDIT_PASSWORD_ACTION = "editPassword";
	private static final String SHOW_HIDE_PASSWORD_ACTION = "showHidePassword";
	
	private static final String DISPLAY = "display";
	private static final String OPEN = "open";
	private static final String CONFIGURATION_CATEGORY = "configuration";
	
	private static final String THANKS_BANNER = "thanksBanner";
	private static final String EXPERIMENT_CATEGORY = "experiment";

	private static final String WISHLIST_CATEGORY = "wishlist";
	private static final String CREDIT_CARD_SCAN_CATEGORY = "creditCardScan";
	
	private static final String ADD_PASSENGER = "addPassenger";
	private static final String EDIT_PASSENGER = "editPassenger";
	private static final String SELECT_PASSENGER = "selectPassenger";
	
	private static final String TUTORIAL = "tutorial";
	private static final String LOGIN = "login";
	private static final String EXIT = "exit";
	
	private static final String ADD_ALERT = "addAlert";
	private static final String EDIT_ALERT = "editAlert";
	private static final String REMOVE_ALERT = "removeAlert";
	
	private static final String EXPAND = "expand";
	private static final String SHOW = "show";
	private static final String HIDE = "hide";
	
	/**
	 * Created eagerly when the class loads, so get() never returns null and needs no locking.
	 */
	private static final AndroidGoogleAnalyticsTracker INSTANCE = new AndroidGoogleAnalyticsTracker();
	
	/**
	 * Set only once a stored month has actually been attached; while neither preference exists it
	 * stays false and every screen start tries again.
	 */
	private Boolean firstAppLodingTrackingSent = false;
	/**
	 * Keeps the experiment events to one batch; setExperimentsTracked(false) makes the next screen
	 * start send them again.
	 */
	private Boolean experimentsTracked = false;
	
	public static AndroidGoogleAnalyticsTracker get(){
		return INSTANCE;
	}
	
	/**
	 * The dimension slots; the present base reads them from its helper (AppGoogleAnalyticsHelper holds the same slots, with
	 * REFERRER in slot 4 where this tracker once sent the app loading source).
	 */
	protected void init(final Map<String, Integer> customDimensionsMap, final Map<String, Integer> customMetricsMap) {
	    // The names are the keys the tracker later passes to addCustomDimension and
	    // addCommonCustomDimension; slot 6 is not given to any key here, and the numbers must
	    // match the indices defined for the Analytics property.
	    customDimensionsMap.put(AndroidCustomDimension.COUNTRY.name(), 1);
	    customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.LOGIN_SOURCE.name(), 2);
	    customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.INSTALLATION_SOURCE.name(), 3);
	    customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.REFERRER.name(), 4);
	    customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.DEVICE_TYPE.name(), 5);
	    
	    // Per-hit slots, filled by the addDefault*Parameters helpers for each product event.
	    customDimensionsMap.put(AndroidCustomDimension.ORIGIN_CITY.name(), 7);
	    customDimensionsMap.put(AndroidCustomDimension.DESTINATION_CITY.name(), 8);
	    customDimensionsMap.put(AndroidCustomDimension.ANTICIPATION.name(), 9);
	    // Filled from shared preferences on a screen start, not on every hit.
	    customDimensionsMap.put(AndroidCustomDimension.INSTALLATION_MONTH.name(), 10);
	    customDimensionsMap.put(AndroidCustomDimension.FIRST_APP_LOAD_MONTH.name(), 11);
	    
	    customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.SMALLEST_WIDTH_DP.name(), 12);
	    customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.SCREEN_DENSITY.name(), 13);
    }
	
	@Override
    protected void onActivityStartTrack(HitBuilders.ScreenViewBuilder appViewBuilder, Object model) {
		// The base builder handling runs first, then this method adds to the same builder and to
		// the common dimensions.
		super.onActivityStartTrack(appViewBuilder, model);
		
		// Only filled when absent, so a value set by trackLogin or trackLogout is not overwritten;
		// with no social login source the anonymous name is used.
		if (!this.hasCommonCustomDimension(GoogleAnalyticsTracker.CustomDimension.LOGIN_SOURCE.name())) {
			AccountType loginSource = SocialUtils.getSocialNetworkLoggedSource();
			this.addCommonCustomDimension(GoogleAnalyticsTracker.CustomDimension.LOGIN_SOURCE.name(),(loginSource != null) ? loginSource.getFriendlyName() : AccountType.ANONYMOUS.getFriendlyName());
        }
		if (!this.hasCommonCustomDimension(AndroidCustomDimension.COUNTRY.name())) {
			// The model must be a CurrentConfiguration or null, since any other type throws
			// ClassCastException here; when it is null nothing is set and the next screen start
			// tries again.
			CurrentConfiguration currentConfiguration = ((CurrentConfiguration) model);
			if (currentConfiguration != null) {
				if (currentConfiguration.getCountryConfiguration() != null) {
					// Assumes a country configuration always has a country type; its name becomes
					// a common dimension sent with later hits.
					String country = currentConfiguration.getCountryConfiguration().getCountryType().getName();
					this.addCommonCustomDimension(AndroidCustomDimension.COUNTRY.name(), country);
				} else {
					// The country dimension stays unset, so the warning can repeat on each screen
					// start until a configuration arrives.
					AndroidApplication.get().getExceptionHandler().logWarningException("The country configuration is null");
				}
			}
		}
		
		// Both months go onto this one screen-view builder, not into the common dimensions, so
		// they are sent with a single hit; either stored value alone is enough to set the flag.
		if (!this.firstAppLodingTrackingSent) {
			String firstApploadMonth = SharedPreferencesUtils.loadPreference("firstAppLoad");
			if (firstApploadMonth != null) {
				this.addCustomDimension(appViewBuilder, AndroidCustomDimension.FIRST_APP_LOAD_MONTH.name(), firstApploadMonth);
				this.firstAppLodingTrackingSent = true;
			}

			String installationMonth = SharedPreferencesUtils.loadPreference("installationMonth");
			if (installationMonth != null) {
				this.addCustomDimension(appViewBuilder, AndroidCustomDimension.INSTALLATION_MONTH.name(), installationMonth);
				this.firstAppLodingTrackingSent = true;
			}
		}

		// A null experiment list leaves the flag false so a later screen start can retry, while an
		// empty list sets it with no events sent.
		if(!this.experimentsTracked && AndroidApplication.get().getExperimentTests() != null){
			for(ExperimentTest experimentTest : AndroidApplication.get().getExperimentTests()){
				this.trackExperimentTest(experimentTest);
			}
			this.experimentsTracked = true;
		}
	}
	
	/**
	 * For example MY_DESPEGAR gives "account" and any other product gives its product name; a null
	 * product type fails with NullPointerException on getProductName.
	 */
	private String getCategoryFromProducType(ProductType productType) {
		return ProductType.MY_DESPEGAR == productType ? ACCOUNT_CATEGORY : productType.getProductName();
	}
	
	// Configuration --------------------------------------------------------------------------------

	@Override
	public void trackCountryChanged(CountryType countryType) {
		// The common country dimension is changed before the event, so later hits carry the new
		// country.
		this.addCommonCustomDimension(AndroidCustomDimension.COUNTRY.name(), countryType.getName());
		this.sendEvent(CONFIGURATION_CATEGORY, "changeCountry", countryType.getName());
	}

	@Override
	public void trackCountryPicked(String countryName) {
		this.addCommonCustomDimension(AndroidCustomDimension.COUNTRY.name(), countryName);
		this.sendEvent(CONFIGURATION_CATEGORY, "countryPicked", countryName);
	}
	
	// Home screens --------------------------------------------------------------------------------
	
	@Override
	public void trackHomeScreen(CurrentConfiguration configuration) {}
	
	/**
	 * The home-screen hooks here and around it have empty bodies and send nothing.
	 */
	@Override
	public void trackFlightsHome(CurrentConfiguration configuration) {}
	
	@Override
	public void trackHotelHome(CurrentConfiguration configuration) {}
	
	@Override
	public void trackCarHome(CurrentConfiguration configuration) {}
	
	@Override
	public void trackCarsHome(CurrentConfiguration configuration) {}
	
	@Override
	public void trackPackageHome(CurrentConfiguration configuration) {}
	
	@Override
	public void trackRoadTripHome(CurrentConfiguration configuration) {}
	
	// Login & Connect -----------------------------------------------------------------------------
	
	@Override
	public void trackLogin(AccountType accountType) {
		// The login source becomes the account type's friendly name for later hits, and the same
		// name is the event label.
		this.addCommonCustomDimension(GoogleAnalyticsTracker.CustomDimension.LOGIN_SOURCE.name(), accountType.getFriendlyName());
		this.sendEvent(ACCOUNT_CATEGORY, LOGIN, accountType.getFriendlyName());
	}

	@Override
	public void trackLogout(AccountType accountType) {
		// The dimension falls back to anonymous, while the label still names the account that was
		// left.
		this.addCommonCustomDimension(GoogleAnalyticsTracker.CustomDimension.LOGIN_SOURCE.name(), AccountType.ANONYMOUS.getFriendlyName());
		this.sendEvent(ACCOUNT_CATEGORY, "logout", accountType.getFriendlyName());
	}
	
	@Override
	public void trackSignup() {
		this.sendEvent(ACCOUNT_CATEGORY, "signup", "Despegar");
	}

    // Products: Flights ---------------------------------------------------------------------------

	@Override
	public void trackFlightResults(CurrentConfiguration configuration, FlightSearchBase search, Integer totalResults, Integer page, SearchType searchType, ICurrency currency) {
		// Each call builds a new map, so per-hit dimensions from one event never carry over to the
		// next.
		Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultFlightParameters(customDimensions, search);
		this.sendEvent(ProductType.FLIGHT.getProductName(), SEARCH_ACTION, SEARCH_ACTION, customDimensions);
	}
	
	@Override
    public void trackFlightDetails(CurrentConfiguration configuration, FlightSearchBase search, BaseFlightAvailability availability, Integer itineraryIndex) {
		Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultFlightParameters(customDimensions, search);
		this.sendEvent(ProductType.FLIGHT.getProductName(), SHOW_DETAIL_ACTION, SHOW_DETAIL_ACTION, customDimensions);
    }
	
	@Override
    public void trackFlightCheckout(CurrentConfiguration configuration, FlightSearchBase search, BaseFlightAvailability availability, Integer itineraryIndex, NormalizedPayment paymentType, PriceInfo priceInfo) {
		Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultFlightParameters(customDimensions, search);
		this.sendEvent(ProductType.FLIGHT.getProductName(), SHOW_CHECKOUT_ACTION, SHOW_CHECKOUT_ACTION, customDimensions);
	}

	@Override
    public void trackFlightThanks(CurrentConfiguration configuration, FlightSearchBase search, BaseFlightAvailability availability, String checkoutId, Integer itineraryIndex, Promotion discount, NormalizedPayment paymentType, PriceInfo priceInfo){
		// The calculator uses the price info, payment and the availability's currency, with the
		// discount applied, to reach the USD total sent as revenue.
		FlightBookingPriceCalculator calculator = new FlightBookingPriceCalculator(priceInfo, paymentType, availability.getCurrency());
    	calculator.setDiscount(discount);
    	Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultFlightParameters(customDimensions, search);
		// The transaction goes before the checkout event, and both use the same dimension map.
		this.sendTransaction(checkoutId, ProductType.FLIGHT, calculator.getTotalPriceUSD(), customDimensions);
		this.sendEvent(ProductType.FLIGHT.getProductName(), CHECKOUT_ACTION, CHECKOUT_ACTION, customDimensions);
    }
	
	private void addDefaultFlightParameters (Map<String, String> customDimensions, FlightSearchBase search) {
		// Anticipation counts whole days from today to departure; origin and destination are the
		// search's ids as given.
		customDimensions.put(AndroidCustomDimension.ANTICIPATION.name(), getAnticipation(search.getDepartureDate()));
		customDimensions.put(AndroidCustomDimension.ORIGIN_CITY.name(), search.getFromId());
		customDimensions.put(AndroidCustomDimension.DESTINATION_CITY.name(), search.getDestinationId());
	}
	
	// Products: Hotels ----------------------------------------------------------------------------
	@Override
    public void trackHotelResults(CurrentConfiguration configuration, HotelSearch search, Integer totalResults,  List<HotelAvailabilityMapi> mapis, SearchType searchType) {
		Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimensions, search);
		this.sendEvent(ProductType.HOTEL.getProductName(), SEARCH_ACTION, SEARCH_ACTION, customDimensions);
	}
	
	@Override
	public void trackNoHotelResults(CurrentConfiguration configuration, HotelSearch search) {}
	
	@Override
    public void trackHotelDetails(CurrentConfiguration configuration, HotelSearch search, HotelAvailabilityDetailMapi mapi) {
		Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimensions, search);
		this.sendEvent(ProductType.HOTEL.getProductName(), SHOW_DETAIL_ACTION, SHOW_DETAIL_ACTION, customDimensions);
	}	
	
	@Override
    public void trackHotelCheckout(CurrentConfiguration configuration, HotelSearch search, HotelAvailabilityDetailMapi mapis, com.ixnerex.domain.hotel.booking.PriceInfo price, NormalizedPayment payment) {
		Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimensions, search);
		this.sendEvent(ProductType.HOTEL.getProductName(), SHOW_CHECKOUT_ACTION, SHOW_CHECKOUT_ACTION, customDimensions);
	}
	
	@Override
    public void trackHotelThanks(CurrentConfiguration configuration, HotelSearch search, HotelAvailabilityDetailMapi mapi, HotelBookingResponse bookingResponse, com.ixnerex.domain.hotel.booking.PriceInfo price, NormalizedPayment payment, Promotion discount){
		// The hotel total is taken with taxes in USD, after the discount set on the next line.
		HotelBookingPriceCalculator calculator = new HotelBookingPriceCalculator(configuration, payment, price, search);
    	calculator.setDiscount(discount);
    	Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimensions, search);
		this.sendTransaction(bookingResponse.getCheckoutId(), ProductType.HOTEL, calculator.getTotalPriceWithTaxesUSD(), customDimensions);
		this.sendEvent(ProductType.HOTEL.getProductName(), CHECKOUT_ACTION, CHECKOUT_ACTION, customDimensions);
	}
	
	@Override
	public void trackHotelNewSearchForTomorrow() {}
	
	private void addDefaultHotelParameters (Map<String, String> customDimensions, HotelSearch search) {
		// Hotels have no origin, so only anticipation from the check-in date and the destination
		// from getDestinationCity are set.
		customDimensions.put(AndroidCustomDimension.ANTICIPATION.name(), getAnticipation(search.getCheckin()));
		customDimensions.put(AndroidCustomDimension.DESTINATION_CITY.name(), getDestinationCity(search));
	}
	
	@Override
	public void trackHotelPostReviewSent() {
		this.sendEvent(ProductType.HOTEL.getProductName(), "create", "review");
	}
	
	@Override
	public void trackHotelDetailSearchByDate() {}
	@Override
	public void trackHotelDetailSearchByDistribution() {}
	
	@Override
	public void trackHotelExpandDescription(ProductType productType) {
		// The category comes from the product passed in, so this can report a product other than
		// hotel.
		this.sendEvent(productType.getProductName(), EXPAND, "description");
	}

	@Override
	public void trackHotelExpandRoomAvailabilities() {
		this.sendEvent(ProductType.HOTEL.getProductName(), EXPAND, "roomAvailabilities");
	}

	@Override
	public void trackHotelChangeBedPreference(int bedType) {
		// The bed type number goes out as its decimal text, for example 2 becomes "2".
		sendEvent(ProductType.HOTEL.getProductName(), "changeBedPreference", String.valueOf(bedType));
	}

	@Override
	public void trackHotelDetailBuy(final int position, final int roomPosition) {
		// Position 0 gives "0" whatever the room; otherwise both are joined, so position 2 with
		// room 1 gives "2,1".
		final String roomOrder = position == 0 ? "0" : String.valueOf(position) + "," + String.valueOf(roomPosition);  
		sendEvent(ProductType.HOTEL.getProductName(), "hotelDetailBuy", roomOrder);
	}

    // Products: Cars ------------------------------------------------------------------------------
    
	@Override
	public void trackCarResults(CurrentConfiguration configuration, CarSearch search, Long availabilities, SearchType searchType) {
		Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultCarParameters(customDimensions, search);
		this.sendEvent(ProductType.CAR.getProductName(), SEARCH_ACTION, SEARCH_ACTION, customDimensions);
	}
	
	@Override
    public void trackCarDetails(CurrentConfiguration configuration, CarSearch search, CarCategoryItem item) {
		Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultCarParameters(customDimensions, search);
		this.sendEvent(ProductType.CAR.getProductName(), SHOW_DETAIL_ACTION, SHOW_DETAIL_ACTION, customDimensions);
	}

	@Override
    public void trackCarCheckout(CurrentConfiguration configuration, CarSearch search, CarCategorySubItem cmsItem, String group, NormalizedPayment paymentType, CarPaymentOption paymentOption, RentalTime price) {
		Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultCarParameters(customDimensions, search);
		this.sendEvent(ProductType.CAR.getProductName(), SHOW_CHECKOUT_ACTION, SHOW_CHECKOUT_ACTION, customDimensions);
	}
	
	@Override
	public void trackCarThanks(CurrentConfiguration configuration, String checkoutId, CarSearch search, CategoryGroup group, CarProvider provider, Office office, RentableCar car, NormalizedPayment paymentType, CarPaymentOption payment, RentalTime priceRental, Promotion discount) {
		// The car calculator takes the discount in its constructor, and the revenue it gives is
		// the discounted USD total.
		CarBookingPriceCalculator calculator = new CarBookingPriceCalculator(configuration, paymentType, payment, search, priceRental, discount);
    	Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultCarParameters(customDimensions, search);
		this.sendTransaction(checkoutId, ProductType.CAR, calculator.getTotalPriceWithDiscountUSD(), customDimensions);
		this.sendEvent(ProductType.CAR.getProductName(), CHECKOUT_ACTION, CHECKOUT_ACTION, customDimensions);
	}
	
	private void addDefaultCarParameters (Map<String, String> customDimensions, CarSearch search) {
		// Origin and destination are IATA codes of pick-up and effective drop-off, so a one-way
		// rental reports two different codes.
		customDimensions.put(AndroidCustomDimension.ANTICIPATION.name(), getAnticipation(search.getPickUpDate()));
		customDimensions.put(AndroidCustomDimension.ORIGIN_CITY.name(), search.getPickUpIataCode());
		customDimensions.put(AndroidCustomDimension.DESTINATION_CITY.name(), search.getEffectiveDropOffIataCode());
	}
	
	// Products: Packages ----------------------------------------------------------------------------
	
	@Override
    public void trackPackageResults(CurrentConfiguration configuration, PackageSearch2 search) {
		Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultPackageParameters(customDimensions, search);
		this.sendEvent(ProductType.PACKAGE.getProductName(), SEARCH_ACTION, SEARCH_ACTION, customDimensions);
	}

	@Override
    public void trackPackageDetails(CurrentConfiguration configuration, PackageSearch2 search) {
		Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultPackageParameters(customDimensions, search);
		this.sendEvent(ProductType.PACKAGE.getProductName(), SHOW_DETAIL_ACTION, SHOW_DETAIL_ACTION, customDimensions);
	}
	
	@Override
    public void trackPackageCheckout(CurrentConfiguration configuration, PackageSearch2 search, PaymentPrice paymentPrice, NormalizedPayment paymentType) {
		Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultPackageParameters(customDimensions, search);
		this.sendEvent(ProductType.PACKAGE.getProductName(), SHOW_CHECKOUT_ACTION, SHOW_CHECKOUT_ACTION, customDimensions);
	}
	
	@Override
	public void trackPackageThanks(CurrentConfiguration configuration, String checkoutId, PackageSearch2 search, PackagesBookingPriceCalculator calculator, Promotion discount) {
    	Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultPackageParameters(customDimensions, search);
		// Packages arrive with a calculator already built by the caller, so only its USD total is
		// read here.
		this.sendTransaction(checkoutId, ProductType.PACKAGE, calculator.getTotalPriceUSD(), customDimensions);
		this.sendEvent(ProductType.PACKAGE.getProductName(), CHECKOUT_ACTION, CHECKOUT_ACTION, customDimensions);
	}
	
	private void addDefaultPackageParameters (Map<String, String> customDimensions, PackageSearch2 search) {
		// Package anticipation depends on whether the search uses exact or flexible dates; see
		// getPackageAnticipation.
		customDimensions.put(AndroidCustomDimension.ANTICIPATION.name(), getPackageAnticipation(search));
		customDimensions.put(AndroidCustomDimension.ORIGIN_CITY.name(), search.getFromId());
		customDimensions.put(AndroidCustomDimension.DESTINATION_CITY.name(), search.getDestinationId());
	}
	
    // Products: Road Trip -------------------------------------------------------------------------
	
	@Override
    public void trackRoadTripResults(CurrentConfiguration configuration, int totalResults, List<Facet> filters, SortingValue order) {}
    
	@Override
    public void trackRoadTripShowCity(CurrentConfiguration configuration, CityMapi item) {}
    
	@Override
    public void trackRoadTripUserInterestedInCity(CurrentConfiguration configuration, CityMapi item) {}
    
	// Share ---------------------------------------------------------------------------------------
	
	@Override
	public void trackShare(String eventName, String channelName) {}
	
	// Travel Kit ----------------------------------------------------------------------------------

	@Override
	public void trackOpenCityGuide(String cityId) {
		// The city id is the label, so opens and downloads of the same guide can be told apart by
		// action.
		this.sendEvent("travelKit", "openCityGuide", cityId);
	}

	@Override
	public void trackDownloadCityGuide(String cityId) {
		this.sendEvent("travelKit", "downloadCityGuide", cityId);
	}
	
    // Ratings and Reviews -------------------------------------------------------------------------
	
	@Override
	public void trackRateMe(RateMeAnswer answer) {
		// The answer's name becomes the label.
		this.sendEvent("rateMe", "answer", answer.getName());
	}
	
	@Override
	public void trackGooglePlusOne(Boolean plusOne) {
		// Sent as a social interaction rather than an event, naming the store link as its target;
		// plusOne is unboxed, so null throws NullPointerException.
		getHelper().sendSocialInteraction(AccountType.GOOGLE_PLUS, plusOne ? SocialAction.PLUS_ONE : SocialAction.PLUS_ONE_UNDO, GooglePlayUtils.getGooglePlayLink());
	}
	
	// Cross selling --------------------------------------------------------------------

	@Override
	public void trackCrossSelling(ProductType from, ProductType to) {
		// The label joins both product names with a dash, in the form "<from>-<to>".
		this.sendEvent("crossSelling", SEARCH_ACTION, from.getProductName() + "-" + to.getProductName());
	}

	// Open from other apps --------------------------------------------------------------------------
	
	@Override
	public void trackUriOpen(Uri uri, String label, String action) {
		// The caller's label is the category and its action is the label, with "open" as the
		// action.
		this.sendEvent(label, OPEN, action);
	}

	// Open from my Despegar --------------------------------------------------------------------------
	
	@Override
	public void trackOpenedPurchaseDetail(ProductType productType) {
		// The category is the product whose purchase detail was opened.
		this.sendEvent(productType.getProductName(), "slide", "purchaseDetail");
	}

	// Credit Card ----------------------------------------------------------------------
	
	@Override
	public void trackDiscountUtilization(ProductType action, Promotion discount) {}

	@Override
	public void trackDiscountDisplay(String action) {}
	
	@Override
	public void trackCreditCardScan() {
		// The label is fixed at "ok", so each call counts one scan.
		this.sendEvent(CREDIT_CARD_SCAN_CATEGORY, "scan", "ok");
	}
	
	@Override
	public void trackOpenScanCreditCard() {
		this.sendEvent(CREDIT_CARD_SCAN_CATEGORY, OPEN, OPEN);
	}
	
	// Skype ----------------------------------------------------------------------------
	
	@Override
	public void trackSkypeStart(String username) {
		// The username is the label.
		this.sendEvent("skype", "call", username);
	}

	@Override
	public void trackViewManualReservation(Boolean resultOk) {}
	
	// My Despegar ----------------------------------------------------------------------
	
	@Override
	public void trackAddEmail() {
		this.sendEvent(ACCOUNT_CATEGORY, "addEmail", "addEmail");
	}
	
	@Override
	public void trackRemoveEmail() {
		this.sendEvent(ACCOUNT_CATEGORY, "removeEmail", "removeEmail");
	}
	
	@Override
	public void trackResendConfirmationEmail() {
		this.sendEvent(ACCOUNT_CATEGORY, RESEND_CONFIRMATION_EMAIL_ACTION, RESEND_CONFIRMATION_EMAIL_ACTION);
	}
	
	@Override
	public void trackEditPersonalInformation() {
		this.sendEvent(ACCOUNT_CATEGORY, "editPersonalInfo", "editPersonalInfo");
	}

	@Override
	public void trackRecoverPassword() {
		this.sendEvent(ACCOUNT_CATEGORY, RECOVER_PASSWORD_ACTION, RECOVER_PASSWORD_ACTION);
	}
	
	@Override
	public void trackEditPassword() {
		this.sendEvent(ACCOUNT_CATEGORY, EDIT_PASSWORD_ACTION, EDIT_PASSWORD_ACTION);
	}
	
	@Override
	public void trackShowHidePassword(Boolean showHidePassword) {
		// The label is "show" when true and "hide" when false; a null Boolean throws
		// NullPointerException on unboxing.
		this.sendEvent(ACCOUNT_CATEGORY, SHOW_HIDE_PASSWORD_ACTION, showHidePassword ? SHOW : HIDE);
	}
	
	@Override
	public void trackAddPassenger(ProductType productType) {
		// The passenger and card events below use getCategoryFromProducType, so actions taken from
		// the account section land under "account".
		this.sendEvent(getCategoryFromProducType(productType), ADD_PASSENGER, ADD_PASSENGER);
	}
		
	@Override
	public void trackEditPassenger(ProductType productType) {
		this.sendEvent(getCategoryFromProducType(productType), EDIT_PASSENGER, EDIT_PASSENGER);
	}

	@Override
	public void trackRemovePassenger() {
		// Removal has no product argument, so it always goes under "account".
		this.sendEvent(ACCOUNT_CATEGORY, "removePassenger", "removePassenger");
	}
	
	@Override
	public void trackSelectPassenger(ProductType productType) {
		// Selection outcomes share one action and are told apart by label: "ok", "edit" or
		// "forceEdit".
		this.sendEvent(getCategoryFromProducType(productType), SELECT_PASSENGER, "ok");
	}
	
	@Override
	public void trackEditPassengerOnSelection(ProductType productType) {
		this.sendEvent(getCategoryFromProducType(productType), SELECT_PASSENGER, "edit");
	}
	
	@Override
	public void trackForceEditPassenger(ProductType productType) {
		this.sendEvent(getCategoryFromProducType(productType), SELECT_PASSENGER, "forceEdit");
	}
	
	@Override
	public void trackSelectCreditCard(ProductType productType, String codeCardDesc) {
		this.sendEvent(getCategoryFromProducType(productType), "selectCreditCard", codeCardDesc);
	}
	
	@Override
	public void trackAddCreditCard(ProductType productType, String codeCardDesc) {
		this.sendEvent(getCategoryFromProducType(productType), "addCreditCard", codeCardDesc);
	}
	
	@Override	
    public void trackRemoveCreditCard(String codeCardDesc) {
		this.sendEvent(ACCOUNT_CATEGORY, "removeCreditCard", codeCardDesc);
    }
	
	// Wishlist -----------------------------------------------------------------------
	
	@Override
	public void trackWishlistItemAdd(CurrentConfiguration configuration, ProductType productType) {
		// The wishlist events use the product name as label, so counts can be split by product.
		this.sendEvent(WISHLIST_CATEGORY, "add", productType.getProductName());
	}

	@Override
	public void trackWishlistItemRemove(CurrentConfiguration configuration, ProductType productType) {
		this.sendEvent(WISHLIST_CATEGORY, "remove", productType.getProductName());
	}

	@Override
	public void trackWishlistOpen(ProductType productType) {
		this.sendEvent(WISHLIST_CATEGORY, OPEN, productType.getProductName());
	}
	
	// Thanks screen banners ---------------------------------------------------------
	
	@Override
	public void trackThanksBannerDisplay(String bannerId) {
		// The banner id is the label for both display and open, so an open rate per banner can be
		// taken.
		this.sendEvent(THANKS_BANNER, DISPLAY, bannerId);
	}

	@Override
	public void trackThanksBannerOpen(String bannerId) {
		this.sendEvent(THANKS_BANNER, OPEN, bannerId);
	}
	
	// Errors -------------------------------------------------------------------------
	
	@Override
     public void trackCheckoutError(ProductType product, String error) {
	    // The error text is the label under the product's category.
	    this.sendEvent(product.getProductName(), "checkoutError", error);
    }
	
	// Utils -------------------------------------------------------------------------------------

	/**
	 * An event that carries its own custom dimensions (no value).
	 */
	private void sendEvent(String category, String action, String label, Map<String, String> customDimensions) {
		// The value is null, so only category, action, label and the given dimensions describe the
		// hit.
		getHelper().sendEvent(category, action, label, null, customDimensions);
	}
	
	/**
	 * The transaction and its item share the checkout id so they can be linked, and the item has
	 * quantity 1 at the same price as the revenue. Only the transaction carries the custom
	 * dimensions. The helper is then asked to dispatch queued hits.
	 */
	private void sendTransaction(String checkoutId, ProductType product, Double price, Map<String, String> customDimensions) {
		HitBuilders.TransactionBuilder transactionBuilder = new HitBuilders.TransactionBuilder();
		transactionBuilder.setTransactionId(checkoutId);
		transactionBuilder.setRevenue(price);
		getHelper().sendTransaction(transactionBuilder, customDimensions);
		HitBuilders.ItemBuilder itemBuilder = new HitBuilders.ItemBuilder();
		itemBuilder.setTransactionId(checkoutId);
		itemBuilder.setName(product.getName());
		itemBuilder.setQuantity(1L);
		itemBuilder.setPrice(price);
		getHelper().send(itemBuilder.build());
		getHelper().dispatchLocalHits();
	}
	
	/**
	 * A location search wins over any set city and gives "nearby"; with neither, the result is
	 * null and that null is put into the dimension map.
	 */
	public static String getDestinationCity(HotelSearch search) {
		String destinationCity = null;
		if(search.isLocationSearch()){
			destinationCity = NEARBY;
		} else if (search.getDestinationCity() != null) {
			destinationCity = search.getDestinationCity().getId();
		}
		return destinationCity;
	}

	/**
	 * Days from today to initDate, cut toward zero: 2.5 days ahead (216,000,000 ms) gives "2", and
	 * a date 1.5 days past gives "-1"; initDate must not be null.
	 */
	public static String getAnticipation(Date initDate) {
	    return convertMillisecondsToDays(initDate.getTime() - DateUtils.today().getTime());
    }

	public static String getPackageAnticipation(final PackageSearch2 search) {
		String anticipation;
		// Exact-date searches use the exact check-in and can go negative, while flexible searches
		// report "0" for any check-in not after today.
		if (search.isExactDateSearch()) {
			anticipation = getAnticipation(search.getExactCheckin());
		} else {
			long diffInMilis = search.getCheckin().getTime() - DateUtils.today().getTime();
			anticipation = diffInMilis > 0 ? convertMillisecondsToDays(diffInMilis) : "0";
		}
		return anticipation;
	}

	private static String convertMillisecondsToDays(long diffInMilis) {
        // The divisor, 86,400,000, fits in an int; the division is done on longs, so 172,800,000
        // ms gives "2".
        return String.valueOf((int) (diffInMilis / (1000 * 60 * 60 * 24)));
	}
	
	// Tutorial ----------------------------------------------------------------------------

	@Override
	public void trackTutorialDisplay(String screen) {
		// Tutorial events use the screen name as label, so each screen's display, login and exit
		// can be counted.
		this.sendEvent(TUTORIAL, DISPLAY, screen);
	}

	@Override
	public void trackTutorialLogin(String screen) {
		this.sendEvent(TUTORIAL, LOGIN, screen);
	}

	@Override
	public void trackTutorialExit(String screen) {
		this.sendEvent(TUTORIAL, EXIT, screen);
	}

	// Alerts -----------------------------------------------------------------------------------------------------------
	
	@Override
	public void trackAddAlert(ProductType product) {
		// The alert events use the product as category and repeat the action as label.
		this.sendEvent(product.getProductName(), ADD_ALERT, ADD_ALERT);
	}

	@Override
	public void trackEditAlert(ProductType product) {
		this.sendEvent(product.getProductName(), EDIT_ALERT, EDIT_ALERT);
	}

	@Override
	public void trackRemoveAlert(ProductType product) {
		this.sendEvent(product.getProductName(), REMOVE_ALERT, REMOVE_ALERT);
	}
	
	// Experiments -----------------------------------------------------------------------
	
	/**
	 * One non-interaction event per experiment: the experiment's id as the action, the user's variant as the label.
	 */
	private void trackExperimentTest(ExperimentTest experimentTest) {
		// The true flag goes to the base's four-argument sendEvent; one call is made per
		// ExperimentTest in the application's list.
		this.sendEvent(EXPERIMENT_CATEGORY, experimentTest.getId(), experimentTest.getVariant(), true);
	}

	/**
	 * Lets callers reset or set the experiment flag that onActivityStartTrack checks before
	 * sending.
	 */
	public void setExperimentsTracked(Boolean trackedValue) {
		this.experimentsTracked = trackedValue;
    }
}
