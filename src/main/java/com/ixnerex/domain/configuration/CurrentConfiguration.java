/*
 * Holds the active country and system configuration, a default search for each product and a short
 * list of recently searched cities. From these it answers derived questions: which currency to
 * recommend or charge for a product, whether a product is available, and how to build image and
 * page addresses. Most lookups walk down countryConfiguration, so setCountryConfiguration must run
 * before them, and the hotel image address also needs setSystemConfiguration. The API key is
 * static and shared by every instance: getApiKey fills it lazily from the application context, and
 * setApiKey replaces it from a given configuration.
 */
package com.ixnerex.domain.configuration;

import android.net.Uri;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.EncodingUtils;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.commons.AutocompleteItem;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.places.CountryType;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;

public class CurrentConfiguration extends Entity {

    private static final long						serialVersionUID	= -5364765317704952060L;
    private static final Logger				LOGGER						= LoggerUtils.getLogger(CurrentConfiguration.class);

    private CountryConfiguration			countryConfiguration;
    private String										countryCode;
    private SystemConfiguration				systemConfiguration;

    private HotelSearch								defaultHotelSearch;
    private FlightSearchBase					defaultFlightSearch;
    private CarSearch									defaultCarSearch;
    private PackageSearch2						defaultPackageSearch;

    /**
     * Recent city searches, kept at five entries by addLatestSearchedCity. The list is created
     * lazily, so it is null until first use or after setCitySearchs(null).
     */
    private List<CitySearch>					latestSearchedCities;
    /**
     * Static, so every instance shares one value, and it survives replacing the current
     * configuration until setApiKey changes it.
     */
    private static String							apiKey;

    public static String getApiKey() {
		// Computed only while unset: the application context's flag picks the BRASIL key when true
		// and the ARGENTINA key otherwise, and the result is cached. Example: after setApiKey
		// leaves the key null, the next call computes this fallback again.
		if (apiKey == null) {
			apiKey = AppLibApplication.get().getAppContext().isDecolar()
	                ? CountryType.BRASIL.getApiKey()
	                : CountryType.ARGENTINA.getApiKey();
		}
        return apiKey;
    }
    
    public static void setApiKey(CurrentConfiguration currentConfiguration) {
    	// A null argument leaves the cached key untouched. A configuration without a country
    	// configuration or country type clears the key to null, so getApiKey makes its
    	// context-based choice on its next call.
    	if (currentConfiguration != null) {
    		CountryConfiguration countryConfiguration = currentConfiguration.getCountryConfiguration();
    		apiKey = countryConfiguration != null && countryConfiguration.getCountryType() != null 
    				? countryConfiguration.getCountryType().getApiKey()
    				: null;
    	}
    }

    /**
     * Picks the default currency code for hotels, flights or cars, domestic or international, then
     * resolves it through the country configuration. isDomestic is unboxed, so it must not be
     * null. Any other product leaves the code null and passes null to getCurrency. Example: FLIGHT
     * with isDomestic false reads the international code from the flights defaults.
     */
    public Currency getRecommendedCurrency(ProductType product, Boolean isDomestic) {
        String currencyCode = null;

        if (product.equals(ProductType.HOTEL)) {
            Currencies.Defaults hotelDefault = getCountryConfiguration().getConfiguration().getCurrencies().getHotels().getDefaults();
            if (isDomestic) {
                currencyCode = hotelDefault.getDomestic();
            } else {
                currencyCode = hotelDefault.getInternational();
            }

        } else if (product.equals(ProductType.FLIGHT)) {
            Currencies.Defaults flightDefault = getCountryConfiguration().getConfiguration().getCurrencies().getFlights().getDefaults();
            if (isDomestic) {
                currencyCode = flightDefault.getDomestic();
            } else {
                currencyCode = flightDefault.getInternational();
            }

        } else if (product.equals(ProductType.CAR)) {
            Currencies.Defaults carsDefaults = getCountryConfiguration().getConfiguration().getCurrencies().getCars().getDefaults();
            if (isDomestic) {
                currencyCode = carsDefaults.getDomestic();
            } else {
                currencyCode = carsDefaults.getInternational();
            }
        }

        return getCountryConfiguration().getCurrency(currencyCode);
    }

    /**
     * Branches like getRecommendedCurrency but reads the prepayment code from the product's
     * checkout settings, domestic or international. The same rules apply to a null isDomestic and
     * to products other than HOTEL, FLIGHT and CAR.
     */
    public Currency getCheckoutCurrency(ProductType product, Boolean isDomestic) {
        String currencyCode = null;

        if (product.equals(ProductType.HOTEL)) {
            Currencies.Checkout hotelCheckout = getCountryConfiguration().getConfiguration().getCurrencies().getHotels().getCheckout();
            if (isDomestic) {
                currencyCode = hotelCheckout.getDomestic().getPrepayment();
            } else {
                currencyCode = hotelCheckout.getInternational().getPrepayment();
            }

        } else if (product.equals(ProductType.FLIGHT)) {
            Currencies.Checkout flightCheckout = getCountryConfiguration().getConfiguration().getCurrencies().getFlights().getCheckout();
            if (isDomestic) {
                currencyCode = flightCheckout.getDomestic().getPrepayment();
            } else {
                currencyCode = flightCheckout.getInternational().getPrepayment();
            }

        } else if (product.equals(ProductType.CAR)) {
            Currencies.Checkout carsCheckout = getCountryConfiguration().getConfiguration().getCurrencies().getCars().getCheckout();
            if (isDomestic) {
                currencyCode = carsCheckout.getDomestic().getPrepayment();
            } else {
                currencyCode = carsCheckout.getInternational().getPrepayment();
            }
        }

        return getCountryConfiguration().getCurrency(currencyCode);
    }

    public CountryConfiguration getCountryConfiguration() {
        return this.countryConfiguration;
    }

    /**
     * Also derives countryCode from the country type, so the argument and its country type must be
     * non-null. A later setCountryCode can make the two disagree.
     */
    public void setCountryConfiguration(CountryConfiguration countryConfiguration) {
        this.countryConfiguration = countryConfiguration;
        this.countryCode = countryConfiguration.getCountryType().getCountryCode();
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public SystemConfiguration getSystemConfiguration() {
        return systemConfiguration;
    }

    public void setSystemConfiguration(SystemConfiguration systemConfiguration) {
        this.systemConfiguration = systemConfiguration;
    }

    /**
     * Fills the hotel image template from the system configuration: ##domain## becomes an http
     * prefix plus the country's media-content domain, ##name## the URL-encoded name and ##size##
     * the size. Both configurations must be set, and size must be non-null because String.replace
     * rejects a null replacement. A null name is only logged and yields null.
     */
    public String getHotelImageUrl(String name, String size) {
        String url = null;
        if (name != null) {
            url = systemConfiguration.getHotelConfiguration().getImageUrl();
            url = url.replace("##domain##", "http://" + countryConfiguration.getConfiguration().getDomains().getMediaContent());
            url = url.replace("##name##", EncodingUtils.encodeURL(name)).replace("##size##", size);
            LOGGER.debug(url);
        } else {
            LOGGER.warn("Hotel with no picture");
        }

        return url;
    }

    public Uri getHotelImageUri(String name, String size) {
        // Checks name first so that Uri.parse never receives the null that getHotelImageUrl
        // returns for a missing name.
        return name != null ? Uri.parse(getHotelImageUrl(name, size)) : null;
    }

    public HotelSearch getDefaultHotelSearch() {
        return defaultHotelSearch;
    }

    public void setDefaultHotelSearch(HotelSearch defaultHotelSearch) {
        this.defaultHotelSearch = defaultHotelSearch;
    }

    public FlightSearchBase getDefaultFlightSearch() {
        return defaultFlightSearch;
    }

    public void setDefaultFlightSearch(FlightSearchBase defaultFlightSearch) {
        this.defaultFlightSearch = defaultFlightSearch;
    }

    public CarSearch getDefaultCarSearch() {
        return defaultCarSearch;
    }

    public void setDefaultCarSearch(CarSearch defaultCarSearch) {
        this.defaultCarSearch = defaultCarSearch;
    }

    public PackageSearch2 getDefaultPackageSearch() {
        return defaultPackageSearch;
    }

    public void setDefaultPackageSearch(PackageSearch2 defaultPackageSearch) {
        this.defaultPackageSearch = defaultPackageSearch;
    }

    public boolean isProductEnabled(ProductType product) {
        return getCountryConfiguration().getConfiguration().getAvailableProducts().contains(product);
    }

    /**
     * Sorts the stored list in place by CitySearch's natural order, so the cached order changes as
     * a side effect, then turns each entry into an autocomplete item. excludeHotelCodes is unboxed
     * and must be non-null. Example: ids BUE and 12345 with exclusion on give only the BUE item.
     */
    public List<AutocompleteItem> getLatestSearchedCities(Boolean excludeHotelCodes) {
        if (latestSearchedCities == null) {
            latestSearchedCities = Lists.newArrayList();
        }
        Collections.sort(latestSearchedCities);

        List<AutocompleteItem> autocomplete = Lists.newArrayList();
        for (CitySearch search : this.latestSearchedCities) {
            // ids longer than three characters are treated as hotel codes
            if (excludeHotelCodes && search.getId().length() > 3) {
                continue;
            }
            autocomplete.add(AutocompleteItem.createCitySearchAutocomplete(search));
        }
        return autocomplete;
    }

    public void addLatestSearchedCity(CitySearch citySearch) {
        if (latestSearchedCities == null) {
            latestSearchedCities = Lists.newArrayList();
        }
        // Duplicates are found with equals and ignored, so adding a known city again neither moves
        // it nor changes the list.
        if (!latestSearchedCities.contains(citySearch)) {
            // when the cache is full, the last entry after sorting is replaced
            if (latestSearchedCities.size() == 5) {
                // The new city stays at index 4 unsorted until the next getLatestSearchedCities
                // call moves it to its ordered place.
                Collections.sort(latestSearchedCities);
                latestSearchedCities.set(4, citySearch);
            } else {
                latestSearchedCities.add(citySearch);
            }
        }
    }

    /**
     * Built from the application's language and country code, not from this object's countryCode,
     * so the address follows the application settings if the two differ.
     */
    public String getTermsAndConditionsUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("https://mobile.travel.example/mapi-terms/").append("terms-and-conditions/").append(AppLibApplication.get().getLanguage()).append("/").append(AppLibApplication.get().getCountryCode());
        return sb.toString();
    }

    public String getPrivacyPolicyUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("https://mobile.travel.example/mapi-terms/").append("privacy-policy/").append(AppLibApplication.get().getLanguage()).append("/").append(AppLibApplication.get().getCountryCode());
        return sb.toString();
    }

    /**
     * Uses the country type's domain and sanitized name, so countryConfiguration must already be
     * set.
     */
    public String getCurrentPromotionsUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("http://").append(countryConfiguration.getCountryType().getDomain()).append("/paginas/");
        sb.append(countryConfiguration.getCountryType().getSanitizedName()).append("/formasdepago/index.html");
        return sb.toString();
    }

    public String getCardIoLegalInfoUrl() {
        // Points to a page bundled in the app's assets, read locally without a network request.
        return "file:///android_asset/cardio.html";
    }

    /**
     * Stores the given list itself, so the latest-search methods later sort and change the
     * caller's list. Null is accepted, and an empty list replaces it on next use.
     */
    public void setCitySearchs(List<CitySearch> citySearchs) {
        this.latestSearchedCities = citySearchs;
    }

    /**
     * Returns the live backing list, not a copy, or null if none was ever created.
     */
    public List<CitySearch> getCitySearchs() {
        return this.latestSearchedCities;
    }
}
